/*
 * A confirmation dialog that adds a check box under the message, with its own layout. It passes
 * the confirm callback on to ConfirmDialog, and callers read the box state with isChecked() once
 * the dialog has been shown.
 */
package com.sybelio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;

import com.sybelio.library.R;

/**
 * 带CheckBox的Dialog实现
 * 
 */
public class CheckBoxDialog extends ConfirmDialog {

    private CheckBox checkBox;
    private String checkBoxText;

    /**
     * 构造一个不可取消的带CheckBox的Dialog
     * 
     * @param context
     * @param title
     *            标题
     * @param message
     *            提示信息
     * @param checkBoxText
     *            显示在CheckBox后面的文字
     * @param listener
     *            点击确定之后的回调
     */
    public CheckBoxDialog(Context context, String title, String message, String checkBoxText,
            DialogFactory.ActionCallback listener) {
        // This ConfirmDialog constructor fixes cancelable to false, and the check-box layout
        // replaces the stock confirm layout.
        super(context, title, message, R.layout.custom_confirm_checkbox_dialog, listener);
        this.checkBoxText = checkBoxText;
    }

    /**
     * CheckBox选框是否被勾选
     */
    public boolean isChecked() {
        // checkBox is only set in onCreate, so calling this before the dialog is first shown
        // throws NullPointerException.
        return checkBox.isChecked();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has inflated the layout, and that layout must contain
        // confirm_checkbox or the setText below fails.
        checkBox = (CheckBox) findViewById(R.id.confirm_checkbox);
        checkBox.setText(checkBoxText);
    }

}
