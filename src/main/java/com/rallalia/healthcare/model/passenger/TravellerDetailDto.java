package com.rallalia.healthcare.model.passenger;

import java.util.List;

/**
 * GETALLTRAVELLER reply {"count", "searchResults":[..]}; callers only count the results.
 */
public class TravellerDetailDto {

    private Integer count;
    private List<TravellerDetails_saveDto> searchResults;

    public List<TravellerDetails_saveDto> getSearchResults() {
        return searchResults;
    }
}
