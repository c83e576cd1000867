/*
 * Offline hub-document integration that refuses every call. integrate throws
 * UnsupportedOfflineException carrying the localized Hubcommunication.online.message text, so the
 * user sees a translated explanation rather than a bare exception.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.HubDocumentService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXPatient;

public class HubDocumentServiceOffline extends ServiceBase implements HubDocumentService {

    @Override
    public FXHubDocument integrate(FXPatient patient, FXHubDocument hubDocument) {
        throw new UnsupportedOfflineException(I18NUtility.getMessage("Hubcommunication.online.message"));
    }
}
