/*
 * Each list item is a drawable resource id shown in the row's iv_item.
 */
package com.cynovo.engineering.camera.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cynovo.engineering.camera.R;

import java.util.List;

public class ModelAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ModelAdapter(List<Integer> data) {
        super(R.layout.item_model, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        // The Integer is used directly as a resource id.
        holder.setImageResource(R.id.iv_item, item);
    }
}
