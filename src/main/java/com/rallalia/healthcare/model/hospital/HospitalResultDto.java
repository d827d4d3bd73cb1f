package com.rallalia.healthcare.model.hospital;

/**
 * A hospital with its id and PHCC e-mail address, used to address the SENDEMAIL request.
 */
public class HospitalResultDto {

    private String id;
    private String phccEmail;

    public String getId() {
        return id;
    }

    public String getPhccEmail() {
        return phccEmail;
    }
}
