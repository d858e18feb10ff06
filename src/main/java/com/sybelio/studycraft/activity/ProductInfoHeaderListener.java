/*
 * Header click handler for ProductInfoActivity: index 0 finishes the activity, and every other
 * index is ignored.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.view.CommonHeaderView;

class ProductInfoHeaderListener implements CommonHeaderView.OnHeaderClickListener {

    final ProductInfoActivity productInfoActivity;
    ProductInfoHeaderListener(ProductInfoActivity productInfoActivity){
        this.productInfoActivity = productInfoActivity;

    }

    @Override
    public void onIndexSelected(int position) {
        if (position == 0) {
            productInfoActivity.finish();
        }
    }
}
