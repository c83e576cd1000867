/*
 * Contract with a single integrate call that takes a patient and a hub document and returns the
 * document.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * The two documented exceptions are RuntimeException subclasses, which is why integrate has no
 * throws clause and callers are not forced to catch them.
 */
public interface HubDocumentService {
    /**
     * Includes a hub document in the clinical repository.
     *
     * @param patient
     *            the patient
     * @param hubDocument
     *            the hub document
     * @return the hub document including any potential exchange information and the metadata
     * @throws HubCommunicationException
     *             if the hub server is not present or available
     * @throws HubPreconditionException
     *             if the patient has the precondition to have an eid or ssin set and these are not present
     */
    FXHubDocument integrate(FXPatient patient, FXHubDocument hubDocument);
}
