package be.seldetor.emr.client.view;

/**
 * Listeners for a diabetes contact screen form
 */
public interface CarePlanDiabetesFormViewListener extends CarePlanFormViewListener {
}
