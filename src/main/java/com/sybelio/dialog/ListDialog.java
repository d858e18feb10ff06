/*
 * A bottom-anchored, full-width dialog that shows a title and a list backed by the caller's
 * adapter. onCreate sizes the window, binds the adapter, and routes item clicks through
 * ListItemClickListener to itemListener with the item position. The style is fixed to
 * Priority.MEDIUM and the layout to custom_list_dialog.
 */
package com.sybelio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelio.library.R;

public class ListDialog extends BaseDialog {

    private String title;

    private boolean cancelable;

    private BaseAdapter adapter;

    /**
     * Package-private for ListItemClickListener. It may be null, and then item clicks do nothing.
     */
    DialogInterface.OnClickListener itemListener;

    private int layoutRes;

    public ListDialog(Context context, String title, boolean cancelable, BaseAdapter adapter,
            DialogInterface.OnClickListener itemListener) {
        super(context, Priority.MEDIUM);
        this.title = title;
        this.cancelable = cancelable;
        this.layoutRes = R.layout.custom_list_dialog;
        this.adapter = adapter;
        this.itemListener = itemListener;
    }

    // 创建的时候初始化成员变量
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(layoutRes);

        super.setTitle(title);
        super.setCancelable(cancelable);

        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度为全屏
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p); // 设置生效
        getWindow().setGravity(Gravity.BOTTOM); // 设置显示位置

        // The layout must contain alert_title_text and alert_listView, because both are used
        // without a null check.
        TextView titleView = (TextView) findViewById(R.id.alert_title_text);
        titleView.setText(title);

        ListView alertListView = (ListView) findViewById(R.id.alert_listView);

        alertListView.setAdapter(adapter);

        // Clicking an item does not close the dialog: itemListener receives the dialog and the
        // position and must dismiss it if needed.
        alertListView.setOnItemClickListener(new ListItemClickListener(this));
    }

}
