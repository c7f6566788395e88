/*
 * A selectable option with a string id and name; selected is the only field that changes after
 * construction, through setSelected.
 */
package com.zenrovik.polo.model;

public class Feedback {

    private String id;
    private String name;
    private boolean selected;

    public Feedback(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
