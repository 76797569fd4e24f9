/*
 * Holds the inputs for buying and redeeming coupons: a buyer and a seller, each given as a
 * username plus a group id, an array of brand product ids, an array of quantities, and a
 * transaction date. Each value is stored and returned exactly as set, with no validation or
 * defaults.
 */
package com.teldarel.common.rest.messages;

import java.util.Date;

public class PurchaseAndRedeemCouponsInput {

	private String buyerUsername;
	private String buyerGroupId;
	private String sellerUsername;
	private String sellerGroupId;
	/**
	 * Nothing here checks that this array and quantities have the same length or pairs their
	 * elements; any matching by index is left to the code that reads them.
	 */
	private String[] brandProductIds;
	private Integer[] quantities;
	private Date transactionDate;

	public String getBuyerUsername() {
		return buyerUsername;
	}

	public void setBuyerUsername(String buyerUsername) {
		this.buyerUsername = buyerUsername;
	}

	public String getBuyerGroupId() {
		return buyerGroupId;
	}

	public void setBuyerGroupId(String buyerGroupId) {
		this.buyerGroupId = buyerGroupId;
	}

	public String getSellerUsername() {
		return sellerUsername;
	}

	public void setSellerUsername(String sellerUsername) {
		this.sellerUsername = sellerUsername;
	}

	public String getSellerGroupId() {
		return sellerGroupId;
	}

	public void setSellerGroupId(String sellerGroupId) {
		this.sellerGroupId = sellerGroupId;
	}

	/**
	 * Returns the stored array itself rather than a copy, so a caller that changes its elements
	 * changes this object too.
	 */
	public String[] getBrandProductIds() {
		return brandProductIds;
	}

	public void setBrandProductIds(String[] brandProductIds) {
		this.brandProductIds = brandProductIds;
	}

	public Integer[] getQuantities() {
		return quantities;
	}

	public void setQuantities(Integer[] quantities) {
		this.quantities = quantities;
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

}
