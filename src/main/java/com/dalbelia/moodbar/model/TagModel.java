/*
 * Plain holder for one tag: an int tagImg, a name and an int index, which are 0 or null until set.
 */
package com.dalbelia.moodbar.model;

public class TagModel {
    int tagImg;
    String  tagName;
    /**
     * Stored and returned as given; it is not checked against any list size.
     */
    int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTagImg() {
        return tagImg;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagImg(int tagImg) {
        this.tagImg = tagImg;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
