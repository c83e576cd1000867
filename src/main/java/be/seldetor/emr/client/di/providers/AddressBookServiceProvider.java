/*
 * Supplies AddressBookService through the OnlineOfflineProvider base by naming AddressBookServiceOnline as
 * the online implementation and AddressBookServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.offline.AddressBookServiceOffline;
import be.seldetor.emr.client.service.online.AddressBookServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class AddressBookServiceProvider extends OnlineOfflineProvider<AddressBookService> {
    @Override
    protected Class<? extends AddressBookService> getOnlineClass() {
        return AddressBookServiceOnline.class;
    }

    @Override
    protected Class<? extends AddressBookService> getOfflineClass() {
        return AddressBookServiceOffline.class;
    }

    @Inject
    public AddressBookServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}
