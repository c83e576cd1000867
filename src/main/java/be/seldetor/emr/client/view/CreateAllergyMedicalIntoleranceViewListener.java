/*
 * Callbacks from the allergy and intolerance creation form: save and cancel, substance and package
 * search, selection and edits, and linking health approaches.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;

public interface CreateAllergyMedicalIntoleranceViewListener {

	void onSave();

	void onCancel();

	/**
	 * Receives the ProductPackage kind to search for.
	 */
	void onHyrTreeSearch(ProductPackage searchProductType);

	void onSubstanceSearch();

	void onSubstanceSelected();

	void onSubstanceChanged(String substance);

	void onPackageCleared();

	void onPackageChanged(String substance);

	void onLinkHealthApproaches(List<FXHealthApproach> selectedHealthApproaches);
}
