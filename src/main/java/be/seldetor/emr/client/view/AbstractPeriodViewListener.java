/*
 * Callbacks from the period form: changes to kind, type, reason and address type, and institution
 * search and selection. Others report start and end date changes, linking health approaches, save
 * and cancel.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.PeriodReasonType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;

import java.util.List;

public interface AbstractPeriodViewListener {
	public void onKindChanged(SickLeaveInhibitionType selectedItem);

	public void onInstitutionSearch(String searchTerms);

	public void onAddressTypeChanged(AddressType addressType);

	public void onReasonChanged(PeriodReasonType selectedItem);

	/**
	 * The date callbacks carry no value, so the listener has to read the new dates from elsewhere.
	 */
	public void onStartDateChanged();

	public void onEndDateChanged();

	public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches);

	public void onCancel();

	public void onPeriodSave();

	public void onPeriodTypeChanged(PeriodType selectedItem);

	public void onInstitutionSelected(FXInstitution institution);
}
