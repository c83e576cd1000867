/*
 * Declares a patient information popup. The type parameter T lets a subtype register listeners
 * more specific than InformPatientDataPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface InformPatientDataPopupView<T extends InformPatientDataPopupViewListener> extends View, HasListeners<T> {
    void showLoadingMask();

    /**
     * Both setPatient and setModel take a patient, so which one an implementation uses for display
     * is up to that implementation.
     */
    void setPatient(FXPatient patient);

    void setModel(final FXPatient patient);

    void setRecordLanguage(Language recordLanguage);
}
