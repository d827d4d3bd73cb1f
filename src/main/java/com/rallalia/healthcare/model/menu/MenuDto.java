package com.rallalia.healthcare.model.menu;

/**
 * One home tile from the GETMENU reply. Gson maps the keys menuname and displayname onto these fields.
 */
public class MenuDto {

    private String menuid;
    private String menuname;
    private String displayname;

    public String getMenuname() {
        return menuname;
    }

    public String getDisplayname() {
        return displayname;
    }
}
