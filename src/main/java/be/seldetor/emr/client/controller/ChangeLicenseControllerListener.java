/*
 * Two outcomes of the license change: cancelled, or a license bought together with the user it
 * updated.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;

public interface ChangeLicenseControllerListener {

    void onCancelChangeLicense();

    /**
     * Hands over both the bought FXLicense and the updated FXUser, so the listener needs no
     * separate user reload.
     */
    void onLicenseBought(final FXLicense bought, final FXUser updatedUser);
}
