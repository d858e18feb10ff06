/*
 * Parses the JSON array once in onCreate into types, which also backs the single-choice list. A
 * tap stores the chosen text in selectedType. The header listener is a separate class that
 * triggers submit. submit posts a multipart request with the session token and a sig hash over the
 * signed pairs, and hands the loading dialog to PublishAnswerCallback.
 */
package com.sybelio.studycraft.activity.faqs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.download.UploadResource;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.util.AppContext;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 陪练自动回答：列出问题列表给出的快捷回答（extra "key_auto_types"，JSON 文本数组），选中一种后作为
 * 回复发到这条回答下（answer/reply/），成功后发出事件 1054 让回答详情页刷新。
 */
public class AutoAnswerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Stays "" until a row is tapped, so sending before choosing sends empty content.
     */
    String selectedType = "";
    private List<String> types = new ArrayList<String>();
    private String answerId;
    private String questionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faqs_auto_answer_activity);
        answerId = getIntent().getStringExtra("key_answer_id");
        questionId = getIntent().getStringExtra("key_question_id");
        String autoTypes = getIntent().getStringExtra("key_auto_types");
        // A missing or empty extra gives an empty list. Malformed JSON throws in the JSONArray
        // constructor before anything is added, so the list also stays empty.
        if (!StringUtils.isEmpty(autoTypes)) {
            try {
                JSONArray array = new JSONArray(autoTypes);
                for (int i = 0; i < array.length(); i++) {
                    types.add(array.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CommonHeaderView headerView = (CommonHeaderView) findViewById(R.id.faqs_auto_answer_title);
        headerView.setCenterTitle("自动回答");
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setRightText("发送");
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
        headerView.setOnHeaderClickListener(new AutoAnswerHeaderListener(this));
        ListView listView = (ListView) findViewById(R.id.faqs_auto_answer_list);
        // Single-choice mode only marks the row; the chosen text survives through selectedType.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, types));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header rows, so position indexes types directly.
        selectedType = types.get(position);
    }

    /**
     * Sends the chosen answer as a reply, signed like FAQsAnswerDetailSelfActivity's replies.
     *
     * @param uploadImage 是否带图片；自动回答只有文字，调用方总传 false
     */
    final void submit(boolean uploadImage) {
        Dialog dialog = DialogFactory.showLoadingDialog(this, "正在发送...");
        dialog.show();
        UploadResourceParams params = new UploadResourceParams(AppConfig.BASE_URL + "answer/reply/",
                ApiHelper.getSessionToken(AppConfig.BASE_URL));
        params.addStringPair("answer_id", answerId);
        // The signed string repeats the pairs in the order they are added, with raw values. For
        // example, "answer_id=7&question_id=3&content=X&" is followed by the output of
        // ParamSigner.sign and the API key, then hashed into sig.
        String signStr = "answer_id=" + answerId + "&";
        params.addStringPair("question_id", questionId);
        signStr += "question_id=" + questionId + "&";
        params.addStringPair("content", selectedType);
        signStr += "content=" + selectedType + "&";
        signStr += ParamSigner.sign(params);
        params.addStringPair("sig", StringUtils.hash(signStr + AppConfig.API_KEY));
        // sys and ver are added after ParamSigner.sign has run, so they are not part of the signed
        // string.
        params.addStringPair("sys", "android");
        params.addStringPair("ver", StringUtils.getVersionName(AppContext.getContext()));
        // The loading dialog is handed to the callback together with this activity.
        UploadResource.getInstance().getUploadResource(new PublishAnswerCallback(this, dialog), params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
}
