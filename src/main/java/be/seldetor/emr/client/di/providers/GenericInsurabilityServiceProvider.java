/*
 * Maps GenericInsurabilityService to its online and offline classes; the OnlineOfflineProvider
 * base class holds the logic that picks one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.GenericInsurabilityService;
import be.seldetor.emr.client.service.offline.GenericInsurabilityServiceOffline;
import be.seldetor.emr.client.service.online.GenericInsurabilityServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class GenericInsurabilityServiceProvider extends OnlineOfflineProvider<GenericInsurabilityService> {
	
	/**
	 * Guice calls this constructor, which only forwards the Context and Injector to the base
	 * class.
	 */
	@Inject
	public GenericInsurabilityServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends GenericInsurabilityService> getOnlineClass() {
		return GenericInsurabilityServiceOnline.class;
	}
	
	@Override
	protected Class<? extends GenericInsurabilityService> getOfflineClass() {
		// The offline class must implement GenericInsurabilityService, or the Class<? extends ...>
		// return type rejects it at compile time.
		return GenericInsurabilityServiceOffline.class;
	}
}
