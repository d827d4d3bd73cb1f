/*
 * A Serializable id-and-name holder, so a GetProfileResponse listing it can be serialized whole.
 * entityId is a boxed Long and may be null.
 */
package com.rallalia.healthcare.model.emp_user_request;

import java.io.Serializable;

/**
 * Organization of an employee, an item of GetProfileResponse's "organizations" list.
 */
public class Organization implements Serializable {

    private Long entityId;
    private String orgName;

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
