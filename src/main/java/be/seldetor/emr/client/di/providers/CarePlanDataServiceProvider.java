/*
 * Supplies CarePlanDataService through the OnlineOfflineProvider base by naming CarePlanDataServiceOnline as
 * the online implementation and CarePlanDataServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.CarePlanDataService;
import be.seldetor.emr.client.service.offline.CarePlanDataServiceOffline;
import be.seldetor.emr.client.service.online.CarePlanDataServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Keeps no fields of its own; each member below either names an implementation class or hands its
 * arguments to the base constructor.
 */
public class CarePlanDataServiceProvider extends OnlineOfflineProvider<CarePlanDataService> {
    @Override
    protected Class<? extends CarePlanDataService> getOnlineClass() {
        return CarePlanDataServiceOnline.class;
    }

    /**
     * Like getOnlineClass, this returns a Class object, not an instance; the bounded wildcard
     * makes the compiler reject any class that is not a CarePlanDataService.
     */
    @Override
    protected Class<? extends CarePlanDataService> getOfflineClass() {
        return CarePlanDataServiceOffline.class;
    }

    @Inject
    public CarePlanDataServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}
