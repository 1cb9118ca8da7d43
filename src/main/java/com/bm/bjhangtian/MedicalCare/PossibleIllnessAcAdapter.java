/*
 * Binds each disease to a row showing its name, its similar-case share as text, and the same share
 * as a progress bar value. Rows are recycled through a view holder kept in the view's tag.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.DiseaseInfoEntity;

import java.util.List;

public class PossibleIllnessAcAdapter extends BaseAd<DiseaseInfoEntity> {
    private OnSeckillClick onSeckillClick;

    public PossibleIllnessAcAdapter(Context context, List<DiseaseInfoEntity> list) {
        setActivity(context, list);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        // On first use a row inflates its layout and caches its three child views in an ItemView
        // tag. A recycled row reuses that tag and skips the lookups.
        ItemView holder = null;
        if (convertView == null) {
            holder = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_possible_illness, null);

            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvPer = convertView.findViewById(R.id.tv_per);
            holder.pbProgressbar = convertView.findViewById(R.id.pb_progressbar);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }

        // mList is the list handed to setActivity, so rows reflect whatever the activity has added
        // to that list.
        DiseaseInfoEntity data = mList.get(position);
        holder.tvName.setText(getNullData(data.diseaseName));
        // The text keeps the raw value: "35%" displays as "35%相似病例", while only the bar gets the
        // parsed number.
        holder.tvPer.setText(getNullData(data.similarCasesPer)+"相似病例");

        // similarCasesPer is a percentage. "35%" becomes 35 for the bar, "35.5%" becomes 35,
        // and a missing or non-numeric value shows an empty bar.
        int progress = 0;
        try {
            progress = (int) Double.parseDouble(getNullData(data.similarCasesPer).replace("%","").trim());
        } catch (NumberFormatException e) {
            progress = 0;
        }
        holder.pbProgressbar.setProgress(progress);

        return convertView;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }

    /**
     * Per-row cache of the child views, attached to the row with setTag so recycling can skip
     * findViewById.
     */
    class ItemView {
        TextView tvName;
        TextView tvPer;
        ProgressBar pbProgressbar;
    }
}
