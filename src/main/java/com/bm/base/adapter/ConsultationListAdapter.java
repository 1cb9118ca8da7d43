/*
 * Turns health consultation entries into rows that use one of two layouts, text or video. The
 * layout is chosen from the entry's type, or from teachingType when type is empty. The two fields
 * use opposite codes: type "01" means text and "02" video, while teachingType "02" means text and
 * "01" video. Each holder records a kind string, and a recycled row is reused only when its kind
 * matches; otherwise a new row is inflated. Title, date and summary are then bound and the image
 * URL is loaded, with video entries loading it only when videoFile is non-empty. getVideoBitmap is
 * an AsyncTask that grabs a video frame off the main thread and sets it on an ImageView.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.HealthConsulationEntity;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class ConsultationListAdapter extends BaseAd<HealthConsulationEntity> {


    public interface OnSeckillClick {
        public void onSeckillClick(int id);
    }

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public ConsultationListAdapter(Context ac, List<HealthConsulationEntity> list) {
        setActivity(ac, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView itemView;
        HealthConsulationEntity healthConsulationEntity = mList.get(position);
        // A recycled row is reused only when it was built for the same kind and sizing.
        String kind = TextUtils.isEmpty(healthConsulationEntity.type) ? "t" + healthConsulationEntity.teachingType : "k" + healthConsulationEntity.type;
        // The cast assumes every row handed back was built by this method, so its tag is always an
        // ItemView carrying a kind.
        if (view == null || !kind.equals(((ItemView) view.getTag()).kind)) {
            itemView = new ItemView();
            itemView.kind = kind;
            // The layout is chosen with the same empty-type test as the kind string, so rows that
            // share a kind always share a layout.
            if (TextUtils.isEmpty(healthConsulationEntity.type)) {
                if ("02".equals(healthConsulationEntity.teachingType)) {//健康宣教
                    view = mInflater.inflate(R.layout.item_activity_consultation_txt, null);
                } else if ("01".equals(healthConsulationEntity.teachingType)) {//健康视频
                    view = mInflater.inflate(R.layout.item_activity_consultation_video, null);
                    // img_yiny is looked up only in the video layout and stays null in the holder
                    // of a text row.
                    itemView.img_yiny = (ImageView) view.findViewById(R.id.img_yiny);
                }
            } else {
                if ("01".equals(healthConsulationEntity.type)) {
                    view = mInflater.inflate(R.layout.item_activity_consultation_txt, null);
                } else if ("02".equals(healthConsulationEntity.type)) {
                    view = mInflater.inflate(R.layout.item_activity_consultation_video, null);
                    itemView.img_yiny = (ImageView) view.findViewById(R.id.img_yiny);
                }
            }
            // These four views are looked up the same way whichever layout was inflated.
            itemView.tv_name = (TextView) view.findViewById(R.id.tv_name);
            itemView.tv_time = (TextView) view.findViewById(R.id.tv_time);
            itemView.tv_content = (TextView) view.findViewById(R.id.tv_content);
            itemView.img_pic = (ImageView) view.findViewById(R.id.img_pic);
            // Sizing depends only on type. img_pic gets the full screen width and half that as
            // height, so a 1080 px width gives 540 px; integer division turns 1081 into 540. Text
            // rows get LinearLayout params and video rows get FrameLayout params. Entries whose
            // type is empty keep the layout's own size.
            if ("01".equals(healthConsulationEntity.type)) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(App.getInstance().getScreenWidth(), (App.getInstance().getScreenWidth() * 1 / 2));
                itemView.img_pic.setLayoutParams(layoutParams);
            } else if ("02".equals(healthConsulationEntity.type)) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(App.getInstance().getScreenWidth(), (App.getInstance().getScreenWidth() * 1 / 2));
                itemView.img_pic.setLayoutParams(layoutParams);
                // The same params object is given to img_yiny, so both views get the same width
                // and height.
                itemView.img_yiny.setLayoutParams(layoutParams);
            }
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        itemView.tv_name.setText(getNullData(healthConsulationEntity.title));
        // createDate goes straight to Long.valueOf without getNullData, so it must be a decimal
        // integer string or a NumberFormatException is thrown.
        itemView.tv_time.setText(Util.timeStamp2Date(Long.valueOf(healthConsulationEntity.createDate), "yyyy-MM-dd"));
        itemView.tv_content.setText(getNullData(healthConsulationEntity.underdraw));
        // Image loading follows the same type/teachingType split as the layout choice, with the
        // codes reversed between the two fields.
        if (TextUtils.isEmpty(healthConsulationEntity.type)) {
            if ("02".equals(healthConsulationEntity.teachingType)) {//健康宣教
                ImageLoader.getInstance().displayImage(healthConsulationEntity.healthImageList, itemView.img_pic, App.getInstance().getListViewDisplayImageOptions());
            } else if ("01".equals(healthConsulationEntity.teachingType)) {//健康视频
                // For a video entry the picture URL is loaded only when a video file is set.
                if (!TextUtils.isEmpty(healthConsulationEntity.videoFile))
                    ImageLoader.getInstance().displayImage(healthConsulationEntity.healthImageList, itemView.img_pic, App.getInstance().getListViewDisplayImageOptions());
            }
        } else {
            if ("01".equals(healthConsulationEntity.type)) {//健康宣教
                ImageLoader.getInstance().displayImage(healthConsulationEntity.healthImageList, itemView.img_pic, App.getInstance().getListViewDisplayImageOptions());
            } else if ("02".equals(healthConsulationEntity.type)) {//视频
                if (!TextUtils.isEmpty(healthConsulationEntity.videoFile))
                    ImageLoader.getInstance().displayImage(healthConsulationEntity.healthImageList, itemView.img_pic, App.getInstance().getListViewDisplayImageOptions());
            }
        }

        return view;
    }

    /**
     * The constructor takes the target ImageView; execute's first string argument is the video
     * source, the frame is read in the background, and the result is applied on the UI thread.
     */
    class getVideoBitmap extends AsyncTask<String, Void, Bitmap> {
        private ImageView img_pic;

        public getVideoBitmap(ImageView img_pic) {
            this.img_pic = img_pic;
        }

        //在子线程中执行的方法
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                MediaMetadataRetriever MediaRetriever = new MediaMetadataRetriever();
                // The source is opened with an empty header map; any exception during opening or
                // frame reading is printed and null is returned, which onPostExecute then ignores.
                MediaRetriever.setDataSource(params[0], new HashMap<String, String>());
                bitmap = MediaRetriever.getFrameAtTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        //在UIThread中执行的方法，将bitmap给imageview
        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result, for example after a failed read, leaves the ImageView as it was.
            if (null != result) {
                img_pic.setImageBitmap(result);
            }
        }
    }

    /**
     * Holder stored as the row's tag; kind records the layout variant it was built for and decides
     * whether it can be reused.
     */
    class ItemView {
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;
        private ImageView img_pic;
        private ImageView img_yiny;
        private String kind;
    }

}
