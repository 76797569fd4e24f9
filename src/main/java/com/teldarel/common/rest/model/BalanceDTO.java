package com.teldarel.common.rest.model;

import java.io.Serializable;

/**
 * @brief Class that represents unit type and balance
 * 
 */
public class BalanceDTO implements Serializable {

	private static final long serialVersionUID = 4379997246813702342L;

	/**
	 * Balance is a binary double, so decimal sums can drift. For example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double balance;
	private int unitTypeId;
	/**
	 * The description is set separately from unitTypeId. Nothing here keeps the two in step.
	 */
	private String unitDescription;

	/**
	 * @return the balance
	 */
	public double getBalance() {
		return balance;
	}

	/**
	 * @param balance
	 *            the balance to set
	 */
	public void setBalance(double balance) {
		this.balance = balance;
	}

	/**
	 * @return the unitTypeId
	 */
	public int getUnitTypeId() {
		return unitTypeId;
	}

	/**
	 * @param unitTypeId
	 *            the unitTypeId to set
	 */
	public void setUnitTypeId(int unitTypeId) {
		this.unitTypeId = unitTypeId;
	}

	/**
	 * @return the unitDescription
	 */
	public String getUnitDescription() {
		return unitDescription;
	}

	/**
	 * @param unitDescription
	 *            the unitDescription to set
	 */
	public void setUnitDescription(String unitDescription) {
		this.unitDescription = unitDescription;
	}

}
