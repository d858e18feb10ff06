package com.sybelio.studycraft.view;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;

/**
 * Drives SelfStudyAnimatorRelativeLayout's animations in stages. 1, 2 and 3 spread the three
 * loading circles and fade the three points one after another and loop until
 * stopLoadingAnimation; 4 grows the rings of the ability chart, 5 then shows the subject labels
 * and the chart's bars and starts its jiggle.
 */
class AnimatorHandler extends Handler {
    private static final int STEP = 500;
    final SelfStudyAnimatorRelativeLayout layout;

    AnimatorHandler(SelfStudyAnimatorRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            layout.circleAnimA.start();
            layout.pointAnimGroup.start();
            sendEmptyMessageDelayed(2, STEP);
            break;
        case 2:
            layout.circleAnimB.start();
            layout.pointAnimFirst.start();
            sendEmptyMessageDelayed(3, STEP);
            break;
        case 3:
            layout.circleAnimC.start();
            layout.pointAnimSecond.start();
            sendEmptyMessageDelayed(1, STEP);
            break;
        case 4:
            for (ObjectAnimator ring : layout.ringAnims) {
                ring.start();
            }
            sendEmptyMessageDelayed(5, STEP);
            break;
        case 5:
            layout.textFadeAnim.start();
            layout.textAnim.start();
            layout.changeAnimSet.start();
            break;
        default:
            break;
        }
    }
}
