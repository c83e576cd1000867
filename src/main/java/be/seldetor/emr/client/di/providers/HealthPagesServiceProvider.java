/*
 * Binds HealthPagesService to one of two classes, online or offline, as decided by the
 * OnlineOfflineProvider base class.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.HealthPagesService;
import be.seldetor.emr.client.service.offline.HealthPagesServiceOffline;
import be.seldetor.emr.client.service.online.HealthPagesServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class HealthPagesServiceProvider extends OnlineOfflineProvider<HealthPagesService> {
	
	/**
	 * Guice constructs this provider; the Context and Injector are used only by the base class.
	 */
	@Inject
	public HealthPagesServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends HealthPagesService> getOnlineClass() {
		return HealthPagesServiceOnline.class;
	}
	
	@Override
	protected Class<? extends HealthPagesService> getOfflineClass() {
		// A class literal is returned, so no object is created here.
		return HealthPagesServiceOffline.class;
	}
}
