/*
 * Supplies IbanBicService through OnlineOfflineProvider, which gets one online and one offline
 * class from the two overrides.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.IbanBicService;
import be.seldetor.emr.client.service.offline.IbanBicServiceOffline;
import be.seldetor.emr.client.service.online.IbanBicServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class IbanBicServiceProvider extends OnlineOfflineProvider<IbanBicService> {
	
	@Inject
	public IbanBicServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	/**
	 * The narrower Class<? extends IbanBicServiceOnline> return type is a legal covariant override
	 * only while IbanBicServiceOnline implements IbanBicService.
	 */
	@Override
	protected Class<? extends IbanBicServiceOnline> getOnlineClass() {
		return IbanBicServiceOnline.class;
	}
	
	@Override
	protected Class<? extends IbanBicServiceOffline> getOfflineClass() {
		// The same rule holds here: IbanBicServiceOffline must implement IbanBicService for this
		// override to compile.
		return IbanBicServiceOffline.class;
	}
}
