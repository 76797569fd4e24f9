/*
 * Holds one lazily built TalosGateway; only the first call's context reaches its constructor.
 */
package com.valdeto.jaftradetool.net;

import android.content.Context;

public final class GatewayFactory {

	private static TalosGateway _instance;
	
	public static TalosGateway getInstance(Context context) {		
		if( _instance == null ) {			
			_instance = new TalosGateway(context);
		}		
		return _instance;	
	}
	
	/**
	 * Clears it so the next getInstance builds a new gateway.
	 */
	public static void initiateInstance() {
		_instance = null;
	}
}
