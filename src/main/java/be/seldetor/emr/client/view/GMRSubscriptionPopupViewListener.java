/*
 * Receives cancel or subscribe, each with the activismRequired flag, with subscribe also carrying
 * the FXGMRRegistrationInfo list. Also receives the IBAN text when its field loses focus.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXGMRRegistrationInfo;

import java.util.List;

public interface GMRSubscriptionPopupViewListener {

    void onCancel(final boolean activismRequired);

    void onSubscribe(final boolean activismRequired, List<FXGMRRegistrationInfo> patientRegistrations);

    void onIBANFocusedOut(final String iban);
}
