/*
 * Header callback for MyPostActivity: index 0 closes the activity with finish(), and any other
 * index is ignored.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.view.CommonHeaderView;

/**
 * 
 * 我的帖子顶部菜单监听回调。
 */
class MyPostHeaderListener implements CommonHeaderView.IndexCallback {

    final MyPostActivity activity;

    MyPostHeaderListener(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int position) {
        if (position == 0) {
            activity.finish();
        }
    }

}
