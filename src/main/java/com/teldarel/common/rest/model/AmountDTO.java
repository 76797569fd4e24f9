package com.teldarel.common.rest.model;

import java.io.Serializable;

/**
 * Class that represents unit type and amount
 *
 */
public class AmountDTO implements Serializable {

	private static final long serialVersionUID = -8193522642089849471L;
	/**
	 * Amount and unit travel together. amount is null and unitTypeId is 0 until set.
	 */
	private DecimalDTO amount;
	private int unitTypeId;
	
	/**
	 * @return the amount
	 */
	public DecimalDTO getAmount() {
		return amount;
	}
	/**
	 * @param amount the amount to set
	 */
	public void setAmount(DecimalDTO amount) {
		this.amount = amount;
	}
	/**
	 * @return the unitTypeId
	 */
	public int getUnitTypeId() {
		return unitTypeId;
	}
	/**
	 * @param unitTypeId the unitTypeId to set
	 */
	public void setUnitTypeId(int unitTypeId) {
		this.unitTypeId = unitTypeId;
	}
	
	
	
}
