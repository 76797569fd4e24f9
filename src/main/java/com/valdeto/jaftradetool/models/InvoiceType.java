package com.valdeto.jaftradetool.models;

/**
 * An invoice type (debit or credit record) and its display name; toString gives the name, which is
 * what the type spinner shows.
 */
public class InvoiceType {

    private int typeId;
    private String typeName;

    public InvoiceType(Integer typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public String toString() {
        return typeName;
    }
}
