/*
 * Overview callbacks: a consent chosen for editing, or a consent deleted.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXConsent;

public interface ConsentOverviewControllerListener {

    void onConsentEdit(FXConsent fxConsent);

    void onConsentDeleted();
}
