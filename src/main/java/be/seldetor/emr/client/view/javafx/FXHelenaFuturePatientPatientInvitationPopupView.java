/*
 * Shows the Helena invitation popup for a future patient. Only the message text is supplied here;
 * the rest comes from the inherited invitation popup behaviour.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.HelenaFuturePatientInvitationPopupView;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.utils.I18NUtility;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.stage.Stage;

@Singleton
public class FXHelenaFuturePatientPatientInvitationPopupView extends FXAbstractHelenaInvitationPopupView implements HelenaFuturePatientInvitationPopupView {

	@Inject
	public FXHelenaFuturePatientPatientInvitationPopupView(@Root final Stage owner) {
		super(owner);
	}

	/**
	 * The message is resolved through I18NUtility on every call and is not cached.
	 */
	@Override
	protected String getMessageText() {
		return I18NUtility.getMessage("helenaPopup.message.futurePatientInvitation");
	}

}
