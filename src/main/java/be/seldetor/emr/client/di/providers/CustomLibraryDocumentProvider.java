/*
 * Supplies CustomLibraryDocumentService through the OnlineOfflineProvider base by naming
 * CustomLibraryDocumentServiceOnline as the online implementation and
 * CustomLibraryDocumentServiceOffline as the offline one; the class holds no state or logic of its
 * own.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.CustomLibraryDocumentService;
import be.seldetor.emr.client.service.offline.CustomLibraryDocumentServiceOffline;
import be.seldetor.emr.client.service.online.CustomLibraryDocumentServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class CustomLibraryDocumentProvider extends OnlineOfflineProvider<CustomLibraryDocumentService> {
    @Override
    protected Class<? extends CustomLibraryDocumentService> getOnlineClass() {
        return CustomLibraryDocumentServiceOnline.class;
    }

    @Override
    protected Class<? extends CustomLibraryDocumentService> getOfflineClass() {
        return CustomLibraryDocumentServiceOffline.class;
    }

    /**
     * Guice builds this provider and forwards the injected Context and Injector unchanged to the
     * base class.
     */
    @Inject
    public CustomLibraryDocumentProvider(Context context, Injector injector) {
        super(context, injector);
    }
}
