/*
 * Immutable holder of two ints and a title, all set by the constructor; what type and image mean
 * is left to callers.
 */
package com.zenrovik.polo.majazi_type.model;

public class Detail {

    private int type;
    private int image;
    private String title;

    public Detail(int type, int image, String title) {
        this.type = type;
        this.image = image;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
