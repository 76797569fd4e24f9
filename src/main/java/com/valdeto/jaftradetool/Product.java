/*
 * Holds one brand product: its id, its brand id, two optional amount numbers, and lists of prices
 * and resources. Both lists are created empty on first access, so their getters never return null.
 * A setter can still store null, and the next get then creates a new empty list.
 */
package com.valdeto.jaftradetool;

import com.valdeto.jaftradetool.models.ProductPrice;

import java.util.ArrayList;
import java.util.List;

public class Product {

	private String brandProductId;
	private String brandId;
	private Long amountValue;
	private Long amountScale;
	List<ProductPrice> prices;

	List<Resource> resources;

	public Product() {}

	public Product(String brandProductId) {
		this.brandProductId = brandProductId;
	}

	/**
	 * This leaves prices and resources null; their getters create them on demand.
	 */
	public Product(String brandProductId, String brandId, Long amountValue, Long amountScale) {
		this.brandProductId = brandProductId;
		this.brandId = brandId;
		this.amountValue = amountValue;
		this.amountScale = amountScale;
	}

	public String getBrandProductId() {
		return brandProductId;
	}

	public void setBrandProductId(String brandProductId) {
		this.brandProductId = brandProductId;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public Long getAmountValue() {
		return amountValue;
	}

	public void setAmountValue(Long amountValue) {
		this.amountValue = amountValue;
	}

	public Long getAmountScale() {
		return amountScale;
	}

	public void setAmountScale(Long amountScale) {
		this.amountScale = amountScale;
	}

	public List<Resource> getResources() {
		if (resources == null){
			resources = new ArrayList<Resource>();
		}
		return resources;
	}

	public void setResources(List<Resource> resources) {
		this.resources = resources;
	}

	public List<ProductPrice> getPrices() {
		if (prices == null) {
			prices = new ArrayList<>();
		}
		return prices;
	}

	public void setPrices(List<ProductPrice> prices) {
		this.prices = prices;
	}
}
