package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

/**
 * Viewing a patient in the session
 */
public interface RecordView extends PatientSearchView, HasListeners<RecordViewListener> {
}
