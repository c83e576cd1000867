/*
 * Agreement creation controller that adds an extend flag to the shared agreement contract.
 */
package be.seldetor.emr.client.controller;

public interface CreateAgreementController extends AbstractAgreementController<CreateAgreementControllerListener> {

    void setIsExtend(boolean isExtend);
}
