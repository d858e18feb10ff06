// Stand-in for the Tencent SDK's com.tencent.utils.Util (thirdparty.md §6): null or "" is empty.
package com.tencent.utils;

public class Util {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
