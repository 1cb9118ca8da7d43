package com.bm.hotimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 可点击热区的图：背景图加一份热区描述 xml（&lt;area id="" title="" desc="" pts="x1,y1,x2,y2,..."/&gt;，
 * 坐标按原图像素）；点中某块热区时回调 OnClickListener.OnClick(view, hotArea)
 */
public class HotClickView extends ImageView {

    public interface OnClickListener {
        void OnClick(View view, HotArea hotArea);
    }

    private final List<HotArea> areas = new ArrayList<>();
    private OnClickListener onClickListener;
    private int imageWidth;
    private int imageHeight;

    public HotClickView(Context context) {
        super(context);
    }

    public HotClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param xmlIs   热区描述
     * @param imageIs 背景图
     * @param mode    显示方式（按宽度铺满显示）
     */
    public void setImageBitmap(InputStream xmlIs, InputStream imageIs, short mode) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(imageIs);
        areas.clear();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(xmlIs, "UTF-8");
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG && "area".equals(parser.getName())) {
                String[] s = parser.getAttributeValue(null, "pts").split(",");
                float[] pts = new float[s.length];
                for (int i = 0; i < s.length; i++) {
                    pts[i] = Float.parseFloat(s[i].trim());
                }
                areas.add(new HotArea(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "title"),
                        parser.getAttributeValue(null, "desc"), pts));
            }
        }
        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
        setScaleType(ScaleType.FIT_XY);
        setImageBitmap(bitmap);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public List<HotArea> getHotAreas() {
        return areas;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onClickListener != null && getWidth() > 0 && getHeight() > 0) {
            float x = event.getX() * imageWidth / getWidth();
            float y = event.getY() * imageHeight / getHeight();
            for (HotArea area : areas) {
                if (area.contains(x, y)) {
                    onClickListener.OnClick(this, area);
                    break;
                }
            }
        }
        return true;
    }
}
