/*
 * Names the IamService classes, online and offline, for the OnlineOfflineProvider base class to
 * choose between.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.IamService;
import be.seldetor.emr.client.service.offline.IamServiceOffline;
import be.seldetor.emr.client.service.online.IamServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class IamServiceProvider extends OnlineOfflineProvider<IamService> {
	
	/**
	 * Guice calls this constructor, which forwards both arguments and does nothing else.
	 */
	@Inject
	public IamServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends IamService> getOnlineClass() {
		return IamServiceOnline.class;
	}
	
	@Override
	protected Class<? extends IamService> getOfflineClass() {
		// Only a class literal is returned; no IamService object exists yet at this point.
		return IamServiceOffline.class;
	}
}
