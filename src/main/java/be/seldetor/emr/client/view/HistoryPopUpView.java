/*
 * History popup contract that shows FXParametersDetailData as a table, a chart or a growth curve
 * chart with year and patient-age buttons. Data can arrive in batches: setModel sets it,
 * addMoreData appends it, and needsMoreData lets the caller ask whether another batch is wanted.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXGrowthCurveData;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

import javafx.util.Pair;

public interface HistoryPopUpView extends View, HasListeners<HistoryPopUpViewListener> {

    void setModel(List<FXParametersDetailData> model);

    void setChartModel(List<FXParametersDetailData> model, String parameterName);

    void setCurveChartModel(List<FXParametersDetailData> model, String parameterName, String abbreviation);

    void setCurveData(List<Pair<Double, FXGrowthCurveData>> data, int startYear);

    void addMoreData(List<FXParametersDetailData> model);

    /**
     * Returns whether the view wants another batch, which pairs with the listener's
     * onRequestMoreData and with addMoreData.
     */
    boolean needsMoreData();

    void setFromParameterView(boolean fromParameterView);

    void setParameterTitle(String parameterTitle);

    void setYearButtons(final int numberOfButtons);

    void setPatientAgeButtons(final int selectedYear);


    void setRecordLanguage(Language language);

    void setPatient(FXPatient fxPatient);

    void setCaregiverDisplayName(String selectedCareGiverDisplayName);
}
