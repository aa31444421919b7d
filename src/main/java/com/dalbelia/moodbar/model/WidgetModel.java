/*
 * Plain mutable bean holding one widget's settings in private fields with getters and setters, and
 * no logic. The string fields start null and imageId starts at 0 until set. Nothing links the
 * fields to each other, so callers decide which combinations are valid.
 */
package com.dalbelia.moodbar.model;

public class WidgetModel {
    private String background;
    /**
     * Because imageId is an int, an unset model reads 0 rather than null, and callers cannot tell
     * an unset id from an explicit 0.
     */
    private int imageId;
    private String fontStyle;
    private String widgetName;
    private String re1;
    private String re2;
    private String re3;
    private String re4;
    private String re5;
    private String re6;
    private String re7;
    private String re8;

    public String getBackground() {
        return background;
    }



    public String getFontStyle() {
        return fontStyle;
    }

    public int getImageId() {
        return imageId;
    }



    public String getRe1() {
        return re1;
    }

    public String getRe2() {
        return re2;
    }

    public String getRe3() {
        return re3;
    }

    public String getRe4() {
        return re4;
    }

    public String getRe5() {
        return re5;
    }

    public String getRe6() {
        return re6;
    }

    public String getRe7() {
        return re7;
    }

    public String getRe8() {
        return re8;
    }

    public String getWidgetName() {
        return widgetName;
    }

    /**
     * Setters accept null and any text; nothing is parsed or checked.
     */
    public void setBackground(String background) {
        this.background = background;
    }



    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }



    public void setRe1(String re1) {
        this.re1 = re1;
    }

    public void setRe2(String re2) {
        this.re2 = re2;
    }

    public void setRe3(String re3) {
        this.re3 = re3;
    }

    public void setRe4(String re4) {
        this.re4 = re4;
    }

    public void setRe5(String re5) {
        this.re5 = re5;
    }

    public void setRe6(String re6) {
        this.re6 = re6;
    }

    public void setRe7(String re7) {
        this.re7 = re7;
    }

    public void setRe8(String re8) {
        this.re8 = re8;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    /**
     * Lists every field.
     */
    @Override
    public String toString() {
        // Strings are wrapped in quotes and imageId is not, so a null string appears as 'null' and
        // imageId=0 shows up for both an unset id and a zero id.
        return "WidgetModel{" +
                "background='" + background + '\'' +
                ", imageId=" + imageId +
                ", fontStyle='" + fontStyle + '\'' +
                ", widgetName='" + widgetName + '\'' +
                ", re1='" + re1 + '\'' +
                ", re2='" + re2 + '\'' +
                ", re3='" + re3 + '\'' +
                ", re4='" + re4 + '\'' +
                ", re5='" + re5 + '\'' +
                ", re6='" + re6 + '\'' +
                ", re7='" + re7 + '\'' +
                ", re8='" + re8 + '\'' +
                '}';
    }
}
