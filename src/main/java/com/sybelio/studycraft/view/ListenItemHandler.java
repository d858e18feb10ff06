/*
 * Handles messages for a ListenListItemView. A message whose what is 1 tells the item's listener
 * its position, then plays the item's text (stopping earlier playback) and stores that text as the
 * shared current one.
 */
package com.sybelio.studycraft.view;

import android.os.Handler;
import android.os.Message;

import com.sybelio.studycraft.audio.AudioPlayManager;

class ListenItemHandler extends Handler {
    final ListenListItemView itemView;

    ListenItemHandler(ListenListItemView view) {
        itemView = view;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            itemView.logger.debug("mIsCurrentSelectPostion"
                    + itemView.allowReplay);
            // Playback is skipped when there is no play state or item, when scores are hidden, or
            // when replay is not allowed.
            if (itemView.playState == null || itemView.item == null
                    || itemView.hideScore)
                break;
            if(!itemView.allowReplay){
            	break;
            }
            itemView.listener.onAction(itemView.position, itemView.allowReplay);
            AudioPlayManager.getInstance().stopLastAndPlay(itemView.text);
            ListenListItemView.currentText = itemView.text;
            break;
        }
        super.handleMessage(msg);
    }
}
