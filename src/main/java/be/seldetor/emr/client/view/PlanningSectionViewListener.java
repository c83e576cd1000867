/*
 * Callbacks from the contact planning section: creating documents, planned items and absence
 * certificates, editing letters, planned items and sick leave, previewing or retracting a
 * subcontact item, opening the agenda link, choosing an encounter template and running a lab
 * request. The general subcontact section callbacks are inherited.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.EncounterTemplateDocument;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface PlanningSectionViewListener extends SubContactSectionViewListener {

    void onDocumentCreate();

    void onAgendaUrl();

    void onPlannedItemCreate();

    void onRunLabRequest(final String request);

    void onDocumentPreview(FXSubContactItem subContactItem);

    void onLetterEdit(FXLetter letter);

    void onPlannedItemEdit(FXPlannedItem plannedItem);

    void onAbsenceCertificateEdit(FXSickLeave sickLeave);

    void onEncounterDocumentSelected(EncounterTemplateDocument template);

    void onRetract(FXSubContactItem subContactItem);

    void onAbsenceCertificateCreate();

}
