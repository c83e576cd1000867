/*
 * Offers the OnlineOfflineProvider base class the online and offline GMRResultService classes to
 * choose between.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.GMRResultService;
import be.seldetor.emr.client.service.offline.GMRResultServiceOffline;
import be.seldetor.emr.client.service.online.GMRResultServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class GMRResultServiceProvider extends OnlineOfflineProvider<GMRResultService> {
	
	/**
	 * Guice fills both parameters, and nothing is done with them here beyond the super call.
	 */
	@Inject
	public GMRResultServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends GMRResultService> getOnlineClass() {
		// A class literal is returned, not a service, so calling this has no side effects.
		return GMRResultServiceOnline.class;
	}
	
	@Override
	protected Class<? extends GMRResultService> getOfflineClass() {
		return GMRResultServiceOffline.class;
	}
}
