/*
 * Offline tenant sync service: looking up a tenant sync record by its type always throws
 * UnsupportedOfflineException, whatever type is passed, and the class holds no state.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.TenantSyncService;
import be.seldetor.emr.common.enums.management.TenantSyncServiceType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXTenantSync;

public class TenantSyncServiceOffline implements TenantSyncService {

    @Override
    public FXTenantSync findTenantSyncByTenantSyncType(final TenantSyncServiceType tenantSyncType) {
        throw new UnsupportedOfflineException();
    }

}
