package com.rallalia.healthcare.model.emp_user_request;

import java.io.Serializable;

/**
 * Role of an employee, an item of GetProfileResponse's "roles" list (e.g. "ROLE_USER").
 */
public class Role implements Serializable {

    private String rolename;

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }
}
