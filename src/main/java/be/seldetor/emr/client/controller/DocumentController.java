/*
 * Document controller for a patient's sub-contact items that combines the editable overview, form
 * and listener contracts. Besides reloading and selecting letters, it opens particular document
 * kinds: a blank letter with given content, a prefilled absence certificate, an e-form named by a
 * string, and an export for a health approach. Receivers and companion letter options are staged
 * through the setPending methods. openLetterSnapshot returns an Optional, so callers must handle
 * an empty result.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.absence.AbsenceCertificateData;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterOptions;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterSnapshot;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface DocumentController extends SubContactItemEditableOverviewController<FXSubContactItem>, HasForm, HasListeners<DocumentControllerListener> {
    void setPatient(FXPatient patient);
    void onDocumentSend(FXLetter document);
    void reloadDocuments();

    void selectLetter(FXLetter lastLetter);

    /**
     * The hid string is passed together with the health approach to export.
     */
    void openExportDocument(FXHealthApproach healthApproach, String hid);

    void setActionDate(Date actionDate);

    void setFromContactScreen(boolean fromContactScreen);

    void openBlankLetterWithContent(String content, Language language);

    void openPrefilledAbsenceCertificate(AbsenceCertificateData certificateData, Language language);
    /**
     * Besides the okido string and the language, the call takes a Runnable callback.
     */
    void openEform(String okido, Language language, Runnable callback);
    /**
     * Each receiver is an untyped String-to-Object map, so the keys must match what the consumer
     * reads.
     */
    void setPendingReceivers(List<Map<String, Object>> receivers);
    void setPendingCompanionOptions(CompanionLetterOptions options);
    Optional<CompanionLetterSnapshot> openLetterSnapshot();
}
