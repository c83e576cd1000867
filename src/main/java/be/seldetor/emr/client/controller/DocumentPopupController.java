/*
 * Document popup configured through setters. The opener supplies patient, model, action date,
 * OKIDOType, health approach, sub-contact, encounter template and search key, and can then open a
 * blank letter, a prefilled absence certificate, an e-form or the e-form scanner. Attachments
 * marked for removal are read back through getAttachmentsToDelete. Outcomes go to
 * DocumentPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.absence.AbsenceCertificateData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.lookup.EncounterTemplateDocument;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface DocumentPopupController extends Controller, HasListeners<DocumentPopupControllerListener>, HasForm {
    void setPatient(FXPatient patient);
    void setModel(FXSubContactItem subContactItem);
    /**
     * The parameter is named okidoDate, which ties this action date to the OKIDOType set
     * separately.
     */
    void setActionDate(Date okidoDate);
    void setFromContactScreen(boolean fromContactScreen);

    void setOKIDOType(OKIDOType okidoType);
    List<FXLetterDocument> getAttachmentsToDelete();
    /**
     * Only a setter exists for save permission; this contract offers no way to read it back.
     */
    void setSaveAllowed(boolean saveAllowed);

    void setSelectedDocument(FXNewDocument fxNewDocument);

    /**
     * The record language travels together with the encounter template document.
     */
    void setEncounterDocumentTemplate(EncounterTemplateDocument encounterDocument, final Language recordLanguage);

    void setDocumentHelenaTitle(String title);

    void setHealthApproach(FXHealthApproach healthApproach);

    void openEFormScanner(String filename, int width, int height, long l);

    void hideLinkApproaches(boolean hide);

    void setSubContact(final FXSubContact subContact);
    /**
     * Takes one boolean, b, for whether the patient is a receiver.
     */
    void setPatientAsReceiver(boolean b);

    void setDocument(FXNewDocument newDocument);

    void setSearchKey(String newValue);
    void openBlankLetterWithContent(String content, Language language);

    /**
     * Absence certificates are prefilled from an AbsenceCertificateData in the given language.
     */
    void openPrefilledAbsenceCertificate(AbsenceCertificateData certificateData, Language language);

    void openEform(String okido, Language language, Runnable callback);

    /**
     * Receivers are untyped String-to-Object maps, the same shape DocumentController uses for its
     * pending receivers.
     */
    void setPendingReceivers(List<Map<String, Object>> receivers);
}
