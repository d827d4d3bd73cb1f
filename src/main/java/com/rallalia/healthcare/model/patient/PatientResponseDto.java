package com.rallalia.healthcare.model.patient;

import com.rallalia.healthcare.model.userprofile.GetProfileResponse;

import java.util.List;

/**
 * Paged search reply {"status", "searchResults":[..]}; callers only count the results.
 */
public class PatientResponseDto {

    private String status;
    private List<GetProfileResponse> searchResults;

    public List<GetProfileResponse> getSearchResults() {
        return searchResults;
    }
}
