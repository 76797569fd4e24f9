/*
 * Holds one postcode: its id, name and city id, which PostcodeDao stores, plus a list of Resource
 * objects that this class uses only for display.
 */
package com.valdeto.jaftradetool;

import com.valdeto.jaftradetool.common.ResourcesHelper;

import java.util.ArrayList;
import java.util.List;

public class Postcode {

	private long postcodeId;
	private String postcodeName;
	private Long cityId;
	List<Resource> resources;

	public Postcode() {}

	public Postcode(long postcodeId) {
		this.postcodeId = postcodeId;
	}

	public Postcode(long postcodeId, String postcodeName, Long cityId) {
		this.postcodeId = postcodeId;
		this.postcodeName = postcodeName;
		this.cityId = cityId;
	}

	public long getPostcodeId() {
		return postcodeId;
	}

	public void setPostcodeId(long postcodeId) {
		this.postcodeId = postcodeId;
	}

	public String getPostcodeName() {
		return postcodeName;
	}

	public void setPostcodeName(String postcodeName) {
		this.postcodeName = postcodeName;
	}

	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	@Override
	public String toString() {
		// Shows the text of the name resource that ResourcesHelper picks from resources when there
		// is one. Otherwise it shows the stored postcodeName, which may be null.
		String postcodeNameT = postcodeName;
		if (resources != null){
			if (ResourcesHelper.getNameResource(resources) != null) {
				postcodeNameT = ResourcesHelper.getNameResource(resources).getTextResource();
			}
		}
		return postcodeNameT;
	}

	public List<Resource> getResources() {
		// The list is created on first access so callers can add resources without a null check.
		// toString still sees null until this getter or setResources runs.
		if (resources == null){
			resources = new ArrayList<Resource>();
		}
		return resources;
	}

	public void setResources(List<Resource> resources) {
		this.resources = resources;
	}
}
