/*
 * Names the HpcKioskService classes for online and offline use, with the OnlineOfflineProvider
 * base class choosing between them.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.HpcKioskService;
import be.seldetor.emr.client.service.offline.HpcKioskServiceOffline;
import be.seldetor.emr.client.service.online.HpcKioskServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class HpcKioskServiceProvider extends OnlineOfflineProvider<HpcKioskService> {
	
	/**
	 * Marked with com.google.inject.Inject; the constructor only forwards both arguments to the
	 * base class.
	 */
	@Inject
	public HpcKioskServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends HpcKioskService> getOnlineClass() {
		// The class returned here must implement HpcKioskService, as the return type enforces.
		return HpcKioskServiceOnline.class;
	}
	
	@Override
	protected Class<? extends HpcKioskService> getOfflineClass() {
		return HpcKioskServiceOffline.class;
	}
}
