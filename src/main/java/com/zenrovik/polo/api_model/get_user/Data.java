/*
 * Read-only user profile payload. Gson fills the private fields from the JSON keys named in each
 * @SerializedName, and the class only returns them through getters, with no setters or logic.
 * Every value is kept as a String, including birthday and credit, so callers parse dates or
 * numbers themselves. A key missing from the JSON leaves its field null.
 */
package com.zenrovik.polo.api_model.get_user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("phone2")
    @Expose
    private String phone2;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("national_code")
    @Expose
    private String nationalCode;
    /**
     * birthday arrives as raw text, and no date format is enforced here.
     */
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("blood_type")
    @Expose
    private String bloodType;
    @SerializedName("base_insurance")
    @Expose
    private String baseInsurance;
    @SerializedName("supplementary_insurance")
    @Expose
    private String supplementaryInsurance;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    /**
     * postal_code and reference_code keep the JSON's snake_case in both the field and the getter
     * names, so their getters are getPostal_code and getReference_code.
     */
    @SerializedName("postal_code")
    @Expose
    private String postal_code;
    @SerializedName("reference_code")
    @Expose
    private String reference_code;
    /**
     * credit is text, not a number, so any arithmetic on it needs an explicit parse that throws on
     * non-numeric input.
     */
    @SerializedName("credit")
    @Expose
    private String credit;

    public String getPhone() {
        return phone;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getGender() {
        return gender;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBloodType() {
        return bloodType;
    }

    public String getBaseInsurance() {
        return baseInsurance;
    }

    public String getSupplementaryInsurance() {
        return supplementaryInsurance;
    }

    public String getAddress() {
        return address;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public String getReference_code() {
        return reference_code;
    }

    public String getCredit() {
        return credit;
    }
}
