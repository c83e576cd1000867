/*
 * Supplies AddressService through the OnlineOfflineProvider base by naming AddressServiceOnline as
 * the online implementation and AddressServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.offline.AddressServiceOffline;
import be.seldetor.emr.client.service.online.AddressServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class AddressServiceProvider extends OnlineOfflineProvider<AddressService> {
    @Override
    protected Class<? extends AddressService> getOnlineClass() {
        return AddressServiceOnline.class;
    }

    @Override
    protected Class<? extends AddressService> getOfflineClass() {
        return AddressServiceOffline.class;
    }

    @Inject
    public AddressServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}
