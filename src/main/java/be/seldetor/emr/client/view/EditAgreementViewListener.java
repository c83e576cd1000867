/*
 * Listener for the agreement editor; it adds nothing to AbstractAgreementViewListener.
 */
package be.seldetor.emr.client.view;

public interface EditAgreementViewListener extends AbstractAgreementViewListener {

}
