package com.valdeto.jaftradetool.models;

import java.util.List;

/**
 * One page of call cards and the total number of invoice rows that match the query.
 */
public class GetSimplifiedCallCardResponse {

    private int totalCount;
    private List<SimplifiedCallCardDTO> callCards;

    public GetSimplifiedCallCardResponse(int totalCount, List<SimplifiedCallCardDTO> callCards) {
        this.totalCount = totalCount;
        this.callCards = callCards;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<SimplifiedCallCardDTO> getCallCards() {
        return callCards;
    }
}
