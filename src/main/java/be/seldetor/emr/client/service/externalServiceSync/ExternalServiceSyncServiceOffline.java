/*
 * Offline implementation of the sync lookups: every method throws UnsupportedOfflineException and
 * never returns a record, so a caller that might run offline must catch that exception itself.
 */
package be.seldetor.emr.client.service.externalServiceSync;

import be.seldetor.emr.common.dto.response.ExternalServiceSyncDTO;
import be.seldetor.emr.common.enums.management.SyncServiceType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;

public class ExternalServiceSyncServiceOffline implements ExternalServiceSyncService {

    @Override
    public ExternalServiceSyncDTO findLatest(final String ssin, final SyncServiceType syncServiceType) {
        // Throwing instead of returning null means callers cannot confuse "offline" with "no sync
        // record yet".
        throw new UnsupportedOfflineException();
    }

    @Override
    public ExternalServiceSyncDTO findLatestByPatientIdAndSyncServiceType(final Long patientId, final SyncServiceType syncServiceType) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public ExternalServiceSyncDTO findLatestByMetaData(final String ssin, final SyncServiceType syncServiceType, final String metadata) {
        throw new UnsupportedOfflineException();
    }
}
