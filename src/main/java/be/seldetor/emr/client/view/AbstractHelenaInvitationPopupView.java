/*
 * Helena invitation popup view that adds only listener support for
 * HelenaPatientInvitationPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface AbstractHelenaInvitationPopupView extends View, HasListeners<HelenaPatientInvitationPopupViewListener> {

}
