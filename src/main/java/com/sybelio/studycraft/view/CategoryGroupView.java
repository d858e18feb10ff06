/*
 * Holds four category entries, each with a click target and a text field, looked up once in
 * onFinishInflate. One listener set through setOnCategoryClickListener receives clicks from all
 * four targets, so it must tell them apart by view id. The first three entries show integer counts
 * and the fourth shows free text.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;

public class CategoryGroupView extends LinearLayout {

    private View category1View;
    private TextView category1Title;
    private TextView category1Num;
    
    private View category2View;
    private TextView category2Title;
    private TextView category2Num;

    private View category3View;
    private TextView category3Title;
    private TextView category3Num;

    private View category4View;
    private TextView category4Num;
    private TextView category4Text;
    
    public CategoryGroupView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryGroupView(final Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        category1View = findViewById(R.id.category_1);
        category2View = findViewById(R.id.category_2);
        category3View = findViewById(R.id.category_3);
        category4View = findViewById(R.id.category_4);
        category1Num = (TextView) findViewById(R.id.category_1_num);
        category2Num = (TextView) findViewById(R.id.category_2_num);
        category3Num = (TextView) findViewById(R.id.category_3_num);
        category4Text = (TextView) findViewById(R.id.category_4_text);
    }
    
    /**
     * Must be called after inflation; the same listener instance is attached to all four entries.
     */
    public void setOnCategoryClickListener(OnClickListener listener){
    	category1View.setOnClickListener(listener);
    	category2View.setOnClickListener(listener);
    	category3View.setOnClickListener(listener);
    	category4View.setOnClickListener(listener);
    }

    /**
     * 设置各种类型数量
     */
    public void setCounts(int cate1, int cate2, int cate3, String cate4) {
        // Each count is concatenated into a string, so 5 shows as "5"; setText(int) would treat
        // the number as a resource id.
        category1Num.setText(cate1 + "");
        category2Num.setText(cate2 + "");
        category3Num.setText(cate3 + "");
        category4Text.setText(cate4);

    }

    /**
     * Changes only the fourth entry's text and leaves the counts alone.
     */
    public void setCategory4Text(String text){
    	category4Text.setText(text);
    }
    
}
