/*
 * Renders one CarMessageTemplate per ListView row, either as an editable EditText or as a
 * read-only TextView, depending on isCanSelect. Editing writes back into the template, so the
 * activity's list stays the single store of form values. The required marker, the title and the
 * hint-or-value text also come from the template. After the activity updates a template,
 * notifyDataSetChanged redraws the row from it.
 */
package com.bm.bjhangtian.mine.car;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;

import java.util.List;

/**
 * 申请用车详细信息适配器
 */

public class ApplyCarMessageAdapter extends BaseAd<CarMessageTemplate> {


    public ApplyCarMessageAdapter(Context context, List<CarMessageTemplate> list) {
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        // A new row is inflated on every call and convertView is not used. The text and the
        // watcher are rebuilt from the template each time.
        View v = LayoutInflater.from(this.context).inflate(R.layout.car_message_item, null);

        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        final EditText etMessage = (EditText) v.findViewById(R.id.et_message);
        ImageView ivClick = (ImageView) v.findViewById(R.id.iv_click);
        TextView tvReal = (TextView) v.findViewById(R.id.tv_real);
        ImageView ivRequire = (ImageView) v.findViewById(R.id.iv_require);

        final CarMessageTemplate data = mList.get(position);
        if(data.isCanSelect()){
            // Among selectable rows, the arrow icon is hidden only at position 1. In CarActivity
            // that is the prefilled applicant-phone row.
            if(position == 1){
                ivClick.setVisibility(View.INVISIBLE);
            } else {
                ivClick.setVisibility(View.VISIBLE);
            }
            etMessage.setVisibility(View.GONE);
            tvReal.setVisibility(View.VISIBLE);
            if(data.getRealText() != null){
                tvReal.setText(data.getRealText());
            } else {
                tvReal.setHint(data.getHintText());
            }
        } else {
            ivClick.setVisibility(View.INVISIBLE);
            etMessage.setVisibility(View.VISIBLE);
            tvReal.setVisibility(View.GONE);
            // Editable rows show the hint when realText is null or empty. The selectable branch
            // above falls back to the hint only on null.
            if(data.getRealText() != null && !data.getRealText().equalsIgnoreCase("")){
                etMessage.setText(data.getRealText());
            } else {
                etMessage.setHint(data.getHintText());
            }
        }
        if(data.isRequire()){
            ivRequire.setVisibility(View.VISIBLE);
        } else {
            ivRequire.setVisibility(View.INVISIBLE);
        }
        tvTitle.setText(data.getTitleText());
        // The watcher is attached after setText, so filling the saved value does not fire it. Each
        // later edit copies the whole text into data.realText, which is where postApply reads it.
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                data.setRealText(etMessage.getText().toString());
            }
        });
        return v;
    }
}
