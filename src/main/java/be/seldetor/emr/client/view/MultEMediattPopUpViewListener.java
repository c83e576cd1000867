/*
 * Callbacks the attestation pop-up raises: the inherited diagnose box callbacks plus patient
 * assignment, cancel and send.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.javafx.multemediatt.MultEmediattDiagnoseBoxListener;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface MultEMediattPopUpViewListener extends MultEmediattDiagnoseBoxListener {

    void setPatient(FXPatient patient);

    void onCancel();

    void onSend();

}
