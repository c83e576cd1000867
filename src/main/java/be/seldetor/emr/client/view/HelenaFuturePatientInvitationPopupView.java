/*
 * Invitation popup for future patients that adds nothing to AbstractHelenaInvitationPopupView.
 */
package be.seldetor.emr.client.view;

public interface HelenaFuturePatientInvitationPopupView extends AbstractHelenaInvitationPopupView {
}
