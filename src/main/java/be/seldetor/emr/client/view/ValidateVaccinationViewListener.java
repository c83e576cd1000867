/*
 * Callbacks that a vaccination validation view raises on user actions. onNextValidation passes one
 * FXVaccination, and onLinkHealthApproaches passes a list of FXHealthApproach.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.List;

public interface ValidateVaccinationViewListener
{
	public void onGoValidateVaccinations();

	public void onCancelValidation();

	public void onNextValidation(final FXVaccination vaccination);

	public void onMoreInfoClicked();

	public void onLinkHealthApproaches(List<FXHealthApproach> healthApproach);

	public void onBCFIInformationClicked();

}
