/*
 * Declares no callbacks of its own; all of them come from AbstractAgreementViewListener.
 */
package be.seldetor.emr.client.view;

public interface CreateAgreementViewListener extends AbstractAgreementViewListener {
}
