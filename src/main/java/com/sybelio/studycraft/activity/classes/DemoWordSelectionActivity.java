/*
 * Demo screen that loads a fixed set of sample strings into a WordSelectionView and wires four
 * TextViews and a selection listener around it. onCreate inflates the layout and finds the view
 * before initViews runs, because initViews posts to it, sets its listener and later reads its
 * selections. Clicking one of the four TextViews stores an index from 0 to 3, and
 * showSelectedWords reports the view's current selection map in a toast.
 */
package com.sybelio.studycraft.activity.classes;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.view.MessageDialog;
import com.sybelio.studycraft.view.WordSelectionView;

import java.util.ArrayList;

public class DemoWordSelectionActivity extends BaseActivity implements View.OnClickListener {
	WordSelectionView wordSelectionView;
	/**
	 * Index from 0 to 3 of the last clicked TextView; it stays 0 until a click happens.
	 */
	int selectedIndex = 0;
	/**
	 * Holds text1 to text4 in that order, so one loop can attach the click listener to each of
	 * them.
	 */
	ArrayList<TextView> textViews = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_word_selection_view);

		wordSelectionView = (WordSelectionView) findViewById(R.id.word_selection);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		String[] texts = new String[] { "xx", "com.sybelio", "com.sybelio", "com.sybelio", "ActivityManager: WARNING",
				"ker: libvc1dec_sa.ca7.so has ", "com.sybelio", "5-06-10 11:45:51 - studycraft] Installing studycraft.aalling studycraft.apkalling studycraft.apkalling studycraft.apkpk...", "studycraft] ActivityManager: WARNING: linker: libvc1d",
				"studycraft] ActivityManager: WARNING: linker: libvc1dec_sa.ca7.so has text relocations. This is wasting memory and is a secu", "ker: libvc1dec_sa.ca7.so has ", "com.sybelio",
				"5-06-10 11:45:51 - studycraft] Installing studycraft.apkalling studycraft.apkalling studycraft.apkalling studycraft.apk...", };
		// A zero delay still queues the runnable on the view, so TextPostRunnable gets the texts
		// only after onCreate has returned.
		wordSelectionView.postDelayed(new TextPostRunnable(this, texts), 0);

		TextView text1 = (TextView) findViewById(R.id.text1);
		TextView text2 = (TextView) findViewById(R.id.text2);
		TextView text3 = (TextView) findViewById(R.id.text3);
		TextView text4 = (TextView) findViewById(R.id.text4);
		textViews.add(text1);
		textViews.add(text2);
		textViews.add(text3);
		textViews.add(text4);

		for (TextView textView : textViews) {
			textView.setOnClickListener(this);
		}

		wordSelectionView.setSelectionListener(new SelectionCallback(this));
	}

	/**
	 * Builds one "key->value, " entry per selection in map order, so a map {0:2, 3:1} shows "0->2,
	 * 3->1, " with a trailing separator. An empty map gives an empty toast, and a null map shows
	 * the literal text null.
	 */
	final void showSelectedWords() {
		SparseArray selections = wordSelectionView.getSelectionMap();
		if (selections == null) {
			MessageDialog.showShortToast("null").show();
		} else {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < selections.size(); ++i) {
				builder.append(selections.keyAt(i)).append("->").append(selections.valueAt(i));
				builder.append(", ");
			}
			MessageDialog.showShortToast(builder.toString()).show();
		}
	}

	@Override
	public void onClick(View view) {
		// Ids other than text1 to text4 match no case and leave selectedIndex unchanged.
		switch (view.getId()) {
		case R.id.text1:
			selectedIndex = 0;
			break;
		case R.id.text2:
			selectedIndex = 1;

			break;
		case R.id.text3:
			selectedIndex = 2;

			break;
		case R.id.text4:
			selectedIndex = 3;

			break;
		}
	}
}
