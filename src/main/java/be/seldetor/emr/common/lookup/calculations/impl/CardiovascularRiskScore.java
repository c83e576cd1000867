/*
 * Looks up a cardiovascular risk score in a shared, externally supplied table of
 * CardiovascularScore rows. The lookup uses the patient's gender and age together with the latest
 * systolic blood pressure, the total cholesterol and the smoking status. The table is static, so
 * setCardiovascularScores affects every instance, and until it is set the lazy getter hands out an
 * empty list and no score is found.
 */
package be.seldetor.emr.common.lookup.calculations.impl;

import be.seldetor.emr.common.lookup.CardiovascularScore;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculationUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.IPerson;
import be.seldetor.emr.dto.ISubContactItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class CardiovascularRiskScore implements ParameterCalculation {

    private static final String CALCULATOR_NAME = "CardiovascularRiskScore";

    /**
     * Shared by all instances; it stays null until it is set or first read through the getter.
     */
    private static List<CardiovascularScore> cardiovascularScores;

    public static List<CardiovascularScore> getCardiovascularScores() {
        if (cardiovascularScores == null) {
            cardiovascularScores = new ArrayList<>();
        }
        return cardiovascularScores;
    }

    /**
     * Stores the given list reference as is. Passing null makes the next getter call create a
     * fresh empty list.
     */
    public static void setCardiovascularScores(final List<CardiovascularScore> scores) {
        CardiovascularRiskScore.cardiovascularScores = scores;
    }

    @Override
    public boolean canApply(final String calculatorName) {
        return StringUtils.equalsIgnoreCase(CALCULATOR_NAME, calculatorName);
    }

    @Override
    public String calculate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final IPatient patient) {
        // Parameter code 2784 is the total cholesterol, parameter code 7943 the smoking status.
        String systolicBPValue = StringUtils.replace(ParameterCalculationUtils.getParameterValue(Arrays.asList(ParametersUtility.SYSTOLIC_BLOOD_PRESSURE_CODES), parameters), ",", ".");
        // Systolic pressure can come from several codes, and the latest dated entry wins. Commas
        // in systolic pressure and cholesterol become dots so Double parsing accepts values such as "5,2".
        String cholesterolValue = StringUtils.replace(ParameterCalculationUtils.getParameterValue(Long.valueOf(ParametersUtility.CODE_TOTAL_CHOLESTEROL), parameters), ",", ".");
        String smokingValue = ParameterCalculationUtils.getParameterValue(Long.valueOf(ParametersUtility.CODE_SMOKING_HISTORY), parameters);

        // Any missing input, or a systolic pressure or cholesterol value that isParsable rejects,
        // ends the calculation with null rather than an empty string.
        if (StringUtils.isBlank(systolicBPValue)
                || !NumberUtils.isParsable(systolicBPValue)
                || StringUtils.isBlank(smokingValue)
                || StringUtils.isBlank(cholesterolValue)
                || !NumberUtils.isParsable(cholesterolValue)) {
            return null;
        }

        // Rows are tried in list order and the first row whose isMatched accepts the inputs wins,
        // so list order decides between rows that both match. The patient and its person must be
        // non-null. Smoking is passed as true only when the stored value is exactly "15".
        CardiovascularScore score = getCardiovascularScores().stream().filter(s -> {
                    IPerson person = patient.getPerson();
                    return s.isMatched(
                            person.getGender(),
                            DateTimeUtils.getAge(person.getBirthDate()),
                            Double.parseDouble(systolicBPValue),
                            Double.parseDouble(cholesterolValue),
                            StringUtils.equals(smokingValue, "15"));
                }
        ).findFirst().orElse(null);

        // The matched score is turned into text by string concatenation; no matching row also
        // gives null.
        return score != null ? score.getScore() + "" : null;
    }

    @Override
    public boolean needsUpdate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final Long code) {
        // Smoking status plays no part here: only a newer systolic pressure or cholesterol entry
        // triggers a recalculation, and without both of them no update is requested.
        ISubContactItem systolicBP = ParameterCalculationUtils.getParameter(Arrays.asList(ParametersUtility.SYSTOLIC_BLOOD_PRESSURE_CODES), parameters);
        ISubContactItem totalChol = ParameterCalculationUtils.getParameter(Long.valueOf(ParametersUtility.CODE_TOTAL_CHOLESTEROL), parameters);

        // Sanity check. Calculation is only valid if both systolicBP and totalChol are known.
        if (systolicBP == null || totalChol == null) {
            return false;
        }

        ISubContactItem cadVasc = ParameterCalculationUtils.getParameter(code, parameters);

        // Check if CardiovascularRiskScore is not set OR if new (more recent) systolicBP or totalChol have been added.
        return cadVasc == null ||
                DateTimeUtils.isGreaterThanExcludingTime(totalChol.getActionDate(), cadVasc.getActionDate()) ||
                DateTimeUtils.isGreaterThanExcludingTime(systolicBP.getActionDate(), cadVasc.getActionDate());
    }
}
