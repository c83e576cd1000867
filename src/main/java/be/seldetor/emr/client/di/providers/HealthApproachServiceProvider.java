/*
 * Gives the OnlineOfflineProvider base class the HealthApproachService classes for online and
 * offline use.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.offline.HealthApproachServiceOffline;
import be.seldetor.emr.client.service.online.HealthApproachServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class HealthApproachServiceProvider extends OnlineOfflineProvider<HealthApproachService> {
	
	/**
	 * Guice injects Context and Injector, and the constructor simply passes them to the base
	 * class.
	 */
	@Inject
	public HealthApproachServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends HealthApproachService> getOnlineClass() {
		return HealthApproachServiceOnline.class;
	}
	
	@Override
	protected Class<? extends HealthApproachService> getOfflineClass() {
		// Changing which offline class is used means editing this literal and nothing else in the
		// class.
		return HealthApproachServiceOffline.class;
	}
}
