/*
 * Adapter for a row of filter types. Each item shows a thumbnail and a name from FilterTypeHelper.
 * A check mark (iv_item) shows on exactly one row, checkPosition, which starts at 0.
 */
package com.cynovo.engineering.camera.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cynovo.engineering.camera.R;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<MagicFilterType, BaseViewHolder> {

    /**
     * Starts at 0, so the first filter is shown as selected before any update.
     */
    private int checkPosition = 0;

    public FilterAdapter(List<MagicFilterType> data) {
        super(R.layout.item_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MagicFilterType item) {
        holder.setImageResource(R.id.qiv2_item, FilterTypeHelper.FilterType2Thumb(item));
        TextView textView = holder.getView(R.id.tv_item);
        textView.setText(FilterTypeHelper.FilterType2Name(item));

        // setGone true hides the mark on every row except the checked one; the position is looked
        // up from the item.
        holder.setGone(R.id.iv_item, getItemPosition(item) != checkPosition);
    }

    /**
     * Rebinds only the old and new rows; for example, moving from 0 to 3 refreshes rows 0 and 3.
     * Passing the current position does nothing.
     */
    public void updateCheckPosition(int checkPosition) {
        if (checkPosition == this.checkPosition) {
            return;
        }
        int lastPosition = this.checkPosition;
        this.checkPosition = checkPosition;
        notifyItemChanged(lastPosition);
        notifyItemChanged(this.checkPosition);
    }
}
