/*
 * Covers a student joining a class from search and a member viewing class details and members.
 * joinClass starts as a user with no class. It follows search, class info and the join form back
 * to MainActivity, then checks the server's student list and the homework the class home now
 * loads. classInfoAndMembers goes from a member's main-screen header to the info and member
 * screens, then opens another member's profile and checks the user id handed to it.
 */
package com.sybelio.studycraft.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.activity.classes.AddClassActivity;
import com.sybelio.studycraft.activity.OtherUserInfoActivity;
import com.sybelio.studycraft.activity.classes.ClassInfoActivity;
import com.sybelio.studycraft.activity.classes.ClassRememberListActivity;
import com.sybelio.studycraft.activity.classes.SearchClassActivity;

import org.junit.Test;

/** Class home, joining a class, class details and members, class notices, the QR scan. */
public class ClassTest extends ClassBase {

    @Test
    public void joinClass() {
        Activity main = login("13800000004");
        // A user with no class sees the no-class view first.
        assertEquals(View.VISIBLE, main.findViewById(R.id.class_fragment_no_class).getVisibility());
        click(main, R.id.class_add_calss_btn);
        SearchClassActivity search = (SearchClassActivity) next(main);
        type(search, R.id.student_search_edit, "初一(5)");
        click(search, R.id.student_search_button);
        waitFor(() -> texts(search).contains("初一(5)班"));
        clickRow(search.getWindow().getDecorView(), R.id.pull_to_refresh_listview, 0);
        ClassInfoActivity info = (ClassInfoActivity) next(search);
        waitFor(() -> texts(info).contains("+ 加入班级"));
        // The info page shows the class id c2; the message prints the page on failure.
        assertTrue(texts(info), texts(info).contains("c2"));
        click(info, R.id.add_or_del_bt);
        AddClassActivity add = (AddClassActivity) next(info);
        type(add, R.id.real_name_edit, "赵四");
        click(add, R.id.add_btn);
        clickDialog(R.id.custom_alert_dialog_positive_button);
        // After the confirmed join, the app goes back to MainActivity.
        MainActivity back = (MainActivity) next(add);
        assertTrue(server.db.classes.get("c2").list("students").contains("u4"));
        // Waits for c2's homework to load before checking that the have-class view is shown.
        waitFor(() -> texts(back).contains("一元一次方程 练习"));
        assertEquals(View.VISIBLE, back.findViewById(R.id.class_fragment_have_class).getVisibility());
        assertTrue(texts(back), texts(back).contains("一元一次方程 练习"));
    }

    @Test
    public void classInfoAndMembers() {
        Activity main = login("13800000001");
        waitFor(() -> texts(main).contains("初一(3)班"));
        click(main, R.id.common_header_left_button);
        ClassInfoActivity info = (ClassInfoActivity) next(main);
        waitFor(() -> texts(info).contains("班级成员"));
        String shown = texts(info);
        assertTrue(shown, shown.contains("陈老师") && shown.contains("c1") && shown.contains("班级成员\n3"));
        // The join/leave button is GONE for a member of the class.
        assertEquals(View.GONE, info.findViewById(R.id.add_or_del_bt).getVisibility());
        click(info, R.id.class_member_layout);
        ClassRememberListActivity members = (ClassRememberListActivity) next(info);
        waitFor(() -> texts(members).contains("王芳"));
        shown = texts(members);
        assertTrue(shown, shown.contains("小明") && shown.contains("李华") && shown.contains("王芳"));
        ListView rows = list(members.getWindow().getDecorView(), R.id.pull_to_refresh_listview);
        // Child 1 is the second member row. Its head icon opens that user's profile with u2 as the
        // extra.
        rows.getChildAt(1).findViewById(R.id.head_icon).performClick();
        Activity other = next(members);
        assertEquals(OtherUserInfoActivity.class, other.getClass());
        assertEquals("u2", other.getIntent().getStringExtra(OtherUserInfoActivity.USER_ID_EXTRA));
    }
}
