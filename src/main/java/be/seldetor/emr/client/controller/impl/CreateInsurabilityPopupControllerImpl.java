/*
 * Creates a health insurance record from a popup. Save sends the model to HealthInsuranceService
 * as a background task. When the model's institution has a latest INSTITUTE address, a second task
 * creates that address for the returned institution and appends it before the listeners are told;
 * otherwise they are told at once. Cancel asks for confirmation only when the model is dirty.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateInsurabilityPopupController;
import be.seldetor.emr.client.controller.CreateInsurabilityPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.InstitutionHelper;
import be.seldetor.emr.client.view.CreateInsurabilityPopupView;
import be.seldetor.emr.client.view.CreateInsurabilityPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class CreateInsurabilityPopupControllerImpl
		extends AbstractInsurabilityPopupControllerImpl<CreateInsurabilityPopupControllerListener>
		implements CreateInsurabilityPopupController, CreateInsurabilityPopupViewListener {

	private final CreateInsurabilityPopupView createInsurabilityPopupView;
	
	@Inject
	public CreateInsurabilityPopupControllerImpl(Injector injector,
										   LocalContext context,
										   Dialogs dialogs,
										   CreateInsurabilityPopupView createInsurabilityPopupView,
			LookupService lookupService, InstitutionHelper institutionHelper) {

		super(injector, context, dialogs, lookupService, institutionHelper, createInsurabilityPopupView);

		this.createInsurabilityPopupView = createInsurabilityPopupView;
	}

	@Override
	public void activate() {
		super.activate();
		// Registers after the superclass activates and unregisters before it deactivates,
		// mirroring the order.
		createInsurabilityPopupView.addListener(this);
	}
	
	@Override
	public void deactivate() {
		createInsurabilityPopupView.removeListener(this);
		super.deactivate();
	}
	
	@Override
	public void onSave() {
		// The model is captured before going async, so the task saves this instance.
		FXHealthInsurance healthInsurance = this.getModel();
		setViewDisable(true);
	
		doAsync(() -> {
			return injector.getInstance(HealthInsuranceService.class).create(healthInsurance);
		}, healthInsuranceResponse -> {
			setViewDisable(false);
			// Each of the three paths calls onHealthInsuranceSaved exactly once, passing the
			// returned record rather than the submitted model.
			if (healthInsurance.getInstitution() != null) {
				FXAddress latestAddress = FXAddressUtility.getLatestAddressOfType(
						healthInsurance.getInstitution().getAddresses(), AddressType.INSTITUTE);
			if (latestAddress != null) {
					// The address is taken from the submitted model and created for the
					// institution in the response, which is then updated with the stored address.
					doAsync(() -> injector.getInstance(AddressService.class)
							.createInstitutionAddress(healthInsuranceResponse.getInstitution(), latestAddress), address -> {
						healthInsuranceResponse.getInstitution().getAddresses().add(address);
						listeners.forEach(l -> l.onHealthInsuranceSaved(healthInsuranceResponse));
					});
				} else {
					listeners.forEach(l -> l.onHealthInsuranceSaved(healthInsuranceResponse));
				}
			} else {
				listeners.forEach(l -> l.onHealthInsuranceSaved(healthInsuranceResponse));
			}
		});
	}

	@Override
	public void onCancel() {
		// A null or unchanged model closes at once without asking.
		if (this.getModel() != null && this.getModel().getDirty()) {
			this.setViewDisable(true);
			
			dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", this.getRecordLanguage(), true, (value) -> {
				// The view is re-enabled for any answer; OK falls through into default, which only
				// breaks.
				setViewDisable(false);

				switch (value) {
				case OK:
					listeners.forEach(l -> l.onCancel());
				default:
					break;
				}
			});
		} else {
			listeners.forEach(l -> l.onCancel());
		}
	}
}
