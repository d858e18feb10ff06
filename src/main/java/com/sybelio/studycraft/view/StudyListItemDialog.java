/*
 * A list-choice dialog. Items go into an ArrayAdapter made in the constructor, an optional
 * centered header row can be added, and taps go through ListItemClickListener to the
 * OnItemSelectListener. setLayoutResId and setHeaderText must be called before onCreate, because
 * the layout and the header are applied there.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;

import java.util.List;

public class StudyListItemDialog extends BaseDialog {

	private TagLogger logger = new TagLogger("StudyListItemDialog");

	private ListView listView;
	private TextView headerView;
	private ArrayAdapter<String> adapter;
	OnItemSelectListener itemListener = null;
	boolean hasHeader = false;
	/**
	 * Any replacement layout must contain a ListView with the id dialog_listview, because onCreate
	 * looks that view up.
	 */
	private int layoutResId = R.layout.study_dialog_list_view;

	public StudyListItemDialog(Context context, int theme,
			boolean canCancel) {
		super(context, theme, Priority.MEDIUM);
		this.setCanceledOnTouchOutside(canCancel);
		// The adapter exists from construction, so addItems works both before and after onCreate.
		// Items added after it is attached show up through ArrayAdapter's change notification.
		adapter = new ArrayAdapter<String>(getContext(), R.layout.study_adapter_item);
	}
	
	public void setLayoutResId(int layoutResId){
		this.layoutResId = layoutResId;
	}

	public void setItemListener(OnItemSelectListener listener) {
		itemListener = listener;
	}

	public void addItems(List<String> items) {
		if (null != items && null != adapter) {
			for (int i = 0; i < items.size(); i++) {
				adapter.add(items.get(i));
			}
		}
	}

	public void setHeaderText(String text) {
		// hasHeader also makes ListItemClickListener ignore position 0. A second call replaces the
		// header view, but only one header is added in onCreate.
		hasHeader = true;
		headerView = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.study_adapter_item, null);
		headerView.setGravity(Gravity.CENTER);
		headerView.setTextColor(getContext().getResources().getColor(
				R.color.community_list_item_content_color));
		headerView.setText(text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResId);
		logger.error("1");
		listView = (ListView) findViewById(R.id.dialog_listview);
		if (hasHeader) {
			// The header is added before setAdapter, which older platform versions require.
			listView.addHeaderView(headerView);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}

	@Override
	public void cancel() {
		try {
			// An IllegalArgumentException from cancel is caught and its stack trace printed
			// instead of reaching the caller, such as ListItemClickListener.
			super.cancel();
		} catch (IllegalArgumentException exception) {
			exception.printStackTrace();
		}
	}

	public interface OnItemSelectListener {
		public void onItemSelected(int index);
	}

}
