/*
 * Immutable record of seven strings, all set by the constructor and read back through getters.
 */
package com.zenrovik.polo.model;

public class Madadkar {

    private String provider_id;
    private String variety_id;
    private String name;
    private String lname;
    private String pic;
    private String price;
    private String phone;

    /**
     * All seven parameters are Strings, so the compiler cannot catch swapped arguments; pass them
     * in the declared order, from provider_id first to phone last.
     */
    public Madadkar(String provider_id, String variety_id, String name, String lname, String pic, String price, String phone) {
        this.provider_id = provider_id;
        this.variety_id = variety_id;
        this.name = name;
        this.lname = lname;
        this.pic = pic;
        this.price = price;
        this.phone = phone;
    }

    public String getProvider_id() {
        return provider_id;
    }

    public String getName() {
        return name;
    }

    public String getLname() {
        return lname;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getPhone() {
        return phone;
    }
}
