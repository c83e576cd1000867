/*
 * Callbacks for license creation: a user created, a cancellation, an offline-mode notice, or a
 * license bought together with its FXUser.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;

public interface CreateLicenseControllerListener {

	void onUserCreated(FXUser fxUser);

	void onCancelCreate();

	void onOperationPerformedInOfflineMode();

	void onLicenseBought(FXLicense fxLicense, FXUser fxUser);

}
