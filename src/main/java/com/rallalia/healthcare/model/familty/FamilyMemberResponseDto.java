/*
 * A mutable bean with a getter and setter per field. The owning employee is a nested Userprofile
 * object, not a bare id. The numeric fields are boxed, so a missing value stays null rather than
 * becoming 0.
 */
package com.rallalia.healthcare.model.familty;

/**
 * One family member, read from and sent to the family member API. Field names are the JSON keys.
 */
public class FamilyMemberResponseDto {

    private Long entityId;
    /**
     * Null when absent; this class does no unit conversion.
     */
    private Long dob;
    private String memberContact;
    private String memberName;
    private String relationship;
    /**
     * Nested so it is written as an object holding its own entityId.
     */
    private Userprofile userprofile;

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public Long getDob() {
        return dob;
    }

    public void setDob(Long dob) {
        this.dob = dob;
    }

    public String getMemberContact() {
        return memberContact;
    }

    public void setMemberContact(String memberContact) {
        this.memberContact = memberContact;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public Userprofile getUserprofile() {
        return userprofile;
    }

    public void setUserprofile(Userprofile userprofile) {
        this.userprofile = userprofile;
    }
}
