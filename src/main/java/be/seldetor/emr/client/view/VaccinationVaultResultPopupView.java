/*
 * Result popup for the vaccination vault. After a loading mask, it shows either success with a
 * count and warnings or a failure message. Two specific error kinds have their own failure
 * methods, and setVaccinationService passes the service name in.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXWarning;

import java.util.List;

public interface VaccinationVaultResultPopupView extends HasListeners<VaccinationVaultResultPopupViewListener>,View {

    void showSuccess(Integer count, List<FXWarning> warnings);

    void showFailure(String message);

    void showLoadingMask();

    void showFailureForItsme(String itsmeError);

    void showFailureForVaccinnetValidation(String vaccinnetValidationError);

    void setVaccinationService(String vaccinationService);
}
