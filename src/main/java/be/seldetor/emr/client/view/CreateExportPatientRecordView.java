/*
 * Export form contract for a patient record: the presenter sets and reads back the
 * FXExportPatientData, limits the exportable DocumentType values, sets the language, and can force
 * validation. HasDirectoryChooser adds directory picking.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXExportPatientData;

import java.util.List;

public interface CreateExportPatientRecordView extends View, HasListeners<CreateExportPatientRecordViewListener>, HasDirectoryChooser {

    FXExportPatientData getModel();

    void setModel(final FXExportPatientData exportData);

    void validateForm();

    void setExportableDocumentTypes(final List<DocumentType> documentTypes);

    void setRecordLanguage(final Language recordLanguage);
}
