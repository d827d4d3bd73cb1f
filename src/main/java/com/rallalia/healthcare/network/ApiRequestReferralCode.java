/*
 * Identifies each API call with a numeric code. RestApiJsonArrayCall switches on these constants
 * to pick a URL and passes the constant back through its callbacks. The codes are all distinct,
 * but they do not follow declaration order, so ordinal() and getCode() differ.
 */
package com.rallalia.healthcare.network;

public enum ApiRequestReferralCode {
    LOGIN(1), USER(22), GETMENU(23), GETDEPARTMENT(24), GETORGANIZATION(25), GETMANAGER(26), GETALLDISTRICT(27),
    GETALL_STATE(28), GETALLUSER(29), GETALL_USERPROFILE(30), GETMYPROFIEL(31), ADDFAMILYMEMBER(32), EDITUSER(33),
    GETALL_FAMILYMEMBER(34), DELETE_FAMILYMEMBER(35), EDIT_FAMILYMEMBER(36), CHANGE_PASSWORD(37), FORGOT_PASSWORD(38),
    RESET_PASSWORD(39), MYTEAMPROFILE(40), FETCHQUESTIONNAIRE(41), SELFASSESSMENT(42), OFFICELOCATION(43),
    TOTAL_REGISTRATION_COUNT(44), BU_COUNT(45), TEAM_COUNT(46), OFFICE_LOCATION_WISE_GRAPH(47), BU_WISE_GRAPH(48),
    SAVE_SENSETIVE_CONTRIES(2), SAVE_TRAVELLER_DETAILS(3), GETNEAREST_PHCC(4), GETALLTRAVELLER(5),
    SENDEMAIL(6), getDataOfInfectedPeoplePerDay(7), getDataOfInfectedPeopleAirportWise(8), UPDATE_USER(9),
    SAVEPATIENT_DETAILS(12), GETALLPATIENT(13), GETUSER(14), UPDATEUSER(15), GETPATIENT_REPORT(16), GETALL_PHCC(17),
    GET_PARAMETER_WISE_PATIENT_REPORT(18), GET_TODAYS_PATIENT_COUNT(19), LOGOUT(21);


    private int code;



    ApiRequestReferralCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the code as a decimal string, so LOGIN prints as "1" and GETALL_STATE as "28".
     * String concatenation therefore yields the number, while name() still gives the constant's
     * name.
     */
    @Override
    public String toString() {
        return code + "";
    }
}
