/*
 * Walks the 'me' tab end to end under Robolectric: the header counts and menu rows, the bean-task
 * screen and its daily sign-in, settings, feedback, rating the app in a market, the bean shop and
 * invite web pages with their JS share bridge, and the sign-in calendar. Tests reach screens
 * through MeBase helpers such as me, menu and open. They confirm effects both in the views and in
 * server.db. moreSettings changes process-wide state (saved preferences, the server index, the
 * login) and sets the server index back to 1 before it logs out.
 */
package com.sybelio.studycraft.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.activity.LoginActivity;
import com.sybelio.studycraft.activity.UserMoreInfoActivity;
import com.sybelio.studycraft.activity.my.MyTaskBoxActivity;
import com.sybelio.studycraft.activity.my.QuerySignInNoteActivity;
import com.sybelio.studycraft.view.MyCalendarView;
import com.sybelio.studycraft.activity.my.ShopWebViewActivity;
import com.sybelio.studycraft.webkit.CommonWebView;
import com.sybelio.studycraft.webkit.JsCallNativeInterface;
import com.sybelio.studycraft.view.SwitchView;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.studycraft.adapter.UserHomeAdapter;

import org.junit.Test;


import stub.server.J;

/** The 'me' tab and the screens its menu opens. */
public class MeTest extends MeBase {

    @Test
    public void meHomeShowsCountsAndMenu() {
        Activity main = me("13800000002");
        // The lambda returns null until the name appears, so waitFor hands back the first text
        // snapshot that contains it.
        String shown = waitFor(() -> texts(main).contains("李华") ? texts(main) : null);
        // u2: 500 beans, one question, one topic, two replies, follows u1, fans u1
        assertTrue(shown, shown.contains("500学豆 | 李华 | 1 | 0 | 1 | 2 | 关注 1 | 粉丝 1"));
        String rows = "";
        // Building one comma-terminated string lets a single assertEquals check both the order and
        // the number of menu rows.
        for (UserHomeAdapter.HomeItem item : menuItems(main)) {
            rows += item.getTitle() + ",";
        }
        assertEquals("学豆商城,学豆任务,系统通知,消息,每邀请一位好友注册得 20 学豆,添加好友,意见反馈,给口袋君好评,", rows);
    }

    @Test
    public void beanTasksDailySignIn() {
        Activity main = me("13800000001");
        MyTaskBoxActivity box = (MyTaskBoxActivity) menu(main, "学豆任务");
        waitFor(() -> texts(box).contains("绑定手机"));
        String shown = texts(box);
        assertTrue(shown, shown.contains("日常任务") && shown.contains("进阶任务") && shown.contains("本周签到"));
        // today's cell of the week grid
        AdapterView<?> grid = box.findViewById(R.id.my_day_listview);
        // This uses the same Monday-first mapping of Calendar.DAY_OF_WEEK to a grid index as in
        // MeRulesTest. Monday (2) becomes 0 and Sunday (1) becomes 6.
        int today = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
        grid.performItemClick(null, today, 0);
        J u1 = server.db.users.get("u1");
        waitFor(() -> u1.i("integral") == 205);
        assertEquals(205, u1.i("integral"));
        assertEquals(1, u1.list("signed").size());
    }

    @Test
    public void moreSettings() {
        Activity main = me("13800000001");
        click(main, R.id.common_header_right_button);
        UserMoreInfoActivity more = (UserMoreInfoActivity) next(main);
        // the update stand-in finds nothing newer
        assertTrue(texts(more), texts(more).contains("已是最新版本"));
        // about: the installed version
        Activity about = open(more, R.id.user_info_about_layout);
        assertTrue(texts(about), texts(about).contains("关于青苗课堂 | 1.0 | 联系我们"));
        click(about, R.id.product_qq_group);
        // The contact link passes its page title to the opened screen through the url_title extra.
        assertEquals("联系我们", nextIntent(about).getStringExtra("url_title"));
        // music switch
        ((SwitchView) more.findViewById(R.id.switch_image)).setChecked(false);
        // The default true means the assertion only passes if the switch actually wrote false
        // under music_is_close.
        assertFalse(PreferenceUtils.getBoolean("shared_preferences_set", "music_is_close", true));
        // clear the cache, confirmed
        click(more, R.id.clear_date);
        clickDialog(R.id.custom_alert_dialog_positive_button);
        assertEquals("清空缓存完成", waitToast("清空缓存"));
        // debug mode: server choice
        assertTrue(texts(more), texts(more).contains("服务器配置(正式服务器)"));
        click(more, R.id.server_config_setting);
        ListView servers = dialog().findViewById(R.id.dialog_listview);
        // Adding the header count to 0 selects the first data row. The label then reads 测试服务器 and
        // the stored index becomes 0.
        servers.performItemClick(null, 0 + servers.getHeaderViewsCount(), 0);
        idle(100);
        assertTrue(texts(more), texts(more).contains("服务器配置(测试服务器)"));
        // The default 1 makes this fail if the pick stored nothing.
        assertEquals(0, PreferenceUtils.getInt("shared_preferences_set", "setting_server", 1));
        // Sets the static server index back to 1, the choice the label showed before the pick, so
        // the requests that follow do not stay on the other server.
        AppConfig.setServerIndex(1);
        // log out
        click(more, R.id.user_info_activity_logout);
        assertEquals(LoginActivity.class.getName(), nextIntent(more).getComponent().getClassName());
        assertFalse(MyApplication.getInstance().isLogin());
    }

    @Test
    public void feedbackIsSent() {
        Activity main = me("13800000001");
        Activity opinion = menu(main, "意见反馈");
        // nothing typed: refused before anything is sent
        click(opinion, R.id.user_opinion_submit);
        // Empty content is refused locally with no request, so the toast can be read at once
        // without waiting.
        assertEquals("请填写反馈内容", toast());
        type(opinion, R.id.user_opinion_content, "希望增加夜间模式");
        click(opinion, R.id.user_opinion_submit);
        assertEquals("反馈提交成功", waitToast("反馈"));
        assertTrue(opinion.isFinishing());
        J sent = server.db.feedback.get(0);
        // The three stored fields are joined so that one assertion checks who sent the feedback,
        // its kind and its text.
        assertEquals("u1 suggest 希望增加夜间模式", sent.s("user_id") + " " + sent.s("kind") + " " + sent.s("content"));
    }

    @Test
    public void rateAppInMarket() {
        Activity main = me("13800000001");
        PackageInfo market = new PackageInfo();
        market.packageName = "com.xiaomi.market";
        // Registers that package with the shadow package manager, so the market chooser finds
        // exactly the one entry counted below.
        shadowOf(main.getPackageManager()).installPackage(market);
        ListView list = find(main.findViewById(R.id.normal_pull_to_refresh_layout2), ListView.class);
        // The rate row is the last menu row, so its position is the header count plus the item
        // count minus 1.
        list.performItemClick(null, list.getHeaderViewsCount() + menuItems(main).size() - 1, 0);
        idle(100);
        // the installed market is offered; tapping it opens the app's page there
        AdapterView<?> markets = dialog().findViewById(R.id.share_gridView);
        assertEquals(1, markets.getAdapter().getCount());
        markets.performItemClick(null, 0, 0);
        // The market is started for a result, which is why the main screen can react when the
        // result comes back below.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=com.sybelio.studycraft", intent.getDataString());
        assertEquals("com.xiaomi.market", intent.getPackage());
        // back from the market: the main screen tells the server
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> !server.db.feedback.isEmpty());
        assertEquals("like", server.db.feedback.get(0).s("kind"));
    }

    @Test
    public void beanShopPageAndShareCallback() throws Exception {
        Activity main = me("13800000001");
        ShopWebViewActivity shop = (ShopWebViewActivity) menu(main, "学豆商城");
        WebView web = shop.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(AppConfig.PRODUCT_LIST_URL, url);
        assertTrue(page(url).contains("学豆商城"));
        // Robolectric's shadow WebView renders nothing, so the test fires onPageFinished itself to
        // let the activity finish its page setup.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        idle(100);
        // the page's share button, through the app's JS bridge
        ((JsCallNativeInterface) shadowOf(web).getJavascriptInterface(CommonWebView.JS_INTERFACE_NAME))
                .shareUrl(0, "onShared", "{\"title\":\"学豆商城\",\"share_content\":\"好礼兑换\",\"order_id\":\"o1\"}");
        J u1 = server.db.users.get("u1");
        // The share call through the bridge credits u1, and the integral reaches 202 once the
        // server records it.
        waitFor(() -> u1.i("integral") == 202);
        assertEquals("分享成功", toast());
        assertEquals(202, u1.i("integral"));
        // my orders
        click(shop, R.id.common_header_right_button);
        Activity orders = next(shop);
        WebView ordersWeb = orders.findViewById(R.id.webView);
        assertEquals(AppConfig.ORDER_LIST_URL, shadowOf(ordersWeb).getLastLoadedUrl());
        assertTrue(page(AppConfig.ORDER_LIST_URL).contains("我的订单"));
    }

    @Test
    public void invitePageShares() throws Exception {
        Activity main = me("13800000001");
        Activity invite = menu(main, "每邀请一位好友注册得 20 学豆");
        WebView web = invite.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The invite URL is BASE_URL plus page/invite with a query string, and the query must
        // carry an imei parameter.
        assertTrue(url, url.startsWith(AppConfig.BASE_URL + "page/invite?") && url.contains("&imei="));
        assertTrue(page(url).contains("邀请好友"));
        ((JsCallNativeInterface) shadowOf(web).getJavascriptInterface(CommonWebView.JS_INTERFACE_NAME))
                .shareUrl(1, "onShared", "{\"title\":\"邀请好友\",\"code\":\"A1B2\"}");
        // The share is asynchronous, so the toast is polled rather than read once.
        waitFor(() -> toast().equals("分享成功"));
        // the page hears of the share through its callback()
        assertEquals("javascript:callback()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void signInCalendar() throws Exception {
        me("13800000001");
        // Signs u1 in directly on the server, so the calendar has a record for today.
        as("13800000001", "mine/sign");
        // nothing in the app starts this screen; it needs no extras
        Activity calendar = start(QuerySignInNoteActivity.class);
        waitFor(() -> texts(calendar).contains("已连续签到"));
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from 0 for January, so 1 is added to match the shown month label.
        String month = today.get(java.util.Calendar.YEAR) + "年" + (today.get(java.util.Calendar.MONTH) + 1) + "月";
        assertTrue(texts(calendar), texts(calendar).contains(month + " | "));
        assertTrue(texts(calendar), texts(calendar).contains("已连续签到1天 | 每天签到得 5 学豆"));
        android.widget.GridView days = find(calendar.findViewById(R.id.calendaer_view), android.widget.GridView.class);
        int signed = 0;
        // Counts the selected day cells. Exactly one must be selected, and its text must be
        // today's day of the month.
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            MyCalendarView.DayCell cell = (MyCalendarView.DayCell) days.getAdapter().getItem(i);
            if (cell.selected) {
                signed++;
                assertEquals("" + today.get(java.util.Calendar.DAY_OF_MONTH), cell.text);
            }
        }
        assertEquals(1, signed);
        // the month before: no sign-in
        click(calendar, R.id.sign_in_header_left_button);
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            assertFalse(((MyCalendarView.DayCell) days.getAdapter().getItem(i)).selected);
        }
    }
}
