/*
 * Lets MedicalIntoleranceService resolve to MedicalIntoleranceServiceOnline or
 * MedicalIntoleranceServiceOffline. OnlineOfflineProvider makes the choice, using the Context and
 * Injector forwarded from the constructor.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MedicalIntoleranceService;
import be.seldetor.emr.client.service.offline.MedicalIntoleranceServiceOffline;
import be.seldetor.emr.client.service.online.MedicalIntoleranceServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class MedicalIntoleranceServiceProvider extends OnlineOfflineProvider<MedicalIntoleranceService> {

    @Inject
    public MedicalIntoleranceServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    /**
     * Both hooks return fixed class literals, so this class never varies the candidates.
     */
    @Override
    protected Class<? extends MedicalIntoleranceService> getOnlineClass() {
        return MedicalIntoleranceServiceOnline.class;
    }

    @Override
    protected Class<? extends MedicalIntoleranceService> getOfflineClass() {
        return MedicalIntoleranceServiceOffline.class;
    }
}
