package com.dalbelia.moodbar.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "urldata")
public class MoodDataImgUrl {

    /**
     * Because the key is an int with autoGenerate, Room treats 0 as unset on insert. A fresh
     * object has id 0 and SQLite assigns the next rowid. A nonzero id such as 5 is written as
     * given and so clashes with an existing row 5.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "bigimgurl")
    private String bigimgurl;

    @ColumnInfo(name = "minimgurl")
    private String minimgurl;

    @ColumnInfo(name = "urltime")
    private String urltime;

    @ColumnInfo(name = "imgurlreserve1")
    private String imgurlreserve1;

    @ColumnInfo(name = "imgurlreserve2")
    private String imgurlreserve2;

    @ColumnInfo(name = "imgurlreserve3")
    private String imgurlreserve3;

    @ColumnInfo(name = "imgurlreserve4")
    private String imgurlreserve4;

    @ColumnInfo(name = "imgurlreserve5")
    private String imgurlreserve5;

    public String getBigimgurl() {
        return bigimgurl;
    }

    public int getId() {
        return id;
    }

    public String getImgurlreserve1() {
        return imgurlreserve1;
    }

    public String getImgurlreserve2() {
        return imgurlreserve2;
    }

    public String getImgurlreserve3() {
        return imgurlreserve3;
    }

    public String getImgurlreserve4() {
        return imgurlreserve4;
    }

    public String getImgurlreserve5() {
        return imgurlreserve5;
    }

    public String getMinimgurl() {
        return minimgurl;
    }

    public String getUrltime() {
        return urltime;
    }

    public void setBigimgurl(String bigimgurl) {
        this.bigimgurl = bigimgurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgurlreserve1(String imgurlreserve1) {
        this.imgurlreserve1 = imgurlreserve1;
    }

    public void setImgurlreserve2(String imgurlreserve2) {
        this.imgurlreserve2 = imgurlreserve2;
    }

    public void setImgurlreserve3(String imgurlreserve3) {
        this.imgurlreserve3 = imgurlreserve3;
    }

    public void setImgurlreserve4(String imgurlreserve4) {
        this.imgurlreserve4 = imgurlreserve4;
    }

    public void setImgurlreserve5(String imgurlreserve5) {
        this.imgurlreserve5 = imgurlreserve5;
    }

    public void setMinimgurl(String minimgurl) {
        this.minimgurl = minimgurl;
    }

    public void setUrltime(String urltime) {
        this.urltime = urltime;
    }

    @Override
    public String toString() {
        // A null column prints inside quotes as bigimgurl='null', and an empty one as
        // bigimgurl=''.
        return "MoodDataImgUrl{" +
                "id=" + id +
                ", bigimgurl='" + bigimgurl + '\'' +
                ", minimgurl='" + minimgurl + '\'' +
                ", urltime='" + urltime + '\'' +
                ", imgurlreserve1='" + imgurlreserve1 + '\'' +
                ", imgurlreserve2='" + imgurlreserve2 + '\'' +
                ", imgurlreserve3='" + imgurlreserve3 + '\'' +
                ", imgurlreserve4='" + imgurlreserve4 + '\'' +
                ", imgurlreserve5='" + imgurlreserve5 + '\'' +
                '}';
    }
}
