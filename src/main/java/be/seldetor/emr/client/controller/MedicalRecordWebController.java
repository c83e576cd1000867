/*
 * Adds no methods to Controller and only names a distinct controller type.
 */
package be.seldetor.emr.client.controller;

public interface MedicalRecordWebController extends Controller {
}
