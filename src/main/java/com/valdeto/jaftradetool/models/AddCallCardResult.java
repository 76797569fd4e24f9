/*
 * Carries the outcome of adding call cards: a success flag, a ServerError and the resulting
 * CallCard list, all filled through setters and read through getters.
 */
package com.valdeto.jaftradetool.models;

import com.teldarel.common.rest.model.ServerError;
import com.valdeto.jaftradetool.CallCard;

import java.util.ArrayList;
import java.util.List;

public class AddCallCardResult {

    boolean success;
    ServerError error;
    List<CallCard> callCards;

    public List<CallCard> getCallCards() {
        // Creates an empty list on first read, so callers never get null; calling
        // setCallCards(null) brings back this behaviour for the next read.
        if (callCards == null){
            callCards = new ArrayList<>();
        }
        return callCards;
    }

    public void setCallCards(List<CallCard> callCards) {
        this.callCards = callCards;
    }

    public ServerError getError() {
        return error;
    }

    public void setError(ServerError error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
