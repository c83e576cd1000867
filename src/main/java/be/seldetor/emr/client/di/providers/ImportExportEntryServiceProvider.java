/*
 * Gives the OnlineOfflineProvider base class the online and offline ImportExportEntryService
 * classes to choose from.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ImportExportEntryService;
import be.seldetor.emr.client.service.offline.ImportExportEntryServiceOffline;
import be.seldetor.emr.client.service.online.ImportExportEntryServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ImportExportEntryServiceProvider extends OnlineOfflineProvider<ImportExportEntryService> {
	
	/**
	 * Guice builds the provider through this constructor, and the Context and Injector are simply
	 * handed to the base class.
	 */
	@Inject
	public ImportExportEntryServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends ImportExportEntryService> getOnlineClass() {
		// The wildcard bound makes the compiler reject any class here that does not implement
		// ImportExportEntryService.
		return ImportExportEntryServiceOnline.class;
	}
	
	@Override
	protected Class<? extends ImportExportEntryService> getOfflineClass() {
		return ImportExportEntryServiceOffline.class;
	}
}
