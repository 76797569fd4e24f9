/*
 * Serializable transfer record for a call-card reference user: timestamps, a comment, action
 * items, matching, recipient and issuer ids, a status, an active flag and a reference number. Both
 * dates are stored as epoch milliseconds; the getters return them as Date, and each setter accepts
 * either a long or a Date. simplifiedCallCardRefUserFromDTO lifts a record into the richer
 * SimplifiedCallCardRefUser subclass by copying the same eleven fields that the subclass copies
 * back.
 */
package com.valdeto.jaftradetool.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SimplifiedCallCardRefUserDTO implements Serializable{



    /**
     * Epoch milliseconds; until it is set the value is 0, so getDateCreated returns a Date at the
     * epoch instant rather than null.
     */
    private long dateCreated;

   private long dateUpdated;

    private String comment;

    /**
     * Created lazily by getItems, so that getter never returns null even after setItems(null).
     */
    private List<CallCardActionItemDTO> items;

    private String matchingId;

    private String recipientUserId;

    private String issuerUserId;

    /**
     * An int that defaults to 0 when the status was never set.
     */
    private int status;

    private String callCardRefUserId;

    private boolean active;

    private String refNo;

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    /**
     * These constants are boxed Integer values, so comparing two Integer references with == checks
     * identity; compare with equals, or against an int status, which unboxes them.
     */
    public static Integer DEBIT_REF_USER_RECORD = 2;
    public static Integer CREDIT_REF_USER_RECORD = 4;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Builds a new Date on every call, so changing the returned object leaves the stored millis
     * unchanged.
     */
    public Date getDateCreated() {
        return new Date(dateCreated);
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * Stores the Date's millis; a null argument throws NullPointerException from getTime.
     */
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated.getTime();
    }

    public Date getDateUpdated() {
        return new Date(dateUpdated);
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    /**
     * Works like setDateCreated(Date): only the millis are kept, and null throws.
     */
    public void setDateUpdated(Date dateUpdated) {
        this.dateUpdated = dateUpdated.getTime();
    }

    public String getIssuerUserId() {
        return issuerUserId;
    }

    public void setIssuerUserId(String issuerUserId) {
        this.issuerUserId = issuerUserId;
    }

    public List<CallCardActionItemDTO> getItems() {
        if(items==null) items=new ArrayList<>();
        return items;
    }

    public void setItems(List<CallCardActionItemDTO> items) {
        this.items = items;
    }

    public String getMatchingId() {
        return matchingId;
    }

    public void setMatchingId(String matchingId) {
        this.matchingId = matchingId;
    }

    public String getRecipientUserId() {
        return recipientUserId;
    }

    public void setRecipientUserId(String recipientUserId) {
        this.recipientUserId = recipientUserId;
    }

    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }


    public String getCallCardRefUserId() {
        return callCardRefUserId;
    }

    public void setCallCardRefUserId(String callCardRefUserId) {
        this.callCardRefUserId = callCardRefUserId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Copies status, both dates, matchingId, items, recipient and issuer ids, comment,
     * callCardRefUserId, active and refNo. The items list is shared by reference, and the
     * subclass-only fields keep their defaults: false flags, 0 quantity and type, and lazily
     * created products.
     */
    public static SimplifiedCallCardRefUser simplifiedCallCardRefUserFromDTO(SimplifiedCallCardRefUserDTO simplifiedCallCardRefUserDTO){
        SimplifiedCallCardRefUser simplified = new SimplifiedCallCardRefUser();
        simplified.setStatus(simplifiedCallCardRefUserDTO.getStatus());
        simplified.setDateCreated(simplifiedCallCardRefUserDTO.getDateCreated());
        simplified.setMatchingId(simplifiedCallCardRefUserDTO.getMatchingId());
        simplified.setItems(simplifiedCallCardRefUserDTO.getItems());
        simplified.setRecipientUserId(simplifiedCallCardRefUserDTO.getRecipientUserId());

        simplified.setIssuerUserId(simplifiedCallCardRefUserDTO.getIssuerUserId());
        simplified.setComment(simplifiedCallCardRefUserDTO.getComment());
        simplified.setDateUpdated(simplifiedCallCardRefUserDTO.getDateUpdated());
        simplified.setCallCardRefUserId(simplifiedCallCardRefUserDTO.getCallCardRefUserId());
        simplified.setActive(simplifiedCallCardRefUserDTO.isActive());
        simplified.setRefNo(simplifiedCallCardRefUserDTO.getRefNo());
        return simplified;
    }

}
