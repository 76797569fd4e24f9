/*
 * Holds invoice values like InvoiceDTO, minus the create, upload and last-edit dates. These are a
 * reference number, user, referenced-user and entry-user ids, call card ids, an invoice type, a
 * referenced invoice number and a list of sales records. It is filled through setters or the
 * constructor and read through matching getters. The sales record list is created lazily on first
 * read.
 */
package com.valdeto.jaftradetool.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvoiceDTOTest implements Serializable {

    /**
     * Same invoice type codes as InvoiceDTO, defined separately here: 0 for simple, 1 for credit.
     */
    public static final int SIMPLE_INVOICE = 0;
    public static final int CREDIT_INVOICE = 1;

    private String invoiceReferenceNumber;
    private String userId;
    private String refUserId;
    private String entryUserId;
    private String callCardId;
    /**
     * An Integer type field, so it may be null as well as one of the two codes.
     */
    private Integer invoiceType;
    private String referencedCallCardId;
    private String referencedInvoiceNumber;
    private List<InvoiceSalesRecordDTO> invoiceSaleRecords;

    /**
     * Leaves every field null, for filling through setters.
     */
    public InvoiceDTOTest() {
    }

    /**
     * Stores the string, type and list arguments directly, so the list is the caller's own object,
     * not a copy. Note that the argument order puts invoiceSaleRecords before the two referenced
     * ids.
     */
    public InvoiceDTOTest(String invoiceReferenceNumber, Date createDate, Date uploadDate, Date lastEditDate, String userId, String refUserId, String entryUserId, String callCardId, Integer invoiceType, List<InvoiceSalesRecordDTO> invoiceSaleRecords, String referencedCallCardId, String referencedInvoiceNumber) {
        this.invoiceReferenceNumber = invoiceReferenceNumber;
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
        // Never returns null: a null field is replaced with a new empty list, which a later
        // setInvoiceSaleRecords call can overwrite.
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
