/*
 * Inform-patient popup controller for revoking a therapeutic relation through one of two paths,
 * eHealth or hub, and each path takes CardNumbers. It is given the
 * FXEHealthTherapeuticRelationship and an isEHealthRequest flag.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticRelationship;

/**
 * Controller
 */
public interface RevokeTherapeuticRelationPopupController extends InformPatientPopupController, HasListeners<RevokeTherapeuticRelationPopupControllerListener> {
    void setEHealthTherapeuticRelationship(final FXEHealthTherapeuticRelationship fxEHealthTherapeuticRelationship);

    void setIsEHealthRequest(boolean isEHealthRequest);

    void revokeEHealthTR(final CardNumbers cardNumbers);

    void revokeHubTR(final CardNumbers cardNumbers);
}
