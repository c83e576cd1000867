/*
 * Supplies ExternalServiceSyncService through OnlineOfflineProvider; unlike most providers here,
 * both classes come from the externalServiceSync package, not the online and offline packages.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.externalServiceSync.ExternalServiceSyncService;
import be.seldetor.emr.client.service.externalServiceSync.ExternalServiceSyncServiceOffline;
import be.seldetor.emr.client.service.externalServiceSync.ExternalServiceSyncServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class ExternalServiceSyncServiceProvider extends OnlineOfflineProvider<ExternalServiceSyncService> {
	
	/**
	 * This constructor uses Guice's own Inject annotation rather than the jakarta one the other
	 * providers use; Guice accepts either on a constructor.
	 */
	@Inject
	public ExternalServiceSyncServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends ExternalServiceSyncService> getOnlineClass() {
		// Returns a class literal; no object is created here.
		return ExternalServiceSyncServiceOnline.class;
	}
	
	@Override
	protected Class<? extends ExternalServiceSyncService> getOfflineClass() {
		return ExternalServiceSyncServiceOffline.class;
	}
}
