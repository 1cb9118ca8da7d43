package com.bm.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.entity.FitnessPlanEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个 Snap 一行：标题，下面是横向滚动的直播列表（图片和标题）。
 */
public class SnapAdapter extends RecyclerView.Adapter<SnapAdapter.ViewHolder> {

    private List<Snap> mSnaps = new ArrayList<>();

    public void addSnap(Snap snap) {
        mSnaps.add(snap);
        notifyItemInserted(mSnaps.size() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_snap, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Snap snap = mSnaps.get(position);
        holder.tvText.setText(snap.getText());
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setAdapter(new AppAdapter(snap.getApps()));
    }

    @Override
    public int getItemCount() {
        return mSnaps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvText;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tv_snap_text);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_snap);
        }
    }

    /**
     * 一行里的直播列表
     */
    static class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppHolder> {

        private List<FitnessPlanEntity.HealthLiveListBean> mApps;

        AppAdapter(List<FitnessPlanEntity.HealthLiveListBean> apps) {
            this.mApps = apps;
        }

        @Override
        public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_snap_app, parent, false);
            return new AppHolder(view);
        }

        @Override
        public void onBindViewHolder(AppHolder holder, int position) {
            FitnessPlanEntity.HealthLiveListBean bean = mApps.get(position);
            holder.tvTitle.setText(bean.title);
            ImageLoader.getInstance().displayImage(bean.liveImage, holder.ivImage,
                    App.getInstance().getListViewDisplayImageOptions());
        }

        @Override
        public int getItemCount() {
            return mApps == null ? 0 : mApps.size();
        }

        static class AppHolder extends RecyclerView.ViewHolder {
            ImageView ivImage;
            TextView tvTitle;

            AppHolder(View itemView) {
                super(itemView);
                ivImage = (ImageView) itemView.findViewById(R.id.iv_snap_image);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_snap_title);
            }
        }
    }
}
