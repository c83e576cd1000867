/*
 * Patient record import form contract: the presenter supplies the FXPatient, the chosen import
 * search item as the model, and the language, and can show an upload error. Actions go to a
 * CreateImportPatientRecordViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;

public interface CreateImportPatientRecordView extends View, HasListeners<CreateImportPatientRecordViewListener> {

    void setPatient(final FXPatient patient);

    void setModel(final FXSearchImportPatientResponseItem item);

    void showUploadErrorMessage(final String message);

    void setRecordLanguage(final Language recordLanguage);
}
