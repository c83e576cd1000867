/*
 * Supplies EpisodeService by naming its online and offline classes to the OnlineOfflineProvider
 * base class, which decides between them.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.offline.EpisodeServiceOffline;
import be.seldetor.emr.client.service.online.EpisodeServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class EpisodeServiceProvider extends OnlineOfflineProvider<EpisodeService> {
	
	/**
	 * Guice calls this constructor; it only forwards the Context and Injector to the base class.
	 */
	@Inject
	public EpisodeServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends EpisodeService> getOnlineClass() {
		// This is a class literal, not an instance, so no service object is created here.
		return EpisodeServiceOnline.class;
	}
	
	@Override
	protected Class<? extends EpisodeService> getOfflineClass() {
		return EpisodeServiceOffline.class;
	}
}
