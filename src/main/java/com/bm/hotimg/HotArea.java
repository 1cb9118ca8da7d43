package com.bm.hotimg;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * 热区：图上的一块多边形区域（坐标按原图像素），带编号、名称和说明（desc）
 */
public class HotArea {

    private String areaId;
    private String areaTitle;
    private String desc;
    private float[] pts;

    public HotArea(String areaId, String areaTitle, String desc, float[] pts) {
        this.areaId = areaId;
        this.areaTitle = areaTitle;
        this.desc = desc;
        this.pts = pts;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaTitle() {
        return areaTitle;
    }

    public String getDesc() {
        return desc;
    }

    /** 原图坐标 (x, y) 是否落在这块区域里 */
    public boolean contains(float x, float y) {
        if (pts == null || pts.length < 6) {
            return false;
        }
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 2; i + 1 < pts.length; i += 2) {
            path.lineTo(pts[i], pts[i + 1]);
        }
        path.close();
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Region region = new Region();
        region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right + 1, (int) bounds.bottom + 1));
        return region.contains((int) x, (int) y);
    }
}
