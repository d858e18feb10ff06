/*
 * Lists challenges and lets the receiving team answer an open one. Each row binds the team icon,
 * name, start time and remaining time. A row click either opens a dialog whose two actions send a
 * request, or sends message 1 to the handler. The Answer callback stores the chosen status on the
 * item and redraws the list, and on accept it also sends message 1. After release, clicks and late
 * replies send no message.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.dialog.DialogFactory;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ChallengeIdParams;
import com.sybelio.studycraft.api.ChallengeIdRequestParams;
import com.sybelio.studycraft.api.ChallengeListResponse.ChallengerInfo;
import com.sybelio.studycraft.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Challenges sent to or by my study group: team, start time and time left. Tapping a challenge
 * my group received and has not answered offers 应战 (pk/accept/) or 拒绝 (pk/refuse/); tapping any
 * other row, or accepting, asks the handler (message 1) to open the study group page.
 */
public class ChallengeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not final because release sets it to null, and every use checks it for null first.
     */
    private Handler handler;
    /**
     * Owned by the adapter and only ever appended to.
     */
    private final List<ChallengerInfo> items = new ArrayList<ChallengerInfo>();

    public ChallengeAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void updateData(List<ChallengerInfo> items) {
        // Appends without clearing, deduplicating or redrawing, so the caller must call
        // notifyDataSetChanged and avoid reloading the same page twice.
        this.items.addAll(items);
    }

    /** Drops the handler so no message reaches a closed screen. */
    public void release() {
        handler = null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChallengerInfo item = items.get(position);
        RowViews row = RowViews.get(convertView, context).bind(item.getTeamIconUrl(), item.getTeamName(),
                item.getStartTime(), "剩余" + item.getExpireRemain());
        // A new listener is set on each bind and captures this row's item, so a recycled row acts
        // on its current challenge.
        row.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role 2 with status 0 opens the answer dialog. Once Answer sets status 1 or 2,
                // the same row takes the handler path instead.
                if (item.getRole() == 2 && item.getStatus() == 0) {
                    DialogFactory.createButtonDialog(context, "", item.getTeamName() + " 向你的学社发起了挑战",
                            new DialogFactory.ActionCallback() {
                                @Override
                                public void onAction() {
                                    // This action sends ChallengeIdParams, and on success Answer
                                    // sets status 1.
                                    ApiRequestHelper.sendRequest(new ChallengeIdParams(item.getChallengeId()), new Answer(item, 1));
                                }
                            }, new DialogFactory.ActionCallback() {
                                @Override
                                public void onAction() {
                                    // This action sends ChallengeIdRequestParams, and on success
                                    // Answer sets status 2.
                                    ApiRequestHelper.sendRequest(new ChallengeIdRequestParams(item.getChallengeId()), new Answer(item, 2));
                                }
                            }, true, "应战", "拒绝").show();
                } else if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
        return row.root;
    }

    /** The server's answer to 应战 (status 1) or 拒绝 (status 2). */
    private class Answer implements ApiCallback {
        private final ChallengerInfo item;
        private final int status;

        Answer(ChallengerInfo item, int status) {
            this.item = item;
            this.status = status;
        }

        @Override
        public void onSuccess(Response response) {
            // Updating the item in place means the row stops offering the dialog from the next
            // click onward.
            item.setStatus(status);
            notifyDataSetChanged();
            ToastUtil.showShortToast(status == 1 ? "已应战" : "已拒绝挑战").show();
            // Only an accept sends message 1; a refusal stays on this list.
            if (status == 1 && handler != null) {
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onFailure(int code, String message) {
            // The empty-string prefix turns a null message into the text null rather than
            // throwing.
            ToastUtil.showShortToast("" + message).show();
        }
    }
}
