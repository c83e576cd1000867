/*
 * Creation variant of the shared allergy and intolerance view; it only redeclares the setter for
 * linked health approaches.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.Collection;

public interface CreateAllergyMedicalIntoleranceView extends AbstractCreateAllergyMedicalIntoleranceView {

	/**
	 * {@inheritDoc}
	 */
	@Override
	void setLinkedHealthApproaches(Collection<FXHealthApproach> healthApproaches);
}
