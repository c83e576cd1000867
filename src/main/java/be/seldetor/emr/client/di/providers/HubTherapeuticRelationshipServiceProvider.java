/*
 * Binds HubTherapeuticRelationshipService to either its online or its offline class, leaving the
 * decision to the OnlineOfflineProvider base class.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.HubTherapeuticRelationshipService;
import be.seldetor.emr.client.service.offline.HubTherapeuticRelationshipServiceOffline;
import be.seldetor.emr.client.service.online.HubTherapeuticRelationshipServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class HubTherapeuticRelationshipServiceProvider extends OnlineOfflineProvider<HubTherapeuticRelationshipService> {
	
	/**
	 * This constructor stores nothing itself; Guice's Context and Injector are passed on to the
	 * base class.
	 */
	@Inject
	public HubTherapeuticRelationshipServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends HubTherapeuticRelationshipService> getOnlineClass() {
		// Class<? extends HubTherapeuticRelationshipService> rejects at compile time any class
		// that does not implement the service.
		return HubTherapeuticRelationshipServiceOnline.class;
	}
	
	@Override
	protected Class<? extends HubTherapeuticRelationshipService> getOfflineClass() {
		return HubTherapeuticRelationshipServiceOffline.class;
	}
}
