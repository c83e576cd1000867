/*
 * Risk edit view that declares its own addListener and removeListener for EditRiskViewListener
 * instead of using HasListeners. It also holds setters for the FXRisk model and the expertise
 * language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXRisk;

public interface EditRiskView extends View {

	/**
	 * Ajouter un EditRiskViewListener
	 *
	 * @param listener
	 *            le listener à ajouter
	 */
	void addListener(final EditRiskViewListener listener);

	/**
	 * Supprimer un EditRiskViewListener
	 *
	 * @param listener
	 *            le listener à enlever
	 */
	void removeListener(final EditRiskViewListener listener);

	/**
	 * Set the FXRisk model to include in an edit sub panel
	 *
	 * @param risk
	 *            the risk model
	 */
	void setModel(final FXRisk risk);

	/**
	 * Set the expertise language
	 *
	 * @param language
	 *            the language to apply
	 */
	void setRecordLanguage(Language language);
}
