package com.dalbelia.moodbar.model;

import android.graphics.Bitmap;

/**
 * One picture drawn onto a widget background. id is the weekday (0 = Monday), other is the kind
 * the widget combiners switch on ("weekPic", "datePic" or "sizePic"), and flag is a free marker.
 */
public class BitmapModel {
    private int id;
    private Bitmap bitmap;
    private String name;
    private String other;
    private boolean flag;

    public BitmapModel(int id, Bitmap bitmap, String name, String other, boolean flag) {
        this.id = id;
        this.bitmap = bitmap;
        this.name = name;
        this.other = other;
        this.flag = flag;
    }

    public int getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getName() {
        return name;
    }

    public String getOther() {
        return other;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public String toString() {
        return "BitmapModel{" +
                "id=" + id +
                ", bitmap=" + bitmap +
                ", name='" + name + '\'' +
                ", other='" + other + '\'' +
                ", flag=" + flag +
                '}';
    }
}
