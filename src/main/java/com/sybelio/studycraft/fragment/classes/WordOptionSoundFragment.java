/*
 * Shows one listening question. The word text is hidden, the other-text view is shown, and the
 * audio view becomes a large play button for the word card's pronunciation, which starts playing
 * as soon as the view is built. Options come from the first sub-content and appear as a tappable
 * list. A tap posts the chosen letter as a JSON array and disables further taps. An answer-result
 * event marks the right and wrong rows and forwards the result with the question index and word
 * id, while time-up submits an empty answer. Audio stops in onStop and is released in
 * onDestroyView.
 */
package com.sybelio.studycraft.fragment.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.WordOptionAdapter;
import com.sybelio.studycraft.api.SelfStudyAnswerResult;
import com.sybelio.studycraft.api.SelfStudyQuestionResult;
import com.sybelio.studycraft.activity.classes.WordTrainActivity;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.AudioPlayView;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WordOptionSoundFragment extends Fragment implements
        AdapterView.OnItemClickListener, EventCenter.EventSubscriber {

    /**
     * Maps option positions to answer letters, for example position 0 to "A", and back through
     * indexOf, which returns -1 for a letter not in the table.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMN";

    private ListView listView;
    private WordOptionAdapter adapter;
    private SelfStudyQuestionResult.Question questionItem;
    private AudioPlayView audioPlayView;

    private int correctIndex = -1;

    private int questionIndex = -1;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments must carry the serialized question under key_question_item and its position
        // under key_question_index.
        Bundle args = getArguments();
        questionItem = (SelfStudyQuestionResult.Question) args
                .getSerializable("key_question_item");

        questionIndex = args.getInt("key_question_index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.word_option_text_view, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.fix_list_view);
        audioPlayView = (AudioPlayView) view.findViewById(R.id.audio_play_view);
        View indexView = view.findViewById(R.id.index);
        indexView.setVisibility(View.GONE);
        View otherTextView = view.findViewById(R.id.other_text);
        otherTextView.setVisibility(View.VISIBLE);
        TextView wordTv = (TextView) view.findViewById(R.id.word_name);
        wordTv.setVisibility(View.GONE);

        List<String> datas = new ArrayList<String>();
        if (questionItem.subContents != null && questionItem.subContents.size() > 0) {
            datas = questionItem.subContents.get(0).options;
            // The text is set even though hidden, and it uses the question title rather than the
            // sub-content's text.
            wordTv.setText(questionItem.contentTitle);
            if (questionItem.subContents.get(0).answers.size() > 0) {
                correctIndex = LETTERS.indexOf(questionItem.subContents.get(0).answers
                        .get(0));
            }
            // Audio is set only when sub-contents exist, and it reads from the question's word card,
            // not from the first sub-content.
            audioPlayView.setAudio(questionItem.word.audioUkUrl,
                    questionItem.word.audioUsUrl, questionItem.word.pronounceUs,questionItem.word.pronounceUk);
        }
        // The audio view's text is hidden and its play icon and playing animation are swapped for
        // larger ones, leaving just the button.
        audioPlayView.setContentVisibility(View.GONE);
        audioPlayView.setPlayDrawable(R.drawable.listen_anim_play_2_big);
        audioPlayView.setPlayingAnimation(R.anim.listen_item_audio_playing_big);

        // prepare and play run even without sub-contents, in which case no audio was set above.
        audioPlayView.prepare();
        adapter = new WordOptionAdapter(getActivity(), datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        EventCenter.subscribe(EventCodes.WORD_ANSWER_RESULT_RECEIVED,
                this);
        EventCenter.subscribe(EventCodes.WORD_TEST_TIME_UP, this);
        // Playback starts unconditionally, with no preference check.
        audioPlayView.play();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // send the chosen option letter as a JSON array
        String answer = LETTERS.charAt(position) + "";
        JSONArray ja = new JSONArray();
        ja.put(answer);
        EventCenter.post(new EventCenter.Event(
                EventCodes.WORD_ANSWER_SUBMITTED,
                ja.toString()));
        // Removing the listener after the first tap accepts only one tapped answer per question
        // view.
        listView.setOnItemClickListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the fragment stops, while the player itself is kept until
        // onDestroyView releases it.
        if (audioPlayView != null) {
            audioPlayView.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unsubscribing here pairs with the subscriptions in onViewCreated, so a destroyed view no
        // longer reacts to result and time-up events.
        EventCenter.unsubscribe(EventCodes.WORD_ANSWER_RESULT_RECEIVED,
                this);
        EventCenter.unsubscribe(EventCodes.WORD_TEST_TIME_UP,
                this);
        if (audioPlayView != null) {
            audioPlayView.release();
        }
    }

    @Override
    public void onEvent(EventCenter.Event event) {
        int what = event.code;
        switch (what) {
            case EventCodes.WORD_ANSWER_RESULT_RECEIVED:
                if (adapter != null && event.data != null
                        && event.data instanceof SelfStudyAnswerResult) {
                    SelfStudyAnswerResult result = (SelfStudyAnswerResult) event.data;
                    int rightPostition =-1;
                    // For right answers ["D"] and user answers ["A"] this yields 3 and 0; a null
                    // list, an empty list or an empty first user answer keeps wrongPostition at
                    // -1.
                    if(result.getRightAnswers() != null && result.getRightAnswers().size() > 0){
                        rightPostition = LETTERS.indexOf(result.getRightAnswers().get(0));
                    }
                    int wrongPostition = -1;
                    if (result.getAnswers() != null && result.getAnswers().size() > 0 && !StringUtils.isEmpty(result.getAnswers().get(0))) {
                        wrongPostition = LETTERS.indexOf(result.getAnswers()
                                .get(0));
                    }
                    // The positions go to the adapter, and notifyDataSetChanged makes the list
                    // rebind its rows with them.
                    adapter.setAnswerState(rightPostition,
                            wrongPostition);
                    adapter.notifyDataSetChanged();
                    // The forwarded extra pairs this question's position and word id with the
                    // server result.
                    WordTrainActivity.QuestionExtra extra = new WordTrainActivity.QuestionExtra(
                            questionIndex, questionItem.word.id);
                    extra.question = (SelfStudyAnswerResult) event.data;
                    EventCenter.post(new EventCenter.Event(
                            EventCodes.WORD_QUESTION_ANSWERED, extra));
                }
                break;
            case EventCodes.WORD_TEST_TIME_UP:
                // send an empty answer
                JSONArray ja = new JSONArray();
                // A time-up posts [""] through the same answer-submitted event a tap uses.
                ja.put("");
                EventCenter.post(new EventCenter.Event(
                        EventCodes.WORD_ANSWER_SUBMITTED,
                        ja.toString()));
                break;
            default:
                break;
        }
    }
}
