/*
 * Builds one listening section by inflating a row per question into the inherited groupLayout.
 * Composite questions get an O2OListenItemView and all others an O2OListenComplexView. Each row is
 * registered with the audio manager as it is added, and stopAllItems walks the same children to
 * unregister them.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionPage;

public class O2OListenView extends O2OAbstractView {

	public O2OListenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public O2OListenView(Context context) {
		super(context);
	}

	/**
	 * Unregisters each listening row from the audio manager; child views of other types are
	 * skipped.
	 */
	public void stopAllItems() {
		for (int i = 0; i < groupLayout.getChildCount(); i++) {
			View childView = groupLayout.getChildAt(i);
			if (childView instanceof O2OListenItemView) {
				O2OListenItemView _item = (O2OListenItemView) childView;
				_item.unregisterListener();
			}
			if (childView instanceof O2OListenComplexView) {
				O2OListenComplexView _item = (O2OListenComplexView) childView;
				_item.unregisterListener();
			}
		}
	}

	@Override
	public void render() {
		if (items != null) {
			for (QuestionPage.Question item : items) {
				if (item.isComposite()) {
					O2OListenItemView listenItemView = (O2OListenItemView) LayoutInflater.from(getContext()).inflate(R.layout.o2o_listen_item, null, false);
					listenItemView.bindItem(item);
					listenItemView.registerListener();
					// Rows are appended, so each render call adds a full set after any existing
					// children.
					groupLayout.addView(listenItemView);
				} else {
					O2OListenComplexView listenItemComplexView = (O2OListenComplexView) LayoutInflater.from(getContext()).inflate(R.layout.o2o_listen_complex_item, null, false);
					listenItemComplexView.bind(item);
					listenItemComplexView.registerListener();
					groupLayout.addView(listenItemComplexView);
				}
			}
		}
	}

	/**
	 * Nothing to redraw here: listening rows update themselves from audio callbacks.
	 */
	@Override
	public void refresh() {

	}

}
