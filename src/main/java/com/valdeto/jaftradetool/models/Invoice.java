/*
 * Extends InvoiceDTO with local state: a lazily created MyProduct list, a quantity, and online and
 * editing flags. dtoFromInvoice turns an Invoice back into a plain InvoiceDTO that holds only the
 * inherited fields.
 */
package com.valdeto.jaftradetool.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Invoice extends InvoiceDTO implements Serializable {

    List<MyProduct> products;
    private int quantity;
    private boolean online;
    private boolean editing;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public List<MyProduct> getProducts() {
        // Never returns null; a new empty list is made on first read.
        if (products == null){
            products = new ArrayList<>();
        }
        return products;
    }

    public void setProducts(List<MyProduct> products) {
        this.products = products;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /**
     * Copies the twelve inherited fields into a new InvoiceDTO and leaves out products, quantity,
     * online and editing. The sale record list is read through getInvoiceSaleRecords, so it is
     * never null. The DTO holds the same list object as the invoice, and edits to one show in the
     * other.
     */
    public static InvoiceDTO dtoFromInvoice(Invoice invoice) {

        InvoiceDTO dto = new InvoiceDTO();
        dto.setInvoiceSaleRecords(invoice.getInvoiceSaleRecords());
        dto.setInvoiceType(invoice.getInvoiceType());
        dto.setUserId(invoice.getUserId());
        dto.setUploadDate(invoice.getUploadDate());
        dto.setRefUserId(invoice.getRefUserId());
        dto.setReferencedInvoiceNumber(invoice.getReferencedInvoiceNumber());
        dto.setReferencedCallCardId(invoice.getReferencedCallCardId());
        dto.setLastEditDate(invoice.getLastEditDate());
        dto.setInvoiceReferenceNumber(invoice.getInvoiceReferenceNumber());
        dto.setEntryUserId(invoice.getEntryUserId());
        dto.setCreateDate(invoice.getCreateDate());
        dto.setCallCardId(invoice.getCallCardId());

        return dto;
    }


}
