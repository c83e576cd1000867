/*
 * Supplies AiCompanionPlanService through the OnlineOfflineProvider base by naming AiCompanionPlanServiceOnline as
 * the online implementation and AiCompanionPlanServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.AiCompanionPlanService;
import be.seldetor.emr.client.service.offline.AiCompanionPlanServiceOffline;
import be.seldetor.emr.client.service.online.AiCompanionPlanServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Keeps no fields of its own; each member below either names an implementation class or hands its
 * arguments to the base constructor.
 */
public class AiCompanionPlanServiceProvider extends OnlineOfflineProvider<AiCompanionPlanService> {
    /**
     * Returns a Class object rather than an instance, so no service is built when this method
     * runs.
     */
    @Override
    protected Class<? extends AiCompanionPlanService> getOnlineClass() {
        return AiCompanionPlanServiceOnline.class;
    }

    @Override
    protected Class<? extends AiCompanionPlanService> getOfflineClass() {
        return AiCompanionPlanServiceOffline.class;
    }

    @Inject
    public AiCompanionPlanServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}
