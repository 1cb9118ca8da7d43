/*
 * Lists the electronic invoices of a Suning order, with one row per invoice showing its order item
 * id. Tapping a row's content area starts PdfDownload and passes the invoice's blue URL in the
 * "url" extra. Row views are cached in an ItemView tag for reuse.
 */
package com.bm.base.adapter.suning;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.PdfDownload;
import com.bm.entity.suning.SNEleinvoiceInfoEntity;

import java.util.List;

public class SuningFpListAdapter extends BaseAd<SNEleinvoiceInfoEntity.GetEleinvoiceBean.EleInvoicesBean> {

    /**
     * Set in the constructor and used to start PdfDownload from row taps.
     */
    private Context context;

    public SuningFpListAdapter(Context c, List<SNEleinvoiceInfoEntity.GetEleinvoiceBean.EleInvoicesBean> list) {
        super();
        setActivity(c, list);
        this.context = c;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        final SNEleinvoiceInfoEntity.GetEleinvoiceBean.EleInvoicesBean entity = mList.get(position);
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.suning_item_fp_txt, null);
            itemView.tvName = (TextView) findBy(convertView, R.id.tv_name);
            itemView.llContent = (LinearLayout) findBy(convertView, R.id.ll_content);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }

        itemView.tvName.setText("发票编号: " + entity.getOrderItemId());
        // The listener is replaced on each bind and captures the final entity, so a reused row
        // opens the invoice it currently shows.
        itemView.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  Intent intent = new Intent(context, PdfDownload.class);
                  intent.putExtra("url", entity.getInvoiceBlueUrl());
                  context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ItemView {
        private TextView tvName;
        private LinearLayout llContent;

    }

}
