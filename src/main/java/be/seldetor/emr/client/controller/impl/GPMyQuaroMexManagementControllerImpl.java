/*
 * Sets up the general-practitioner version of the MyQuaroMex management screen. It adds
 * prescription-template, medication-template and library-document controllers to the
 * letter-template and address-book controllers that the parent receives. The constructor registers
 * this object as a listener on each added controller. activateExtraSubModule then maps a chosen
 * sub-module to the controller that activeControllerHelper switches to.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AddressBookController;
import be.seldetor.emr.client.controller.LetterTemplateController;
import be.seldetor.emr.client.controller.LibraryDocumentController;
import be.seldetor.emr.client.controller.MedicationTemplateController;
import be.seldetor.emr.client.controller.PrescriptionTemplateController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MyQuaroMexManagementView;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class GPMyQuaroMexManagementControllerImpl extends AbstractMyQuaroMexManagementControllerImpl {

	private final PrescriptionTemplateController prescriptionController;
	private final MedicationTemplateController medicationTemplateController;
	private final LibraryDocumentController libraryDocumentController;

	@Inject
	public GPMyQuaroMexManagementControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final MyQuaroMexManagementView myQuaroMexManagementView,
			final LetterTemplateController letterTemplateController,
			final MedicationTemplateController medicationTemplateController, final PrescriptionTemplateController prescriptionController,
			final AddressBookController addressBookController, final LibraryDocumentController libraryDocumentController) {
		super(injector, context, dialogs, myQuaroMexManagementView, letterTemplateController, addressBookController);

		this.prescriptionController = prescriptionController;
		// This instance registers itself on all three extra controllers in the same way, so their
		// events reach this management controller.
		this.prescriptionController.addListener(this);

		this.medicationTemplateController = medicationTemplateController;
		this.medicationTemplateController.addListener(this);

		this.libraryDocumentController = libraryDocumentController;
		this.libraryDocumentController.addListener(this);
	}

	@Override
	public void activateExtraSubModule(final ExtraSubModule extraModule) {
		// Any sub-module without its own case goes to the default and opens the letter templates.
		// A new ExtraSubModule constant added without a case here therefore silently lands there.
		// A null value throws from the switch.
		switch (extraModule) {
			case MEDICATION_TEMPLATE:
				activeControllerHelper.activateController(medicationTemplateController);
				break;
			case PRESCRIPTION_TEMPLATE:
				activeControllerHelper.activateController(prescriptionController);
				break;
			case ADDRESSBOOK:
				activeControllerHelper.activateController(addressBookController);
				break;
			case LIBRARY:
				activeControllerHelper.activateController(libraryDocumentController);
				break;
			default:
				activeControllerHelper.activateController(letterTemplateController);
				break;
		}
	}

}
