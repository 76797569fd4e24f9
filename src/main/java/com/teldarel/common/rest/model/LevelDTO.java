/*
 * Holds one level's index, name and threshold value, with plain accessors and no check of order
 * between levels.
 */
package com.teldarel.common.rest.model;

import java.io.Serializable;

/**
 * @brief Top level fields within a level structure
 * 
 */
public class LevelDTO implements Serializable {

	private static final long serialVersionUID = -6265535798089736274L;

	private int index;
	/**
	 * Stored as a long, so thresholds beyond the int range fit. Nothing here relates threshold to
	 * index.
	 */
	private long threshold;
	private String name;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public long getThreshold() {
		return threshold;
	}

	public void setThreshold(long threshold) {
		this.threshold = threshold;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
