/*
 * Shows a list of strings in a dialog and reports the chosen position through ItemSelectListener.
 * Items go into an ArrayAdapter created in the constructor, so they can be added before the dialog
 * is shown. onCreate inflates the chosen layout, binds the adapter to its list view and installs a
 * SelectionItemClickListener given this dialog.
 */
package com.sybelio.studycraft.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sybelio.studycraft.R;

import java.util.List;

public class ListDialog extends Dialog {
    
    public interface ItemSelectListener {
        void onItemSelected(int position);
    }
    
    ItemSelectListener listener = null;

    private ListView listView;
    private ArrayAdapter<String> adapter;
    /** Must hold a ListView R.id.dialog_listview. */
    private int layoutRes = R.layout.dialog_list_item;

    public ListDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        // The flag controls only dismissal by touching outside the dialog; back-key cancelling is
        // left at the Dialog default.
        setCanceledOnTouchOutside(cancelable);
        adapter = new ArrayAdapter<String>(getContext(), R.layout.dialog_list_item_adapter);
    }

    public void setItemSelectListener(ItemSelectListener aListener) {
        listener = aListener;
    }

    /**
     * Same as setItemSelectListener.
     */
    public void setOnItemSelectListener(ItemSelectListener aListener) {
        setItemSelectListener(aListener);
    }

    /**
     * Takes effect only if called before the dialog is first created, because onCreate reads it
     * once.
     */
    public void setLayout(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Appends like addItems; earlier items are kept.
     */
    public void setData(List<String> items) {
        addItems(items);
    }

    /**
     * 增加选项
     * @param items
     */
    public void addItems(List<String> items) {
        // A null list is ignored.
        if (items == null || adapter == null) {
            return;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            adapter.add(items.get(i));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        listView = (ListView) findViewById(R.id.dialog_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SelectionItemClickListener(this));
    }

    @Override
    public void cancel() {
    	// An IllegalArgumentException from cancel is printed and swallowed, so callers never see
    	// it.
    	try {
    		super.cancel();
    	} catch(IllegalArgumentException e) {
    		e.printStackTrace();
    	}
    }
}
