/*
 * Shows the result of a photo search from one of two sources chosen in onCreate: a stored history
 * entry read straight from the intent, or a fresh upload started by searchPicture whose reply goes
 * to CameraSearchResultCallback. showResults, called here for a history entry that has urls, turns
 * resultList into one WebView per url, hands the pages to the pager and reveals resultPanel over
 * the picture. Page outcomes come back through ResultPageClient. It does not change views itself;
 * it posts ShowSuccessRunnable, ShowErrorRunnable and DismissRunnable onto the shared handler.
 */
package com.sybelio.studycraft.activity.faqs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.download.UploadResource;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.PhotoAnswersPagerAdapter;
import com.sybelio.studycraft.api.PictureHistoryList;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.util.AppContext;
import com.sybelio.util.StringUtils;
import com.sybelio.views.AutoDownloadImgView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照搜题结果：上传裁剪后的图片（extra "image_path"），或打开一条搜索历史（"is_history" 和
 * "key_result_item"），显示图片和服务器匹配到的题目，每道题一页网页；没有匹配时显示“没有搜到”。
 */
public class CameraSeachResultActivity extends BaseActivity {

    /**
     * Loading dialog made by searchPicture; it stays null when the screen opens from history.
     */
    Dialog dialog;
    CustomErrorInfoView errorInfoView;
    AutoDownloadImgView resultView;
    /** Covers the picture while the matched questions are shown; back hides it first. */
    View resultPanel;
    ViewPager contentView;
    /**
     * Question urls, one pager page each; the history branch replaces the list object rather than
     * filling it.
     */
    List<String> resultList = new ArrayList<String>();
    private TextView hintView;
    /**
     * Created during construction on the main thread, so runnables posted from the WebView
     * callbacks run there too.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faqs_camera_search_result);
        CommonHeaderView headerView = (CommonHeaderView) findViewById(R.id.faqs_camera_search_title);
        headerView.setCenterTitle("搜索结果");
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
        headerView.setOnHeaderClickListener(new CameraSearchHeaderListener(this));
        resultView = (AutoDownloadImgView) findViewById(R.id.faqs_camera_search_picture);
        // Holds the hint and the pager; shown by showResults.
        resultPanel = findViewById(R.id.faqs_camera_search_result_panel);
        resultPanel.setVisibility(View.GONE);
        resultPanel.setOnTouchListener(new CameraSearchBlockTouchListener(this));
        contentView = (ViewPager) findViewById(R.id.faqs_camera_search_pager);
        // A swipe on the hint line turns the pages as well.
        hintView = (TextView) findViewById(R.id.faqs_camera_search_hint);
        hintView.setOnTouchListener(new CameraSearchTouchListener(this));
        errorInfoView = (CustomErrorInfoView) findViewById(R.id.faqs_camera_search_error);
        errorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);

        // Without the flag the default false selects the upload branch, which reads image_path
        // instead.
        if (getIntent().getBooleanExtra("is_history", false)) {
            // The extra is cast without a check, so this branch needs key_result_item to hold a
            // PictureHistory.
            PictureHistoryList.PictureHistory h = (PictureHistoryList.PictureHistory) getIntent()
                    .getSerializableExtra("key_result_item");
            resultList = h.getQuestionUrls();
            resultView.loadImage(h.getPictureSmallUrl());
            // An empty url list means the stored search matched nothing, so the retry hint is
            // shown instead of an empty pager.
            if (resultList.size() > 0) {
                showResults();
            } else {
                errorInfoView.setStateWithMessage(CustomErrorInfoView.ViewState.ERROR, "");
                errorInfoView.setErrorInfo(false, "没有搜到，重搜试试吧");
            }
        } else {
            searchPicture(getIntent().getStringExtra("image_path"));
        }
    }

    /**
     * Uploads the picture; the server answers with the stored search (picture urls and the urls of
     * the matched questions), which CameraSearchResultCallback shows.
     */
    private void searchPicture(String path) {
        dialog = DialogFactory.showLoadingDialog(this, "正在搜索...");
        dialog.show();
        // The upload goes to photoQuestion/search/ under BASE_URL and carries the session token
        // kept for that same base url.
        UploadResourceParams params = new UploadResourceParams(AppConfig.BASE_URL + "photoQuestion/search/",
                ApiHelper.getSessionToken(AppConfig.BASE_URL));
        // sys, ver and the picture are added after sig, so the signature does not cover them.
        params.addStringPair("sig", StringUtils.hash(ParamSigner.sign(params) + AppConfig.API_KEY));
        // Moving these pairs above the sig line would bring them into ParamSigner.sign and change
        // the computed signature.
        params.addStringPair("sys", "android");
        params.addStringPair("ver", StringUtils.getVersionName(AppContext.getContext()));
        params.addFilePair("picture_file", path);
        UploadResource.getInstance().getUploadResource(new CameraSearchResultCallback(this), params);
    }

    /**
     * One page per matched question url. Each page that finishes loading shows the success state;
     * a page that fails shows the load error.
     */
    final void showResults() {
        List<View> pages = new ArrayList<View>();
        // Every page is created and starts loading here, not only the visible one, so all results
        // load at once.
        for (String url : resultList) {
            WebView page = new WebView(this);
            page.getSettings().setJavaScriptEnabled(true);
            // Each page gets its own client, so one page's failed flag does not hold back another
            // page's success.
            page.setWebViewClient(new ResultPageClient());
            page.loadUrl(url);
            pages.add(page);
        }
        contentView.setAdapter(new PhotoAnswersPagerAdapter(pages, this));
        // For three urls the hint reads 共3道相似题，左右滑动查看.
        hintView.setText("共" + pages.size() + "道相似题，左右滑动查看");
        resultPanel.setVisibility(View.VISIBLE);
    }

    private class ResultPageClient extends WebViewClient {
        /**
         * Set by onReceivedError so that the onPageFinished that follows for the same page posts
         * no success.
         */
        private boolean failed;

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!failed) {
                handler.post(new ShowSuccessRunnable(CameraSeachResultActivity.this));
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            failed = true;
            // Both runnables go to the same handler queue, so the error state is applied before
            // the dismiss runs.
            handler.post(new ShowErrorRunnable(CameraSeachResultActivity.this));
            handler.post(new DismissRunnable(CameraSeachResultActivity.this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume report to the analytics and push SDKs is paired with the pause report in
        // onPause.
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
