/*
 * Exercises the main screen and the ways into it: tab navigation with the study-info gate and
 * back-to-exit, the ad shown once after login, the study-info form, push messages, homework links
 * in different login and class states, the region picker, and the video player. shown finds the
 * visible tab fragment through tags made from tab ids. ad and pick read Robolectric's latest
 * dialog. The video tests set ShadowMediaPlayer durations and fire surface creation by hand so
 * playback can run under Robolectric.
 */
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
import com.sybelio.studycraft.activity.classes.UploadMultiImageAnswerActivity;
import com.sybelio.studycraft.activity.community.CommunitylistDetailActivity;
import com.sybelio.studycraft.fragment.ClassFragmemt;
import com.sybelio.studycraft.fragment.ErrorQuestionFragment;
import com.sybelio.studycraft.fragment.NewDiscoveryFragment;
import com.sybelio.studycraft.fragment.SelfStudyFragmentNew;
import com.sybelio.studycraft.fragment.UserFragment;
import com.sybelio.studycraft.view.AdDialog;
import com.sybelio.util.PreferenceUtils;

import org.junit.Test;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;
import com.sybelio.studycraft.activity.VideoPlayActivity;
import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.audio.AudioStatus;

import stub.server.J;
import cn.jpush.android.api.JPushInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J-MAIN-NAV, J-AD, J-PUSH, J-HW-LINK, J-REGION-PICK. */
public class MainTest extends AppTest {

    /**
     * Only these five ids are searched, so a fragment under any other tag is never reported by
     * shown.
     */
    static final int[] TABS = {R.id.main_activity_bottom_tab_answer, R.id.main_activity_bottom_tab_school_house,
            R.id.main_activity_bottom_tab_selfstudy, R.id.main_activity_bottom_tab_community, R.id.main_activity_bottom_tab_user};

    /** The tab fragment that is showing (each is tagged with its tab's id). */
    static Fragment shown(Activity main) {
        for (int tab : TABS) {
            // tab + "" turns the int id into the tag string, and isVisible skips fragments that
            // are added but hidden behind another tab.
            Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tab + "");
            if (f != null && f.isVisible()) {
                return f;
            }
        }
        // Null when none of the five is visible, so a caller's getClass would throw.
        return null;
    }

    /** The five tabs; the error book waits behind the study-info gate; back twice exits. */
    @Test
    public void tabsAndBackTwice() {
        Activity main = login("13800000001");
        // After login the answer tab's ClassFragmemt shows first. Tab ids and fragments differ in
        // name: school_house shows SelfStudyFragmentNew and selfstudy shows ErrorQuestionFragment.
        assertEquals(ClassFragmemt.class, shown(main).getClass());
        click(main, R.id.main_activity_bottom_tab_school_house);
        assertEquals(SelfStudyFragmentNew.class, shown(main).getClass());
        click(main, R.id.main_activity_bottom_tab_community);
        assertEquals(NewDiscoveryFragment.class, shown(main).getClass());
        click(main, R.id.main_activity_bottom_tab_user);
        assertEquals(UserFragment.class, shown(main).getClass());

        // Study info not set yet: the error-book tab opens the study-info screen instead.
        PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", false);
        // With the flag false, the tab starts StudyInfoActivity and the user tab stays on show.
        click(main, R.id.main_activity_bottom_tab_selfstudy);
        assertEquals(StudyInfoActivity.class, next(main).getClass());
        assertEquals(UserFragment.class, shown(main).getClass());
        PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", true);
        click(main, R.id.main_activity_bottom_tab_selfstudy);
        assertEquals(ErrorQuestionFragment.class, shown(main).getClass());

        // The first back press only shows a toast. The second, right after, finishes main.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(toast().contains("再点一次退出程序"));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    static AdDialog ad() {
        // Only a showing AdDialog counts. A dismissed dialog or another type gives null, which
        // keeps waitFor waiting.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AdDialog && d.isShowing() ? (AdDialog) d : null;
    }

    /** The welcome data's ad pops up over main after login, and on later starts no more. */
    @Test
    public void adOnce() {
        // On this first start, welcome leads to the guide, whose login button opens the login
        // screen.
        Activity guide = next(start(WelcomeActivity.class));
        click(guide, R.id.guid_login_btn);
        Activity login = next(guide);
        type(login, R.id.login_edit_account, "13800000001");
        type(login, R.id.login_edit_pwd, "123456");
        click(login, R.id.login_btn_login);
        // next(login) moves on to main. The ad appears over it afterwards, hence the waitFor.
        next(login);
        AdDialog ad = waitFor(MainTest::ad);
        assertNotNull(ad);
        ad.findViewById(R.id.close_dialog).performClick();
        assertFalse(ad.isShowing());

        // Logged in now, a second welcome start goes straight to main. The 1500 ms idle gives a
        // late ad time to show before the check that none did.
        assertEquals(MainActivity.class, next(start(WelcomeActivity.class)).getClass());
        idle(1500);
        assertEquals(null, ad());
    }

    /** The study-info screen behind the error-book tab: stage, textbook per subject, college, difficulty; saved on the server. */
    @Test
    public void studyInfoFromTheGate() {
        Activity main = login("13800000001");
        PreferenceUtils.putBoolean("shared_preferences_set", "study_info_is_seting", false);
        click(main, R.id.main_activity_bottom_tab_selfstudy);
        Activity info = next(main);
        // nothing chosen yet: save is refused
        click(info, R.id.common_header_right_button);
        // The toast asks for class information before anything else.
        assertEquals("请选择班级信息", toast());

        // The class choice is a popup. Its grade grid takes position 1 and its commit button
        // closes it.
        click(info, R.id.study_glass_layout);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) panel.findViewById(R.id.study_condition_grade)).performItemClick(null, 1, 0);
        panel.findViewById(R.id.study_condition_commit).performClick();
        ListView books = info.findViewById(R.id.study_teaching_listview);
        // Three textbook rows appear once the grade is set, one per subject.
        waitFor(() -> books.getAdapter().getCount() == 3);
        assertTrue(texts(info), texts(info).contains("初一"));
        // Row 1 opens a list dialog of textbooks, and pick(1) takes the first entry after its
        // header.
        books.performItemClick(null, 1, 0);
        pick(1);
        assertTrue(texts(info), texts(info).contains("北师大版数学七年级上册"));

        click(info, R.id.study_select_school);
        // Both dialogs count a header row, so pick(2) takes the second entry.
        pick(2);
        assertTrue(texts(info), texts(info).contains("北京大学"));
        click(info, R.id.study_select_difficulty);
        pick(2);

        click(info, R.id.common_header_right_button);
        assertEquals(MainActivity.class, next(info).getClass());
        J u1 = server.db.users.get("u1");
        // The stored list holds Long values, so an int literal would be boxed to Integer and never
        // match.
        assertTrue(u1.list("textbooks").toString(), u1.list("textbooks").contains(202L));
        assertEquals("2", u1.o("learn").s("ideal_college_id"));
        assertEquals(3, u1.o("learn").i("difficulty_int"));
        // Saving sets the gate flag, so the error-book tab now opens its fragment.
        assertTrue(PreferenceUtils.getBoolean("shared_preferences_set", "study_info_is_seting", false));
        click(main, R.id.main_activity_bottom_tab_selfstudy);
        assertEquals(ErrorQuestionFragment.class, shown(main).getClass());
    }

    /** Picks a row of the list dialog shown last (its position counts a header row). */
    static void pick(int position) {
        // The lambda gives null until a dialog is showing, then that dialog's list. A showing
        // dialog without dialog_listview also gives null.
        ListView list = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? (ListView) d.findViewById(R.id.dialog_listview) : null;
        });
        list.performItemClick(null, position, 0);
        // Idling lets the click's handler finish before the caller checks text.
        idle(100);
    }

    /** A push through the manifest's receiver: the tab's badge, and in the background a notification that opens the topic. */
    @Test
    public void pushBadgeAndNotification() {
        Activity main = login("13800000001");
        TextView community = main.findViewById(R.id.main_activity_bottom_tab_community);
        String topic = server.db.topics.values().stream().filter(t -> t.s("content").startsWith("周末")).findFirst().get().s("topic_id");
        // The custom-message action with the app's package as category is what the receiver is
        // matched on.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.addCategory("com.sybelio.studycraft");
        push.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "normal");
        // The extra's JSON carries the topic's id, which the notification later opens.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"s\":16,\"id\":\"" + topic + "\"}");
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "你的话题有了新回复");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        idle(200);
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the tab's top
        // icon, now the hot variant.
        assertEquals(R.drawable.button_main_activity_community_hot,
                shadowOf(community.getCompoundDrawables()[1]).getCreatedFromResId());

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // Nothing clicks the notification, so the intent saved in its PendingIntent is started by
        // hand.
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        Activity detail = start(CommunitylistDetailActivity.class, target);
        assertTrue(waitFor(() -> texts(detail).contains("周末有人一起去图书馆自习吗")));
    }

    /** A homework link while logged out: login first, then the homework it names opens. */
    @Test
    public void homeworkLinkKeptUntilLogin() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("studycraft://homework?homework_id=h1"));
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        Activity main = start(MainActivity.class, link);
        Activity login = next(main);
        assertEquals(LoginActivity.class, login.getClass());
        // Logged out, main hands over to login and finishes itself.
        assertTrue(main.isFinishing());
        // the logged-out main's own requests are refused (error_code 1) and ask for the login screen again
        idle(1000);
        // Drains every start main has queued. Each one must be the login screen, and any other
        // target fails the test.
        for (Intent again; (again = nextIntent(main)) != null; ) {
            assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        }
        type(login, R.id.login_edit_account, "13800000001");
        type(login, R.id.login_edit_pwd, "123456");
        click(login, R.id.login_btn_login);
        Activity main2 = next(login);
        // After login, the new main opens the homework the kept link named.
        Activity homework = next(main2);
        assertEquals(HomeWorkDetailActivity.class, homework.getClass());
        assertEquals("h1", homework.getIntent().getStringExtra("homework_id"));
        assertEquals("", PreferenceUtils.getString("shared_preferences_set", "shared_preferences_app_pager_url", ""));
    }

    /** A link to a homework part, logged in: the part it names opens (a workbook part: the photo upload). */
    @Test
    public void homeworkPartLinkOpensThePart() {
        login("13800000001");
        Activity part = next(start(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("studycraft://homework_sub?homework_id=h1&index=2&ptype=workbook"))));
        assertEquals(UploadMultiImageAnswerActivity.class, part.getClass());
        assertEquals("h1", part.getIntent().getStringExtra("key_upload_homework_id"));
        assertEquals(2, part.getIntent().getIntExtra("key_upload_index", -1));
    }

    /** A homework link that opens main on another tab: the class fragment is added under the class tab's tag. */
    @Test
    public void homeworkLinkFromAnotherTabTagsTheClassTab() {
        login("13800000001");
        // The extra asks main to open on the user tab, yet the link still needs the class fragment
        // under the answer tab's tag.
        FragmentActivity main = start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("studycraft://homework?homework_id=h1"))
                .putExtra(MainActivity.FRAGMENT_OPEN_TYPE_EXTRA, UserFragment.class));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(R.id.main_activity_bottom_tab_answer + "") instanceof ClassFragmemt);
    }

    /** A homework link for a student in no class: the prompt to join a class. */
    @Test
    public void homeworkLinkOutsideAClassAsksToJoin() {
        login("13800000004");
        // This account is in no class, so the link raises the join-class dialog instead of opening
        // homework.
        start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("studycraft://homework?homework_id=h1")));
        assertTrue(waitFor(() -> dialog() != null && texts(dialog()).contains("啊哦，加入班级才能查看作业")));
    }

    /** The region picker over R.raw.region: province, city, district, handed back as the result. */
    @Test
    public void regionPick() {
        Activity pick = start(StudyAddressActivity.class);
        ListView list = pick.findViewById(R.id.dialog_listview);
        assertTrue(texts(pick), texts(pick).contains("选择省") && texts(pick).contains("浙江省"));
        // Position 2 of the province list opens that province's cities.
        list.performItemClick(null, 2, 0);
        idle(100);
        assertTrue(texts(pick), texts(pick).contains("选择市") && texts(pick).contains("宁波市"));
        // The header's left button goes back one level, to the provinces.
        click(pick, R.id.common_header_left_button);
        assertTrue(texts(pick), texts(pick).contains("选择省"));
        list.performItemClick(null, 2, 0);
        idle(100);
        // City 0, then district 1 below. Picking a district ends the picker with a result.
        list.performItemClick(null, 0, 0);
        idle(100);
        assertTrue(texts(pick), texts(pick).contains("选择区") && texts(pick).contains("西湖区"));
        list.performItemClick(null, 1, 0);
        assertTrue(pick.isFinishing());
        Intent result = shadowOf(pick).getResultIntent();
        // The four extras are joined with spaces so one assertion compares them all.
        assertEquals("浙江省 杭州市 西湖区 330106", result.getStringExtra(StudyAddressActivity.EXTRA_PROV_NAME) + " "
                + result.getStringExtra(StudyAddressActivity.EXTRA_CITY_NAME) + " "
                + result.getStringExtra(StudyAddressActivity.EXTRA_REGION_NAME) + " "
                + result.getStringExtra(StudyAddressActivity.EXTRA_REGION_ID));
    }

    /** The video player: without a link it says so; with one it downloads the file and plays it on the surface. */
    @Test
    public void videoPlays() {
        // Robolectric's MediaPlayer plays only what it is told of: here every file plays for half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Without VIDEO_URL_EXTRA the player shows only its toast.
        start(VideoPlayActivity.class);
        assertEquals("视频不存在！", toast());
        Intent intent = new Intent();
        String url = server.baseUrl() + "audio/intro.mp4";
        intent.putExtra(VideoPlayActivity.VIDEO_URL_EXTRA, url);
        Activity video = start(VideoPlayActivity.class, intent);
        SurfaceView surface = video.findViewById(R.id.surface);
        // Robolectric creates no real surface, so surfaceCreated is called on every registered
        // callback to let playback start.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        // Play status is tracked per URL by AudioPlayManager.
        assertTrue(waitFor(() -> AudioPlayManager.getInstance().getStatus(url) == AudioStatus.Play));
        assertEquals(View.GONE, video.findViewById(R.id.loading_view).getVisibility());
        // played to the end: the bar is pinned to its end
        SeekBar bar = video.findViewById(R.id.progress_view);
        // With a 500 ms clip, progress equal to the bar's maximum means it played to the end.
        // Requiring progress above 0 rules out an unset bar where both are 0.
        assertTrue(waitFor(() -> bar.getProgress() > 0 && bar.getProgress() == bar.getMax()));
    }

    /** Dragging the bar of a two-minute video to its middle seeks to the first minute. */
    @Test
    public void videoSeeksOnALongVideo() {
        // A 120000 ms duration is two minutes, and the bar's maximum is set to it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        Intent intent = new Intent();
        intent.putExtra(VideoPlayActivity.VIDEO_URL_EXTRA, server.baseUrl() + "audio/intro.mp4");
        Activity video = start(VideoPlayActivity.class, intent);
        SurfaceView surface = video.findViewById(R.id.surface);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        SeekBar bar = video.findViewById(R.id.progress_view);
        assertTrue(waitFor(() -> bar.getMax() == 120000));
        ((SeekBar.OnSeekBarChangeListener) video).onProgressChanged(bar, 60000, true);
        // 60000 of 120000 ms prints as 01:00/02:00 in minutes and seconds.
        assertEquals("01:00/02:00", ((TextView) video.findViewById(R.id.play_time)).getText().toString());
    }
}
