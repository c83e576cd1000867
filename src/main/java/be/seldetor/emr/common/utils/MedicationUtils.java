/*
 * Dosage helpers of the posology controls and the medication scheme: the dosage steps a spinner
 * offers, and a dosage written as a whole number with a common fraction (such as "1 1/2").
 */
package be.seldetor.emr.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MedicationUtils {

    /** The CNK code of the product under which vaccinations entered by hand are kept in the lookup data. */
    public static final String MANUAL_VACCINATIONS_CNK_CODE = "0000000";

    private static final BigDecimal QUARTER = new BigDecimal("0.25");
    private static final BigDecimal HALF = new BigDecimal("0.5");
    private static final BigDecimal MAX_HALF_STEP = BigDecimal.TEN;
    private static final BigDecimal MAX_DOSAGE = BigDecimal.valueOf(20);

    /** Fractions of a unit that are written as a fraction: quarters, thirds and halves. */
    private static final String[][] FRACTIONS = {{"0.25", "1/4"}, {"0.33", "1/3"}, {"0.5", "1/2"}, {"0.67", "2/3"}, {"0.75", "3/4"}};

    private static final List<BigDecimal> DOSAGES = buildDosages();

    private MedicationUtils() {
    }

    /** Quarters up to 1, halves up to 10, then whole units up to 20. */
    public static List<BigDecimal> getDosages() {
        return DOSAGES;
    }

    /**
     * A whole dosage as a number, a quarter, third or half as a fraction after the whole part
     * ("1/2", "2 1/4"), and any other dosage as a decimal with a comma ("0,1"). Null gives an empty
     * text. Every administration unit is written the same way.
     */
    public static String getDosageAsFraction(final BigDecimal dosage, final Long administrationUnitId) {
        if (dosage == null) {
            return "";
        }
        final BigDecimal whole = dosage.setScale(0, RoundingMode.DOWN);
        final BigDecimal rest = dosage.subtract(whole).setScale(2, RoundingMode.HALF_UP);
        if (rest.signum() == 0) {
            return whole.toPlainString();
        }
        for (final String[] fraction : FRACTIONS) {
            if (rest.compareTo(new BigDecimal(fraction[0])) == 0) {
                return whole.signum() == 0 ? fraction[1] : whole.toPlainString() + " " + fraction[1];
            }
        }
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        return new DecimalFormat("#.##", symbols).format(dosage);
    }

    private static List<BigDecimal> buildDosages() {
        final List<BigDecimal> dosages = new ArrayList<>();
        for (BigDecimal dosage = QUARTER; dosage.compareTo(BigDecimal.ONE) < 0; dosage = dosage.add(QUARTER)) {
            dosages.add(dosage);
        }
        for (BigDecimal dosage = BigDecimal.ONE; dosage.compareTo(MAX_HALF_STEP) <= 0; dosage = dosage.add(HALF)) {
            dosages.add(dosage);
        }
        for (BigDecimal dosage = MAX_HALF_STEP.add(BigDecimal.ONE); dosage.compareTo(MAX_DOSAGE) <= 0; dosage = dosage.add(BigDecimal.ONE)) {
            dosages.add(dosage);
        }
        dosages.replaceAll(dosage -> dosage.stripTrailingZeros().setScale(Math.max(0, dosage.stripTrailingZeros().scale())));
        return Collections.unmodifiableList(dosages);
    }
}
