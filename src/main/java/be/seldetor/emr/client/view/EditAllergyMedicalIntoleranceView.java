/*
 * Allergy and medical-intolerance editor. It restates setLinkedHealthApproaches from its parent
 * with its own documentation and adds no other members.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.Collection;

public interface EditAllergyMedicalIntoleranceView extends AbstractCreateAllergyMedicalIntoleranceView {

    /**
     * Sets the linked health approaches on the view.
     *
     * @param healthApproaches The health approaches to set on the view
     */
    @Override
    void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches);
}
