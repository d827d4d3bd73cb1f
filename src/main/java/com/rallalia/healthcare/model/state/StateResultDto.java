/*
 * Gson-mapped record for one geography entry, with each field bound to the JSON key of the same
 * name. Every field uses a boxed type, so a key missing from the response leaves that field null
 * rather than 0 or false.
 */
package com.rallalia.healthcare.model.state;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StateResultDto {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("geographyCode")
    @Expose
    private String geographyCode;
    @SerializedName("geographyName")
    @Expose
    private String geographyName;
    @SerializedName("geographyDescription")
    @Expose
    private String geographyDescription;
    @SerializedName("parentGeographyId")
    @Expose
    private String parentGeographyId;
    @SerializedName("lastUpdatedBy")
    @Expose
    private String lastUpdatedBy;
    /**
     * Read from a JSON number into a boxed Long, so it stays null when the key is absent.
     */
    @SerializedName("lastUpdated")
    @Expose
    private Long lastUpdated;
    /**
     * Boxed so an absent key gives null; unboxing getActive() into a boolean without a null check
     * throws NullPointerException.
     */
    @SerializedName("active")
    @Expose
    private Boolean active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGeographyCode() {
        return geographyCode;
    }

    public void setGeographyCode(String geographyCode) {
        this.geographyCode = geographyCode;
    }

    public String getGeographyName() {
        return geographyName;
    }

    public void setGeographyName(String geographyName) {
        this.geographyName = geographyName;
    }

    public String getGeographyDescription() {
        return geographyDescription;
    }

    public void setGeographyDescription(String geographyDescription) {
        this.geographyDescription = geographyDescription;
    }

    public String getParentGeographyId() {
        return parentGeographyId;
    }

    public void setParentGeographyId(String parentGeographyId) {
        this.parentGeographyId = parentGeographyId;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

}
