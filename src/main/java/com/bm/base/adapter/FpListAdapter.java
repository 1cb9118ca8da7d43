/*
 * Lists invoices, showing the number, issue time, title and content, with the type always shown as
 * electronic. Tapping a row's tv_fp label opens PdfDownload with that invoice's fileUrl.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.PdfDownload;
import com.bm.entity.FPEntity;

import java.util.List;

/**
 * 发票列表
 */
public class FpListAdapter extends BaseAd<FPEntity> {

    /**
     * This adapter's own reference to the context, which the click listener uses to start
     * PdfDownload.
     */
    private Context context;

    public FpListAdapter(Context context, List<FPEntity> list) {
        setActivity(context, list);
        this.context = context;
    }

    @Override
    protected View setConvertView(View paramView, final int position) {
        ItemView holder = null;
        View item = paramView;
        // Fetched before the view lookup so that the listener set below captures the item bound to
        // this view on the current call.
        final FPEntity entity = mList.get(position);
        // Inflation and lookups happen only for new rows; recycled rows reuse the holder kept in
        // the tag.
        if (item == null) {
            holder = new ItemView();
            item = mInflater.inflate(R.layout.item_fp_txt, null);
            holder.tv_name = (TextView) findBy(item, R.id.tv_name);
            holder.tv_time = (TextView) findBy(item, R.id.tv_time);
            holder.tv_type = (TextView) findBy(item, R.id.tv_type);
            holder.tv_fp = (TextView) findBy(item, R.id.tv_fp);
            holder.tv_person = (TextView) findBy(item, R.id.tv_person);
            holder.tv_desc = (TextView) findBy(item, R.id.tv_desc);

            item.setTag(holder);
        } else {
            holder = (ItemView) item.getTag();

        }

        holder.tv_name.setText("发票编号: " + entity.ivcNo);
        holder.tv_time.setText("开票时间:" + entity.invoiceTime);
        // The type text is fixed and does not read anything from the entity.
        holder.tv_type.setText("发票类型:电子发票");
        holder.tv_person.setText("发票抬头:" + entity.ivcTitle);
        holder.tv_desc.setText("发票内容:" + entity.ivcContentName);
        // Replaced on each bind, so a tap on a recycled row opens the file of the invoice it shows
        // now.
        holder.tv_fp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent in = new Intent(context, PdfDownload.class);
                // The invoice file address is passed to PdfDownload under the extra key "url".
                in.putExtra("url", entity.fileUrl);

                context.startActivity(in);
            }
        });

        return item;
    }

    class ItemView {
        private TextView tv_name, tv_time, tv_type,
                tv_fp, tv_person, tv_desc;
    }

}
