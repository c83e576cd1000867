/*
 * Names InstitutionServiceOnline and InstitutionServiceOffline as the two classes the
 * OnlineOfflineProvider base class picks from.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.InstitutionService;
import be.seldetor.emr.client.service.offline.InstitutionServiceOffline;
import be.seldetor.emr.client.service.online.InstitutionServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class InstitutionServiceProvider extends OnlineOfflineProvider<InstitutionService> {
	
	/**
	 * Guice supplies both parameters, and they are passed to the base class unchanged.
	 */
	@Inject
	public InstitutionServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends InstitutionService> getOnlineClass() {
		return InstitutionServiceOnline.class;
	}
	
	@Override
	protected Class<? extends InstitutionService> getOfflineClass() {
		// This returns a class literal; editing it is the only way to change which offline class
		// is used.
		return InstitutionServiceOffline.class;
	}
}
