/*
 * Offline export service whose two operations, fetching a Sumehr and the last eForm of a given
 * type, always throw UnsupportedOfflineException without a message instead of returning a stream.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.EformsSumehrExportService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;

import java.io.InputStream;

public class EformsSumehrExportServiceOffline extends ServiceBase implements EformsSumehrExportService {

    /**
     * An explicit injectable no-argument constructor; the class holds no state.
     */
    @Inject
    public EformsSumehrExportServiceOffline() {
    }

    @Override
    public InputStream getSumehr(final FXPatient patient) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public InputStream findLastEFormByType(final FXPatient patient, final String eFormType) {
        throw new UnsupportedOfflineException();
    }
}
