/*
 * Binds InsuranceCurrentDataService to an online or an offline class, with the choice made by the
 * OnlineOfflineProvider base class.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.InsuranceCurrentDataService;
import be.seldetor.emr.client.service.offline.InsuranceCurrentDataServiceOffline;
import be.seldetor.emr.client.service.online.InsuranceCurrentDataServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class InsuranceCurrentDataServiceProvider extends OnlineOfflineProvider<InsuranceCurrentDataService> {
	
	/**
	 * The constructor holds no logic; Guice's Context and Injector are forwarded to the base
	 * class.
	 */
	@Inject
	public InsuranceCurrentDataServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends InsuranceCurrentDataService> getOnlineClass() {
		// The return type's bound ensures at compile time that this class implements
		// InsuranceCurrentDataService.
		return InsuranceCurrentDataServiceOnline.class;
	}
	
	@Override
	protected Class<? extends InsuranceCurrentDataService> getOfflineClass() {
		return InsuranceCurrentDataServiceOffline.class;
	}
}
