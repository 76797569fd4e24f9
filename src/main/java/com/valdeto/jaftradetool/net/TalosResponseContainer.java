/*
 * Wraps a request's result or failure together with a ResponseStatus, built only through the
 * static factories, since every constructor is private.
 */
package com.valdeto.jaftradetool.net;

import java.io.Serializable;

/**
 * T must be Serializable so that the container, data included, can itself be serialized.
 */
public class TalosResponseContainer<T extends Serializable> implements Serializable{

	private static final long serialVersionUID = -1950919380101833490L;
	
	private final ResponseStatus responseStatus;
	private final String errorMessage;
	private final T data;
	
	private TalosResponseContainer(T object, ResponseStatus status) {
		data = object;
		responseStatus = status;
		errorMessage = null;
	}
	
	/**
	 * The failure constructor leaves data null and rejects SUCCESS, so ok is the only factory that
	 * yields SUCCESS.
	 */
	private TalosResponseContainer(ResponseStatus status, String errorMessage) {
		if (ResponseStatus.SUCCESS.equals(status))
			throw new IllegalArgumentException("Wrong '" + status + "' supplied."); 
		this.responseStatus = status;
		this.errorMessage = errorMessage;
		data = null;
	}
	
	private TalosResponseContainer(T object) {
		data = object;
		responseStatus = ResponseStatus.SUCCESS;		
		errorMessage = null;
	}
	
	/**
	 * A null obj still gives a successful container with null data.
	 */
	public static <T extends Serializable> TalosResponseContainer<T> ok(T obj) {
		return new TalosResponseContainer<T>(obj, ResponseStatus.SUCCESS);				
	}
	
	public static <T extends Serializable> TalosResponseContainer<T> offline(T obj) {
		return new TalosResponseContainer<T>(obj, ResponseStatus.OFFLINE_RESPONSE);
	}
	
	public static <T extends Serializable> TalosResponseContainer<T> error(String errorMessage) {
		return new TalosResponseContainer<T>(ResponseStatus.FAILED, errorMessage);
	}
	
	public static <T extends Serializable> TalosResponseContainer<T> noConnection(String errorMessage) {
		return new TalosResponseContainer<T>(ResponseStatus.NO_CONNECTION, errorMessage);
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public T getData() {
		return data;
	}
	
	public ResponseStatus getResponseStatus() {
		return responseStatus;
	}
	
	/**
	 * True only for NO_CONNECTION; an OFFLINE_RESPONSE container returns false here yet true from
	 * isSuccessful.
	 */
	public boolean isOffline() {
		return ResponseStatus.NO_CONNECTION.equals(responseStatus);
	}
	
	public boolean isFailed() {
		return ResponseStatus.FAILED.equals(responseStatus);		
	}
	
	/**
	 * Same rule as ResponseStatus.isSuccessful.
	 */
	public boolean isSuccessful() {
		return ResponseStatus.SUCCESS.equals(responseStatus) || ResponseStatus.OFFLINE_RESPONSE.equals(responseStatus);		
	}
}
