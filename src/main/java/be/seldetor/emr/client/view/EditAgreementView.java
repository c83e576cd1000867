/*
 * Agreement editor view: an AbstractAgreementView bound to EditAgreementViewListener, with no
 * added members.
 */
package be.seldetor.emr.client.view;

public interface EditAgreementView extends AbstractAgreementView<EditAgreementViewListener> {
}
