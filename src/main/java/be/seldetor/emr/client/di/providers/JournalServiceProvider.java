/*
 * Supplies JournalService by naming its online and offline classes to the OnlineOfflineProvider
 * base class.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.JournalService;
import be.seldetor.emr.client.service.offline.JournalServiceOffline;
import be.seldetor.emr.client.service.online.JournalServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class JournalServiceProvider extends OnlineOfflineProvider<JournalService> {
	
	/**
	 * Guice injects both arguments, and the constructor only forwards them to the base class.
	 */
	@Inject
	public JournalServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends JournalService> getOnlineClass() {
		return JournalServiceOnline.class;
	}
	
	@Override
	protected Class<? extends JournalService> getOfflineClass() {
		// The wildcard bound rejects at compile time any offline class that does not implement
		// JournalService.
		return JournalServiceOffline.class;
	}
}
