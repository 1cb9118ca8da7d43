/*
 * Binds ranking rows to recycled list item views: rank, avatar, name, calories, like count and a
 * follow button. Each row's isAttent and isClick flags choose the button text, colours and like
 * icon. Taps on the follow button or the like count are reported through OnSeckillClick with type
 * 1 to add or 0 to remove, leaving the request and the flag update to the listener. A row whose
 * nickName equals the logged-in user's is shown as 我 with the follow button hidden.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.FitnessEntity;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FitnessListAcAdapter extends BaseAd<FitnessEntity.ListBean> {
    /**
     * Must be set before any row is tapped, because both click handlers call it directly.
     */
    private OnSeckillClick onSeckillClick;

    public FitnessListAcAdapter(Context context, List<FitnessEntity.ListBean> lists) {
        setActivity(context, lists);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    /**
     * Passes the list to the base class again and redraws; called after a follow or like changes a
     * row flag.
     */
    public void notifi(List<FitnessEntity.ListBean> lists) {
        setActivity(context, lists);
        notifyDataSetChanged();
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView holder = null;

        // Views are looked up once per inflated row and kept in its tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ItemView();
            convertView = mInflater
                    .inflate(R.layout.item_ac_fitness_list, null);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.ivHead = (CircularImageView) convertView.findViewById(R.id.iv_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvQk = (TextView) convertView.findViewById(R.id.tv_qk);
            holder.tvZan = (TextView) convertView.findViewById(R.id.tv_zan);
            holder.tvGz = (TextView) convertView.findViewById(R.id.tv_gz);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        final FitnessEntity.ListBean entity = mList.get(position);
        // Colour depends on list position, not rowNum: positions 0, 1 and 2 get the highlight,
        // position 3 onward the plain colour.
        if (position == 0 || 1 == position || 2 == position) {
            holder.tvNum.setTextColor(ContextCompat.getColor(context, R.color.txt_way_color));
        } else {
            holder.tvNum.setTextColor(ContextCompat.getColor(context, R.color.txt_title_detail));
        }
        holder.tvNum.setText(getNullData(entity.rowNum));
        if (getNullData(entity.nickName).equals(App.getInstance().getUser_2().nickName)) {
            holder.tvName.setText("我");
            // INVISIBLE hides the button but keeps its space, so the row's columns stay aligned
            // with other rows.
            holder.tvGz.setVisibility(View.INVISIBLE);
        } else {
            holder.tvName.setText(getNullData(entity.nickName));
            holder.tvGz.setVisibility(View.VISIBLE);
        }
        holder.tvQk.setText(getNullData(entity.consumeCalories) + "千卡");
        holder.tvZan.setText(getNullData(entity.praiseNum));
        ImageLoader.getInstance().displayImage(entity.headImage, holder.ivHead,
                App.getInstance().getListViewDisplayImageOptions());
        // Only the exact string "1" counts as followed; any other value draws the 关注 state.
        if ("1".equals(getNullData(entity.isAttent))) {
            holder.tvGz.setText("取消关注");
            holder.tvGz.setTextColor(ContextCompat.getColor(context, R.color.txt_title_detail));
            holder.tvGz.setBackgroundResource(R.drawable.shape_grayr);
        } else {
            holder.tvGz.setTextColor(ContextCompat.getColor(context, R.color.txt_lanse));
            holder.tvGz.setBackgroundResource(R.drawable.shape_blue_);
            holder.tvGz.setText("关注");
        }
        if ("1".equals(getNullData(entity.isClick))) {
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.js_zan, 0, 0, 0);
        } else {
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.js_zan2, 0, 0, 0);
        }
        // Listeners are set again on every bind because a recycled view still holds the previous
        // row's listener; the captured entity and position belong to the row being bound now.
        holder.tvGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time, so after notifi updates it the next tap sends the
                // opposite type.
                if ("1".equals(getNullData(entity.isAttent))) {
                    onSeckillClick.onSeckillClick(position, 0);
                } else {
                    onSeckillClick.onSeckillClick(position, 1);
                }
            }
        });
        holder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(getNullData(entity.isClick))) {
                    onSeckillClick.onSeckillZanClick(position, 0);
                } else {
                    onSeckillClick.onSeckillZanClick(position, 1);
                }
            }
        });
        return convertView;
    }

    /**
     * Holder kept in each row view's tag by setConvertView.
     */
    class ItemView {
        // 排名
        TextView tvNum;
        // 头像
        CircularImageView ivHead;
        // 姓名
        TextView tvName;
        // 千卡
        TextView tvQk;
        // 赞数
        TextView tvZan;
        // 关注
        TextView tvGz;
    }

    /**
     * Both callbacks pass the adapter position and type 1 to add a follow or like, or 0 to remove
     * it.
     */
    public interface OnSeckillClick {
        void onSeckillClick(int position, int type);

        void onSeckillZanClick(int position, int type);
    }
}
