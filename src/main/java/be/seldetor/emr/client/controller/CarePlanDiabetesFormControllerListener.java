/*
 * Diabetes form listener that adds nothing to CarePlanFormControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface CarePlanDiabetesFormControllerListener extends CarePlanFormControllerListener {
}
