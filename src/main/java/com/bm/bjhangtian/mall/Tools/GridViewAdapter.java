package com.bm.bjhangtian.mall.Tools;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.DPStartAc;
import com.bm.bjhangtian.mall.jd.JDShoppingTypeFirstAc;
import com.bm.bjhangtian.mall.suning.SuningShoppingTypeFirstAc;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商城首页入口格子的一页（每页 8 个）：京东、苏宁进各自的分类页，商户进店铺首页
 */
public class GridViewAdapter extends BaseAdapter {
    public static final int PAGE_SIZE = 8;
    private Context context;
    private List<HeaderViewBean> list;
    private int page;

    public GridViewAdapter(Context context, List<HeaderViewBean> list, int page) {
        this.context = context;
        this.list = list;
        this.page = page;
    }

    @Override
    public int getCount() {
        return Math.max(0, Math.min(PAGE_SIZE, list.size() - page * PAGE_SIZE));
    }

    @Override
    public HeaderViewBean getItem(int position) {
        return list.get(position + page * PAGE_SIZE);
    }

    @Override
    public long getItemId(int position) {
        return position + page * PAGE_SIZE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_header, parent, false);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
        final HeaderViewBean bean = getItem(position);
        tv.setText(bean.name);
        if (bean.iconRes != 0) {
            iv.setImageResource(bean.iconRes);
        } else {
            ImageLoader.getInstance().displayImage(bean.imageUrl, iv, App.getInstance().getListViewDisplayImageOptions());
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (!TextUtils.isEmpty(bean.merchantId)) {
                    intent = new Intent(context, DPStartAc.class);
                    intent.putExtra("id", bean.merchantId);
                } else if ("京东".equals(bean.name)) {
                    intent = new Intent(context, JDShoppingTypeFirstAc.class);
                } else if ("苏宁".equals(bean.name)) {
                    intent = new Intent(context, SuningShoppingTypeFirstAc.class);
                }
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
