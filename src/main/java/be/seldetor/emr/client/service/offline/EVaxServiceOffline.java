/*
 * Offline eVax service whose only operation always throws UnsupportedOfflineException, carrying
 * the localized text for the Hubcommunication.online.message key.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.EVaxService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;

public class EVaxServiceOffline extends ServiceBase implements EVaxService {

    @Override
    public int getEVaxPCC(final FXPatient patient, final int flag) {
        // The patient and flag arguments are ignored.
        throw new UnsupportedOfflineException(I18NUtility.getMessage("Hubcommunication.online.message"));
    }
}
