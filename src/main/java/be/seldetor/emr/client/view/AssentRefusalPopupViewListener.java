/*
 * Consent popup outcome: cancel, or continue with the chosen consents as a list.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXConsent;

import java.util.List;

public interface AssentRefusalPopupViewListener {

    void onCancel();

    void onContinue(List<FXConsent> consents);

}
