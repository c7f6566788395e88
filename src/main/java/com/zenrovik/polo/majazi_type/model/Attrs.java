/*
 * A filter attribute for display: id, name and type are fixed at construction, and checked is the
 * only state that changes, through setChecked.
 */
package com.zenrovik.polo.majazi_type.model;

public class Attrs {

    private Integer id;
    private String name;
    /**
     * Boxed Boolean, so it may hold null; unboxing a null throws.
     */
    private Boolean checked;
    private String type;

    public Attrs(Integer id, String name, Boolean checked, String type) {
        this.id = id;
        this.name = name;
        this.checked = checked;
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
