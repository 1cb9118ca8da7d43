/*
 * Binds JD goods evaluations to item_pl_list rows: avatar, nickname, time, text and a score. The
 * score is shown both as text and on a MaterialRatingBar. Rows keep their views in an ItemView
 * tag, so recycled rows skip the lookups. Every field is reset on each bind, including when the
 * time or score is empty.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.JDEvaluationEntity;
import com.bm.util.Util;
import com.garteren.pf.MaterialRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlJDListdapter extends BaseAd<JDEvaluationEntity.ResultBean> {
    public PlJDListdapter(Context context, List<JDEvaluationEntity.ResultBean> lists) {
        setActivity(context, lists);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView iv;

        if (view == null) {
            iv = new ItemView();
            view = mInflater.inflate(R.layout.item_pl_list, null);
            iv.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            iv.tvTime = (TextView) view.findViewById(R.id.tv_time);
            iv.tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv.tv_pf = (TextView) view.findViewById(R.id.tv_pf);
            iv.img_icon = (ImageView) view.findViewById(R.id.img_icon);
            iv.pf = (MaterialRatingBar) view.findViewById(R.id.pf);
            view.setTag(iv);
        } else {
            iv = (ItemView) view.getTag();
        }
        final JDEvaluationEntity.ResultBean entity = mList.get(position);

        // Avatars are loaded with the App's getHListViewDisplayImageOptions, not the list-view
        // options that the order adapters use.
        ImageLoader.getInstance().displayImage(entity.headImage, iv.img_icon, App.getInstance().getHListViewDisplayImageOptions());

        iv.tvTitle.setText(getNullData(entity.nickName));
        // The time is parsed only when present. Otherwise tvTime is cleared.
        if (!TextUtils.isEmpty(entity.evalAddtime)) {
            // A non-empty evalAddtime must be a numeric timestamp string, or Long.valueOf throws
            // NumberFormatException. It is rendered as year-month-day hour:minute.
            iv.tvTime.setText(Util.timeStamp2Date(Long.valueOf(entity.evalAddtime), "yyyy-MM-dd HH:mm"));
        } else {
            iv.tvTime.setText("");
        }

        iv.tv_content.setText(getNullData(entity.evalContent));
        // The text score appends 分 to whatever getNullData returns, so the text is still set when
        // the bar below is reset to zero.
        iv.tv_pf.setText(getNullData(entity.evalScores) + "分");
        // The rating bar is set only for a non-empty score. For example, "4.5" becomes 4.5f.
        // Otherwise the bar is reset to zero.
        if (!TextUtils.isEmpty(entity.evalScores)) {
            // A non-empty score that is not numeric makes Float.valueOf throw
            // NumberFormatException.
            iv.pf.setRating(Float.valueOf(entity.evalScores));
        } else {
            iv.pf.setRating(0f);
        }

        return view;
    }

    class ItemView {
        private TextView tvTitle, tvTime, tv_content, tv_pf;
        private MaterialRatingBar pf;
        private ImageView img_icon;
    }
}
