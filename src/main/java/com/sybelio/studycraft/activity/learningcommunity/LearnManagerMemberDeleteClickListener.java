package com.sybelio.studycraft.activity.learningcommunity;

import android.view.View;
import android.widget.ImageView;

import com.sybelio.studycraft.view.DialogFactory;

/**
 * Delete button for one member row. It keeps the adapter, the row image and the position so the
 * confirm step removes that same member.
 */
class LearnManagerMemberDeleteClickListener implements View.OnClickListener {
    final LearnManagerMemberActivity.MemberAdapter holder;
    final ImageView imageView;
    final int position;

    LearnManagerMemberDeleteClickListener(LearnManagerMemberActivity.MemberAdapter holder, ImageView imageView, int position) {
        this.holder = holder;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Each click replaces holder.dialog with a new dialog. The confirm and cancel
        // listeners read the dialog back from there.
        holder.dialog = DialogFactory.showConfirmDialog(holder.context, "", "是否要删除该成员", new LearnManagerMemberDeleteConfirmListener(this), new LearnManagerMemberDeleteCancelListener(this), true);
        holder.dialog.show();
    }
}
