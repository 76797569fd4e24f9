/*
 * Holds an achievement's type id and description, completion target, progress so far, times
 * achieved and produced event id, plus a list of resources from which the title and description
 * are read. getTitle and getDescription each scan the resources for the first entry of their type
 * and keep its text in a field. Once that field is non-empty, later calls return it without
 * scanning, and there is no setter for either field.
 */
package com.teldarel.common.rest.model;

import java.io.Serializable;
import java.util.List;

public class AchievmentDTO implements Serializable{

	private static final long serialVersionUID = -1853772298655419413L;


	private String achievementTypeId;
	private String achievementTypeDescription;
	private int completionValue;
	private int progressSoFar;
	private int numOfTimesAchieved;
	private int eventIdProduced;
	private List<ResourceTO> resources;
	private String title;
	private String description;

	public List<ResourceTO> getResources() {
		return resources;
	}

	public void setResources(List<ResourceTO> resources) {
		this.resources = resources;
	}

	public String getAchievementTypeId() {
		return achievementTypeId;
	}

	public void setAchievementTypeId(String achievementTypeId) {
		this.achievementTypeId = achievementTypeId;
	}

	public String getAchievementTypeDescription() {
		return achievementTypeDescription;
	}

	public void setAchievementTypeDescription(String achievementTypeDescription) {
		this.achievementTypeDescription = achievementTypeDescription;
	}

	public int getCompletionValue() {
		return completionValue;
	}

	public void setCompletionValue(int completionValue) {
		this.completionValue = completionValue;
	}

	public int getProgressSoFar() {
		return progressSoFar;
	}

	public void setProgressSoFar(int progressSoFar) {
		this.progressSoFar = progressSoFar;
	}

	public int getNumOfTimesAchieved() {
		return numOfTimesAchieved;
	}

	public void setNumOfTimesAchieved(int numOfTimesAchieved) {
		this.numOfTimesAchieved = numOfTimesAchieved;
	}

	public int getEventIdProduced() {
		return eventIdProduced;
	}

	public void setEventIdProduced(int eventIdProduced) {
		this.eventIdProduced = eventIdProduced;
	}

	/**
	 * Scans only while title is null or empty. The first resource with type id 1 supplies the
	 * text, which is stored and returned. With no such resource, or with a null list, it returns
	 * "" and stores nothing, so the next call scans again. Once a title is stored, calling
	 * setResources later does not change it.
	 */
	public String getTitle() {
		if (title == null || title.equals("")) { //lazy load single time
			if (resources != null) {
				for (ResourceTO r : resources) {
					// The Integer type id is unboxed for the == 1 comparison, so a resource with a
					// null type id throws NullPointerException here.
					if (r.getResourceTypeId() == 1) { //text, it is a title
						this.title = r.getTextResource();
						return this.title;
					}
				}
			}
			return "";
		} else {
			return this.title;
		}
	}

	/**
	 * Works like getTitle but matches type id 2. For example, resources [type 1 "Gold", type 2
	 * "Win 5 games"] give the title "Gold" and the description "Win 5 games".
	 */
	public String getDescription() {
		if (description == null || description.equals("")) { //lazy load single time
			if (resources != null) {
				for (ResourceTO r : resources) {
					if (r.getResourceTypeId() == 2) { //text, it is a description
						this.description = r.getTextResource();
						return this.description;
					}
				}
			}
			return "";
		} else {
			return this.description;
		}
	}
}
