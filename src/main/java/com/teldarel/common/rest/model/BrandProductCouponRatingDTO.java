package com.teldarel.common.rest.model;

import java.io.Serializable;

/**
 * Rating summary of a coupon: the average rating and how many ratings it has.
 */
public class BrandProductCouponRatingDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private double averageRating;
	private long ratingCount;

	public double getAverageRating() {
		return averageRating;
	}

	public void setAverageRating(double averageRating) {
		this.averageRating = averageRating;
	}

	public long getRatingCount() {
		return ratingCount;
	}

	public void setRatingCount(long ratingCount) {
		this.ratingCount = ratingCount;
	}
}
