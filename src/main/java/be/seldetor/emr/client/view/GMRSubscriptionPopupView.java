/*
 * Subscription popup contract driven entirely from outside. The caller sets registration responses
 * and toggles the loading mask. It also enables or disables the subscribe button, the IBAN
 * controls and the mutuality rows, and reports an invalid IBAN or a BIC. User input returns
 * through GMRSubscriptionPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationResponse;

import java.util.List;

public interface GMRSubscriptionPopupView extends View, HasListeners<GMRSubscriptionPopupViewListener> {

    void showLoadingMask();

    void hideLoadingMask();

    void showInvalidIBANError();

    void setBic(final String bic);

    void showErrors(final String mutualityNumber);

    void setGMRRegistrationResponses(final List<FXGMRRegistrationResponse> model);

    void showSubscribeButton();

    void disableSubscribeButton();

    void disableIBANByMutualityButton();

    void disableIBANLabel();

    void enableSubscribeButton();

    void enableIBANByMutualityButton();

    void enableIBANLabel();

    void disableMutualityRows();

    void enableMutualityRows();

    void setModel(List<FXGMRRegistrationResponse> registrationResponses);
}
