package com.zalnenex.pai.paiService;

import android.os.Binder;

/**
 * Hands the bound service to its client in the same process.
 */
public class LocalBinder extends Binder {
	private final PaiService service;

	LocalBinder(PaiService service) {
		this.service = service;
	}

	public PaiService getService() {
		return service;
	}
}
