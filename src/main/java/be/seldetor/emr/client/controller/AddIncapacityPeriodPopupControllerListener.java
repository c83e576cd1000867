/*
 * Incapacity period popup outcomes: cancel, or the list of periods to add.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPeriod;

import java.util.List;

public interface AddIncapacityPeriodPopupControllerListener {

	void onAddIncapacityPeriodResultPopupCancel();
	void onAddIncapacityPeriods(List<FXPeriod> periods);

}
