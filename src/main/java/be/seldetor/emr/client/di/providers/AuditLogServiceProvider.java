/*
 * Supplies AuditLogService through the OnlineOfflineProvider base by naming AuditLogServiceOnline as
 * the online implementation and AuditLogServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.AuditLogService;
import be.seldetor.emr.client.service.offline.AuditLogServiceOffline;
import be.seldetor.emr.client.service.online.AuditLogServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class AuditLogServiceProvider extends OnlineOfflineProvider<AuditLogService> {
    @Override
    protected Class<? extends AuditLogService> getOnlineClass() {
        return AuditLogServiceOnline.class;
    }

    @Override
    protected Class<? extends AuditLogService> getOfflineClass() {
        return AuditLogServiceOffline.class;
    }

    @Inject
    public AuditLogServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}
