/*
 * Offline therapeutic-relationship service in which get, create and revoke all throw
 * UnsupportedOfflineException with the localized Hubcommunication.online.message text, the same
 * key the hub-document service uses. No relationship is read, stored or queued for later.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.HubTherapeuticRelationshipService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHubTherapeuticRelationship;
import be.seldetor.emr.dto.javafx.FXPatient;

public class HubTherapeuticRelationshipServiceOffline extends ServiceBase implements HubTherapeuticRelationshipService {

    @Override
    public FXHubTherapeuticRelationship getTherapeuticRelationship(FXPatient patient) {
        throw new UnsupportedOfflineException(I18NUtility.getMessage("Hubcommunication.online.message"));
    }

    @Override
    public FXHubTherapeuticRelationship createTherapeuticRelationship(FXPatient patient, CardNumbers cardNumbers) {
        // The CardNumbers argument is never read, here or in revoke.
        throw new UnsupportedOfflineException(I18NUtility.getMessage("Hubcommunication.online.message"));
    }

    @Override
    public void revokeTherapeuticRelationship(FXPatient patient, CardNumbers cardNumbers) {
        throw new UnsupportedOfflineException(I18NUtility.getMessage("Hubcommunication.online.message"));
    }
}
