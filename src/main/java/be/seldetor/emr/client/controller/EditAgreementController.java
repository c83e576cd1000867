/*
 * Agreement editor that adds nothing to AbstractAgreementController beyond binding its listener
 * type.
 */
package be.seldetor.emr.client.controller;

public interface EditAgreementController extends AbstractAgreementController<EditAgreementControllerListener> {
}
