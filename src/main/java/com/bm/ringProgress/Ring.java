package com.bm.ringProgress;

/**
 * RingProgress 里的一个圆环：进度（0-100）、中间显示的值、名称（点选时回传）和渐变的起止颜色。
 */
public class Ring {

    private int progress;
    private String value = "";
    private String name = "";
    private int startColor = 0xFF088FD5;
    private int endColor = 0xFF1EDF80;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }
}
