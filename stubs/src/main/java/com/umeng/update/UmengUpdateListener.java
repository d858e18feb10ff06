// Stand-in for Umeng's update result callback (thirdparty.md §5).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
