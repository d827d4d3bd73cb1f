/*
 * Holds a profile's manager details. It is Serializable because a serializable GetProfileResponse
 * needs every nested object to be serializable too. First and last name have no setters in this
 * class.
 */
package com.rallalia.healthcare.model.emp_user_request;

import java.io.Serializable;

/**
 * Manager of an employee, nested in GetProfileResponse (JSON key "manager").
 */
public class Manager implements Serializable {

    private Long entityId;
    private String emailId;
    private String firstName;
    private String lastName;

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
