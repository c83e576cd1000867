/*
 * Calls ParameterCalculator.calculate for one calculated row at a time, passing the other rows of
 * the set, a patient and the root locale. The entry helper builds a row and adds it to the shared
 * entries list only when the row has a value, so calculated rows made with a null value are never
 * among their own inputs. The score tables are static on the calculators, and each test loads the
 * tables it needs before it calculates. The last test instead drives the parameter view on the FX
 * thread and reads the BMI that the view writes back.
 */
package be.seldetor.emr.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.javafx.FXParameterObjectiveSectionView;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.lookup.CardiovascularScore;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.lookup.calculations.impl.BMI;
import be.seldetor.emr.common.lookup.calculations.impl.CardiovascularRiskScore;
import be.seldetor.emr.common.lookup.calculations.impl.ChadsVascScore;
import be.seldetor.emr.common.lookup.calculations.impl.ParameterScore;
import be.seldetor.emr.common.lookup.calculations.impl.TinettiScore;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.controls.FxTestSupport;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * The calculated parameters of a parameter set, worked out by the calculators the GP module binds, as the
 * parameter screens ask ParameterCalculator for them.
 */
class ParameterCalculatorTest {

    /**
     * These are the five calculators the tests rely on; a calculation name that none of them takes
     * makes calculate throw IllegalStateException.
     */
    private final ParameterCalculator calculator = new ParameterCalculator(
            Set.of(new BMI(), new CardiovascularRiskScore(), new ChadsVascScore(), new ParameterScore(), new TinettiScore()));

    /**
     * JUnit creates a new instance for each test method by default, so each test starts with an
     * empty list.
     */
    private final List<FXParameterGroupEntry> entries = new ArrayList<>();

    @Test
    void parameterSetWithBmiAndChadsVascScore() {
        // the answers' scores, as EMRApp loads them from the lookup database at the start
        ChadsVascScore.setResultEnumValues(List.of(answer(4102L, 1), answer(4103L, 0), answer(4111L, 1), answer(4113L, 1)));
        entry(ParametersUtility.CODE_WEIGHT, null, "80");
        entry(ParametersUtility.CODE_HEIGHT, null, "180");
        entry(10288L, null, "4102");
        entry(10292L, null, "4111");
        entry(10293L, null, "4113");
        // An empty answer is still added to the rows, since only null values are left out; it adds
        // nothing to the expected score.
        entry(10290L, null, "");
        final FXPatient patient = patient(Gender.FEMALE, 70);

        // 80 divided by 1.80 squared (3.24) is 24.69, given with one decimal and a decimal comma
        // as 24,7.
        assertEquals("24,7", calculator.calculate(entry(ParametersUtility.CODE_BMI, "BMI", null), Locale.ROOT, entries, patient, null));
        // Answers 4102, 4111 and 4113 score 1 each in the table above, which adds up to the
        // expected 3.
        assertEquals("3", calculator.calculate(entry(ParametersUtility.CODE_CHA2DS2_VASC_SCORE, "ChadsVascScore", null), Locale.ROOT, entries, patient, null));
    }

    @Test
    void scoreOfAnswersNeedsOneOfItsParameters() {
        ChadsVascScore.setResultEnumValues(List.of(answer(4102L, 1)));
        final FXParameterGroupEntry score = entry(ParametersUtility.CODE_CHA2DS2_VASC_SCORE, "ChadsVascScore", null);
        // With no answered row the score is null, not 0.
        assertNull(calculator.calculate(score, Locale.ROOT, entries, patient(Gender.MALE, 50), null));
        // an answer without a score counts for nothing
        entry(10287L, null, "999");
        // With one answered row the score becomes 0, so a present but unscored answer is enough to
        // turn null into a number.
        assertEquals("0", calculator.calculate(score, Locale.ROOT, entries, patient(Gender.MALE, 50), null));
        entry(10288L, null, "oops");
        // A value that is not a number reaches the number parsing, and the calculator does not
        // catch the exception.
        assertThrows(NumberFormatException.class, () -> calculator.calculate(score, Locale.ROOT, entries, patient(Gender.MALE, 50), null));
    }

    @Test
    void cardiovascularRiskFromTheChartRowOfThePatient() {
        // Every row covers ages 40 to 70, systolic pressure 130 to 149.9 and cholesterol 4.5 to
        // 5.49. The rows differ only in gender, smoking and score, so the score shows which row
        // was picked.
        CardiovascularRiskScore.setCardiovascularScores(List.of(
                chartRow(Gender.MALE, false, 4), chartRow(Gender.MALE, true, 7), chartRow(Gender.FEMALE, true, 5)));
        final FXParameterGroupEntry risk = entry(ParametersUtility.CODE_CARDIOVASCULAR_SCORE, "CardiovascularRiskScore", null);
        entry(ParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE_LEFT, null, "145");
        entry(ParametersUtility.CODE_SMOKING_HISTORY, null, ParametersUtility.VALUE_SMOKING_HISTORY_TRUE);
        // no cholesterol yet: no risk
        assertNull(calculator.calculate(risk, Locale.ROOT, entries, patient(Gender.MALE, 55), null));
        entry(ParametersUtility.CODE_TOTAL_CHOLESTEROL, null, "5,2");
        // A man of 55 with systolic 145, a smoker, with cholesterol 5,2 read as 5.2, falls in the
        // male smoking row, which scores 7.
        assertEquals("7", calculator.calculate(risk, Locale.ROOT, entries, patient(Gender.MALE, 55), null));
        // The same values for a woman pick the female smoking row, which scores 5.
        assertEquals("5", calculator.calculate(risk, Locale.ROOT, entries, patient(Gender.FEMALE, 55), null));
        // outside the chart's ages
        assertNull(calculator.calculate(risk, Locale.ROOT, entries, patient(Gender.MALE, 75), null));
        // any other smoking answer is a non-smoker
        ((FXResultValue) entries.get(1).getEntry()).setValue("16");
        // Index 1 is the smoking row, because the risk row was never added to the list; the value
        // 16 now picks the male non-smoking row, which scores 4.
        assertEquals("4", calculator.calculate(risk, Locale.ROOT, entries, patient(Gender.MALE, 55), null));
        // a systolic pressure written with a decimal comma
        ((FXResultValue) entries.get(0).getEntry()).setValue("145,5");
        // 145,5 is read as 145.5 and stays inside 130 to 149.9, so the row and the score stay the
        // same.
        assertEquals("4", calculator.calculate(risk, Locale.ROOT, entries, patient(Gender.MALE, 55), null));
    }

    @Test
    void aCalculationNoCalculatorTakesIsAnError() {
        // Code 1234 with the calculation Unknown matches none of the five calculators.
        assertThrows(IllegalStateException.class,
                () -> calculator.calculate(entry(1234L, "Unknown", null), Locale.ROOT, entries, patient(Gender.MALE, 50), null));
    }

    /** A contact's parameter rows with a Katz summary among them: a new weight still works out the BMI. */
    @Test
    void newWeightInAContactWithKatzSummaryStillGivesTheBmi() throws Exception {
        final FXParameterGroupEntry weight = entry(ParametersUtility.CODE_WEIGHT, null, "80");
        entry(ParametersUtility.CODE_HEIGHT, null, "180");
        // The BMI and Katz rows get empty values so that entry adds them to the set that the view
        // shows.
        final FXParameterGroupEntry bmi = entry(ParametersUtility.CODE_BMI, "BMI", "");
        entry(ParametersUtility.KATZ_SUMMARY_CODE, "Katz", "");
        final FXParameterGroup set = new FXParameterGroup();
        set.setParameterGroupEntries(entries);
        final FXSubContact contact = new FXSubContact();
        contact.setContact(new FXContact());
        contact.getSubContactItems().add(set);
        // The link is set both ways: the contact lists the set, and the set lists the contact.
        set.getSubContacts().add(contact);
        final List<Throwable> escaped = new ArrayList<>();
        final String result = FxTestSupport.onFx(() -> {
            // The handler is swapped so that any exception thrown on the FX thread while the view
            // reacts is collected; the old handler is put back before leaving.
            final Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
            Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> escaped.add(e));
            final FXParameterObjectiveSectionView view = new FXParameterObjectiveSectionView(new Stage(), new Context(), null, null);
            view.setParameterResultCodeIds(List.of(ParametersUtility.CODE_WEIGHT, ParametersUtility.CODE_HEIGHT, ParametersUtility.CODE_BMI,
                    ParametersUtility.KATZ_SUMMARY_CODE));
            view.setPatient(patient(Gender.MALE, 50));
            view.setModel(contact);
            ((FXResultValue) weight.getEntry()).setValue("81");
            Thread.currentThread().setUncaughtExceptionHandler(handler);
            // The BMI row is read after the weight change: 81 divided by 3.24 is exactly 25, given
            // as 25.
            return ((FXResultValue) bmi.getEntry()).getValue();
        });
        // An empty list shows that nothing failed on the FX thread while the weight changed,
        // besides the result being produced.
        assertEquals(List.of(), escaped);
        assertEquals("25", result);
    }

    /**
     * Both the result code and the value carry the code, and the action date is now.
     */
    private FXParameterGroupEntry entry(final long code, final String calculation, final String value) {
        final ResultCode resultCode = new ResultCode();
        resultCode.setId(code);
        resultCode.setCalculation(calculation);
        final FXResultValue resultValue = new FXResultValue();
        resultValue.setResultCode(resultCode);
        resultValue.setCode(code);
        resultValue.setValue(value);
        final FXParameterGroupEntry entry = new FXParameterGroupEntry();
        entry.setEntry(resultValue);
        entry.setActionDate(new Date());
        // Only rows with a value become inputs, so rows with a null value can be passed to
        // calculate as the row to work out.
        if (value != null) {
            entries.add(entry);
        }
        return entry;
    }

    /**
     * Pairs an answer code with the score that the CHA2DS2-VASc table gives it.
     */
    private static ResultEnumValue answer(final long code, final int score) {
        final ResultEnumValue answer = new ResultEnumValue();
        answer.setResultEnumCode(code);
        answer.setScore(score);
        return answer;
    }

    private static CardiovascularScore chartRow(final Gender gender, final boolean smoking, final int score) {
        final CardiovascularScore row = new CardiovascularScore();
        row.setGender(gender);
        row.setSmoking(smoking);
        row.setFromAge(40);
        row.setTillAge(70);
        row.setFromSystolicBloodPressure(130d);
        row.setTillSystolicBloodPressure(149.9);
        row.setFromCholesterol(4.5);
        row.setTillCholesterol(5.49);
        row.setScore(score);
        return row;
    }

    private static FXPatient patient(final Gender gender, final int age) {
        final FXPerson person = new FXPerson();
        person.setGender(gender);
        // The extra day back puts the birthday strictly in the past, so the patient is already age
        // years old today.
        person.setBirthDate(LocalDate.now().minusYears(age).minusDays(1));
        final FXPatient patient = new FXPatient();
        patient.setPerson(person);
        return patient;
    }
}
