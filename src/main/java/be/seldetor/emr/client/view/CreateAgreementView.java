/*
 * Adds only the list of selectable agreement types to the shared agreement view.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.AgreementType;

import java.util.List;

public interface CreateAgreementView extends AbstractAgreementView<CreateAgreementViewListener> {

	void setAgreementTypes(List<AgreementType> agreementTypes);
}
