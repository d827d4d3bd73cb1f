/*
 * A plain mutable bean: every method only reads or assigns one field, so all checks and formatting
 * are left to callers. Boxed types (Long, Boolean) let absent JSON values stay null, so callers
 * must check getConfirmed(), getDob() and getDoj() for null before unboxing. Manager, Organization
 * and Role are Serializable as well, which a Serializable object graph needs. The lists are stored
 * and returned as given, not copied.
 */
package com.rallalia.healthcare.model.userprofile;

import com.rallalia.healthcare.model.emp_user_request.Manager;
import com.rallalia.healthcare.model.emp_user_request.Organization;
import com.rallalia.healthcare.model.emp_user_request.Role;

import java.io.Serializable;
import java.util.List;

/**
 * An employee profile as the server sends and takes it. Field names are the JSON keys; dob and doj are
 * epoch ms. Serializable so it can travel in a Bundle.
 */
public class GetProfileResponse implements Serializable {

    /**
     * Boxed, so it is null when the JSON has no id.
     */
    private Long entityId;
    private String firstName;
    private String lastName;
    private String gender;
    private String bloodGroup;
    private String mobileNumber;
    private Long dob;
    private String emailId;
    private String emergencyContactMobile;
    private String emergencyContactPerson;
    private String address;
    private String state;
    private String district;
    private String country;
    private String userName;
    /**
     * Three states: null, true or false. Code such as if (getConfirmed()) throws
     * NullPointerException when it is null.
     */
    private Boolean confirmed;
    private String department;
    private String designation;
    private Long doj;
    private String employeeCode;
    private String officelocation;
    /**
     * Null when the profile comes without a "manager" object.
     */
    private Manager manager;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getOrganizations().
     */
    private List<Organization> organizations;
    /**
     * Each Role wraps a single role-name string.
     */
    private List<Role> roles;

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * Returns a boxed Long; unboxing to long throws when the value is null.
     */
    public Long getDob() {
        return dob;
    }

    public void setDob(Long dob) {
        this.dob = dob;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getEmergencyContactMobile() {
        return emergencyContactMobile;
    }

    public void setEmergencyContactMobile(String emergencyContactMobile) {
        this.emergencyContactMobile = emergencyContactMobile;
    }

    public String getEmergencyContactPerson() {
        return emergencyContactPerson;
    }

    public void setEmergencyContactPerson(String emergencyContactPerson) {
        this.emergencyContactPerson = emergencyContactPerson;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the boxed value as stored; null is not turned into false.
     */
    public Boolean getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public Long getDoj() {
        return doj;
    }

    public void setDoj(Long doj) {
        this.doj = doj;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getOfficelocation() {
        return officelocation;
    }

    public void setOfficelocation(String officelocation) {
        this.officelocation = officelocation;
    }

    public Manager getManager() {
        return manager;
    }

    public void setManager(Manager manager) {
        this.manager = manager;
    }

    public List<Organization> getOrganizations() {
        return organizations;
    }

    /**
     * Stores the reference without copying; passing null makes getOrganizations() return null.
     */
    public void setOrganizations(List<Organization> organizations) {
        this.organizations = organizations;
    }

    public List<Role> getRoles() {
        return roles;
    }

    /**
     * Same rule as organizations: no copy is made, and null is kept.
     */
    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }
}
