/*
 * Diabetes care plan form that binds the shared care plan form contract to its own listener type.
 */
package be.seldetor.emr.client.view;

public interface CarePlanDiabetesFormView extends CarePlanFormView<CarePlanDiabetesFormViewListener>{
}
