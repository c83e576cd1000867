/*
 * Journal log overview contract, given a patient; episode changes are reported through
 * JournalLogOverviewControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface JournalLogOverviewController extends Controller, HasListeners<JournalLogOverviewControllerListener> {

    void setPatient(FXPatient patient);

}
