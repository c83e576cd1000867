/*
 * Binds GMRPlusService to either its online or its offline class, with the choice made in the
 * OnlineOfflineProvider base class.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.GMRPlusService;
import be.seldetor.emr.client.service.offline.GMRPlusServiceOffline;
import be.seldetor.emr.client.service.online.GMRPlusServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class GMRPlusServiceProvider extends OnlineOfflineProvider<GMRPlusService> {
	
	/**
	 * The constructor holds no state; Context and Injector exist only for the base class.
	 */
	@Inject
	public GMRPlusServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends GMRPlusService> getOnlineClass() {
		return GMRPlusServiceOnline.class;
	}
	
	@Override
	protected Class<? extends GMRPlusService> getOfflineClass() {
		// Fixed at compile time, so the offline mapping changes only by editing this literal.
		return GMRPlusServiceOffline.class;
	}
}
