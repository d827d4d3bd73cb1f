/*
 * Gson-mapped pair of strings read from the JSON keys "selectionid" and "selectionvalue". Each
 * field stays null when its key is missing from the parsed JSON, so callers must handle null for
 * either value.
 */
package com.rallalia.healthcare.model.state;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StateDto {

    @SerializedName("selectionid")
    @Expose
    private String selectionid;
    @SerializedName("selectionvalue")
    @Expose
    private String selectionvalue;

    public String getSelectionid() {
        return selectionid;
    }

    public void setSelectionid(String selectionid) {
        this.selectionid = selectionid;
    }

    public String getSelectionvalue() {
        return selectionvalue;
    }

    public void setSelectionvalue(String selectionvalue) {
        this.selectionvalue = selectionvalue;
    }

}
