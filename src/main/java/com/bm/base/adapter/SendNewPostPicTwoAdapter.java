package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.ImageTag;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发帖选图的格子：每张已选图片一格，imgTag 为 true 的一格是“添加”按钮。
 * 删除模式下图片格显示删除按钮，点它交给 OnItemClickListener。
 */
public class SendNewPostPicTwoAdapter extends BaseAd<ImageTag> {

    private boolean isShowDelete = false;
    private OnItemClickListener clickListener;

    public SendNewPostPicTwoAdapter(Context context, List<ImageTag> list) {
        setActivity(context, list);
    }

    public interface OnItemClickListener {
        void onItemClick(ImageView v, int position);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 是否显示删除按钮
     */
    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        final ItemView holder;
        if (convertView == null) {
            holder = new ItemView();
            convertView = mInflater.inflate(R.layout.item_send_new_post_pic_two, null);
            holder.iv_pic = findBy(convertView, R.id.iv_send_pic);
            holder.iv_delete = findBy(convertView, R.id.iv_send_pic_delete);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        ImageTag tag = mList.get(position);
        if (tag.isImgTag()) {
            // 添加按钮
            holder.iv_pic.setImageResource(R.drawable.send_pic_add);
            holder.iv_delete.setVisibility(View.GONE);
        } else {
            String path = getNullData(tag.getImageStr());
            String uri = path.startsWith("http") || path.contains("://") ? path : "file://" + path;
            ImageLoader.getInstance().displayImage(uri, holder.iv_pic, App.getInstance().getListViewDisplayImageOptions());
            holder.iv_delete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        }
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.iv_delete, position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ItemView {
        private ImageView iv_pic;
        private ImageView iv_delete;
    }
}
