/*
 * Main import/export view whose only own setting is the record language. Navigation goes to
 * ImportPatientRecordViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

/**
 * Main view where the import/export actions can be done
 */
public interface ImportPatientRecordView extends View, HasListeners<ImportPatientRecordViewListener> {

    void setRecordLanguage(Language recordLanguage);
}
