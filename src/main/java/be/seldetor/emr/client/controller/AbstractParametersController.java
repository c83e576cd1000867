/*
 * Contract for parameter controllers. They take a built-in parameter set, the patient and a
 * parameter group, and know whether they run from the contact screen. They can refresh, save or
 * disable saving.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface AbstractParametersController extends Controller, HasForm {

    void setSelectedParameterSet(final BuiltInParameterSet parameterSet);

    void setPatient(final FXPatient patient);

    void setModel(final FXParameterGroup model, final boolean fromContact);

    void setFromContactScreen(final boolean b);

    void refresh();

    void save();

    void disableSave();
}
