package be.seldetor.emr.client.controller;

/**
 * Controller to create an allergy or medical intolerance entry.
 */
public interface CreateAllergyMedicalIntoleranceController extends AbstractCreateAllergyMedicalIntoleranceController {
}
