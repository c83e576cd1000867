package be.seldetor.emr.client.view;

/**
 * Listeners for a CKD care plan form
 */
public interface CarePlanCKDFormViewListener extends CarePlanFormViewListener {
}
