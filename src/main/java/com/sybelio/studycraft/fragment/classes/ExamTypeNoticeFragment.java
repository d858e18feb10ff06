/*
 * Shows a question type title and its notice text taken from the arguments, coloured by the stored
 * night mode preference. onViewCreated fills the text, applies the colours and subscribes to
 * NIGHT_MODE_TOGGLED, which reapplies them. onDestroyView unsubscribes, so theme events only
 * arrive while the views exist.
 */
package com.sybelio.studycraft.fragment.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.PreferenceUtils;

public class ExamTypeNoticeFragment extends Fragment implements EventSubscriber
{
	public static final String TYPE_TITLE_KEY = "type_title";
	public static final String TYPE_CONTENT_KEY = "type_content";

	private TextView noticeView;
	private TextView contentView;
	private View rootView;
	private String title = "";
	private View lineView;
	private String content = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The arguments must exist; a missing key gives null, which is turned into "" below.
		title = getArguments().getString(TYPE_TITLE_KEY);
		content = getArguments().getString(TYPE_CONTENT_KEY);

		if (title == null)
		{
			title = "";
		}
		if (content == null)
		{
			content = "";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.exam_type_notice_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		noticeView = (TextView) view.findViewById(R.id.notice);
		contentView = (TextView) view.findViewById(R.id.content_text);
		rootView = view.findViewById(R.id.root_view);
		lineView = view.findViewById(R.id.line);
		noticeView.setText(title);
		contentView.setText(content);

		applyTheme();
		// The subscription is made after the views are set, so applyTheme from an event always
		// finds them.
		registerListener();

	}

	public void applyTheme()
	{
		// The preference is read on each call rather than cached, so an event only needs to
		// trigger a reapply.
		boolean isNightMode = PreferenceUtils.getBoolean("shared_preferences_set", "is_night_mode", false);
		if (isNightMode)
		{
			rootView.setBackgroundColor(0xff2d2d2d);
			noticeView.setBackgroundResource(R.color.question_title_night_mode);
			noticeView.setTextColor(0xff9d9d9d);
			contentView.setTextColor(0xffb8b8b8);
			lineView.setBackgroundColor(0xff1b1b1b);
		}
		else
		{
			rootView.setBackgroundColor(0xfff8f8f8);
			noticeView.setBackgroundResource(R.color.question_title_normal_mode);
			// The normal title colour comes from a resource, which needs the fragment to be
			// attached to an activity.
			noticeView.setTextColor(this.getActivity().getResources().getColor(R.color.question_title_text_normal_mode));
			contentView.setTextColor(0xff9d9d9d);
			lineView.setBackgroundColor(0xffdadada);
		}
	}

	private void registerListener()
	{
		EventCenter.subscribe(EventCodes.NIGHT_MODE_TOGGLED, this);
	}

	private void unregisterListener()
	{
		EventCenter.unsubscribe(EventCodes.NIGHT_MODE_TOGGLED, this);

	}

	@Override
	public void onEvent(Event event)
	{
		switch (event.code)
		{
			case EventCodes.NIGHT_MODE_TOGGLED:
				applyTheme();
				break;
			default:
				break;
		}

	}

	@Override
	public void onDestroyView()
	{
		// Paired with the subscription in onViewCreated, so a recreated view subscribes again
		// without receiving events twice.
		unregisterListener();
		super.onDestroyView();
	}

}
