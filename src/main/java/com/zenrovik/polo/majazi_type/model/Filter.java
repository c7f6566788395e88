/*
 * Holds an id, a name and a type, each set once by the constructor; only name has a getter.
 */
package com.zenrovik.polo.majazi_type.model;

public class Filter {

    private Integer id;
    private String name;
    private String type;

    public Filter(Integer id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }
}
