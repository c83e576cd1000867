/*
 * Names the online and offline HealthInsuranceService classes that the OnlineOfflineProvider base
 * class chooses between.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.offline.HealthInsuranceServiceOffline;
import be.seldetor.emr.client.service.online.HealthInsuranceServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class HealthInsuranceServiceProvider extends OnlineOfflineProvider<HealthInsuranceService> {
	
	/**
	 * The constructor does nothing beyond forwarding the two Guice-supplied arguments to the base
	 * class.
	 */
	@Inject
	public HealthInsuranceServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends HealthInsuranceService> getOnlineClass() {
		// The wildcard bound guarantees at compile time that this class implements
		// HealthInsuranceService.
		return HealthInsuranceServiceOnline.class;
	}
	
	@Override
	protected Class<? extends HealthInsuranceService> getOfflineClass() {
		return HealthInsuranceServiceOffline.class;
	}
}
