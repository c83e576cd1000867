/*
 * Gives the OnlineOfflineProvider base class the online and offline HubDocumentService classes to
 * pick from.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.HubDocumentService;
import be.seldetor.emr.client.service.offline.HubDocumentServiceOffline;
import be.seldetor.emr.client.service.online.HubDocumentServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class HubDocumentServiceProvider extends OnlineOfflineProvider<HubDocumentService> {
	
	/**
	 * Guice supplies the Context and Injector, and both go straight to the base class.
	 */
	@Inject
	public HubDocumentServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends HubDocumentService> getOnlineClass() {
		return HubDocumentServiceOnline.class;
	}
	
	@Override
	protected Class<? extends HubDocumentService> getOfflineClass() {
		// Returns a class literal, not an instance; swapping the offline class needs only this
		// line changed.
		return HubDocumentServiceOffline.class;
	}
}
