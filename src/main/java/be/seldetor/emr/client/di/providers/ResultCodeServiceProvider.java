/*
 * Provides ResultCodeService via OnlineOfflineProvider by returning ResultCodeServiceOnline for
 * online use and ResultCodeServiceOffline for offline use.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ResultCodeService;
import be.seldetor.emr.client.service.offline.ResultCodeServiceOffline;
import be.seldetor.emr.client.service.online.ResultCodeServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ResultCodeServiceProvider extends OnlineOfflineProvider<ResultCodeService> {

    /**
     * Context and Injector are forwarded to the superclass; nothing else is set up here.
     */
    @Inject
    public ResultCodeServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    /**
     * Returns a class, leaving instance creation outside this provider.
     */
    @Override
    protected Class<? extends ResultCodeService> getOnlineClass() {
        return ResultCodeServiceOnline.class;
    }

    @Override
    protected Class<? extends ResultCodeService> getOfflineClass() {
        return ResultCodeServiceOffline.class;
    }

}
