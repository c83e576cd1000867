/*
 * Lets the user compose a notification for a prescription in a popup. Activation makes sure a
 * model exists, creating a blank one if needed, and pushes language and model to the view. Sending
 * appends the notification to the prescription, marks it sent and saves the prescription through
 * PrescriptionService in the background. Cancelling asks for confirmation only when the
 * notification is dirty. eHealth communication failures go to listeners, and all other failures go
 * to onFailure.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PrescriptionNotificationPopUpController;
import be.seldetor.emr.client.controller.PrescriptionNotificationPopUpControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PrescriptionService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PrescriptionNotificationPopUpView;
import be.seldetor.emr.client.view.PrescriptionNotificationPopUpViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionNotification;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PrescriptionNotificationPopUpControllerImpl
		extends ControllerWithListenersImpl<PrescriptionNotificationPopUpControllerListener>
		implements PrescriptionNotificationPopUpController, PrescriptionNotificationPopUpViewListener {
	private final PrescriptionNotificationPopUpView prescriptionNotificationPopUpView;
	private FXPrescriptionNotification model;
	private FXPrescription prescription;
	private Language language;

	@Inject
	public PrescriptionNotificationPopUpControllerImpl(final Injector injector, final LocalContext context,
	                                                   final Dialogs dialogs,
	                                                   final PrescriptionNotificationPopUpView prescriptionNotificationPopUpView) {
		super(injector, context, dialogs, prescriptionNotificationPopUpView);

		this.prescriptionNotificationPopUpView = prescriptionNotificationPopUpView;
	}

	@Override
	public void activate() {
		super.activate();

		// Reapplies the stored disabled flag to the freshly activated view.
		setViewDisable(isViewDisable());
		prescriptionNotificationPopUpView.setLanguage(getLanguage());
		if (getModel() == null) {
			// The controller is already active here, so setModel also hands the new blank
			// notification to the view.
			setModel(new FXPrescriptionNotification());
		} else {
			prescriptionNotificationPopUpView.setModel(getModel());
		}

		prescriptionNotificationPopUpView.addListener(this);
		prescriptionNotificationPopUpView.attach();
	}

	@Override
	public void deactivate() {
		prescriptionNotificationPopUpView.detach();
		prescriptionNotificationPopUpView.removeListener(this);
		prescriptionNotificationPopUpView.setModel(null);
		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	public void onCancel() {
		// The view stays disabled while the confirmation dialog is open; the cancel callback
		// re-enables it whatever the answer.
		setViewDisable(true);
		final FXPrescriptionNotification model = getModel();
		if (model != null && model.getDirty()) {
			dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getLanguage(), true, this::cancel);
		} else {
			cancel(Dialogs.DialogResult.OK);
		}
	}

	@Override
	public void onSendNotification() {
		// setPrescription must have been called first. The notification is added and the sent flag
		// set on the local prescription before the server update, so they stay on it even if the
		// update fails.
		setViewDisable(true);
		final FXPrescription prescription = getPrescription();
		if (!prescription.getNotifications().contains(getModel())) {
			prescription.getNotifications().add(getModel());
		}
		prescription.setSentNotification(true);

		doAsync(() -> injector.getInstance(PrescriptionService.class).update(prescription),
				(updatedPrescription) -> {
					setViewDisable(false);
					listeners.forEach(PrescriptionNotificationPopUpControllerListener::onNotificationSend);
				},
				(exception) -> {
					if (exception instanceof EHealthCommunicationException) {
						final EHealthCommunicationException communicationException = (EHealthCommunicationException) exception;

						setViewDisable(false);
						listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
					} else {
						// Other failures go to the shared onFailure handler, and the view is not
						// re-enabled here.
						onFailure.response(exception);
					}
				});
	}

	public FXPrescriptionNotification getModel() {
		return model;
	}

	@Override
	public void setModel(final FXPrescriptionNotification model) {
		this.model = model;
		if (isActive()) {
			prescriptionNotificationPopUpView.setModel(model);
		}
	}

	@Override
	public boolean isDirty() {
		FXPrescriptionNotification model = getModel();
		return model != null && model.getDirty();
	}

	public FXPrescription getPrescription() {
		return prescription;
	}

	@Override
	public void setPrescription(final FXPrescription prescription) {
		this.prescription = prescription;
	}

	public Language getLanguage() {
		return language;
	}

	@Override
	public void setLanguage(final Language language) {
		this.language = language;
		if (this.isActive()) {
			prescriptionNotificationPopUpView.setLanguage(language);
		}
	}

	/**
	 * Re-enables the view, and notifies listeners only when the dialog result is OK; any other
	 * answer leaves the popup open.
	 */
	private void cancel(final Dialogs.DialogResult value) {
		setViewDisable(false);
		if (value == Dialogs.DialogResult.OK) {
			listeners.forEach(PrescriptionNotificationPopUpControllerListener::onNotificationCancel);
		}
	}
}
