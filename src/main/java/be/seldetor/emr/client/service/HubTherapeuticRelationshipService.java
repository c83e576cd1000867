/*
 * Gets, creates and revokes a patient's hub therapeutic relationship. Creating and revoking also
 * need CardNumbers, while the lookup needs only the patient.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.dto.javafx.FXHubTherapeuticRelationship;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface HubTherapeuticRelationshipService {

    FXHubTherapeuticRelationship getTherapeuticRelationship(final FXPatient fxPatient);

    FXHubTherapeuticRelationship createTherapeuticRelationship(final FXPatient fxPatient,
            final CardNumbers cardNumbers);

    void revokeTherapeuticRelationship(final FXPatient fxPatient, final CardNumbers cardNumbers);
}
