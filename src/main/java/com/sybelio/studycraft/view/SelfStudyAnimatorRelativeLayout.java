/*
 * Hosts the layered views of the self-study ability chart and builds the property animators that
 * move them, staging the work through messages to an AnimatorHandler it owns. init(stage) clears
 * all children, adds four circle views and three point views, and builds their animators.
 * startLoadingAnimation posts message 1, and stopLoadingAnimation removes messages 1 to 3 and
 * every child view. Given three or more subjects, startAnimation adds five ring views, a polygon
 * view and a label view, sizes their animators from the available height and posts message 4.
 * SUBJECT_NAMES, keyed by the string subject code, also supplies the label text for
 * SelfStudyAnimTextView.
 */
package com.sybelio.studycraft.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sybelio.studycraft.activity.selfstudy.SelfStudySubjectActivity;
import com.sybelio.studycraft.api.SelfstudyIndexResponse;
import com.sybelio.util.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 自主练习能力图谱的动画布局
 */
public class SelfStudyAnimatorRelativeLayout extends RelativeLayout {
	/***********************
	 * 公有变量
	 ***********************/
	public static final String CHINESE_CODE = "1"; //语文
	public static final String MATH_CODE = "2"; //数学
	public static final String ENGLISH_CODE = "3"; //英语
	public static final String PHYSICS_CODE = "4"; //物理
	public static final String CHEMISTRY_CODE = "5"; //化学
	public static final String BIOLOGY_CODE = "6"; //生物
	public static final String HISTORY_CODE = "7"; //历史
	public static final String GEOGRAPHY_CODE = "8"; //地理
	public static final String POLITICS_CODE = "9"; //政治
	/**
	 * Filled once by the static block below with the codes "1" to "9"; a lookup of any other key
	 * returns null.
	 */
	public static final HashMap<String, String> SUBJECT_NAMES = new HashMap<String, String>();

	static {
		SUBJECT_NAMES.put(CHINESE_CODE, "语文");
		SUBJECT_NAMES.put(MATH_CODE, "数学");
		SUBJECT_NAMES.put(ENGLISH_CODE, "英语");
		SUBJECT_NAMES.put(PHYSICS_CODE, "物理");
		SUBJECT_NAMES.put(CHEMISTRY_CODE, "化学");
		SUBJECT_NAMES.put(BIOLOGY_CODE, "生物");
		SUBJECT_NAMES.put(HISTORY_CODE, "历史");
		SUBJECT_NAMES.put(GEOGRAPHY_CODE, "地理");
		SUBJECT_NAMES.put(POLITICS_CODE, "政治");
	}

	/***********************
	 * view内部变量
	 ***********************/
	SelfStudyAnimTextView subjectTextView;
	SelfStudyAnimPointView pointViewOne;
	SelfStudyAnimPointView pointViewTwo;
	SelfStudyAnimPointView pointViewThree;
	SelfStudyShapeView circleViewA;
	SelfStudyShapeView circleViewB;
	SelfStudyShapeView circleViewC;
	SelfStudyShapeView circleViewD;
	/**
	 * Replaced on every startAnimation call. Index i picks fillColors[i] in SelfStudyShapeView and
	 * the i-th ring band.
	 */
	SelfStudyShapeView[] ringViews;//扩撒光环view变量
	private Context context;
	/**
	 * Height used by startAnimation while getHeight() is still 0; it is overwritten with the
	 * measured height once the layout has one.
	 */
	private int relHeight;// 外层布局的高度

	/***********************
	 * 加载过程相关变量
	 ***********************/
	// 三个点渐隐的动画
	ObjectAnimator pointAnimFirst;
	ObjectAnimator pointAnimSecond;
	ObjectAnimator pointAnimGroup;
	// 圆形半径改变的动画
	PropertyValuesHolder radiusAnim;
	PropertyValuesHolder alphaOutAnim;
	PropertyValuesHolder alphaInAnim;
	ObjectAnimator circleAnimA;
	ObjectAnimator circleAnimB;
	ObjectAnimator circleAnimC;
	AnimatorSet loadingAnimSet;
	/**
	 * Passed to each loading circle as its vertex count, so it decides how many sides those shapes
	 * have.
	 */
	private int stage;
	private int pointDuration = 1000;
	// 按消息分阶段驱动各个动画
	Handler animatorHandler = new AnimatorHandler(this);
	// 光环动画持续时间变量
	ObjectAnimator[] ringAnims;
	private int ringDuration = 500;
	// 文字动画相关的变量
	ObjectAnimator textFadeAnim;
	ObjectAnimator textAnim;
	private int textDuration = 300;//扭曲文字持续时间变量
	//图像变形动画相关
	AnimatorSet changeAnimSet;
	/**
	 * Used both for the loading circles' expansion and for each half of the polygon jiggle, so
	 * changing it changes both.
	 */
	int changeDuration = 1500;

	/***********************
	 * 构造函数
	 ***********************/
	public SelfStudyAnimatorRelativeLayout(Context context, int stage) {
		super(context);
		this.context = context;
		this.stage = stage;
	}

	public SelfStudyAnimatorRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/***********************
	 * 进行初始化
	 ***********************/
	public void init(int stage) {
		Log.e("SelfStudyAnim", "init " + stage);
		this.stage = stage;
		// Removing every child first means that a second init, for example through prepare,
		// replaces the loading views instead of stacking them. The add order puts circleViewD and
		// the points above the three expanding circles.
		this.removeAllViews();
		circleViewA = new SelfStudyShapeView(context, 40, false, stage, true);
		circleViewB = new SelfStudyShapeView(context, 40, false, stage, true);
		circleViewC = new SelfStudyShapeView(context, 40, false, stage, true);
		circleViewD = new SelfStudyShapeView(context, 40, true, stage, true);
		pointViewOne = new SelfStudyAnimPointView(context, 40, 1);
		pointViewTwo = new SelfStudyAnimPointView(context, 40, 2);
		pointViewThree = new SelfStudyAnimPointView(context, 40, 3);
		SelfStudyAnimatorRelativeLayout.this.addView(circleViewA);
		SelfStudyAnimatorRelativeLayout.this.addView(circleViewB);
		SelfStudyAnimatorRelativeLayout.this.addView(circleViewC);
		//最中间的空心氛围圈
		SelfStudyAnimatorRelativeLayout.this.addView(circleViewD);
		SelfStudyAnimatorRelativeLayout.this.addView(pointViewOne);
		SelfStudyAnimatorRelativeLayout.this.addView(pointViewTwo);
		SelfStudyAnimatorRelativeLayout.this.addView(pointViewThree);

		// Must run after the views exist, because each animator is bound to its target when it is
		// created.
		initAnimators();
	}

	public int getRelHeight() {
		return relHeight;
	}

	//最外面相对布局的高度
	public void setRelHeight(int relHeight) {
		Log.e("SelfStudyAnim", "setRelLayoutHeight " + relHeight);
		this.relHeight = relHeight;
	}

	public void reduceHeight(int reduceHeight) {
		// There is no lower bound. If relHeight minus 60dp is not positive while getHeight() is 0,
		// startAnimation builds nothing.
		this.relHeight -= reduceHeight;
	}

	// 启动加载动画
	public void startLoadingAnimation() {
		Log.e("SelfStudyAnim", "startLoadingAnimation ");
		// The hasMessages guard stops repeated calls from queuing a second message 1 while one is
		// pending. The zero delay still runs the work on a later Looper pass.
		if (!animatorHandler.hasMessages(1)) {
			animatorHandler.sendEmptyMessageDelayed(1, 0);
		}
	}

	// 为动画添加动效
	private void initAnimators() {
		// ObjectAnimator resolves "Alpha" and "radius" to setAlpha and setRadius on the target, so
		// every target must expose setRadius(float).
		alphaOutAnim = PropertyValuesHolder.ofFloat("Alpha", new float[] { 1.0f, 0.0f });
		alphaInAnim = PropertyValuesHolder.ofFloat("Alpha", new float[] { 0.0f, 1.0f });
		// 半径扩大动画
		radiusAnim = PropertyValuesHolder.ofFloat("radius", new float[] { StringUtils.dipToPx(context, 40.0f), StringUtils.dipToPx(context, 120.0f) });
		// 图形一向外扩散并渐隐
		circleAnimA = ObjectAnimator.ofPropertyValuesHolder(circleViewA, new PropertyValuesHolder[] { radiusAnim, alphaOutAnim }).setDuration(changeDuration);
		// 图形二使用相同的动画
		circleAnimB = circleAnimA.clone();
		circleAnimB.setTarget(circleViewB);
		// 图形三使用相同的动画
		circleAnimC = circleAnimA.clone();
		circleAnimC.setTarget(circleViewC);
		// 点渐隐动画
		pointAnimGroup = ObjectAnimator.ofPropertyValuesHolder(pointViewOne, new PropertyValuesHolder[] { alphaOutAnim }).setDuration(pointDuration);
		// 第二个点使用相同的动画
		pointAnimFirst = pointAnimGroup.clone();// 克隆该动画
		pointAnimFirst.setTarget(pointViewTwo);
		// 第三个点使用相同的动画
		pointAnimSecond = pointAnimGroup.clone();
		pointAnimSecond.setTarget(pointViewThree);
		// 图形变形动画的集合
		changeAnimSet = new AnimatorSet();
	}
	// 停止动画，清除动画的回调消息，清除视图组件
	public void stopLoadingAnimation() {
		Log.e("SelfStudyAnim", "stopLoadingAnimation ");
		// Only messages 1 to 3 are removed here; cancelPendingMessage removes 5. removeAllViews
		// also drops any ring, polygon and label views that startAnimation added.
		animatorHandler.removeMessages(1);
		animatorHandler.removeMessages(2);
		animatorHandler.removeMessages(3);
		this.removeAllViews();
	}

	// 启动能力图动画
	public void startAnimation(List<SelfstudyIndexResponse.SelfstudySubject> subjects, Handler handler) {
		// Fewer than three subjects cannot form a polygon, so nothing is built; null is handled
		// the same way.
		if (subjects == null || subjects.size() < 3) {
			return;
		}
		int mHeight = 0;
		// Before layout getHeight() is 0 and the stored relHeight is used instead. Otherwise the
		// measured height is used and saved. 60dp is taken off either one.
		if (getHeight() == 0) {
			mHeight = relHeight - StringUtils.dipToPx(context, 60.0f);
		} else {
			mHeight = getHeight() - StringUtils.dipToPx(context, 60.0f);
			this.setRelHeight(getHeight());
		}

		if (mHeight > 0) {
			Log.e("SelfStudyAnim", "startAnimation mHeight=" + mHeight);
			int ringCount = 5;//光环的数目5个
			ringViews = new SelfStudyShapeView[ringCount];
			for (int i = 0; i < ringCount; i++) {
				ringViews[i] = new SelfStudyShapeView(context, 0, false, subjects.size(), false, i);
				SelfStudyAnimatorRelativeLayout.this.addView(ringViews[i]);
			}
			PropertyValuesHolder[] ringRadiusAnims = new PropertyValuesHolder[ringCount];
			ringAnims = new ObjectAnimator[ringCount];
			for (int j = 0; j < ringCount; j++) {
				// Ring j grows from (5 - j) to (6 - j) twelfths of mHeight, so the five rings
				// cover bands from 1/12 up to half the height. For example, mHeight 600 moves ring
				// 0 from 250 to 300 and ring 4 from 50 to 100.
				ringRadiusAnims[j] = PropertyValuesHolder.ofFloat("radius", new float[] { (5 - j) * (float) (mHeight / 12.0), (5 - j + 1) * (float) (mHeight / 12.0) });
				ringAnims[j] = ObjectAnimator.ofPropertyValuesHolder(ringViews[j], new PropertyValuesHolder[] { ringRadiusAnims[j], alphaInAnim })
						.setDuration(ringDuration);
				ringAnims[j].setInterpolator(new DecelerateInterpolator());
			}
			// 初始化文字的扩散动画和渐显动画
			PropertyValuesHolder textRadiusAnim = PropertyValuesHolder.ofFloat("radius", new float[] { mHeight / 2, mHeight / 2 + StringUtils.dipToPx(context, 20.0f) });
			PropertyValuesHolder[] barLengthAnims = new PropertyValuesHolder[subjects.size()];

			//顶点（标签）的动态loading初始化
			//向左边运动的效果
			PropertyValuesHolder jiggLeftXAnim = PropertyValuesHolder.ofInt("change", new int[] { 0, StringUtils.dipToPx(context, -3.0f) });
			//向右边运动的效果
			PropertyValuesHolder jiggRightXAnim = PropertyValuesHolder.ofInt("change", new int[] { StringUtils.dipToPx(context, -3.0f), 0 });
			SelfStudyShapeView polygonView = new SelfStudyShapeView(context, subjects, subjects.size());
			SelfStudyAnimatorRelativeLayout.this.addView(polygonView);

			for (int i = 0; i < subjects.size(); i++) {
				// 根据科目对象初始化各条数轴的动画
				String hashColorChangeForBarLength = "";
				if (String.valueOf(subjects.get(i).getSubjectId()).equals(CHINESE_CODE)) {
					hashColorChangeForBarLength = "chi";
				} else if (String.valueOf(subjects.get(i).getSubjectId()).equals(MATH_CODE)) {
					hashColorChangeForBarLength = "math";
				} else if (String.valueOf(subjects.get(i).getSubjectId()).equals(ENGLISH_CODE)) {
					hashColorChangeForBarLength = "eng";
				} else if (String.valueOf(subjects.get(i).getSubjectId()).equals(PHYSICS_CODE)) {
					hashColorChangeForBarLength = "phy";
				} else if (String.valueOf(subjects.get(i).getSubjectId()).equals(CHEMISTRY_CODE)) {
					hashColorChangeForBarLength = "che";
				} else if (String.valueOf(subjects.get(i).getSubjectId()).equals(BIOLOGY_CODE)) {
					hashColorChangeForBarLength = "org";
				} else if (String.valueOf(subjects.get(i).getSubjectId()).equals(HISTORY_CODE)) {
					hashColorChangeForBarLength = "his";
				} else if (String.valueOf(subjects.get(i).getSubjectId()).equals(GEOGRAPHY_CODE)) {
					hashColorChangeForBarLength = "geo";
				} else if (String.valueOf(subjects.get(i).getSubjectId()).equals(POLITICS_CODE)) {
					hashColorChangeForBarLength = "pol";
				}
				// 得分率限制在0到1之间
				double abc = subjects.get(i).getRate();
				if (abc > 1) {
					abc = 1;
				} else if (abc < 0) {
					abc = 0;
				}
				abc = 1 - abc;
				int randohm = (int) (abc * 100);
				// Each value animates from -1 to its end value. SelfStudyShapeView turns value v
				// into (1 + v/20) sixths of its base length, so 100 reaches the full base and -1
				// gives 0.95/6.
				barLengthAnims[i] = PropertyValuesHolder.ofInt(hashColorChangeForBarLength, new int[] { -1, randohm });
			}

			// A radius of -1000 puts each label 1000px from the centre, on the opposite side of
			// its angle, until textFadeAnim sets its own start radius.
			subjectTextView = new SelfStudyAnimTextView(context, -1000, false, subjects,true, handler);
			SelfStudyAnimatorRelativeLayout.this.addView(subjectTextView);
			// Both animators share textDuration. One moves and fades in the labels; the other
			// grows every bar on the polygon.
			textFadeAnim = ObjectAnimator.ofPropertyValuesHolder(subjectTextView, new PropertyValuesHolder[] { textRadiusAnim, alphaInAnim }).setDuration(textDuration);
			textAnim = ObjectAnimator.ofPropertyValuesHolder(polygonView, barLengthAnims).setDuration(textDuration);

			ObjectAnimator jiggLeftXAnimSet = ObjectAnimator.ofPropertyValuesHolder(polygonView, new PropertyValuesHolder[] { jiggLeftXAnim }).setDuration(changeDuration);
			jiggLeftXAnimSet.setInterpolator(new LinearInterpolator());
			ObjectAnimator jiggRightXAnimSet = ObjectAnimator.ofPropertyValuesHolder(polygonView, new PropertyValuesHolder[] { jiggRightXAnim }).setDuration(
					changeDuration);
			jiggRightXAnimSet.setInterpolator(new LinearInterpolator());
			// 左右抖动动画依次播放
			changeAnimSet.playSequentially(jiggLeftXAnimSet, jiggRightXAnimSet);

			// None of the animators is started here; only message 4 is posted, with no delay.
			animatorHandler.sendEmptyMessageDelayed(4, 0);
		}
	}

	// The names the old self-study home calls the methods of this view by.
	public void setRelativeHeight(int height) { setRelHeight(height); }
	public int getRelativeHeight() { return getRelHeight(); }
	/**
	 * Only stores the stage; it takes effect at the next init or prepare.
	 */
	public void setGrade(int stage) { this.stage = stage; }
	public void stopAnimation() { stopLoadingAnimation(); }
	public void playSubjectAnimation(List<SelfstudyIndexResponse.SelfstudySubject> subjects, Handler handler) { startAnimation(subjects, handler); }

	/** Builds the loading shapes for the current stage and starts the loading animation. */
	public void prepare() {
		// init has to come first, because it creates the views and animators that the loading
		// message works on.
		init(stage);
		startLoadingAnimation();
	}

	/**
	 * Removes messages 1 to 3 and every child view, then message 5.
	 */
	public void release() {
		stopLoadingAnimation();
		cancelPendingMessage();
	}

	/** Opens the subject page for the subject shown at position in listView. */
	public void showSubjectDetail(ListView listView, int position) {
		// The adapter item at position must be a SelfstudySubject or the cast throws. Only the
		// subject id, as a string, goes into the Intent.
		SelfstudyIndexResponse.SelfstudySubject subject = (SelfstudyIndexResponse.SelfstudySubject) listView.getItemAtPosition(position);
		Intent intent = new Intent(context, SelfStudySubjectActivity.class);
		intent.putExtra(SelfStudySubjectActivity.INTENT_SUBJECT_ID, String.valueOf(subject.getSubjectId()));
		context.startActivity(intent);
	}

	// 取消待处理的消息
	public void cancelPendingMessage() {
		// Removes only message 5; the other message numbers are removed in stopLoadingAnimation.
		if (animatorHandler != null) {
			animatorHandler.removeMessages(5);
		}
	}
}
