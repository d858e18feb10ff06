/*
 * Lets the student tag an error-book question, write a note and attach photos, then saves it all
 * with a signed multipart upload. onCreate reads the homework, index, question and practice-type
 * extras, builds the views and sends one QuestionSubmitRequest. onSuccess fills in the knowledge
 * words, the highlighted tags, the note and the picture group, and only then shows the header's
 * right button. Tag taps toggle entries in tagMap, and added or deleted pictures change uploadData
 * in place and redraw photoLayout. submitMark reads tagMap, the note and uploadData, splits the
 * pictures into server ids and local files, and hands them to submit, which signs the fields and
 * starts the upload.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybelio.activity.BaseActivity;
import com.sybelio.download.UploadResource;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.network.ApiHelper;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.QuestionAnalysis;
import com.sybelio.studycraft.api.QuestionSubmitRequest;
import com.sybelio.studycraft.api.UploadPictureInfo;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.BottomPhotoLayout;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.studycraft.view.WordSelectionView;
import com.sybelio.dialog.ProgressDialog;
import com.sybelio.util.AppContext;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 错题本里的错题标签
 *
 */
public class MarkErrorQuestionActivity extends BaseActivity implements TextWatcher, ApiCallback,
        EventCenter.EventSubscriber, WordSelectionView.SelectionListener {
    /**
     * Intent extra keys read in onCreate; each value is also sent back as a form field in submit.
     */
    public static final String KEY_HOMEWORK_ID = "key_homework_id";
    public static final String KEY_HOMEWORK_INDEX = "key_homework_index";
    public static final String KEY_QUESTION_ID = "key_question_id";
    public static final String KEY_PRACTICE_TYPE = "key_practice_type";
    /** 最多允许500个字的笔记 */
    private static final int MAX_NOTE_LENGTH = 500;
    private CommonHeaderView headerView;
    private View knowledgeTextView;
    private WordSelectionView knowledgeNameView;
    private View markedTextView;
    private WordSelectionView markedNameView;
    private EditText noteEdit;
    private BottomPhotoLayout photoLayout;
    private TextView noticeText;

    private CustomErrorInfoView errorInfoView;

    private String homeworkId = "";
    private String homeworkIndex = "";
    private String questionId = "";
    /**
     * Picture group from the loaded analysis; it stays null until onSuccess, and both new photos
     * and deletions edit its picture list in place.
     */
    UploadPictureInfo.PictureGroup uploadData;
    /**
     * Maps a tag's position in markedNameView to its text; an empty string marks a tag that was
     * selected and then deselected, and submitMark skips it.
     */
    private Map<Integer, String> tagMap = new HashMap<Integer, String>();
    private String practiceType = "";
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mark_error_question_activity);
        // getStringExtra returns null for a missing extra, which replaces the "" default.
        homeworkId = getIntent().getStringExtra(KEY_HOMEWORK_ID);
        homeworkIndex = getIntent().getStringExtra(KEY_HOMEWORK_INDEX);
        questionId = getIntent().getStringExtra(KEY_QUESTION_ID);
        practiceType = getIntent().getStringExtra(KEY_PRACTICE_TYPE);
        initViews();
        loadData();
        // Paired with the unsubscribe in onDestroy, so picture-deleted events reach onEvent only
        // while the activity is alive.
        EventCenter.subscribe(EventCodes.LOCAL_PICTURE_DELETED, this);
    }

    private void initViews() {
        errorInfoView = (CustomErrorInfoView) findViewById(R.id.o2o_crad_error);
        photoLayout = (BottomPhotoLayout) findViewById(R.id.bottom_photo_layout);
        noticeText = (TextView) findViewById(R.id.edit_notice_text);
        noteEdit = (EditText) findViewById(R.id.edit_note);
        headerView = (CommonHeaderView) findViewById(R.id.activity_title);
        knowledgeTextView = findViewById(R.id.knowledge_text);
        knowledgeNameView = (WordSelectionView) findViewById(R.id.knowledge_name);
        markedTextView = findViewById(R.id.maked_text);
        markedNameView = (WordSelectionView) findViewById(R.id.maked_name);
        // Both word views show their content with the clear button hidden; only markedNameView
        // gets a selection listener, so the knowledge words are display-only.
        markedNameView.setContentVisibility(View.VISIBLE);
        markedNameView.setClearButtonVisibility(View.GONE);
        knowledgeNameView.setContentVisibility(View.VISIBLE);
        knowledgeNameView.setClearButtonVisibility(View.GONE);
        headerView.setCenterTitle("改错");
        // The right-hand save button stays hidden until onSuccess shows it, and onFailure hides it
        // again.
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);

        headerView.setLeftIcon(R.drawable.cancle);
        headerView.setRightButtonIfText(R.drawable.common_title_right_btn_white, "保存", 0xFF22A86C);
        headerView.setOnHeaderClickListener(new MarkErrorHeaderCallback(this));

        knowledgeNameView.setTextColorRes(R.color.class_study_hw_base);
        knowledgeNameView.setItemBackgroundRes(R.drawable.mark_default);
        markedNameView.setTextColorRes(R.color.mark_text_color);
        markedNameView.setItemBackgroundRes(R.drawable.mark_error_select);
        markedNameView.setSelectionListener(this);

        noticeText.setText(getString(R.string.note_notice, MAX_NOTE_LENGTH));
        noteEdit.addTextChangedListener(this);
        // The length filter caps typed or pasted text at MAX_NOTE_LENGTH characters, which
        // afterTextChanged turns into a remaining count.
        noteEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_NOTE_LENGTH) });
        findViewById(R.id.take_photo).setVisibility(View.VISIBLE);
        findViewById(R.id.line_view).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.take_photo_text)).setText("");
    }

    /** 加载具体数据 */
    final void loadData() {
        // The error view shows loading until onSuccess or onFailure replaces its state.
        errorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);
        ApiRequestHelper.sendRequest(new QuestionSubmitRequest(homeworkId, questionId, homeworkIndex, practiceType),
                this);
    }

    @Override
    public void onSuccess(Response data) {
        // Callbacks can arrive after the user has left; a finishing activity ignores them so no
        // views are touched.
        if (isFinishing()) {
            return;
        }
        // Any other Response type is ignored, which leaves the error view in its loading state.
        if (data instanceof QuestionAnalysis) {
            errorInfoView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            List<String> knows = ((QuestionAnalysis) data).getKnowledgeNames();
            // With no knowledge names, the label and the word view are both hidden rather than
            // left empty.
            if (knows != null && knows.size() > 0) {
                knowledgeNameView.setWords(knows);
            } else {
                knowledgeTextView.setVisibility(View.GONE);
                knowledgeNameView.setVisibility(View.GONE);
            }
            List<String> makedNames = ((QuestionAnalysis) data).getTagNames();
            if (makedNames != null && makedNames.size() > 0) {
                markedNameView.setWords(makedNames);
                // Tags are matched by position: tag i is taken as word i of markedNameView, and
                // each highlighted one is pre-selected and stored under key i in tagMap, the same
                // keys onWordSelected uses. Example: tags [A, B (highlighted), C] select word 1
                // and store 1 -> "B".
                List<QuestionAnalysis.KnowledgeTag> tagNames = ((QuestionAnalysis) data).getTags();
                for (int i = 0; i < tagNames.size(); i++) {
                    QuestionAnalysis.KnowledgeTag name = tagNames.get(i);
                    if (name.isHighlighted()) {
                        markedNameView.select(i, i);
                        tagMap.put(i, name.getName());
                    }
                }
            } else {
                markedTextView.setVisibility(View.GONE);
                markedNameView.setVisibility(View.GONE);
            }
            String note = ((QuestionAnalysis) data).getComment();
            // The saved note replaces the field text, which also fires afterTextChanged and
            // updates the remaining count.
            noteEdit.setText(note);
            uploadData = ((QuestionAnalysis) data).getPictureGroup();
            photoLayout.setImageData(uploadData);
            // Because the right button is shown only here, saving is offered only after a
            // successful load.
            headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int errorCode, String description) {
        if (isFinishing()) {
            return;
        }
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        // With no server text, known codes map to string resources: 1003 to error_no_network, 1001
        // to error_network_connect and 2002 to error_data_parse. Any other code leaves description
        // null, so no toast appears and the error view gets a null message.
        if (StringUtils.isEmpty(description)) {
            if (errorCode == 1003) {
                description = getString(R.string.error_no_network);
            } else if (errorCode == 1001) {
                description = getString(R.string.error_network_connect);
            } else if (errorCode == 2002) {
                description = getString(R.string.error_data_parse);
            } else {
                description = null;
            }
        }
        if (!StringUtils.isEmpty(description)) {
            ToastUtil.showShortToast(description).show();
        }
        errorInfoView.setState(CustomErrorInfoView.ViewState.ERROR, description);
        // Taps on the error view then go to MarkErrorSubmitClickListener.
        errorInfoView.setOnClickListener(new MarkErrorSubmitClickListener(this));
    }

    @Override
    public void onWordSelected(int index, String word) {
        if (!markedNameView.isItemSelected(index)) {
            markedNameView.select(index, index);
        } else {
            markedNameView.deselect(index);
        }
        if (StringUtils.isEmpty(tagMap.get(index))) {
            tagMap.put(index, word);
        } else {
            tagMap.put(index, "");
        }
    }

    @Override
    public void nextRequestCode() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field instead of s; with the length filter in place the length stays within
        // 0..MAX_NOTE_LENGTH. Example: 120 characters show 380 remaining.
        int length = noteEdit.getText().toString().length();
        if (length <= MAX_NOTE_LENGTH) {
            noticeText.setText(getString(R.string.note_notice, MAX_NOTE_LENGTH - length));
        } else {
            noteEdit.clearFocus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 110 is handled; its "image_path" extra
        // becomes both the url and the file path of a new item.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 110:
                String id = "";
                String url = data.getStringExtra("image_path");
                String filePath = url;
                // The empty id marks the picture as local, so submitMark sends it as a file rather
                // than as a picture id.
                UploadPictureInfo.PictureItem item = new UploadPictureInfo.PictureItem(id, url, filePath, false, true);
                // Before the analysis has loaded there is no picture group to add to, so the photo
                // is dropped.
                if (uploadData == null) {
                    break;
                }
                uploadData.getPictures().add(item);
                photoLayout.setImageData(uploadData);
                break;
            default:
                break;
            }
        }
    }

    /** 上传数据 */
    final void submitMark() {
        // Only non-empty tagMap values are sent, so deselected tags (stored as "") drop out; the
        // JSON array follows the map's key iteration order.
        JSONArray tags = new JSONArray();
        Set<Integer> keys = tagMap.keySet();
        for (Integer key : keys) {
            String tag = tagMap.get(key);
            if (!StringUtils.isEmpty(tag)) {
                tags.put(tag);
            }
        }
        String note = noteEdit.getText().toString();

        JSONArray picIds = new JSONArray();
        List<String> pictures = new ArrayList<String>();
        // Pictures with a server id are sent by id, and those with an empty id are uploaded as
        // files from their url. Example: items {id "p1"} and {id "", url "/a.jpg"} give
        // picture_ids ["p1"] and one file part, picture_files[0].
        if (uploadData != null) {
            List<UploadPictureInfo.PictureItem> pics = uploadData.getPictures();
            for (int i = 0; i < pics.size(); i++) {
                UploadPictureInfo.PictureItem item = pics.get(i);
                if (!StringUtils.isEmpty(item.getId())) {
                    picIds.put(item.getId());
                } else {
                    pictures.add(item.getUrl());
                }
            }
        }
        // At least one picture, old or new, is required; otherwise only a toast is shown and
        // nothing is sent.
        if (picIds.length() == 0 && pictures.size() == 0) {
            ToastUtil.showShortToast("请拍照上传改错图片!").show();
        } else {
            submit(tags, note, picIds, pictures);
        }
    }

    private void submit(JSONArray tags, String note, JSONArray picIds, List<String> pictures) {
        // Shows a loading dialog before the upload starts and keeps its reference in
        // loadingDialog.
        loadingDialog = DialogFactory.showLoadingDialog(this, "正在上传数据,请稍后...");
        loadingDialog.show();
        UploadResourceParams params = new UploadResourceParams(AppConfig.BASE_URL + "/mstudent/homeworkPaper/saveNote",
                ApiHelper.getSessionToken(AppConfig.BASE_URL));
        params.addStringPair("homework_id", homeworkId);
        // early mirrors each string pair as key=value& in the order the pairs are added, so the
        // signed text covers these seven fields. Example:
        // "homework_id=h1&index=2&question_id=q9&...".
        String early = "homework_id=" + homeworkId + "&";
        params.addStringPair("index", homeworkIndex);
        early = early + "index=" + homeworkIndex + "&";
        params.addStringPair("question_id", questionId);
        early = early + "question_id=" + questionId + "&";
        params.addStringPair("practice_type", practiceType);
        early = early + "practice_type=" + practiceType + "&";
        params.addStringPair("tags", tags.toString());
        early = early + "tags=" + tags.toString() + "&";
        params.addStringPair("comment", note);
        early = early + "comment=" + note + "&";
        params.addStringPair("picture_ids", picIds.toString());
        early = early + "picture_ids=" + picIds.toString() + "&";

        // ParamSigner.sign appends its own text built from params, and the whole string plus
        // AppConfig.API_KEY is hashed into sig. Any pair meant to be covered by the signature has
        // to be added before this point.
        early = early + ParamSigner.sign(params);
        params.addStringPair("sig", StringUtils.hash(early + AppConfig.API_KEY));
        // sys and ver are added after sig is computed, so they are not part of the signed string.
        params.addStringPair("sys", "android");
        params.addStringPair("ver", StringUtils.getVersionName(AppContext.getContext()));

        // Local pictures become indexed file parts, picture_files[0], picture_files[1] and so on,
        // in list order.
        for (int i = 0; i < pictures.size(); i++) {
            String path = pictures.get(i);
            params.addFilePair("picture_files[" + i + "]", path);
        }
        // Starts the upload; its result goes to MarkErrorSaveObserver.
        UploadResource.getInstance().getUploadResource(new MarkErrorSaveObserver(this), params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in onCreate.
        EventCenter.unsubscribe(EventCodes.LOCAL_PICTURE_DELETED, this);
    }

    @Override
    public void onEvent(EventCenter.Event event) {
        switch (event.code) {
        case EventCodes.LOCAL_PICTURE_DELETED:
            Object data = event.data;
            if (data != null && data instanceof Integer) {
                // Unboxing to int makes remove(int) delete by position rather than by value; the
                // index is the picture's position in uploadData's list, and the layout is redrawn
                // from the changed group.
                int index = (Integer) data;
                uploadData.getPictures().remove(index);
                photoLayout.setImageData(uploadData);
            }
            break;
        default:
            break;
        }
    }
}
