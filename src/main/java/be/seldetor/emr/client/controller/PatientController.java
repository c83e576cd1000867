/*
 * Patient edit controller given either an FXPatient or an external FXPerson. isDirty exposes its
 * dirty state, setMustRefresh sets a refresh flag, and a search can be started automatically.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

public interface PatientController extends Controller, HasListeners<PatientControllerListener> {

    void setPatient(FXPatient fxPatient);

    void setExternalPerson(FXPerson fxPatient);

    boolean isDirty();

    void setMustRefresh(boolean b);

    void triggerSearchAutomatically();
}
