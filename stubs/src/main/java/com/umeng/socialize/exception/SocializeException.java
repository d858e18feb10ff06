// Stand-in for Umeng socialize's error type (thirdparty.md §5).
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
