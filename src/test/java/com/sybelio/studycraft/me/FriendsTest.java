/*
 * Tests the screens for finding friends: phone contacts, Weibo friends and a keyword search, each
 * ending in a follow the fake server records. AddressBook stands in for the phone's contacts
 * provider once a test registers it. addFriends logs in and opens the 添加好友 screen of the 'me'
 * menu, and each test starts there. Rows are checked through their joined texts, and a follow
 * button is pressed on a row built by the list's adapter, then the server's follows list for u1 is
 * polled.
 */
package com.sybelio.studycraft.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sybelio.studycraft.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Finding friends: phone contacts, Weibo friends, a keyword search; following them. */
public class FriendsTest extends MeBase {

    /** The phone's address book: 王芳 (u3), a number nobody uses, 赵强 (u4). */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its uri, projection or selection, gets the same three rows
            // with just these two columns.
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[] {"王芳", "138 0000 0003"});
            c.addRow(new Object[] {"张老师", "13911112222"});
            c.addRow(new Object[] {"赵强", "13800000004"});
            return c;
        }

        /**
         * The provider is only read: the writing calls change nothing and return null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The phone is the account whose follows the tests read as u1 on the server.
     */
    Activity addFriends() {
        Activity main = me("13800000001");
        return menu(main, "添加好友");
    }

    @Test
    public void contactsFollowAndFilter() {
        // Registering under the contacts authority sends the contacts screen's queries to
        // AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Activity add = addFriends();
        assertTrue(texts(add), texts(add).contains("通讯录好友 | 微博好友 | 邀请好友 | 搜索好友"));
        Activity contacts = open(add, R.id.user_add_friend_phone);
        ListView list = contacts.findViewById(R.id.user_phone_listview);
        waitFor(() -> MyListsTest.rows(list) == 3);
        // The first number holds spaces, yet the row is expected to show the registered user and a
        // follow button, so the screen must match it to the account.
        assertTrue(MyListsTest.row(list, 0), MyListsTest.row(list, 0).contains("王芳 | 联系人:王芳 | 关注"));
        assertTrue(MyListsTest.row(list, 1), MyListsTest.row(list, 1).contains("张老师 | 13911112222 | 邀请"));
        // follow 赵强
        list.getAdapter().getView(2, null, list).findViewById(R.id.user_friend_bt).performClick();
        waitFor(() -> server.db.users.get("u1").list("follows").contains("u4"));
        assertTrue(server.db.users.get("u1").list("follows").contains("u4"));
        waitFor(() -> MyListsTest.row(list, 2).contains("已关注"));
        assertTrue(MyListsTest.row(list, 2), MyListsTest.row(list, 2).contains("已关注"));
        // invite the one who has no account, by SMS
        list.getAdapter().getView(1, null, list).findViewById(R.id.user_friend_bt).performClick();
        // The contact with no account gets an invite button, and it sends an SMS to the number as
        // it stands in the address book.
        Intent sms = nextIntent(contacts);
        assertEquals("smsto:13911112222", sms.getDataString());
        // the search page filters the contacts by name
        click(contacts, R.id.common_header_right_button);
        Activity filter = next(contacts);
        type(filter, R.id.student_search_edit, "赵");
        click(filter, R.id.student_search_button);
        ListView found = filter.findViewById(R.id.user_phone_listview);
        assertEquals(1, MyListsTest.rows(found));
        assertTrue(MyListsTest.row(found, 0), MyListsTest.row(found, 0).contains("赵强"));
        // and so does the keyboard's search key
        type(filter, R.id.student_search_edit, "王");
        ((EditText) filter.findViewById(R.id.student_search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, MyListsTest.rows(found));
        assertTrue(MyListsTest.row(found, 0), MyListsTest.row(found, 0).contains("王芳"));
    }

    @Test
    public void weiboFriends() throws Exception {
        // a classmate who signed in with Weibo
        post("user/login3rd", null, "otype", "sina", "data", "{\"uid\":\"w42\"}");
        Activity add = addFriends();
        click(add, R.id.user_add_friend_vb);
        Activity weibo = next(add);
        ListView list = weibo.findViewById(R.id.user_phone_listview);
        waitFor(() -> MyListsTest.rows(list) == 1);
        String row = MyListsTest.row(list, 0);
        assertTrue(row, row.contains("关注"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.user_friend_bt).performClick();
        // One follow click should leave u1 following two users, so the count is checked, not an
        // id.
        waitFor(() -> server.db.users.get("u1").list("follows").size() == 2);
        assertEquals(2, server.db.users.get("u1").list("follows").size());
        // the search page's keyboard search key filters by name: nobody is called so
        click(weibo, R.id.common_header_right_button);
        Activity filter = next(weibo);
        type(filter, R.id.student_search_edit, "没有这个人");
        ((EditText) filter.findViewById(R.id.student_search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A filter that matches nobody hides the list rather than showing it empty.
        assertEquals(View.GONE, filter.findViewById(R.id.user_phone_listview).getVisibility());
    }

    @Test
    public void keywordSearchFollows() {
        Activity add = addFriends();
        Activity search = open(add, R.id.user_add_friend_sousuo);
        type(search, R.id.student_search_edit, "赵");
        click(search, R.id.student_search_button);
        // The pull-to-refresh view wraps its ListView, so the first ListView found inside it is
        // taken.
        ListView list = find(search.findViewById(R.id.pull_to_refresh_listview), ListView.class);
        waitFor(() -> MyListsTest.rows(list) == 1);
        assertTrue(MyListsTest.row(list, 0), MyListsTest.row(list, 0).contains("赵强"));
        // This list has header views and its adapter counts them, so the first result row sits at
        // the header count.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.user_friend_bt).performClick();
        waitFor(() -> server.db.users.get("u1").list("follows").contains("u4"));
        assertTrue(server.db.users.get("u1").list("follows").contains("u4"));
    }
}
