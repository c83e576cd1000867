/*
 * Contract for editing a patient period through a form that saves on request, with listeners of
 * type T.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;

public interface AbstractPeriodController<T> extends Controller, HasListeners<T>, HasForm {

    void setPatient(final FXPatient patient);

    void setModel(final FXPeriod model);

    void save();
}
