/*
 * A box of words the user can tap to select. setWords builds one item view per word in a
 * FlowLayout and resets all selection. select pairs an answer-box index with an item view and
 * marks that view selected, and deselect undoes the pairing. selectedIndices and selectedMap must
 * change together, because select checks both.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 输入框体，可以点击选择文字
 * */
public class WordSelectionView extends LinearLayout {
	
	public interface SelectionListener{
		/**
		 * 选择一个文字之后，调用此方法
		 * @param index 在「您的答案框」内的索引
		 * @param text 点击的文字
		 * */
		void onWordSelected(int index, String text);
		void nextRequestCode();
	}
	
	private View container;
	private FlowLayout itemsContainer;
	private View clearButton;
	List<String> words;
	private Context context;
	private WordAdapter adapter;
	private List<View> itemViews = new ArrayList<View>();
	/**
	 * Answer-box indices currently filled, in the order they were chosen; these are the same keys
	 * as in selectedMap.
	 */
	private List<Integer> selectedIndices = new LinkedList<Integer>();
	SelectionListener listener;
	/**
	 * Maps an answer-box index to an item view position. For example, filling answer slot 0 with
	 * the third word stores 0 mapped to 2.
	 */
	private SparseArray<Integer> selectedMap = new SparseArray<Integer>();
	
	public WordSelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// With attachToRoot true, inflate returns the root passed in, so container is this view
		// itself.
		container = LayoutInflater.from(context).inflate(R.layout.word_selection_container, this, true);
		container.setBackgroundColor(0xFFF2F2F2);
		itemsContainer = (FlowLayout) container.findViewById(R.id.items_container);
		clearButton = container.findViewById(R.id.clear_button);
		clearButton.setOnClickListener(new WordSelectionClickListener(this));
		// A null word list gives a count of 0 until setWords supplies words.
		adapter = new WordAdapter(null);
	}
	
	/**
	 * -1 means keep the colors from the item layout.
	 */
	private int textColorRes = -1;
	private int itemBackgroundRes = -1;
	public void setTextColorRes(int items_color_production){
		this.textColorRes = items_color_production;
	}
	public void setItemBackgroundRes(int item_bg){
		this.itemBackgroundRes = item_bg;
	}
	
	public void setSelectionListener(SelectionListener listener){
		this.listener = listener;
	}

	/**
	 * 取消选择在「您的答案框」中索引为「index」的元素
	 * @param index 索引
	 * @return 是否还有该索引的元素
	 * */
	public boolean deselect(int index){
		if(!selectedIndices.contains(index)) return false;
		// Finds which item view filled this slot; the contains check above guarantees the map has
		// this key.
		View toRemove = itemViews.get(selectedMap.get(index));
		toRemove.setSelected(false);

		// The cast makes this call List.remove(Object), so it removes the value rather than the
		// element at position index.
		selectedIndices.remove((Integer)index);
		selectedMap.remove(index);
		return true;
	}
	
	public boolean select(int wordIndex, int viewIndex){
		// Rejects a slot that is already filled or an item view that is already used. For example,
		// select(1, 2) after select(0, 2) returns false.
		if(selectedIndices.contains(wordIndex)) return false;
		if(containsIndex(viewIndex)) return false;
		selectedIndices.add(wordIndex);
		selectedMap.put(wordIndex,viewIndex);
		itemViews.get(viewIndex).setSelected(true);
		return true;
	}
	
	private boolean containsIndex(int one){
		for(int i = 0; i < selectedMap.size(); i++)
			if(selectedMap.valueAt(i) == one)
				return true;
		return false;
	}
	
	public boolean isItemSelected(int index){
		if(index < 0 || index >= itemViews.size()) return false;
		return itemViews.get(index).isSelected();
	}
	
	/**
	 * 通过「您的答案」的索引得到选择框内的索引
	 * @param index 「您的答案」的索引
	 * @return 选择框内的索引，如果为-1则无
	 * */
	public int getViewIndex(int index){
		return selectedMap.get(index, -1);
	}

	/**
	 * Returns the live map, so callers see later changes, and any change they make alters this
	 * view's selection.
	 */
	public SparseArray<Integer> getSelectionMap(){
		return selectedMap;
	}
	
	class WordAdapter {

		public WordAdapter(List<String> words) {
			setWords(words);
		}
		
		private void setWords(List<String> words){
			// Writes the outer view's words field, so the adapter keeps no list of its own.
			WordSelectionView.this.words = words;
		}
		public int getCount() {
			return words == null ? 0 : words.size();
		}

		public View getItemView(int position) {
			View view = LayoutInflater.from(context).inflate(R.layout.word_selection_container_item, (ViewGroup) container, false);
			TextView text = (TextView)view.findViewById(R.id.text);
			text.setText(words.get(position));
			if(textColorRes != -1)
				text.setTextColor(getResources().getColorStateList(textColorRes));
			if(itemBackgroundRes != -1)
				text.setBackgroundResource(itemBackgroundRes);
			return view;
		}

	}
	
	public void setContainerColor(int color){
		container.setBackgroundColor(color);
	}
	public void setContentVisibility(int visibility){
		itemsContainer.setVisibility(visibility);
	}
	public void setClearButtonVisibility(int visibility){
		clearButton.setVisibility(visibility);
	}
	
	public void setWords(List<String> words){
		adapter.setWords(words);
		itemsContainer.removeAllViews();
		itemViews.clear();
		selectedIndices.clear();
		selectedMap.clear();
		// Each item's position matches its index in itemViews, which is the view index used by
		// select and selectedMap.
		for(int now = 0; now < adapter.getCount(); now++){
			final View it = adapter.getItemView(now);
			itemsContainer.addView(it);
			itemViews.add(it);
			it.setOnClickListener(new WordItemClickListener(this, now));
		}
		invalidate();
	}

}
