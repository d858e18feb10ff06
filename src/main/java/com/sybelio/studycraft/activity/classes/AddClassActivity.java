/*
 * Lets the user confirm their real name and join a class. onCreate reads the class id, the
 * prefilled name and the class and school names from the launching Intent, then nextRequestCode
 * wires the header and the add button. A click on the add button validates the typed name, hides
 * the keyboard and shows a confirmation dialog. submitJoin shows a wait dialog and sends an
 * ApplyClassRequest with the stored class id, handing that dialog to JoinSubmitCallback.
 * ClassInfoActivity fills these extras through the EXTRA_ keys.
 */
package com.sybelio.studycraft.activity.classes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ApplyClassRequest;
import com.sybelio.studycraft.channel.TextUtils2;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.InputDialog;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

public class AddClassActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys; a caller must use these same strings, as ClassInfoActivity does through
     * the constants.
     */
    public static final String EXTRA_CLASS_ID = "key_class_id";
    public static final String EXTRA_REAL_NAME = "key_real_name";
    public static final String EXTRA_REAL_CLASS_NAME = "key_real_class_name";
    public static final String EXTRA_REAL_SCHOOL_NAME = "key_real_school_name";

    String classId = "";

    private CommonHeaderView headerView;
    CustomAlertDialog confirmDialog;
    private InputDialog unusedDialog;

    private EditText nameEdit;
    private TextView addButton;

    private String realName = "";
    private String realClassName = "";
    private String realSchoolName = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_class_activity);

        // getStringExtra returns null for a missing key, so each field here loses its empty-string
        // default when the caller omits that extra.
        classId = getIntent().getStringExtra(EXTRA_CLASS_ID);
        realName = getIntent().getStringExtra(EXTRA_REAL_NAME);
        realClassName = getIntent().getStringExtra(EXTRA_REAL_CLASS_NAME);
        realSchoolName = getIntent().getStringExtra(EXTRA_REAL_SCHOOL_NAME);
        // Runs after the extras are read because the header title and the name box are filled from
        // realClassName and realName.
        nextRequestCode();
    }

    private void nextRequestCode() {
        headerView = (CommonHeaderView) findViewById(R.id.class_info_activity_title);
        headerView.setButtonVisibility(View.VISIBLE, View.GONE);
        headerView.setCenterText(realClassName);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setOnHeaderClickListener(new AddClassHeaderListener(this));

        nameEdit = (EditText) findViewById(R.id.real_name_edit);
        nameEdit.setText(realName);
        nameEdit.setOnClickListener(this);

        addButton = (TextView) findViewById(R.id.add_btn);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking and JPush are paired with the matching calls in onPause.
        com.umeng.analytics.MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.add_btn: {
                // This local realName shadows the field: the field keeps the value passed in,
                // while the typed text is what gets validated and submitted.
                String realName = nameEdit.getText().toString();
                // Checks run in order. Empty input shows a prompt to enter the real name.
                // Otherwise only the first character is tested with TextUtils2.containsChinese, so
                // "李明" passes while "Li Ming" is rejected on "L" with a toast.
                if (StringUtils.isEmpty(realName)) {
                    ToastUtil.showShortToast("请输入真实姓名.").show();
                } else {
                    if (realName.length() > 0 && TextUtils2.containsChinese(realName.substring(0, 1)) == false) {
                        ToastUtil.showShortToast("真实姓名第一个字符必须为汉字").show();
                    } else {
                        // The soft keyboard is hidden using the window token of the focused view
                        // before the dialog opens.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        showConfirmDialog(realName);
                    }
                }
            }
            break;
        }
    }

    private void showConfirmDialog(final String realName) {
        // The question joins the school and class names directly, so school "一中" and class "三班"
        // give "确定加入一中三班？". The second line warns that the class cannot be changed after joining.
        // The validated name travels with AddClassConfirmCallback rather than being read again
        // from the edit box.
        confirmDialog = DialogFactory.showConfirmDialog(this, "确定加入" + realSchoolName + realClassName + "？", "加入班级后不可以更改", new AddClassConfirmCallback(this, realName),
                new JoinCancelListener(this), true);
        confirmDialog.show();
    }

    /**
     * Package-private, so other classes in this package can trigger the submission; nothing inside
     * this class calls it. The wait dialog goes to JoinSubmitCallback together with the activity,
     * and this class never dismisses it.
     */
    final void submitJoin(final String realName) {
        Dialog waitDialog = DialogFactory.createSimpleDialog(this, "正在提交数据.请稍等...");
        waitDialog.show();
        ApplyClassRequest applyClassRequest = new ApplyClassRequest(classId, realName);
        ApiRequestHelper.sendRequest(applyClassRequest, new JoinSubmitCallback(AddClassActivity.this, waitDialog));
    }
}
