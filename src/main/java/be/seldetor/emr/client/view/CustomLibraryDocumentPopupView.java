/*
 * Popup listing library documents and patient guidelines. setModel takes both lists in one call,
 * while the patient and the record language are set separately. User actions go to
 * CustomLibraryDocumentPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface CustomLibraryDocumentPopupView extends View, HasListeners<CustomLibraryDocumentPopupViewListener> {

    void setModel(List<FXLibraryDocumentData> documents, List<FXLibraryDocumentData> patientGuidelines);

    void setPatient(FXPatient patient);

    void setRecordLanguage(Language language);
}
