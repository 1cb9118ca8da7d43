package com.bm.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类在构造时调 setActivity 给出上下文和数据，在 setConvertView 里画每一行。
 */
public abstract class BaseAd<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater mInflater;
    protected List<T> mList = new ArrayList<T>();

    /**
     * 设置上下文和数据列表（用的是传入的列表本身）
     */
    public void setActivity(Context context, List<T> list) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setConvertView(convertView, position);
    }

    protected abstract View setConvertView(View convertView, int position);

    @SuppressWarnings("unchecked")
    protected <V extends View> V findBy(View view, int id) {
        return (V) view.findViewById(id);
    }

    /**
     * null 当作空串
     */
    public String getNullData(String data) {
        return data == null ? "" : data;
    }

    /**
     * 空值当作 "0"
     */
    public String getNullDataInt(String data) {
        return TextUtils.isEmpty(data) ? "0" : data;
    }
}
