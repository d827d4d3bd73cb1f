package com.rallalia.healthcare.model.familty;

/**
 * The employee a family member belongs to; only its id is sent ("userprofile":{"entityId":..}).
 */
public class Userprofile {

    private Long entityId;

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }
}
