/*
 * Lets the injector hand out a LetterDocumentService whose concrete class is either
 * LetterDocumentServiceOnline or LetterDocumentServiceOffline. The switch between the two lives in
 * OnlineOfflineProvider, which this class feeds with both classes plus the Context and Injector.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.offline.LetterDocumentServiceOffline;
import be.seldetor.emr.client.service.online.LetterDocumentServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class LetterDocumentServiceProvider extends OnlineOfflineProvider<LetterDocumentService> {

    @Inject
    public LetterDocumentServiceProvider(final Context context, final Injector injector) {
        // No extra state is kept.
        super(context, injector);
    }

    @Override
    protected Class<? extends LetterDocumentService> getOnlineClass() {
        return LetterDocumentServiceOnline.class;
    }

    @Override
    protected Class<? extends LetterDocumentService> getOfflineClass() {
        return LetterDocumentServiceOffline.class;
    }
}
