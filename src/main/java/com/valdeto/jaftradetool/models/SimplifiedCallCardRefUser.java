/*
 * Extends the call-card reference DTO with client-side state: editing and online flags, a
 * quantity, a product list and a product type whose display label is resolved lazily.
 * getProductTypeLabel drives the lookup: if no label is cached and productType is still 0, it
 * first derives the type from the item attributes, then fetches the label through MyValueDao under
 * a fixed metadata key and caches it. dtoFromSimplifiedCallCardRefUser reverses the DTO's
 * simplifiedCallCardRefUserFromDTO by copying only the inherited fields back into a plain DTO.
 */
package com.valdeto.jaftradetool.models;

import com.valdeto.jaftradetool.PredefinedValue;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.database.MyValueDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimplifiedCallCardRefUser extends SimplifiedCallCardRefUserDTO implements Serializable{

    private boolean editing;
    private boolean online;


    private int quantity;

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }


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

    /**
     * getProducts creates this list on first access, so callers can add to it without a null
     * check; setProducts(null) is undone on the next get.
     */
    List<MyProduct> products;

    public List<MyProduct> getProducts() {
        if(products == null) products = new ArrayList<>();
        return products;
    }

    public void setProducts(List<MyProduct> products) {
        this.products = products;
    }

    /**
     * 0 means "not derived yet": getProductTypeLabel only scans the items while it is 0.
     */
    private int productType;

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Cached label; a null or empty value makes the next getProductTypeLabel call try the lookup
     * again.
     */
    private String productTypeLabel;

    /**
     * A label is cached only when the DAO returns a value; a null result leaves the label null, so
     * every later call repeats the lookup. Example: productType is 0 and an item has the attribute
     * CallCardIndex.salesUnit set to "3", so productType becomes 3 and the lookup uses value id
     * "3".
     */
    public String getProductTypeLabel(){
        if(Utils.isNullOrEmptyString(productTypeLabel)) {
            // Skips the scan when a type was set explicitly, so a non-zero type is never
            // overwritten.
            if(productType == 0) setProductType();
            PredefinedValue value = MyValueDao.getValuesByMetadataKeyIdAnnValueId("DCE914DA-D87C-4274-837B-420E4DB038F1",String.valueOf(productType));
            if(value!=null) productTypeLabel = value.toString();
        }
        return productTypeLabel;
    }

    /**
     * Walks the items in order and uses only the first attribute named CallCardIndex.salesUnit. If
     * its value does not parse as an int, the scan ends and productType stays 0.
     */
    private void setProductType(){
        if(getItems()!=null){
            for(CallCardActionItemDTO item :getItems()){
                if(item.getAttributes()!=null){
                    for( CallCardActionItemAttributesDTO att : item.getAttributes()){
                        if(att.getPropertyName().equals("CallCardIndex.salesUnit")){
                            try{
                                setProductType(Integer.parseInt(att.getPropertyValue()));
                                return;
                            }catch(Exception e){
                                return;
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the eleven inherited fields into a new base DTO, dropping editing, online, quantity,
     * products, productType and the label. The items list is shared by reference, not copied, and
     * the dates pass through the Date overloads without losing milliseconds.
     */
    public static SimplifiedCallCardRefUserDTO dtoFromSimplifiedCallCardRefUser(SimplifiedCallCardRefUser simplifiedCallCardRefUser){
        SimplifiedCallCardRefUserDTO dto = new SimplifiedCallCardRefUserDTO();
        dto.setStatus(simplifiedCallCardRefUser.getStatus());
        dto.setDateCreated(simplifiedCallCardRefUser.getDateCreated());
        dto.setMatchingId(simplifiedCallCardRefUser.getMatchingId());
        dto.setItems(simplifiedCallCardRefUser.getItems());
        dto.setRecipientUserId(simplifiedCallCardRefUser.getRecipientUserId());

        dto.setIssuerUserId(simplifiedCallCardRefUser.getIssuerUserId());
        dto.setComment(simplifiedCallCardRefUser.getComment());
        dto.setDateUpdated(simplifiedCallCardRefUser.getDateUpdated());
        dto.setCallCardRefUserId(simplifiedCallCardRefUser.getCallCardRefUserId());
        dto.setActive(simplifiedCallCardRefUser.isActive());
        dto.setRefNo(simplifiedCallCardRefUser.getRefNo());
        return dto;
    }
}
