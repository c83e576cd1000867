/*
 * Callbacks from the therapeutic relationship popup: it closed, a link was revoked (with the
 * revocation response), eHealth communication failed, the patient was updated, or a new
 * relationship was requested. The exception callback has the same signature as
 * EHealthCommunicationControllerListener's but does not extend it.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticLinkActionResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface EHealthTherapeuticRelationshipManagePopupControllerListener {
    void onClose();

    void onEHealthTherapeuticLinkRevoked(FXEHealthTherapeuticLinkActionResponse fxeHealthTherapeuticLinkActionResponse);
    void onEHealthCommunicationException(final EHealthCommunicationException eHealthCommunicationException);

    void onPatientUpdated(FXPatient patient);

    void onNewEHealthTherapeuticRelationship();
}
