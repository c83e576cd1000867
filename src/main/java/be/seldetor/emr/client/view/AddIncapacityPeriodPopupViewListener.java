/*
 * Outcome of the incapacity period popup: either cancel or the list of periods to add.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPeriod;

import java.util.List;

public interface AddIncapacityPeriodPopupViewListener {

    void onCancel();

    void onAddIncapacityPeriods(List<FXPeriod> periods);
}
