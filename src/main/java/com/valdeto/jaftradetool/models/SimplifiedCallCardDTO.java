package com.valdeto.jaftradetool.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A call card and the invoices (ref users) recorded on it. Dates are held as epoch milliseconds,
 * like SimplifiedCallCardRefUserDTO, so serialization carries no Date objects.
 */
public class SimplifiedCallCardDTO implements Serializable {

    private String callCardId;
    private long dateCreated;
    private long dateUpdated;
    private boolean submitted;
    private List<SimplifiedCallCardRefUserDTO> refUserIds;

    public String getCallCardId() {
        return callCardId;
    }

    public void setCallCardId(String callCardId) {
        this.callCardId = callCardId;
    }

    public Date getDateCreated() {
        return new Date(dateCreated);
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated.getTime();
    }

    public Date getDateUpdated() {
        return new Date(dateUpdated);
    }

    public void setDateUpdated(Date dateUpdated) {
        this.dateUpdated = dateUpdated.getTime();
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    /**
     * Never returns null; the first call on a new card stores an empty list.
     */
    public List<SimplifiedCallCardRefUserDTO> getRefUserIds() {
        if (refUserIds == null) refUserIds = new ArrayList<>();
        return refUserIds;
    }

    public void setRefUserIds(List<SimplifiedCallCardRefUserDTO> refUserIds) {
        this.refUserIds = refUserIds;
    }
}
