/*
 * Names FamilyHistoryServiceOnline and FamilyHistoryServiceOffline as the two candidates the
 * OnlineOfflineProvider base class selects from.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.FamilyHistoryService;
import be.seldetor.emr.client.service.offline.FamilyHistoryServiceOffline;
import be.seldetor.emr.client.service.online.FamilyHistoryServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class FamilyHistoryServiceProvider extends OnlineOfflineProvider<FamilyHistoryService> {
	
	/**
	 * Guice constructs the provider here, and both arguments are handed straight to the base
	 * class.
	 */
	@Inject
	public FamilyHistoryServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends FamilyHistoryService> getOnlineClass() {
		// The wildcard bound forces the class returned here to implement FamilyHistoryService at
		// compile time.
		return FamilyHistoryServiceOnline.class;
	}
	
	@Override
	protected Class<? extends FamilyHistoryService> getOfflineClass() {
		return FamilyHistoryServiceOffline.class;
	}
}
