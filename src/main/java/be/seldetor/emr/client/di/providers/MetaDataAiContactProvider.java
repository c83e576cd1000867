/*
 * Provides MetadataContactAiService through OnlineOfflineProvider, though that type name is
 * spelled differently from the provider's name. The overrides name MetadataContactAiServiceOnline
 * and MetadataContactAiServiceOffline, while the constructor forwards Context and Injector.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MetadataContactAiService;
import be.seldetor.emr.client.service.offline.MetadataContactAiServiceOffline;
import be.seldetor.emr.client.service.online.MetadataContactAiServiceOnline;

import com.google.inject.Injector;

import javax.inject.Inject;

/**
 * Search for MetadataContactAiService, not MetaDataAiContact, when tracing where this provider is
 * bound.
 */
public class MetaDataAiContactProvider extends OnlineOfflineProvider<MetadataContactAiService> {

    @Inject
    public MetaDataAiContactProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends MetadataContactAiService> getOnlineClass() {
        return MetadataContactAiServiceOnline.class;
    }

    @Override
    protected Class<? extends MetadataContactAiService> getOfflineClass() {
        return MetadataContactAiServiceOffline.class;
    }
}
