/*
 * Storage operations whose effect depends on the implementation: the DAO strategy changes the
 * database, while the cache strategy only clears caches or does nothing.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXCommentModule;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;

import java.time.LocalDate;
import java.util.Collection;
import java.util.List;

public interface LocalStorageStrategy {
    /**
     * The source is given by id and is deleted by the DAO strategy after its records pass to the
     * destination.
     */
    void mergePatients(Long sourcePatientId, FXPatient destinationPatient);

    void deleteAgendaConfiguration();

    void deleteAppointmentsNotRetainedByDate(FXAgenda agenda, LocalDate date, Collection<Long> retainedIds);

    /**
     * Deletes the stored contents of the module whose ids no longer appear in the given module.
     */
    void removeDeletedComments(final FXCommentModule resultComment);

    void removeLinkedPrescriptionTemplates(final FXCustomMedicationTemplate customMedicationTemplate);

    List<FXLetterDocument> findLetterDocumentsByLetter(final FXLetter letter);

    List<FXMessageDocument> findMessageDocumentsByMessage(final FXMessage message);

    void deleteAllUserRoles(FXUser user);
}
