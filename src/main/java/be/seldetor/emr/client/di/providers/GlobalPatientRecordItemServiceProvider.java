/*
 * Supplies GlobalPatientRecordItemService by naming an online and an offline class, leaving the
 * choice to the OnlineOfflineProvider base class.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.GlobalPatientRecordItemService;
import be.seldetor.emr.client.service.offline.GlobalPatientRecordItemServiceOffline;
import be.seldetor.emr.client.service.online.GlobalPatientRecordItemServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class GlobalPatientRecordItemServiceProvider extends OnlineOfflineProvider<GlobalPatientRecordItemService> {
	
	/**
	 * Both arguments come from Guice and are passed on untouched; this class keeps no fields of
	 * its own.
	 */
	@Inject
	public GlobalPatientRecordItemServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends GlobalPatientRecordItemService> getOnlineClass() {
		// Returns a class literal only; whatever instance results is built outside this method.
		return GlobalPatientRecordItemServiceOnline.class;
	}
	
	@Override
	protected Class<? extends GlobalPatientRecordItemService> getOfflineClass() {
		return GlobalPatientRecordItemServiceOffline.class;
	}
}
