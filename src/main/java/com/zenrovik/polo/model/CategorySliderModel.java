/*
 * Immutable holder of four strings, url, name, desc and link, which the constructor takes in that
 * order.
 */
package com.zenrovik.polo.model;

public class CategorySliderModel {

    private String url;
    private String name;
    private String desc;
    private String link;

    public CategorySliderModel(String url, String name, String desc, String link) {
        this.url = url;
        this.name = name;
        this.desc = desc;
        this.link = link;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }
}
