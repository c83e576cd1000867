/*
 * Controller for creating an allergy or medical intolerance, with all behaviour inherited from the
 * shared abstract allergy controller; it only supplies the injected view and collaborators.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ContraIndicationSubstancePopupController;
import be.seldetor.emr.client.controller.CreateAllergyMedicalIntoleranceController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateAllergyMedicalIntoleranceView;
import be.seldetor.emr.client.view.Dialogs;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class CreateAllergyMedicalIntoleranceControllerImpl extends AbstractCreateAllergyMedicalIntoleranceControllerImpl
		implements CreateAllergyMedicalIntoleranceController {

	/**
	 * Dependencies are passed to the parent unchanged; this class adds no state.
	 */
	@Inject
	public CreateAllergyMedicalIntoleranceControllerImpl(final Injector injector, final LocalContext context,
			final Dialogs dialogs, final CreateAllergyMedicalIntoleranceView createAllergyView,
			final ContraIndicationSubstancePopupController contraIndicationSubstancePopupController,
			final SubContactBehaviourHelper subContactBehaviourHelper) {
		super(injector, context, dialogs, createAllergyView, contraIndicationSubstancePopupController, subContactBehaviourHelper);
	}

}
