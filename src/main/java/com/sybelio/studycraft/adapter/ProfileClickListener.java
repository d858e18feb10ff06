/*
 * Opens another user's profile screen when a ranking row is tapped, passing that user's id as the
 * "user_id" extra. If the tapped row's user id equals the adapter's userId, nothing happens.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.activity.OtherUserInfoActivity;
import com.sybelio.studycraft.api.ClassRankResponse;

class ProfileClickListener implements View.OnClickListener {
        private final RankAdapter holder;
		private final ClassRankResponse.RankItem item;

        ProfileClickListener(RankAdapter holder,ClassRankResponse.RankItem item) {
        	this.holder=holder;
        	this.item=item;
        }
        
        @Override
        public void onClick(View v) {
            // Calls equals on the adapter's userId, so that field must be set before any click
            // arrives.
            if(!holder.userId.equals(item.getUser().getUserId())){
                Intent intent=new Intent(holder.context, OtherUserInfoActivity.class);
                	intent.putExtra("user_id",item.getUser().getUserId());
                holder.context.startActivity(intent);
            }
        }
    }
