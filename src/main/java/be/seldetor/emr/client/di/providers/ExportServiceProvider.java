/*
 * Gives the OnlineOfflineProvider base class the two ExportService classes, one online and one
 * offline, to choose from.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ExportService;
import be.seldetor.emr.client.service.offline.ExportServiceOffline;
import be.seldetor.emr.client.service.online.ExportServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ExportServiceProvider extends OnlineOfflineProvider<ExportService> {
	
	/**
	 * Guice injects the Context and Injector here, and the constructor passes both up unchanged.
	 */
	@Inject
	public ExportServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends ExportService> getOnlineClass() {
		return ExportServiceOnline.class;
	}
	
	@Override
	protected Class<? extends ExportService> getOfflineClass() {
		// Replacing the offline export class means changing only this literal.
		return ExportServiceOffline.class;
	}
}
