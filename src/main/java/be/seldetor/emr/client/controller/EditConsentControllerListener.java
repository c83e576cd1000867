/*
 * Consent edit outcome: the updated consent, or cancellation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXConsent;

public interface EditConsentControllerListener {
    void onConsentUpdated(FXConsent updatedConsent);
    void onEditCancel();
}
