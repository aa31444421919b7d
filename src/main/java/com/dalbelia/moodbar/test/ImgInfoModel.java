/*
 * Holds an image id, an array of floats and an aspect ratio string. It is Serializable, and Gson
 * uses it in the converters below to turn lists of these models into JSON and back.
 */
package com.dalbelia.moodbar.test;

import java.io.Serializable;
import java.util.Arrays;

public class ImgInfoModel implements Serializable{

    String imgId;
    float[] info;
    String ar;

    public ImgInfoModel() {
    }

    /**
     * Keeps the passed array reference itself, so the caller's later edits to it show through
     * getInfo.
     */
    public ImgInfoModel(String imgId, float[] info, String aspectRatio) {
        this.imgId = imgId;
        this.info = info;
        this.ar=aspectRatio;
    }

    public String getAr() {
        return ar;
    }

    public void setAr(String aspectRatio) {
        this.ar = aspectRatio;
    }


    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public float[] getInfo() {
        return info;
    }

    public void setInfo(float[] info) {
        this.info = info;
    }

    /**
     * Arrays.toString prints the float values rather than the array's identity.
     */
    @Override
    public String toString() {
        return "ImgInfoModel{" +
                "imgId='" + imgId + '\'' +
                ", info=" + Arrays.toString(info) +
                ", ar='" + ar + '\'' +
                '}';
    }
}
