/*
 * A startup message popup with no members of its own, reporting to
 * HelenaPatientInvitationPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface HelenaFuturePatientInvitationPopupController extends StartupMessagePopupController,
		HasListeners<HelenaPatientInvitationPopupControllerListener> {
}
