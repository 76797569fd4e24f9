/*
 * Models one call-card action item as an item id, a type id, a mandatory flag and a list of
 * attribute records. The constructor fills two attributes, the sales quantity and the sales unit,
 * both tagged with the same type. getProductQuantity reads the quantity back by scanning for its
 * property name.
 */
package com.valdeto.jaftradetool.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallCardActionItemDTO implements Serializable {

    private String itemId;
    private int itemTypeId;
    private boolean mandatory;
    private List<CallCardActionItemAttributesDTO> attributes;

    public CallCardActionItemDTO(String itemId, int itemValueDescription, int quantity, int salesUnit) {
        this.itemId = itemId;
        // Every item built by this constructor gets this fixed type id; setItemTypeId can change
        // it later.
        this.itemTypeId = 107;

        //VALUES
        CallCardActionItemAttributesDTO attr = new CallCardActionItemAttributesDTO();
        attr.setType(itemValueDescription);
        attr.setPropertyValue(String.valueOf(quantity));
        attr.setPropertyName("CallCardIndex.sales");
        attr.setDateSubmitted(new Date());
        // getAttributes creates the list on first use, so this add works while the attributes
        // field is still null.
        getAttributes().add(attr);

        //VALUES UNITS
        CallCardActionItemAttributesDTO attrUnit = new CallCardActionItemAttributesDTO();
        attrUnit.setType(itemValueDescription);
        attrUnit.setPropertyValue(String.valueOf(salesUnit));
        attrUnit.setPropertyName("CallCardIndex.salesUnit");
        attrUnit.setDateSubmitted(new Date());
        getAttributes().add(attrUnit);
    }

    /**
     * Returns the first attribute named exactly CallCardIndex.sales, parsed as an int, or 0 if
     * there is none; CallCardIndex.salesUnit does not match equals. Example: an item built with
     * quantity 5 and sales unit 2 yields 5. An unparsable value or a null name is caught, and the
     * loop moves on to the next attribute. A null ccaItem fails outside the try and throws.
     */
    public static int getProductQuantity(CallCardActionItemDTO ccaItem) {
        int result = 0;
        for (CallCardActionItemAttributesDTO attr :  ccaItem.getAttributes()) {
            try {
                if (attr.getPropertyName().equals("CallCardIndex.sales")) {
                    result = Integer.parseInt(attr.getPropertyValue());
                    break;
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }


    public List<CallCardActionItemAttributesDTO> getAttributes() {
        if (attributes == null) {
            attributes = new ArrayList<>();
        }
        return attributes;
    }

    public void setAttributes(List<CallCardActionItemAttributesDTO> attributes) {
        this.attributes = attributes;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getItemTypeId() {
        return itemTypeId;
    }

    public void setItemTypeId(int itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
