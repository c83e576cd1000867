/*
 * Selects the LetterTemplateService implementation by delegating to OnlineOfflineProvider. The
 * base gets the injected Context and Injector, and the two overrides report
 * LetterTemplateServiceOnline and LetterTemplateServiceOffline as the candidates.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.LetterTemplateService;
import be.seldetor.emr.client.service.offline.LetterTemplateServiceOffline;
import be.seldetor.emr.client.service.online.LetterTemplateServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class LetterTemplateServiceProvider extends OnlineOfflineProvider<LetterTemplateService> {

    @Inject
    public LetterTemplateServiceProvider(final Context context, final Injector injector) {
        // Constructor injection supplies both arguments, and nothing else is set up here.
        super(context, injector);
    }

    @Override
    protected Class<? extends LetterTemplateService> getOnlineClass() {
        return LetterTemplateServiceOnline.class;
    }

    @Override
    protected Class<? extends LetterTemplateService> getOfflineClass() {
        return LetterTemplateServiceOffline.class;
    }
}
