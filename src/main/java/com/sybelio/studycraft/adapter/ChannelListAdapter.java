/*
 * Feeds a list view with a mixed list of channel group items and String section titles, each kind
 * with its own row layout. getView reuses a recycled row only when its tag, which holds the item
 * that row last showed, has the same class as the new item. It then binds either the title text or
 * the group's name, icon and topic count. The list is held by reference and can be swapped through
 * setData or setItems, and neither setter refreshes the view.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.CommunityHomeResponse;
import com.sybelio.studycraft.view.ChannelItemView;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter
  extends BaseAdapter
{
  private Context context = null;
  /**
   * Elements are CommunityHomeResponse.GroupItem or String, and the element's class picks the row
   * layout.
   */
  private List<Object> items = new ArrayList();
  
  public ChannelListAdapter(Context context)
  {
    this.context = context;
  }
  
  public ChannelListAdapter(Context context, List<Object> list)
  {
    setData(context, list);
  }
  
  public void setData(Context context, List<Object> list)
  {
    this.context = context;
    this.items = list;
  }
  
  public int getCount()
  {
    // A null list counts as empty.
    if (this.items == null) {
      return 0;
    }
    return this.items.size();
  }
  
  public Object getItem(int position)
  {
    return null;
  }
  
  public long getItemId(int position)
  {
    return 0L;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView;
    // Positions past the end produce a null row.
    if (this.items.size() - 1 < position) {
      itemView = null;
    }
    else
    {
      Object item = this.items.get(position);
      // a recycled view is only reused for an item of the same type
      if ((convertView != null) && (item.getClass() != convertView.getTag().getClass())) {
        itemView = null;
      } else {
        itemView = convertView;
      }
      if (itemView == null)
      {
        if ((item instanceof CommunityHomeResponse.GroupItem)) {
          itemView = LayoutInflater.from(this.context).inflate(R.layout.channel_item_view, null);
        } else if ((item instanceof String)) {
          itemView = LayoutInflater.from(this.context).inflate(R.layout.channel_item_title_view, null);
        }
      }
      itemView.setTag(item);
      if ((item instanceof String))
      {
        ((TextView)itemView.findViewById(R.id.channel_item_title_view_title)).setText((String)item);
      }
      else if ((item instanceof CommunityHomeResponse.GroupItem))
      {
        CommunityHomeResponse.GroupItem groupItem = (CommunityHomeResponse.GroupItem)item;
        ChannelItemView channelView = (ChannelItemView)itemView;
        // The left divider shows on the last row and on any group row whose next item is not a
        // group. For [title, g1, g2, title, g3], g1 hides it because g2 follows, g2 shows it
        // because a title follows, and g3 shows it because it is last.
        channelView.setLeftDividerVisible((this.items.size() - 1 <= position) || (!(this.items.get(position + 1) instanceof CommunityHomeResponse.GroupItem)));
        channelView.bind(groupItem.getName(), groupItem.getIconUrl(), groupItem.getTopicCount());
      }
    }
    return itemView;
  }
  
  public final List<Object> getItems()
  {
    return this.items;
  }
  
  public final void setItems(List<Object> list)
  {
    this.items = list;
  }
}
