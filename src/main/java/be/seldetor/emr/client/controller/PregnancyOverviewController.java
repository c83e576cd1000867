/*
 * Declares an overview controller that receives a patient and a list of FXPregnancy items and
 * notifies PregnancyOverviewControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;

import java.util.List;

public interface PregnancyOverviewController extends Controller, HasListeners<PregnancyOverviewControllerListener> {

    void setPatient(final FXPatient model);

    void setPregnancies(final List<FXPregnancy> pregnancies);
}
