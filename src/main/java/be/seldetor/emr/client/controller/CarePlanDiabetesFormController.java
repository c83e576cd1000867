/*
 * Diabetes care-plan form controller that adds nothing to CarePlanFormController.
 */
package be.seldetor.emr.client.controller;

public interface CarePlanDiabetesFormController extends CarePlanFormController<CarePlanDiabetesFormControllerListener> {

}
