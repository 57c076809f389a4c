/*
 * Supplies the second row type for the same item list: it claims items whose isList is false and
 * inflates mefragment_item2 without binding any item data, so the row shows only its layout's
 * static content.
 */
package com.renmeza.newrongzizulin.activity.main;

import android.content.Context;

import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.ViewShowModle;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class MeFragment_Item2 implements ItemViewDelegate<ViewShowModle.img_text> {
    private Context context;
    public MeFragment_Item2(Context context) {
        super();
        this.context=context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.mefragment_item2;
    }

    @Override
    public boolean isForViewType(ViewShowModle.img_text item, int position) {
        return !item.isList;
    }

    /**
     * Left empty on purpose: nothing from the item is written into this layout.
     */
    @Override
    public void convert(ViewHolder holder, ViewShowModle.img_text item, int position) {

    }
}
