/*
 * Claim form view that the controller can show or hide. The controller configures it with a claim
 * type, record language and form model, plus primary and secondary lists of physio prescriptions.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.FXClaimFormModel;
import be.seldetor.emr.client.view.javafx.eagreement.ClaimType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

import java.util.List;

public interface ClaimFormView extends View, HasListeners<ClaimFormViewListener> {

    void setVisible(boolean visible);

    void setClaimType(ClaimType claimType);

    void setRecordLanguage(Language recordLanguage);

    void setModel(FXClaimFormModel model);

    /**
     * Primary and secondary options are set through separate calls, so each list can be refreshed
     * on its own.
     */
    void setPrimaryPrescriptionOptions(List<FXPhysioPrescription> prescriptions);

    void setSecondaryPrescriptionOptions(List<FXPhysioPrescription> prescriptions);
}
