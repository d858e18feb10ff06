package com.sybelio.studycraft.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.GuideActivity;
import com.sybelio.studycraft.activity.LoginActivity;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.activity.SetingClassInfoActivity;
import com.sybelio.studycraft.activity.WelcomeActivity;
import com.sybelio.studycraft.activity.register.RegisterPhoneActivity;

import com.sybelio.util.PreferenceUtils;

import org.junit.Test;

/** J-SPLASH, J-GUIDE and the welcome routing. */
public class StartTest extends AppTest {

    /** First run: the splash, then the four guide pages, whose buttons lead to login and register. */
    @Test
    public void firstRunShowsGuideWithLoginAndRegister() {
        Activity welcome = start(WelcomeActivity.class);
        assertTrue(texts(welcome).contains("学习工坊"));
        Activity guide = next(welcome);
        assertEquals(GuideActivity.class, guide.getClass());
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        click(guide, R.id.guid_register_btn);
        assertEquals(RegisterPhoneActivity.class, next(guide).getClass());
        Activity guide2 = start(GuideActivity.class);
        click(guide2, R.id.guid_login_btn);
        assertEquals(LoginActivity.class, next(guide2).getClass());
    }

    /** Later runs fetch the welcome data first, then go to login while logged out; the server's splash picture shows from then on. */
    @Test
    public void laterRunLoggedOutGoesToLogin() {
        next(start(WelcomeActivity.class));
        Activity welcome = start(WelcomeActivity.class);
        Activity login = next(welcome);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_image).getVisibility());
        waitFor(() -> !PreferenceUtils.getString("shared_preferences_set", "welcome_page_path", "").isEmpty());
        Activity again = start(WelcomeActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.welcome_image).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.welcome_default).getVisibility());
    }

    /** Logged in with study info: main. */
    @Test
    public void laterRunWithStudyInfoGoesToMain() {
        next(start(WelcomeActivity.class));
        assertEquals(MainActivity.class, login("13800000001").getClass());
        assertEquals(MainActivity.class, next(start(WelcomeActivity.class)).getClass());
    }

    /** Logged in without study info: the grade setup. */
    @Test
    public void laterRunWithoutStudyInfoGoesToGradeSetup() {
        next(start(WelcomeActivity.class));
        server.db.users.get("u4").remove("learn");
        assertEquals(SetingClassInfoActivity.class, login("13800000004").getClass());
        assertEquals(SetingClassInfoActivity.class, next(start(WelcomeActivity.class)).getClass());
    }
}
