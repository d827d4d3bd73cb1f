package com.rallalia.healthcare.real_time_database;

/**
 * A user's last location, stored at PatientRegistration/users/<key> in the Realtime Database.
 * Field names are the database keys; currenyDate is the fix time in epoch ms.
 */
public class UserLocationData {

    private String mName;
    private double mLatitude;
    private double mLongitude;
    private Long currenyDate;

    public UserLocationData() {
    }

    public UserLocationData(String mName, double mLatitude, double mLongitude, Long currenyDate) {
        this.mName = mName;
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        this.currenyDate = currenyDate;
    }

    public String getmName() {
        return mName;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public Long getCurrenyDate() {
        return currenyDate;
    }
}
