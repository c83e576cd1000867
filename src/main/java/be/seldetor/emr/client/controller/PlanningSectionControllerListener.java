/*
 * Extends AbstractSectionControllerListener with the actions a planning section raises. These are
 * creating documents, planned items and absence certificates; selecting an encounter template
 * document; editing letters, planned items and certificates; previewing a sub-contact item;
 * retracting a letter; running a lab request by its ID string; and opening the agenda URL.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.lookup.EncounterTemplateDocument;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface PlanningSectionControllerListener extends AbstractSectionControllerListener {

    void onDocumentCreate();

    void onEncounterDocumentSelected(EncounterTemplateDocument employeeShortcutTemplate);

    void onAgendaUrl();

    void onPlannedItemCreate();

    void onRunLabRequest(String labRequestID);

    void onDocumentPreview(FXSubContactItem item);

    void onLetterEdit(FXLetter letter);

    void onPlannedItemEdit(FXPlannedItem model);

    void onAbsenceCertificateEdit(FXSickLeave sickLeave);

    void onRetractLetter(FXLetter letter);

    void onAbsenceCertificateCreate();
}
