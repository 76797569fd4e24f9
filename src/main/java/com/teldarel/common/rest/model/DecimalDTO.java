package com.teldarel.common.rest.model;

import java.io.Serializable;

/**
 * A decimal number sent as an unscaled value and a scale: value 1250 with scale 2 is 12.50.
 */
public class DecimalDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long value;
	private Long scale;

	public Long getValue() {
		return value;
	}

	public void setValue(Long value) {
		this.value = value;
	}

	public Long getScale() {
		return scale;
	}

	public void setScale(Long scale) {
		this.scale = scale;
	}
}
