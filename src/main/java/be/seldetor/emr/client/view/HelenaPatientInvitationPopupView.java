/*
 * Patient invitation popup that adds nothing to AbstractHelenaInvitationPopupView.
 */
package be.seldetor.emr.client.view;

public interface HelenaPatientInvitationPopupView extends AbstractHelenaInvitationPopupView {
}
