/*
 * Loads Belgian growth-reference LMS tables (L, M, S per age) from classpath resources and filters
 * patient measurements to the same age window as the chart. loadCurveData picks a tab-separated
 * resource by gender and curve type, checks its four-column header, and keeps only rows whose age
 * falls in the window chosen by includeLine. filterParameterDetailsListForGrowthCurve and
 * getParameterActionDateRange use the same three age bands (under 1, 1 to 4, 5 and older). Curve
 * rows, measurements and date range therefore cover the same period of the child's life. The class
 * holds no mutable state.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.GrowthCurveDataService;
import be.seldetor.emr.client.utils.FXHistoryPopupUtility;
import be.seldetor.emr.common.dto.Range;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.parameter.CurveResultCodeType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXGrowthCurveData;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;

import com.csvreader.CsvReader;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.util.Pair;

@Singleton
public class GrowthCurveDataServiceImpl implements GrowthCurveDataService {

    /**
     * Band limits in years, shared by includeLine and getParameterActionDateRange so that curve
     * rows, measurements and the date range agree; AGE_5 holds 6.0 and is used as the upper limit
     * of the 1 to 4 band.
     */
    static final double AGE_0 = 0.0;
    static final double AGE_1 = 1.0;
    static final double AGE_2 = 2.0;
    static final double AGE_5 = 6.0;

    @Inject
    public GrowthCurveDataServiceImpl() {
        //Injection enabled only
    }

    @Override
    public List<Pair<Double, FXGrowthCurveData>> loadCurveData(final Gender gender, final int age,
                                                               final CurveResultCodeType curveResultCode,
                                                               final int ageUnit) throws IOException {
        // Ages outside 0..21 and genders other than MALE or FEMALE give null rather than an empty
        // list, so callers must check for null.
        if (age < 0 || age > 21) {
            return null;
        }

        String girlsOrBoys;
        switch (gender) {
            case MALE -> girlsOrBoys = "boys";
            case FEMALE -> girlsOrBoys = "girls";
            default -> {
                return null;
            }
        }

        // An unsupported curve code throws instead of returning null, unlike an unsupported age or
        // gender.
        String curveResource = switch (curveResultCode) {
            case LENGTH -> "/growthcurves/be04refs-hr-l-" + girlsOrBoys + "-lms.tab";
            case WEIGHT -> "/growthcurves/be04refs-hr-w-" + girlsOrBoys + "-lms.tab";
            case BMI -> "/growthcurves/be04refs-hr-bmi-" + girlsOrBoys + "-lms.tab";
            case HEAD_CIRCUMFERENCE -> "/growthcurves/be04refs-hr-headc-" + girlsOrBoys + "-lms.tab";
            case WAIST_CIRCUMFERENCE -> "/growthcurves/be04refs-hr-waistc-" + girlsOrBoys + "-lms.tab";
            default -> throw new IllegalArgumentException("Unsupported curve result code: " + curveResultCode);
        };

        List<Pair<Double, FXGrowthCurveData>> curveData = new ArrayList<>();
        // The resource is resolved against FXHistoryPopupUtility's class, so the absolute path
        // must exist on that class's classpath; try-with-resources closes the stream even when
        // header validation throws.
        try (InputStream in = FXHistoryPopupUtility.class.getResourceAsStream(curveResource)) {
            CsvReader csvReader = new CsvReader(in, StandardCharsets.UTF_8);
            csvReader.setDelimiter('\t');
            if (!csvReader.readHeaders()) {
                throw new IOException("No data found");
            }
            String[] headers = csvReader.getHeaders();
            if (headers == null) {
                throw new IOException("No headers found");
            }
            // The header must be exactly age, L, M, S in that order (case-sensitive), otherwise an
            // IOException names the first wrong column.
            if (headers.length != 4) {
                throw new IOException("Expected 4 columns, but got " + headers.length);
            }
            validateColumn(headers, 0, "age");
            validateColumn(headers, 1, "L");
            validateColumn(headers, 2, "M");
            validateColumn(headers, 3, "S");
            while (csvReader.readRecord()) {
                String[] values = csvReader.getValues();
                // Column 0 is the age in fractional years; a non-numeric cell throws
                // NumberFormatException, which is not wrapped in IOException.
                double x = Double.parseDouble(values[0]);
                if (includeLine(age, x)) {
                    double l = Double.parseDouble(values[1]);
                    double m = Double.parseDouble(values[2]);
                    double s = Double.parseDouble(values[3]);
                    FXGrowthCurveData growthCurveData = new FXGrowthCurveData(l, m, s);
                    // The age is converted to the caller's ageUnit only for the returned key,
                    // after filtering on years; L, M and S are stored unchanged.
                    curveData.add(new Pair<>(DateTimeUtils.convertAge(x, ageUnit), growthCurveData));
                }
            }
        }

        return curveData;
    }

    @Override
    public List<FXParametersDetailData> filterParameterDetailsListForGrowthCurve(final Date birthDate,
                                                                                 final List<FXParametersDetailData> parametersDetailData) {
        List<FXParametersDetailData> filteredData = new ArrayList<>();
        // The band comes from the child's current whole age, while x is the age at each
        // measurement: for a child now 3, a measurement taken at 0.5 years has x = 0.5 and is
        // dropped because the 1 to 4 band starts at 1.0.
        int age = DateTimeUtils.getAge(birthDate);
        for (FXParametersDetailData data : parametersDetailData) {
            double x = DateTimeUtils.differenceInYearsDouble(birthDate, data.getDate());
            if (includeLine(age, x)) {
                filteredData.add(data);
            }
        }
        return filteredData;
    }

    @Override
    public Range<Date> getParameterActionDateRange(final LocalDate birthDate, final int age) {
        Date startDate;
        Date endDate;
        // Each branch matches includeLine's bands; from age 5 on the range starts at AGE_2 and the
        // null end leaves it open.
        if (age < 1) {
            startDate = DateTimeUtils.addFractionalYearToDate(birthDate, AGE_0);
            endDate = DateTimeUtils.addFractionalYearToDate(birthDate, AGE_1);
        } else if (age < 5) {
            startDate = DateTimeUtils.addFractionalYearToDate(birthDate, AGE_1);
            endDate = DateTimeUtils.addFractionalYearToDate(birthDate, AGE_5);
        } else {
            startDate = DateTimeUtils.addFractionalYearToDate(birthDate, AGE_2);
            endDate = null;
        }
        return new Range<>(startDate, endDate);
    }

    /**
     * Band bounds are inclusive, so a row at exactly 1.0 years is kept both for age 0 (0..1) and
     * for ages 1 to 4 (1..6); for age 7 every row from 2.0 years up is kept.
     */
    private boolean includeLine(final int age, final double x) {
        boolean includeLine;
        if (age < 1) {
            includeLine = x >= AGE_0 && x <= AGE_1;
        } else if (age < 5) {
            includeLine = x >= AGE_1 && x <= AGE_5;
        } else {
            includeLine = x >= AGE_2;
        }
        return includeLine;
    }

    private void validateColumn(final String[] headers, final int index, final String name) throws IOException {
        if (!name.equals(headers[index])) {
            // Reports the column with a 1-based number, for example "Expected column 2 to be "L"".
            throw new IOException("Expected column " + (index + 1) + " to be \"" + name + "\" but got \"" + headers[index] + "\"");
        }
    }

}
