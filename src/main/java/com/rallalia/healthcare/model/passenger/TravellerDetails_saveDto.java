package com.rallalia.healthcare.model.passenger;

/**
 * A traveller record as stored in the preferences; HelpFragment shows its JSON as a QR code.
 */
public class TravellerDetails_saveDto {

    private String travellerName;
    private String travellerAddress;
    private String travellerCountryOfOrgin;
    private String travellingDestination;
    private String pnrNumber;
    private String travellerFlightNumber;
    private Integer travellerBodyTemp;
}
