/*
 * Offline tenant-data service whose only operation, findTenantData, throws
 * UnsupportedOfflineException. It is context-scoped and stores the injector and local context it
 * receives in protected fields, where subclasses can reach them.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.TenantDataService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.dto.response.TenantData;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;

import com.google.inject.Injector;

import jakarta.inject.Inject;

@ContextScoped
public class TenantDataServiceOffline extends ServiceBase implements TenantDataService {

    protected final LocalContext context;
    protected final Injector injector;

    @Inject
    public TenantDataServiceOffline(final Injector injector, final LocalContext context) {
        this.injector = injector;
        this.context = context;
    }

    @Override
    public TenantData findTenantData() {
        throw new UnsupportedOfflineException();
    }

}
