package com.sybelio.studycraft.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.LoginActivity;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.activity.StudyAddressActivity;
import com.sybelio.studycraft.activity.StudyInfoActivity;
import com.sybelio.studycraft.activity.WelcomeActivity;
import com.sybelio.studycraft.activity.classes.HomeWorkDetailActivity;
import com.sybelio.studycraft.activity.community.CommunitylistDetailActivity;
import com.sybelio.studycraft.fragment.ClassFragmemt;
import com.sybelio.studycraft.fragment.ErrorQuestionFragment;
import com.sybelio.studycraft.fragment.NewDiscoveryFragment;
import com.sybelio.studycraft.fragment.SelfStudyFragmentNew;
import com.sybelio.studycraft.fragment.UserFragment;
import com.sybelio.studycraft.view.AdDialog;
import com.sybelio.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J-MAIN-NAV, J-AD, J-PUSH, J-HW-LINK, J-REGION-PICK. */
public class MainTest extends AppTest {

    static Fragment shown(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** The five tabs; the error book waits behind the study-info gate; back twice exits. */
    @Test
    public void tabsAndBackTwice() {
        Activity main = login("13800000001");
        assertEquals(ClassFragmemt.class, shown(main).getClass());
        click(main, R.id.main_activity_bottom_tab_school_house);
        assertEquals(SelfStudyFragmentNew.class, shown(main).getClass());
        click(main, R.id.main_activity_bottom_tab_community);
        assertEquals(NewDiscoveryFragment.class, shown(main).getClass());
        click(main, R.id.main_activity_bottom_tab_user);
        assertEquals(UserFragment.class, shown(main).getClass());

        // Study info not set yet: the error-book tab opens the study-info screen instead.
        PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", false);
        click(main, R.id.main_activity_bottom_tab_selfstudy);
        assertEquals(StudyInfoActivity.class, next(main).getClass());
        assertEquals(UserFragment.class, shown(main).getClass());
        PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", true);
        click(main, R.id.main_activity_bottom_tab_selfstudy);
        assertEquals(ErrorQuestionFragment.class, shown(main).getClass());

        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(Shown.toast().contains("再点一次退出程序"));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    static AdDialog ad() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AdDialog && d.isShowing() ? (AdDialog) d : null;
    }

    /** The welcome data's ad pops up over main after login, and on later starts no more. */
    @Test
    public void adOnce() {
        Activity guide = next(start(WelcomeActivity.class));
        click(guide, R.id.guid_login_btn);
        Activity login = next(guide);
        type(login, R.id.login_edit_account, "13800000001");
        type(login, R.id.login_edit_pwd, "123456");
        click(login, R.id.login_btn_login);
        next(login);
        AdDialog ad = waitFor(MainTest::ad);
        assertNotNull(ad);
        ad.findViewById(R.id.close_dialog).performClick();
        assertFalse(ad.isShowing());

        assertEquals(MainActivity.class, next(start(WelcomeActivity.class)).getClass());
        idle(1500);
        assertEquals(null, ad());
    }
}
