/*
 * Binds EvaluationEntity.Mlist entries to recycled rows with avatar, nickname, time, content,
 * score text and a rating bar. setConvertView builds the holder only when no view is passed in,
 * otherwise it takes the holder from the tag, and then it rewrites every child. Empty time and
 * score are cleared on purpose, so a row reused for another entry does not show the previous one's
 * values.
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
import com.bm.entity.EvaluationEntity;
import com.bm.util.Util;
import com.garteren.pf.MaterialRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlListAdapter extends BaseAd<EvaluationEntity.Mlist> {

    public PlListAdapter(Context context, List<EvaluationEntity.Mlist> list) {
        this.setActivity(context, list);
    }

    /**
     * Keeps the looked-up child views with the row so recycling avoids repeated findViewById
     * calls.
     */
    class ItemView {
        private TextView tvTitle;
        private TextView tvTime, tv_content, tv_pf;
        private ImageView img_icon;
        private MaterialRatingBar pf;
    }

    @Override
    protected View setConvertView(View view, int position) {
        ItemView itemView;
        // Only a null view is inflated. A non-null view was tagged with its holder the first time
        // it passed through here.
        if (null == view) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_pl_list, null);
            itemView.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            itemView.tvTime = (TextView) view.findViewById(R.id.tv_time);
            itemView.tv_content = (TextView) view.findViewById(R.id.tv_content);
            itemView.tv_pf = (TextView) view.findViewById(R.id.tv_pf);
            itemView.img_icon = (ImageView) view.findViewById(R.id.img_icon);
            itemView.pf = (MaterialRatingBar) view.findViewById(R.id.pf);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        EvaluationEntity.Mlist mlist = mList.get(position);
        // The head image is requested on every bind using the app's list display options, which
        // replaces whatever a recycled row showed before.
        ImageLoader.getInstance().displayImage(mlist.headImage, itemView.img_icon, App.getInstance().getHListViewDisplayImageOptions());
        itemView.tvTitle.setText(getNullData(mlist.nickName));
        // evalAddtime is parsed with Long.valueOf, so it must hold only digits when it is not
        // empty. It is then formatted as year-month-day hour:minute. An empty value blanks the
        // field.
        if (!TextUtils.isEmpty(mlist.evalAddtime)) {
            itemView.tvTime.setText(Util.timeStamp2Date(Long.valueOf(mlist.evalAddtime), "yyyy-MM-dd HH:mm"));
        } else {
            itemView.tvTime.setText("");
        }
        itemView.tv_content.setText(getNullData(mlist.evalContent));
        // The score text always ends with 分, for example "3" becomes "3分".
        itemView.tv_pf.setText(getNullData(mlist.evalScores) + "分");
        // The rating is taken from the score when one is present, else cleared; the score must parse as a float, so "3"
        // sets a rating of 3.0.
        if (!TextUtils.isEmpty(mlist.evalScores)) {
            itemView.pf.setRating(Float.valueOf(mlist.evalScores));
        } else {
            itemView.pf.setRating(0f);
        }
        return view;
    }

}
