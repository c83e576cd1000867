/*
 * Period overview actions. onPeriodTypeClicked passes the type with a flag named showOnlyType, and
 * deletion takes a list of periods.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.dto.javafx.FXPeriod;

import java.util.List;

public interface PeriodOverviewListener {

    void onPeriodEdit(FXPeriod period);

    void onPeriodTypeClicked(PeriodType periodType, boolean showOnlyType);

    void onDeletePeriods(List<FXPeriod> periods);

    void onUpdateConfidentiality(FXPeriod selectedRecord);
}
