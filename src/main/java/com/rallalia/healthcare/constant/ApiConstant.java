/*
 * Builds the server endpoint URLs the app calls, each one a base address followed by a path, and
 * holds a few plain key strings. The base comes from getURL, which reads the system property
 * ipms.url and falls back to a built-in address. Every URL field is static final and is computed
 * once, when the class is initialized. The property must therefore be set before any field of this
 * class is first used, because setting it later leaves the stored URLs unchanged.
 */
package com.rallalia.healthcare.constant;

public class ApiConstant {



    public static boolean isProduction=true;
    /**
     * Returns the JVM system property "ipms.url" when it is set, otherwise the default. Each call
     * reads the property again, unlike the fields below, which keep the value seen at class
     * initialization.
     */
    public static String getURL() {
        return System.getProperty("ipms.url", "https://api.example:8093/ipms/");
    }

    /**
     * Paths are joined by plain string concatenation with no separator added, so the base must end
     * with a slash, as the default does. With the default, this gives a URL ending in
     * /ipms/authenticate.
     */
    public static final String aai_login = ApiConstant.getURL()+"authenticate";
    public static final String resetpassword = ApiConstant.getURL()+"resetpassword";
    public static final String forgotpassword = ApiConstant.getURL()+"forgotpassword";
    public static final String changepassword = ApiConstant.getURL()+"ipms/user/changepassword";
    public static final String getmenu = ApiConstant.getURL()+"ipms/menu/mymenus";
    public static final String department=  ApiConstant.getURL()+"ipms/department/selectionlist";
    public static final String organization=  ApiConstant.getURL()+"ipms/organization/selectionlist";
    public static final String user=  ApiConstant.getURL()+"ipms/user";
    /**
     * getmanagers and getuserprofile are built from the same path, so both hold identical URLs.
     */
    public static final String getmanagers=  ApiConstant.getURL()+"ipms/userprofile/selectionlist";
    public static final String getAllState=  ApiConstant.getURL()+"ipms/geograpghy/getAllState";
    public static final String getAllDistrict=  ApiConstant.getURL()+"ipms/geograpghy/getAllDistrict";
    public static final String getuserprofile=  ApiConstant.getURL()+"ipms/userprofile/selectionlist";
    public static final String profileByFilter=  ApiConstant.getURL()+"ipms/userprofile/profileByFilter";
    public static final String myprofile = ApiConstant.getURL()+"ipms/userprofile/myprofile";
    public static final String add_edit_delete_familymember= ApiConstant.getURL()+"ipms/userfamily";
    public static final String editUser = ApiConstant.getURL()+"ipms/userprofile";
    public static final String getallFamilymember= ApiConstant.getURL()+"ipms/userfamily/myfamily";
    public static final String myteamprofile = ApiConstant.getURL()+"ipms/userprofile/myteamprofile";
    public static final String fetchQuestionnaire = ApiConstant.getURL()+"ipms/selfassessment/fetchQuestionnaire";
    public static final String selfassessment = ApiConstant.getURL()+"ipms/selfassessment";
    public static final String officelocation = ApiConstant.getURL()+"ipms/officelocation/selectionlist";
    public static final String totalRegistrationCount = ApiConstant.getURL()+"ipms/dasboard/totalRegistrationCount";
    public static final String buWiseCount = ApiConstant.getURL()+"ipms/dasboard/buWiseCount";
    public static final String teamWiseCount = ApiConstant.getURL()+"ipms/dasboard/teamWiseCount";
    public static final String officeLocationWiseGraph = ApiConstant.getURL()+"ipms/dasboard/officeLocationWiseGraph";
    public static final String buWiseGraph = ApiConstant.getURL()+"ipms/dasboard/buWiseGraph";

    /**
     * These five are plain key and value strings, not URLs, and do not depend on getURL.
     */
    public static final String STATUS = "status";
    public static final String STATUSMESSAGE = "statusMessage";
    public static final String ADDITIONALSTATUSMESSAGE = "additionalStatusMessage";
    public static final String STATUSCODE = "statusCode";
    public static final String NOT_FOUND = "NOT_FOUND";

    /**
     * This group and the next use the endpoint/ prefix rather than ipms/, relative to the same
     * base.
     */
    public static final String saveTravellerDetails = ApiConstant.getURL()+"endpoint/traveller/saveTravellerDetails";
    public static final String saveSenstiveCountries=ApiConstant.getURL()+"endpoint/country/saveSenstiveCountries";
    public static final String getAllTraveller=ApiConstant.getURL()+"endpoint/traveller/getAllTraveller";
    public static final String getNearestPhcc=ApiConstant.getURL()+"endpoint/phcc/getNearestPhcc";
    public static final String sendMail=ApiConstant.getURL()+"endpoint/traveller/sendMail";

    public static final String getDataOfInfectedPeoplePerDay=ApiConstant.getURL()+"endpoint/dashboard/getDataOfInfectedPeoplePerDay";
    public static final String getDataOfInfectedPeopleAirportWise=ApiConstant.getURL()+"endpoint/dashboard/getDataOfInfectedPeopleAirportWise";
    public static final String getAllDistrictofStates=ApiConstant.getURL()+"endpoint/geography/getAllDistrictofStates";
    public static final String savePatientDetails =ApiConstant.getURL()+"endpoint/patient/savePatientDetails";
    public static final String getAllPatients=ApiConstant.getURL()+"endpoint/patient/getAllPatients";
    public static final String getUser =ApiConstant.getURL()+"endpoint/user/getUser";
    public static final String updateUser=ApiConstant.getURL()+"endpoint/user/updateUser";
    public static final String getPatientReport =ApiConstant.getURL()+"endpoint/patient/getPatientReport";
    public static final String getallPhcc =ApiConstant.getURL()+"endpoint/phcc/getAllPhcc";
    public static final String getParameterWisePatientReport=ApiConstant.getURL()+"endpoint/dashboard/getParameterWisePatientReport";
    public static final String getTodaysPatientCount =ApiConstant.getURL()+"endpoint/dashboard/getTodaysPatientCount";



        public static final String logoutapi1= ApiConstant.getURL()+"logout";
        public static final String loginVerifivcation = ApiConstant.getURL()+ "/core/user/loginverification";
        public static final String getallorders = ApiConstant.getURL()+ "/core/purchaseOrder/getallorders";
        public static final String getpurchaseorderinfo = ApiConstant.getURL()+ "/core/purchaseOrder/getpurchaseorderinfo";
        public static final String getalltaskmaster = ApiConstant.getURL()+ "/core/master/getalltaskmaster";
        public static final String getallCategory = ApiConstant.getURL()+ "/core/master/getallcategory";
        public static final String getsubCategory = ApiConstant.getURL()+ "/core/master/getsubcategorybycategoryid";
        public static final String getallticketdata = ApiConstant.getURL()+ "/core/master/getallticketdata";
        public static final String getticketbyid = ApiConstant.getURL()+ "/core/master/getticketbyid";
        public static final String getPOHistorybyid = ApiConstant.getURL()+ "/core/master/getPOHistorybyid";
        public static final String getvendorcomparisonfrompurchaseorder = ApiConstant.getURL()+ "/core/master/getvendorcomparisonfrompurchaseorder";
}
