/*
 * Supplies HelenaService by naming its online and offline classes to the OnlineOfflineProvider
 * base class.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.offline.HelenaServiceOffline;
import be.seldetor.emr.client.service.online.HelenaServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class HelenaServiceProvider extends OnlineOfflineProvider<HelenaService> {
	
	/**
	 * This constructor carries Guice's own Inject annotation rather than the jakarta one; Guice
	 * accepts either.
	 */
	@Inject
	public HelenaServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends HelenaService> getOnlineClass() {
		return HelenaServiceOnline.class;
	}
	
	@Override
	protected Class<? extends HelenaService> getOfflineClass() {
		// Fixed class literal; nothing is instantiated in this method.
		return HelenaServiceOffline.class;
	}
}
