/*
 * Patient view contract adding a record language setter and registration of PatientViewListener
 * callbacks.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.enums.Language;

/**
 * The patient view.
 */
public interface PatientView extends View,
		HasListeners<PatientViewListener> {

	void setRecordLanguage(Language recordLanguage);
}
