/*
 * An avatar widget that loads a user's picture and overlays optional badges: loser, super-scholar,
 * VIP, and a state icon over a background image. Child views are found in onFinishInflate, so
 * every setter needs an inflated view. Each setter changes only its own overlays. bindProfileClick
 * decides whether a tap on the avatar does anything by comparing the given id with the one stored
 * in preferences.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybelio.studycraft.R;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

public class HeadIconView extends RelativeLayout {

    private AutoDownloadImgView avatarView;
    private ImageView stateIcon;
    private ImageView vipIcon;
    private ImageView stateBgIcon;
    private ImageView loserIcon;
    private ImageView superScholarIcon;

    public HeadIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadIconView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.avatarView = (AutoDownloadImgView) findViewById(R.id.head_icon);
        this.loserIcon = findViewById(R.id.is_loser);
        this.superScholarIcon = (ImageView) findViewById(R.id.is_super_scholar);
        this.stateIcon = (ImageView) findViewById(R.id.state);
        this.stateBgIcon = (ImageView) findViewById(R.id.state_bg);
        this.vipIcon = (ImageView) findViewById(R.id.is_vip);
    }

    /**
     * 设置头像
     */
    public void setAvatarAndBadges(String avatar, boolean isLoser, boolean isSuperScholar) {
        avatarView.loadImageWithPlaceholder(avatar, R.drawable.problem_detail_default_avatar);
        // The loser badge takes precedence: when isLoser is true the super-scholar badge is
        // hidden, whatever isSuperScholar says.
        if(isLoser){
            loserIcon.setVisibility(VISIBLE);
            superScholarIcon.setVisibility(GONE);
        }else{
            if(isSuperScholar){
                superScholarIcon.setVisibility(VISIBLE);
            }else{
                superScholarIcon.setVisibility(GONE);
            }
            loserIcon.setVisibility(GONE);
        }
    }

    public void setStateIcon(int state) {
        // Only 0, 1 and 2 are handled; each makes both images visible and picks a background and
        // an icon, with 0 and 2 sharing the success background. Any other value leaves both images
        // as they were.
        switch (state) {
            case 0:
                this.stateIcon.setVisibility(VISIBLE);
                this.stateBgIcon.setVisibility(VISIBLE);
                this.stateBgIcon.setImageResource(R.drawable.succes_bg);
                this.stateIcon.setImageResource(R.drawable.success);
                break;
            case 1:
                this.stateIcon.setVisibility(VISIBLE);
                this.stateBgIcon.setVisibility(VISIBLE);
                this.stateBgIcon.setImageResource(R.drawable.fail_bg);
                this.stateIcon.setImageResource(R.drawable.fail);
                break;
            case 2:
                this.stateIcon.setVisibility(VISIBLE);
                this.stateBgIcon.setVisibility(VISIBLE);
                this.stateBgIcon.setImageResource(R.drawable.succes_bg);
                this.stateIcon.setImageResource(R.drawable.peace);
                break;
        }

    }

    /**
     * 设置头像
     */
    public void setAvatarWithBadges(String avatar, int defPlaceHolderImage, boolean isLoser, boolean isSuperScholar) {
        // Loads the avatar with a placeholder drawable chosen by the caller instead of the default
        // one, then sets the badges from the two flags.
        avatarView.loadImageWithPlaceholder(avatar, defPlaceHolderImage);
        if(isLoser){
            loserIcon.setVisibility(VISIBLE);
        }else{
            if(isSuperScholar){
                superScholarIcon.setVisibility(VISIBLE);
            }else{
                superScholarIcon.setVisibility(GONE);
            }
            loserIcon.setVisibility(GONE);
        }

    }

    public void bindProfileClick(final String profileId) {
        // 点击他人头像时响应，自己的头像不响应
        if (!StringUtils.isEqual(profileId, PreferenceUtils.getString("shared_preferences_set", "user_id", ""))) {
            avatarView.setOnClickListener(new HeadIconClickListener(this, profileId));
        } else {
            avatarView.setOnClickListener(null);
        }
    }

    public void setVipVisible(boolean visible) {
        // Toggles only the VIP badge and leaves the other overlays untouched.
        if (visible) {
            vipIcon.setVisibility(VISIBLE);
        } else {
            vipIcon.setVisibility(GONE);
        }
    }



    // The names the rank screens call setAvatarAndBadges by.
    public void setAvatar(String avatar, boolean isLoser, boolean isSuperScholar) { setAvatarAndBadges(avatar, isLoser, isSuperScholar); }
    public void setHeadImage(String avatar, boolean isLoser, boolean isSuperScholar) { setAvatarAndBadges(avatar, isLoser, isSuperScholar); }
}
