/*
 * A section made of a notice line above an embedded list of classes. bindData fills the shared
 * adapter or hides the whole section. Tapping a row starts ClassInfoActivity with that row's class
 * id.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.ClassInfoActivity;
import com.sybelio.studycraft.adapter.ClassSearchAdapter;
import com.sybelio.studycraft.api.ClazzInfoResult;

import java.util.List;

public class ClassListItemView extends RelativeLayout implements AdapterView.OnItemClickListener
{
    private TextView noticeText;
    private ListViewForScrollViewExpand listView;
    private ClassSearchAdapter adapter;
    
    public ClassListItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ClassListItemView(Context context)
    {
        super(context);
    }

    /**
     * The adapter is created once here and reused by every later bindData call. The layout must
     * provide class_list_item_notice and list_view.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        noticeText = (TextView)findViewById(R.id.class_list_item_notice);
        listView = (ListViewForScrollViewExpand)findViewById(R.id.list_view);
        adapter = new ClassSearchAdapter(getContext(), true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }
    
    /**
     * An empty list hides the whole view and leaves the notice and adapter holding their previous
     * contents. A null list throws NullPointerException at size().
     */
    public void bindData(String notice, List<ClazzInfoResult.ClazzInfo> infos)
    {
        if (infos.size() > 0)
        {
            setVisibility(VISIBLE);
            noticeText.setText(notice);
            adapter.setItems(infos);
            adapter.notifyDataSetChanged();
        }
        else
        {
            setVisibility(GONE);
        }
    }

    /**
     * The row position is resolved through the adapter, and a null item is ignored. The id goes
     * into the intent under "key_class_id", which the receiving activity must read under the same
     * key.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ClazzInfoResult.ClazzInfo info = adapter.getItemAt(position);
        if (null != info)
        {
            Intent intent = new Intent(getContext(), ClassInfoActivity.class);
            intent.putExtra("key_class_id", info.getClazzId());
            getContext().startActivity(intent);
        }
    }
}
