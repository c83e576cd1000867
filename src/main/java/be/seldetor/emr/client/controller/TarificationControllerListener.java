/*
 * Declares one callback that passes an FXPatient to listeners of the tarification controller.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface TarificationControllerListener {
    void onPatientSelected(FXPatient selectedPatient);
}
