/*
 * Draws a Suning package's logistics records as a vertical timeline list, with one row per record
 * showing status text and time. setConvertView picks one of three styles by position: first, last
 * or in between. Each style sets the dot drawable, the text colour, and the visibility and top
 * margin of v1 and v3. v5 is hidden only when getCount() is 1, and is shown otherwise. Row views
 * are cached in an ItemView tag.
 */
package com.bm.base.adapter.suning;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNLogistEntity;
import com.bm.util.Util;

import java.util.List;

public class SuningLogisticsAcAdapter extends BaseAd<SNLogistEntity.PackageIdsBean.OrderLogisticsBean> {

    public SuningLogisticsAcAdapter(Context c, List<SNLogistEntity.PackageIdsBean.OrderLogisticsBean> list) {
        setActivity(c, list);
    }

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_suning_logistics, null);
            itemView.v1 = convertView.findViewById(R.id.v1);
            itemView.iv2 = (ImageView) convertView.findViewById(R.id.iv_2);
            itemView.v3 = convertView.findViewById(R.id.v3);
            itemView.v5 = convertView.findViewById(R.id.v5);
            itemView.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            itemView.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        SNLogistEntity.PackageIdsBean.OrderLogisticsBean entity = mList.get(position);
        // Every branch sets all the styled properties, because a recycled row must not keep the
        // look of another position. Position 0 is tested first, so a list with one record gets the
        // first-row style, not the last-row style.
        if (position == 0) {
            // v3 gets a width of 1 dp and wraps its content height. These params replace the ones
            // from the XML, and because they are LinearLayout.LayoutParams, the parent of v3 must
            // be a LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dp2px(1, context), ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top margin is zero here and -8 dp in the other branches, so only on the first
            // row does v3 start at its natural top position.
            params.setMargins(0, Util.dp2px(0, context), 0, 0);
            itemView.v3.setLayoutParams(params);
            // The first record gets the blue dot and orange text, and every later row uses the
            // gray dot and gray text.
            itemView.iv2.setBackgroundResource(R.drawable.dot_blue);
            itemView.v1.setVisibility(View.INVISIBLE);
            itemView.v3.setVisibility(View.VISIBLE);
            itemView.tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_orange));
            itemView.tvDate.setTextColor(ContextCompat.getColor(context, R.color.text_orange));
        } else if (mList.size() - 1 == position) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dp2px(1, context), ViewGroup.LayoutParams.WRAP_CONTENT);
            // A negative top margin of 8 dp pulls v3 upward by that amount.
            params.setMargins(0, Util.dp2px(-8, context), 0, 0);
            itemView.v3.setLayoutParams(params);
            itemView.iv2.setBackgroundResource(R.drawable.dot_gray);
            itemView.v3.setVisibility(View.INVISIBLE);
            itemView.v1.setVisibility(View.VISIBLE);
            itemView.tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            itemView.tvDate.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dp2px(1, context), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, Util.dp2px(-8, context), 0, 0);
            itemView.v3.setLayoutParams(params);
            itemView.iv2.setBackgroundResource(R.drawable.dot_gray);
            // Middle rows show both v1 and v3.
            itemView.v3.setVisibility(View.VISIBLE);
            itemView.v1.setVisibility(View.VISIBLE);
            itemView.tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            itemView.tvDate.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        }

        // v5 depends on the total count rather than on position. With one record it is invisible,
        // and with two or more it is visible on every row.
        if (getCount() ==1){
            itemView.v5.setVisibility(View.INVISIBLE);
        }else {
            itemView.v5.setVisibility(View.VISIBLE);
        }
        itemView.tvContent.setText(entity.getOperateState());
        itemView.tvDate.setText(getNullData(entity.getOperateTime()));

        return convertView;
    }

    class ItemView {
        View v1, v3;
        View v5;
        ImageView iv2;
        TextView tvContent, tvDate;
    }

    public interface OnSeckillClick {
        public void onSeckillClick(int position);
    }
}
