/*
 * Journal log query form, given a patient; the predicates it builds are passed on through its
 * listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface JournalLogQueryController extends Controller, HasListeners<JournalLogQueryControllerListener> {

    void setPatient(final FXPatient patient);

}
