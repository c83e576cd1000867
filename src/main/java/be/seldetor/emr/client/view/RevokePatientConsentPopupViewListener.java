/*
 * Adds two actions to the inherited inform-patient callbacks: a revoke that carries CardNumbers,
 * and opening the consent.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.utils.CardNumbers;

public interface RevokePatientConsentPopupViewListener extends InformPatientDataPopupViewListener {
    public void onRevoke(CardNumbers cardNumbers);

    public void onOpenConsent();

}
