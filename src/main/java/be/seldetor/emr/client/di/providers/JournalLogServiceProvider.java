/*
 * Gives the OnlineOfflineProvider base class the online and offline JournalLogService classes to
 * choose between.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.JournalLogService;
import be.seldetor.emr.client.service.offline.JournalLogServiceOffline;
import be.seldetor.emr.client.service.online.JournalLogServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class JournalLogServiceProvider extends OnlineOfflineProvider<JournalLogService> {
	
	/**
	 * Guice calls this constructor, which passes both arguments up and keeps nothing.
	 */
	@Inject
	public JournalLogServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends JournalLogService> getOnlineClass() {
		return JournalLogServiceOnline.class;
	}
	
	@Override
	protected Class<? extends JournalLogService> getOfflineClass() {
		// Returns a class literal only; no JournalLogService object is created here.
		return JournalLogServiceOffline.class;
	}
}
