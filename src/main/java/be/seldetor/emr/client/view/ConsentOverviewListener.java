/*
 * Callback contract for an overview of consents: one method toggles a ConsentValueType with a show
 * flag, and the others pass a list of FXConsent or a single FXConsent to act on.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.dto.javafx.FXConsent;

import java.util.List;

public interface ConsentOverviewListener {
    void onConsentValueTypeClicked(ConsentValueType consentType, boolean show);

    void onDeleteConsent(List<FXConsent> consents);

    void onUpdateConfidentiality(FXConsent consent);

    void onConsentEdit(FXConsent consent);
}
