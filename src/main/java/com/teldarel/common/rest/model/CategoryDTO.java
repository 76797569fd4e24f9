/*
 * Represents a node in a category tree. Each category has an id, an optional ordering and an array
 * of child categories of the same type, plus an item type id and item id for resource lookup and a
 * resource name that toString prefers for display.
 */
package com.teldarel.common.rest.model;

import java.io.Serializable;

public class CategoryDTO implements Serializable {

	private static final long serialVersionUID = -7170612502520787828L;
	
	private Integer id;
	/**
	 * Holds sub-categories of this same type, so trees of any depth can be built; this class never
	 * walks or sorts them.
	 */
	private CategoryDTO[] children;
	private Integer ordering;
	private Integer itemTypeIdForResourceLookup;
	private String itemIdForResourceLookup;
	
	private String resourceName;
	
	public CategoryDTO() {
		
	}
	
	/**
	 * The int id is autoboxed into the Integer field; ordering, children and the lookup fields
	 * stay null.
	 */
	public CategoryDTO(int id, String resourceName) {
		this.id = id;
		this.resourceName = resourceName;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public CategoryDTO[] getChildren() {
		return children;
	}

	public void setChildren(CategoryDTO[] children) {
		this.children = children;
	}

	public Integer getOrdering() {
		return ordering;
	}

	public void setOrdering(Integer ordering) {
		this.ordering = ordering;
	}

	public Integer getItemTypeIdForResourceLookup() {
		return itemTypeIdForResourceLookup;
	}

	public void setItemTypeIdForResourceLookup(Integer itemTypeIdForResourceLookup) {
		this.itemTypeIdForResourceLookup = itemTypeIdForResourceLookup;
	}

	public String getItemIdForResourceLookup() {
		return itemIdForResourceLookup;
	}

	public void setItemIdForResourceLookup(String itemIdForResourceLookup) {
		this.itemIdForResourceLookup = itemIdForResourceLookup;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	
	@Override
	public String toString() {
		// Returns resourceName when it is set, otherwise the id as text. For example, id 7 with no
		// name prints "7", and a null id with no name prints "null".
		return (resourceName != null ? resourceName : String.valueOf(id));
	}
}
