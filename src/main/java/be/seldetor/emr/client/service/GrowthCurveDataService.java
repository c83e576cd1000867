/*
 * Supplies growth curve data in three ways: curve points paired with a Double for a gender, an age
 * in months, a result code and a percentile; a filter over parameter details based on the birth
 * date; and a date range for an age window.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.Range;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.parameter.CurveResultCodeType;
import be.seldetor.emr.dto.javafx.FXGrowthCurveData;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import javafx.util.Pair;

public interface GrowthCurveDataService {

    /**
     * Loading may fail with IOException, which callers must handle.
     */
    List<Pair<Double, FXGrowthCurveData>> loadCurveData(Gender gender, int patientAgeInMonths,
            CurveResultCodeType resultCodeType, int growthCurvePercentileToShow) throws IOException;

    List<FXParametersDetailData> filterParameterDetailsListForGrowthCurve(Date patientBirthDate,
            List<FXParametersDetailData> parameterDetailsData);

    /**
     * Takes a LocalDate birth date but returns a Range of java.util.Date, unlike the filter above,
     * which takes a Date birth date.
     */
    Range<Date> getParameterActionDateRange(LocalDate patientBirthDate, int selectedAgeInMonthsToShow);

}
