/*
 * Immutable pair of a label and an int image id, both fixed by the constructor.
 */
package com.zenrovik.polo.model;

public class HomeButton {

    private String name;
    private int imageId;

    public HomeButton(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}
