/*
 * Holds invoice data for transfer: a reference number, create, upload and last-edit dates as
 * nullable Longs, and user, referenced-user and entry-user ids. It also holds call card ids, an
 * invoice type, a referenced invoice number and a list of per-product sales records. It can be
 * built empty and filled through setters, or filled at once by the twelve-argument constructor.
 * Invoice extends it and copies itself back into a fresh instance through dtoFromInvoice.
 */
package com.valdeto.jaftradetool.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InvoiceDTO implements Serializable {

    /**
     * Values for invoiceType: 0 for a simple invoice and 1 for a credit invoice.
     */
    public static final int SIMPLE_INVOICE = 0;
    public static final int CREDIT_INVOICE = 1;

    private String invoiceReferenceNumber;
    /**
     * Dates are boxed Longs, so an unset date reads as null rather than 0.
     */
    private Long createDate;
    private Long uploadDate;
    private Long lastEditDate;
    private String userId;
    private String refUserId;
    private String entryUserId;
    private String callCardId;
    /**
     * invoiceType is an Integer, so it can be null as well as one of the two constants; nothing
     * here checks the value.
     */
    private Integer invoiceType;
    private String referencedCallCardId;
    private String referencedInvoiceNumber;
    private List<InvoiceSalesRecordDTO> invoiceSaleRecords;

    /**
     * Leaves every field null, for building through setters.
     */
    public InvoiceDTO() {
    }

    /**
     * Argument order differs from field order: invoiceSaleRecords comes before
     * referencedCallCardId and referencedInvoiceNumber, so the last three arguments must be passed
     * in that order. The list is stored as given, not copied.
     */
    public InvoiceDTO(String invoiceReferenceNumber, Long createDate, Long uploadDate, Long lastEditDate, String userId, String refUserId, String entryUserId, String callCardId, Integer invoiceType, List<InvoiceSalesRecordDTO> invoiceSaleRecords, String referencedCallCardId, String referencedInvoiceNumber) {
        this.invoiceReferenceNumber = invoiceReferenceNumber;
        this.createDate = createDate;
        this.uploadDate = uploadDate;
        this.lastEditDate = lastEditDate;
        this.userId = userId;
        this.refUserId = refUserId;
        this.entryUserId = entryUserId;
        this.callCardId = callCardId;
        this.invoiceType = invoiceType;
        this.invoiceSaleRecords = invoiceSaleRecords;
        this.referencedCallCardId = referencedCallCardId;
        this.referencedInvoiceNumber = referencedInvoiceNumber;
    }

    public String getInvoiceReferenceNumber() {
        return invoiceReferenceNumber;
    }

    public void setInvoiceReferenceNumber(String invoiceReferenceNumber) {
        this.invoiceReferenceNumber = invoiceReferenceNumber;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Long getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(Long uploadDate) {
        this.uploadDate = uploadDate;
    }

    public Long getLastEditDate() {
        return lastEditDate;
    }

    public void setLastEditDate(Long lastEditDate) {
        this.lastEditDate = lastEditDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRefUserId() {
        return refUserId;
    }

    public void setRefUserId(String refUserId) {
        this.refUserId = refUserId;
    }

    public String getCallCardId() {
        return callCardId;
    }

    public void setCallCardId(String callCardId) {
        this.callCardId = callCardId;
    }

    public List<InvoiceSalesRecordDTO> getInvoiceSaleRecords() {
        // Creates an empty list when none is set, so callers can add records directly and never
        // get null.
        if (invoiceSaleRecords == null) {
            invoiceSaleRecords = new ArrayList<>();
        }
        return invoiceSaleRecords;
    }

    public void setInvoiceSaleRecords(List<InvoiceSalesRecordDTO> invoiceSaleRecords) {
        this.invoiceSaleRecords = invoiceSaleRecords;
    }

    public String getEntryUserId() {
        return entryUserId;
    }

    public void setEntryUserId(String entryUserId) {
        this.entryUserId = entryUserId;
    }

    public Integer getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(Integer invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getReferencedCallCardId() {
        return referencedCallCardId;
    }

    public void setReferencedCallCardId(String referencedCallCardId) {
        this.referencedCallCardId = referencedCallCardId;
    }

    public String getReferencedInvoiceNumber() {
        return referencedInvoiceNumber;
    }

    public void setReferencedInvoiceNumber(String referencedInvoiceNumber) {
        this.referencedInvoiceNumber = referencedInvoiceNumber;
    }
}
