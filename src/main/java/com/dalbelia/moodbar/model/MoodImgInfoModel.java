/*
 * Pairs two strings, faceIdToName and faceNaMme, set together by the constructor and changed one
 * at a time through setters. toString prints both in quotes, so a null field appears as
 * faceNaMme='null'.
 */
package com.dalbelia.moodbar.model;

public class MoodImgInfoModel {
    private String faceIdToName;
    private String faceNaMme;

    public MoodImgInfoModel(String faceIdToName, String faceNaMme) {
        this.faceIdToName = faceIdToName;
        this.faceNaMme = faceNaMme;
    }

    public String getFaceIdToName() {
        return faceIdToName;
    }

    public String getFaceNaMme() {
        return faceNaMme;
    }

    public void setFaceIdToName(String faceIdToName) {
        this.faceIdToName = faceIdToName;
    }

    public void setFaceNaMme(String faceNaMme) {
        this.faceNaMme = faceNaMme;
    }

    @Override
    public String toString() {
        return "MoodImgInfoModel{" +
                "faceIdToName='" + faceIdToName + '\'' +
                ", faceNaMme='" + faceNaMme + '\'' +
                '}';
    }
}
