/*
 * Lookups that return the latest external-service sync record for a sync service type. The record
 * is found by SSIN, by patient id, or by SSIN plus a metadata string.
 */
package be.seldetor.emr.client.service.externalServiceSync;

import be.seldetor.emr.common.dto.response.ExternalServiceSyncDTO;
import be.seldetor.emr.common.enums.management.SyncServiceType;

/**
 * The online and offline implementations below implement this contract.
 */
public interface ExternalServiceSyncService {

    ExternalServiceSyncDTO findLatest(final String ssin, final SyncServiceType syncServiceType);

    ExternalServiceSyncDTO findLatestByPatientIdAndSyncServiceType(final Long patientId, final SyncServiceType syncServiceType);

    ExternalServiceSyncDTO findLatestByMetaData(final String ssin, final SyncServiceType syncServiceType, final String metadata);
}
