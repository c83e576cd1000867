/*
 * Edit variant that reuses the shared allergy and medical intolerance creation contract without
 * additions.
 */
package be.seldetor.emr.client.controller;

public interface EditAllergyMedicalIntoleranceController extends AbstractCreateAllergyMedicalIntoleranceController {
}
