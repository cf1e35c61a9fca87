/*
 * Adapter for a palette of color ints. Each row tints iv_item2 with its color. iv_item1 is visible
 * only on the checked row, which starts at 0; updateCheck moves it and rebinds both rows.
 */
package com.cynovo.engineering.camera.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cynovo.engineering.camera.R;

import java.util.List;

public class MemorandumColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int checkPosition = 0;

    public MemorandumColorAdapter(List<Integer> data) {
        super(R.layout.item_memorandum_color, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setVisible(R.id.iv_item1, getItemPosition(item) == checkPosition);
        ImageView imageView = holder.getView(R.id.iv_item2);
        // The Integer is used directly as the color for setColorFilter.
        imageView.setColorFilter(item);
    }

    public void updateCheck(int checkPosition) {
        if (this.checkPosition == checkPosition) {
            return;
        }
        int lastPosition = this.checkPosition;
        this.checkPosition = checkPosition;
        notifyItemChanged(lastPosition);
        notifyItemChanged(this.checkPosition);
    }
}
