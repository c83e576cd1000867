/*
 * Supplies CredentialService through the OnlineOfflineProvider base by naming
 * CredentialServiceOnline as the online implementation and CredentialServiceOffline as the offline
 * one; it adds no other behaviour.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.CredentialService;
import be.seldetor.emr.client.service.offline.CredentialServiceOffline;
import be.seldetor.emr.client.service.online.CredentialServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class CredentialServiceProvider extends OnlineOfflineProvider<CredentialService> {
    @Override
    protected Class<? extends CredentialService> getOnlineClass() {
        return CredentialServiceOnline.class;
    }

    @Override
    protected Class<? extends CredentialService> getOfflineClass() {
        return CredentialServiceOffline.class;
    }

    /**
     * Guice builds this provider through this constructor, which only forwards the injected
     * Context and Injector to the base class.
     */
    @Inject
    public CredentialServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }
}
