/*
 * Holds one benefit entry as an int image reference, a title and a description, all set by the
 * constructor and replaceable later through the setters.
 */
package com.dalbelia.moodbar.model;

/**
 * 高级版特权页面
 */
public class ProBenefitModel {

    /**
     * An int rather than an image object; nothing here checks that it refers to a real image.
     */
    private int proBenefitImg;
    private String proBenefitTitle;
    private String proBenefitDesc;

    /**
     * Stores the three arguments exactly as given, with no null or value checks.
     */
    public ProBenefitModel(int proBenefitImg, String proBenefitTitle, String proBenefitDesc) {
        this.proBenefitImg = proBenefitImg;
        this.proBenefitTitle = proBenefitTitle;
        this.proBenefitDesc = proBenefitDesc;
    }

    public String getProBenefitDesc() {
        return proBenefitDesc;
    }

    public int getProBenefitImg() {
        return proBenefitImg;
    }

    public String getProBenefitTitle() {
        return proBenefitTitle;
    }

    public void setProBenefitDesc(String proBenefitDesc) {
        this.proBenefitDesc = proBenefitDesc;
    }

    public void setProBenefitImg(int proBenefitImg) {
        this.proBenefitImg = proBenefitImg;
    }

    public void setProBenefitTitle(String proBenefitTitle) {
        this.proBenefitTitle = proBenefitTitle;
    }

    @Override
    public String toString() {
        // The title and description are single-quoted, so a null one prints as 'null'.
        return "ProBenefitModel{" +
                "proBenefitImg=" + proBenefitImg +
                ", proBenefitTitle='" + proBenefitTitle + '\'' +
                ", proBenefitDesc='" + proBenefitDesc + '\'' +
                '}';
    }
}
