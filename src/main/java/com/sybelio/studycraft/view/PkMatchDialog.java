/*
 * A low-priority dialog for team PK matchmaking that switches among a matching panel, a PK panel
 * with the opponent's record, and a result panel by toggling layout visibility. Views are looked
 * up in onCreate, so every show and set method needs the dialog created first. The matching
 * animation is taken from matchingAnim's background the first time showMatchingStatus or
 * showLoadingQuestion runs, and is started if idle. stopAnimation stops it and clears the field,
 * so the next show call fetches and starts it again. One caller-supplied listener serves both the
 * cancel icon and the confirm button, so it must tell them apart by view id.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.studycraft.R;
import com.sybelio.views.AutoDownloadImgView;

/**
 * PK对话框
 */
public class PkMatchDialog extends BaseDialog {

	private LinearLayout pkLayout;
	private LinearLayout matchingLayout;
	private LinearLayout blackLayout;
	private LinearLayout okLayout;
	private LinearLayout enemyInfoLayout;
	private ImageView matchingAnim;
	private TextView messageText;
	private AutoDownloadImgView foeAvatar;
	private TextView teamNameText;
	private TextView winText;
	private TextView failText;
	private TextView drawText;
	private TextView integralText;
	private Button confirmButton;
	private ImageView cancelIcon;
	/**
	 * Cached from matchingAnim's background; null means no animation has been fetched since the
	 * last stop.
	 */
	private AnimationDrawable matchingAnimation;
	public PkMatchDialog(Context context) {
		super(context,Priority.LOW);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_math_enemy);
		findViews();
	}
	
	private void findViews(){
		pkLayout = (LinearLayout) findViewById(R.id.study_group_team_pk);
		matchingLayout = (LinearLayout) findViewById(R.id.study_group_team_matching);
		matchingAnim = (ImageView) findViewById(R.id.study_group_matching_anim);
		cancelIcon = (ImageView) findViewById(R.id.confirm_title_text_cancle);
		okLayout = (LinearLayout) findViewById(R.id.dialog_match_opposite_ok_layout);
		enemyInfoLayout = (LinearLayout) findViewById(R.id.pk_match_emecy_info);
		// 文字
		messageText = (TextView) findViewById(R.id.custom_confirm_dialog_msg_text);
		// 头像
		foeAvatar = (AutoDownloadImgView) findViewById(R.id.dialog_match_foe_avatar);
		// 团队名称
		teamNameText = (TextView) findViewById(R.id.study_group_name);
		// 战绩
		winText = (TextView) findViewById(R.id.foe_win);
		failText = (TextView) findViewById(R.id.foe_fail);
		drawText = (TextView) findViewById(R.id.foe_draw);
		// 进入按钮
		confirmButton = (Button) findViewById(R.id.custom_confirm_dialog_button);
		
		// pk结果
		blackLayout = (LinearLayout)findViewById(R.id.study_group_view_black);
		integralText = (TextView)findViewById(R.id.study_group_view_integral);
	}
	
	/**
	 * 显示匹配中状态
	 */
	public void showPkLayout(){
		// Shows the matching panel and the confirm button; the result layout is INVISIBLE rather
		// than GONE, so it still takes up its space.
		pkLayout.setVisibility(View.GONE);
		matchingLayout.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		blackLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 显示PK面板
	 */
	public void showPkPanel(){
		pkLayout.setVisibility(View.VISIBLE);
		matchingLayout.setVisibility(View.GONE);
		blackLayout.setVisibility(View.GONE);
		confirmButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示匹配取消状态
	 */
	public void showMatchingCancel() {
		// Like the matching view above, but also hides the cancel icon, leaving the confirm button
		// as the only control.
		pkLayout.setVisibility(View.GONE);
		matchingLayout.setVisibility(View.VISIBLE);
		blackLayout.setVisibility(View.INVISIBLE);
		cancelIcon.setVisibility(View.INVISIBLE);
		confirmButton.setVisibility(View.VISIBLE);

	}	
	/**
	 * Result view: the PK panel plus the black result layout holding the integral text, with both
	 * the confirm button and the cancel icon hidden.
	 */
	public void showPkResult() {
		pkLayout.setVisibility(View.VISIBLE);
		matchingLayout.setVisibility(View.GONE);
		blackLayout.setVisibility(View.VISIBLE);
		cancelIcon.setVisibility(View.INVISIBLE);
		confirmButton.setVisibility(View.GONE);
	}	

	public void setButtonListener(View.OnClickListener listener){
		// Both controls share one listener, which can check v.getId() to tell them apart.
		cancelIcon.setOnClickListener(listener);
		confirmButton.setOnClickListener(listener);
	}
	
	/**
	 * 显示对手结果
	 * @param avatar 头像URL
	 * @param name 团队名
	 * @param win 赢
	 * @param fail 输
	 * @param draw 平
	 */
	public void showFoeResult(String avatar , String name,int win,int fail,int draw){
		// The avatar URL and a default avatar drawable are both handed to AutoDownloadImgView.
		foeAvatar.loadImage(avatar, R.drawable.problem_detail_default_avatar);
		teamNameText.setText(name);
		// Example: win 12, fail 3, draw 1 show "胜12", "负3" and "平1".
		winText.setText("胜" + win);
		failText.setText("负" + fail);
		drawText.setText("平" + draw);
		confirmButton.setText("进入竞技场");
	}
	
	/**
	 * 显示对手结果积分
	 * @param avatar 头像URL
	 * @param name 团队名
	 * @param win 赢
	 * @param fail 输
	 * @param draw 平
	 */
	public void showFoeIntegral(String avatar , String name,int win,int fail,int draw,int integral){
		foeAvatar.loadImage(avatar, R.drawable.problem_detail_default_avatar);
		teamNameText.setText(name);
		winText.setText("胜" + win);
		failText.setText("负" + fail);
		drawText.setText("平" + draw);
		// Unlike showFoeResult, this fills integralText and leaves the confirm button's text
		// unchanged.
		integralText.setText(integral + "");
	}
	
	/**
	 * 显示对手团队信息 (study group battle): avatar, team name, level, member count and score.
	 */
	public void setBattleInfo(String teamName, String avatar, int level, int score, int memberCount) {
		foeAvatar.loadImage(avatar, R.drawable.problem_detail_default_avatar);
		teamNameText.setText(teamName);
		// The record fields are reused here: the win text shows the level, the fail text the
		// member count, the draw text is cleared, and integralText shows the score. Example: level
		// 4, 20 members, score 350 give "等级4", "成员20", "" and "350".
		winText.setText("等级" + level);
		failText.setText("成员" + memberCount);
		drawText.setText("");
		integralText.setText(score + "");
		confirmButton.setText("进入竞技场");
	}

	/**
	 * 显示配对中状态
	 * @param foe	配对对象名
	 */
	public void showMatchingStatus(String foe){
		// The lookup happens only while the field is null, so repeated calls do not restart a
		// cached animation. A null background leaves the field null and retries on the next call,
		// and a background of another type makes the cast throw ClassCastException.
		if(matchingAnimation == null){
			matchingAnimation = (AnimationDrawable)matchingAnim.getBackground();
			if(matchingAnimation != null && !matchingAnimation.isRunning()){
				Log.i("xx", "anim isRunning");
				matchingAnimation.start();
			}
		}
		
		// With a foe name, the waiting-for-foe format string is filled with it; without one, the
		// generic matching text is shown. The button label changes to match.
		if(foe != null){
			String gtStr = getContext().getResources().getString(R.string.team_status_wating_foe);
			String s = String.format(gtStr, foe);
			messageText.setText("" + s);
			confirmButton.setText("取消挑战邀请");
		}else{
			String s = getContext().getResources().getString(R.string.team_status_matching);
			messageText.setText("" + s);
			confirmButton.setText("取消匹配");
		}
		
	}
	
	/**
	 * 显示载入题目
	 */
	public void showLoadingQuestion() {
		if(matchingAnimation == null){
			matchingAnimation = (AnimationDrawable)matchingAnim.getBackground();
			if(matchingAnimation != null && !matchingAnimation.isRunning()){
				Log.i("xx", "anim isRunning");
				matchingAnimation.start();
			}
		}
		messageText.setText("正在努力加载题目");
		confirmButton.setText("取消挑战");
	}
	
	public void stopAnimation(){
		// The field is cleared only when the animation was running. A cached but stopped animation
		// stays set, and the show methods then skip starting it.
		if(matchingAnimation != null && matchingAnimation.isRunning()){
			matchingAnimation.stop();
			matchingAnimation = null;
		}
	}
	

	/** Called after the dialog was dismissed by its cancel icon: the matching animation stops. */
	public void onCancel() {
		// Dismissing by the cancel icon only needs the animation stopped; no views are changed.
		stopAnimation();
	}
}
