/*
 * Subtype of CreatePatientController that adds no methods, so it keeps exactly the same contract.
 */
package be.seldetor.emr.client.controller;

public interface CreatePatientPregnancyController extends CreatePatientController {
}
