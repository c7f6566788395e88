/*
 * Groups the province, service and insurance lists of one base-info reply. A list whose key is
 * absent comes back null rather than empty, so callers must check before iterating.
 */
package com.zenrovik.polo.api_model.get_base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("provinces")
    @Expose
    private List<Province> provinces;
    @SerializedName("services")
    @Expose
    private List<Service> services;
    @SerializedName("insurances")
    @Expose
    private List<Insurance> insurances;

    public List<Province> getProvinces() {
        return provinces;
    }

    public List<Service> getServices() {
        return services;
    }

    public List<Insurance> getInsurances() {
        return insurances;
    }
}
