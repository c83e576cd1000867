/*
 * Fetches the tenant sync record that matches one TenantSyncServiceType value.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.management.TenantSyncServiceType;
import be.seldetor.emr.dto.javafx.FXTenantSync;

public interface TenantSyncService {

  FXTenantSync findTenantSyncByTenantSyncType(TenantSyncServiceType tenantSyncServiceType);
}
