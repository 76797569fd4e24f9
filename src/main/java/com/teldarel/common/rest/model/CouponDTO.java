package com.teldarel.common.rest.model;

import java.io.Serializable;

/**
 * Coupon details for transfer. Date fields are primitive longs, so an unset date reads 0 and
 * cannot be told apart from an explicit 0.
 */
public class CouponDTO implements Serializable {

	private static final long serialVersionUID = 7789301886688145531L;

	private String couponId;
	private String code;
	private String brandProductId;
	private int couponTypeId;
	private int couponStatusId;
	private long createdOn;
	private long startDate;
	/**
	 * The field and its accessors are all named endData, and property-based mapping sees that
	 * exact name.
	 */
	private long endData;
	private long assignedDate;
	/**
	 * assignedUser and assignedDate are set independently. Nothing here keeps them consistent.
	 */
	private String assignedUser;
	private long purchaseDate;
	private long redeemedDate;
	private String merchantId;
	private String merchantName;
	private String brandProductName;
	/**
	 * The boolean getter is isBrandProductActive, so bean tools see the property
	 * brandProductActive. It defaults to false.
	 */
	private boolean brandProductActive;
	/**
	 * Each AmountDTO carries its own unitTypeId, so price, priceCoins, saving, potentialSaving and
	 * totalPrice may be in different units. All are null until set.
	 */
	private AmountDTO price;
	/**
	 * The setters store the given AmountDTO reference, so one instance shared between coupons
	 * changes in all of them.
	 */
	private AmountDTO priceCoins;
	private AmountDTO saving;
	private AmountDTO potentialSaving;
	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	private int creditCardIssuer;
	/**
	 * totalPrice is stored as given and is not computed from price here.
	 */
	private AmountDTO totalPrice;
	/**
	 * Null until set. It is included when the coupon is serialized.
	 */
	private BrandProductCouponRatingDTO ratingInfo;
	/**
	 * Primitive int, so an unset category reads 0.
	 */
	private int categoryId;

	/**
	 * @return the couponId
	 */
	public String getCouponId() {
		return couponId;
	}

	/**
	 * @param couponId
	 *            the couponId to set
	 */
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the brandProductId
	 */
	public String getBrandProductId() {
		return brandProductId;
	}

	/**
	 * @param brandProductId
	 *            the brandProductId to set
	 */
	public void setBrandProductId(String brandProductId) {
		this.brandProductId = brandProductId;
	}

	/**
	 * @return the couponTypeId
	 */
	public int getCouponTypeId() {
		return couponTypeId;
	}

	/**
	 * @param couponTypeId
	 *            the couponTypeId to set
	 */
	public void setCouponTypeId(int couponTypeId) {
		this.couponTypeId = couponTypeId;
	}

	/**
	 * @return the couponStatusId
	 */
	public int getCouponStatusId() {
		return couponStatusId;
	}

	/**
	 * @param couponStatusId
	 *            the couponStatusId to set
	 */
	public void setCouponStatusId(int couponStatusId) {
		this.couponStatusId = couponStatusId;
	}

	/**
	 * @return the createdOn
	 */
	public long getCreatedOn() {
		return createdOn;
	}

	/**
	 * @param createdOn
	 *            the createdOn to set
	 */
	public void setCreatedOn(long createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * @return the startDate
	 */
	public long getStartDate() {
		return startDate;
	}

	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the endData
	 */
	public long getEndData() {
		return endData;
	}

	/**
	 * @param endData
	 *            the endData to set
	 */
	public void setEndData(long endData) {
		this.endData = endData;
	}

	/**
	 * @return the purchaseDate
	 */
	public long getPurchaseDate() {
		return purchaseDate;
	}

	/**
	 * @param purchaseDate
	 *            the purchaseDate to set
	 */
	public void setPurchaseDate(long purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	/**
	 * @return the assignedDate
	 */
	public long getAssignedDate() {
		return assignedDate;
	}

	/**
	 * @param assignedDate
	 *            the assignedDate to set
	 */
	public void setAssignedDate(long assignedDate) {
		this.assignedDate = assignedDate;
	}

	/**
	 * @return the assignedUser
	 */
	public String getAssignedUser() {
		return assignedUser;
	}

	/**
	 * @param assignedUser
	 *            the assignedUser to set
	 */
	public void setAssignedUser(String assignedUser) {
		this.assignedUser = assignedUser;
	}

	/**
	 * @return the redeemedDate
	 */
	public long getRedeemedDate() {
		return redeemedDate;
	}

	/**
	 * @param redeemedDate
	 *            the redeemedDate to set
	 */
	public void setRedeemedDate(long redeemedDate) {
		this.redeemedDate = redeemedDate;
	}

	/**
	 * @return the brandProductActive
	 */
	public boolean isBrandProductActive() {
		return brandProductActive;
	}

	/**
	 * @param brandProductActive
	 *            the brandProductActive to set
	 */
	public void setBrandProductActive(boolean brandProductActive) {
		this.brandProductActive = brandProductActive;
	}

	/**
	 * @return the merchantId
	 */
	public String getMerchantId() {
		return merchantId;
	}

	/**
	 * @param merchantId
	 *            the merchantId to set
	 */
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * @return the merchantName
	 */
	public String getMerchantName() {
		return merchantName;
	}

	/**
	 * @param merchantName
	 *            the merchantName to set
	 */
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	/**
	 * @return the brandProductName
	 */
	public String getBrandProductName() {
		return brandProductName;
	}

	/**
	 * @param brandProductName
	 *            the brandProductName to set
	 */
	public void setBrandProductName(String brandProductName) {
		this.brandProductName = brandProductName;
	}

	/**
	 * @return the price
	 */
	public AmountDTO getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(AmountDTO price) {
		this.price = price;
	}

	/**
	 * @return the priceCoins
	 */
	public AmountDTO getPriceCoins() {
		return priceCoins;
	}

	/**
	 * @param priceCoins
	 *            the priceCoins to set
	 */
	public void setPriceCoins(AmountDTO priceCoins) {
		this.priceCoins = priceCoins;
	}
	
	/**
	 * @return the ratingInfo
	 */
	public BrandProductCouponRatingDTO getRatingInfo() {
		return ratingInfo;
	}

	/**
	 * @param ratingInfo the ratingInfo to set
	 */
	public void setRatingInfo(BrandProductCouponRatingDTO ratingInfo) {
		this.ratingInfo = ratingInfo;
	}

	/**
	 * @return the categoryId
	 */
	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * @param categoryId the categoryId to set
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * @return the saving
	 */
	public AmountDTO getSaving() {
		return saving;
	}

	/**
	 * @param saving the saving to set
	 */
	public void setSaving(AmountDTO saving) {
		this.saving = saving;
	}

	/**
	 * @return the potentialSaving
	 */
	public AmountDTO getPotentialSaving() {
		return potentialSaving;
	}

	/**
	 * @param potentialSaving the potentialSaving to set
	 */
	public void setPotentialSaving(AmountDTO potentialSaving) {
		this.potentialSaving = potentialSaving;
	}

	/**
	 * @return the creditCardIssuer
	 */
	public int getCreditCardIssuer() {
		return creditCardIssuer;
	}

	/**
	 * @param creditCardIssuer the creditCardIssuer to set
	 */
	public void setCreditCardIssuer(int creditCardIssuer) {
		this.creditCardIssuer = creditCardIssuer;
	}

	/**
	 * @return the totalPrice
	 */
	public AmountDTO getTotalPrice() {
		return totalPrice;
	}

	/**
	 * @param totalPrice the totalPrice to set
	 */
	public void setTotalPrice(AmountDTO totalPrice) {
		this.totalPrice = totalPrice;
	}
	
}
