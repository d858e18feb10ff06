/*
 * Builds dialogs through DialogFactory on a started Activity, shows them, and runs the main looper
 * before reading their views by id. The tests cover the alert dialog's texts and both callbacks, a
 * message set after showing a dialog that had an empty one, and centring of a one-line confirm
 * message.
 */
package com.sybelio.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.sybelio.dialog.ConfirmDialog;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.dialog.DialogFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A com.sybelio.dialog dialog inflates its layout and calls back from its buttons. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Test
    public void alertDialogShowsItsTextsAndCallsBackFromBothButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records the order of the callbacks, so one assertion checks that each button fired once,
        // positive first.
        final List<String> calls = new ArrayList<String>();
        CustomAlertDialog dialog = DialogFactory.createDialog(activity, "提示", "确定退出吗？",
                new DialogFactory.ActionCallback() {
                    @Override
                    public void onAction() {
                        calls.add("positive");
                    }
                }, new DialogFactory.ActionCallback() {
                    @Override
                    public void onAction() {
                        calls.add("negative");
                    }
                }, true);
        dialog.show();
        // Idling lets work posted during show run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("提示", ((TextView) dialog.findViewById(R.id.alert_title_text)).getText().toString());
        assertEquals("确定退出吗？", ((TextView) dialog.findViewById(R.id.custom_alert_dialog_msg_text)).getText().toString());
        // createDialog is given no button label here, so this checks the label the positive button
        // gets by default.
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.custom_alert_dialog_positive_button)).getText().toString());

        dialog.findViewById(R.id.custom_alert_dialog_positive_button).performClick();
        // A button click also dismisses the dialog, so the dialog is shown again before the
        // negative button is tried.
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.custom_alert_dialog_negative_button).performClick();
        assertEquals("[positive, negative]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void messageSetAfterShowingWithoutOneIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog starts with an empty message. isShown below checks that the message view and
        // all its ancestors are visible, not only that the text was set.
        CustomAlertDialog dialog = DialogFactory.createSimpleDialog(activity, "提示", "", true);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.setMessage("确定退出吗？");
        TextView message = (TextView) dialog.findViewById(R.id.custom_alert_dialog_msg_text);
        assertEquals("确定退出吗？", message.getText().toString());
        assertTrue(message.isShown());
    }

    @Test
    public void oneLineConfirmMessageIsCentered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = DialogFactory.createPromptDialog(activity, "提示", "已发送");
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = (TextView) dialog.findViewById(R.id.custom_confirm_dialog_msg_text);
        // getLineCount needs a finished layout, which the earlier idle gives. The gravity is
        // masked so that its vertical bits don't affect the comparison.
        assertEquals(1, message.getLineCount());
        assertEquals(Gravity.CENTER_HORIZONTAL, message.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }
}
