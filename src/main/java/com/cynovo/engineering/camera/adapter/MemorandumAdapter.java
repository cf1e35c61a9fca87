/*
 * Memo list adapter. Position 0 is an add slot that shows the add icon with empty text and ignores
 * that item's content. Every later item shows the background icon with its content.
 */
package com.cynovo.engineering.camera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cynovo.engineering.camera.R;
import com.cynovo.engineering.camera.entity.MemorandumModel;

import java.util.List;

public class MemorandumAdapter extends BaseQuickAdapter<MemorandumModel, BaseViewHolder> {

    public MemorandumAdapter(List<MemorandumModel> data) {
        super(R.layout.item_memorandum, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemorandumModel item) {
        ImageView imageView = holder.getView(R.id.iv_item);
        TextView textView = holder.getView(R.id.tv_item);

        // The position comes from the item, so the first list entry must be the placeholder for
        // the add slot.
        if (getItemPosition(item) == 0) {
            imageView.setImageResource(R.mipmap.ic_sticker1_item_add);
            textView.setText("");
        } else {
            imageView.setImageResource(R.mipmap.ic_sticker1_item_bg);
            textView.setText(item.getContent());
        }
    }
}
