/*
 * Drop-down grid popup for choosing one book entry: the constructor inflates the layout and fills
 * a grid through IndexedConditionAdapter, showAt anchors it below a view and fades in an optional
 * overlay, and a tap highlights the entry, saves its id to preferences, reports it to the listener
 * and closes the popup. onDismiss fades the overlay back out, so any close of the popup, not just
 * a tap, runs the fade-out.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.IndexedConditionAdapter;
import com.sybelio.studycraft.api.CommunityHomeResponse.BookEntry;
import com.sybelio.util.PreferenceUtils;

import java.util.ArrayList;

public class ItemPickerPopup implements OnItemClickListener, PopupWindow.OnDismissListener {
    /**
     * Receives the id, name and grid position of the tapped entry.
     */
    public interface ItemPickedListener {
        public void onItemPicked(String itemId, String itemName, int index);
    }

    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private GridView gridView;
    private IndexedConditionAdapter adapter;
    private AlphaAnimationView animationView;
    private ItemPickedListener listener;

    public ItemPickerPopup(Context context, ArrayList<BookEntry> items,
            int initialIndex) {
        // With no context or no items the constructor stops here, leaving popupWindow null, so
        // showAt then does nothing.
        if (context == null || items == null || items.size() <= 0) {
            return;
        }
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.modify_supplementary_condition, null);
        // The fourth argument makes the popup focusable, so it takes key input while shown.
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(this);
        Bitmap bitmap = null;
        // The background is a BitmapDrawable built from a null bitmap, so the popup gets a
        // background that draws no image.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(this.context.getResources(), bitmap);
        popupWindow.setBackgroundDrawable(bitmapDrawable);
        setupGrid(items, initialIndex);
    }

    private void setupGrid(ArrayList<BookEntry> items, int initialIndex) {
        gridView = (GridView) contentView.findViewById(R.id.modify_supplementary_condition);
        // initialIndex sets which entry starts highlighted.
        adapter = new IndexedConditionAdapter(context, initialIndex);
        adapter.setItems(items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    public void setPickedListener(ItemPickedListener listener) {
        this.listener = listener;
    }

    public void setAnimationView(AlphaAnimationView animationView) {
        this.animationView = animationView;
    }

    public void showAt(View parentView, int xOffset, int yOffset) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(parentView, xOffset, yOffset);
            // Raises the anchor above its sibling views after the popup appears.
            parentView.bringToFront();
            if (animationView != null) {
                animationView.fadeIn();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // The highlight moves even with no listener; the preference write and the callback happen
        // only when a listener is set.
        adapter.setSelectedIndex(index);
        if (listener != null) {
            BookEntry item = (BookEntry) adapter.getItem(index);
            // Saves the picked id under this preference file and key, so it persists after the
            // popup closes.
            PreferenceUtils.putString("shared_preferences_set",
                              "modify_supplementarty_id",
                              item.getId());
            listener.onItemPicked(item.getId(), item.getName(), index);
        }
        // Every tap closes the popup, which triggers onDismiss and the overlay fade-out.
        popupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        if (animationView != null) {
            animationView.fadeOut();
        }
    }
};
