/*
 * Results of revoking a therapeutic relation. The eHealth path reports the relationship together
 * with its action response, while the hub path only signals that the revocation happened.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticLinkActionResponse;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticRelationship;

/**
 * Controller Listener
 */
public interface RevokeTherapeuticRelationPopupControllerListener extends InformPatientPopupControllerListener {
    void onEHealthTherapeuticLinkRevoked(final FXEHealthTherapeuticRelationship relationship, FXEHealthTherapeuticLinkActionResponse response);

    void onHubTherapeuticLinkRevoked();
}
