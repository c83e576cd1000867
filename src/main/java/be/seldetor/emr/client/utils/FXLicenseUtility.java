/*
 * Prices license orders and summarises existing licenses for display. getLicensePrice drops
 * physiotherapist types and splits on permanent or temporary, then a formatter picks a
 * single-amount or amount-plus-hosting message through hasNoHostingPrice.
 * calculateSubstitutionPrice works on its own in BigDecimal through getSubstitutionWeekPrice.
 * calculateLicenseNumbers reduces a license list to an FXLicenseNumbers, whose counts the
 * build*Text methods render as localised "label: n/m" or "label: n" fragments. The LocalDate
 * helpers derive billing and login end dates for TEMPORARY_HAIO orders, and the only shared state
 * is the two static constants.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.data.FXLicenseNumbers;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLicense;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.Month;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXLicenseUtility {
    /**
     * Always prints two decimals and at least one integer digit, so 0.5 prints as "0.50" and 12
     * as "12.00"; rounding is the DecimalFormat default, half-even.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");
    /**
     * Subtracted from the yearly price before that price is spread over 52 weeks in
     * getSubstitutionWeekPrice.
     */
    private static final BigDecimal HECTOR_PRICE = BigDecimal.valueOf(189.92); // DO NOT CHANGE THIS!!

    /**
     * The yearly price minus HECTOR_PRICE, divided by 52 and rounded up to cents: 709.92 gives
     * 520.00 / 52 = 10.00, and 710.00 gives 520.08 / 52 = 10.0015..., which rounds up to 10.01. A
     * yearly price below HECTOR_PRICE gives a negative week price.
     */
    public static BigDecimal getSubstitutionWeekPrice(final BigDecimal yearPrice) {
        return yearPrice.subtract(HECTOR_PRICE).divide(new BigDecimal(52), 2, RoundingMode.CEILING);
    }

    /**
     * Returns zero when either date is missing or when the computed amount is not positive, so
     * callers never get a negative price; pricePerYear is unboxed and must not be null.
     */
    public static BigDecimal calculateSubstitutionPrice(final Date startDate, final Date endDate, final Double pricePerYear) {
        if (startDate == null || endDate == null) {
            return BigDecimal.ZERO;
        }

        // The day difference from DateTimeUtils is rounded up to whole weeks, so both 10 days and
        // 14 days count as 2 weeks. A zero or negative difference gives a non-positive week count,
        // and the check below then returns zero.
        final BigDecimal weeks = BigDecimal.valueOf(Math.ceil((DateTimeUtils.differenceInDays(endDate, startDate) / 7d)));
        // The yearly price is rounded up to cents before the subtraction, so 100.001 becomes
        // 100.01.
        final BigDecimal yearPrice = BigDecimal.valueOf(pricePerYear).setScale(2, RoundingMode.CEILING);
        final BigDecimal price = getSubstitutionWeekPrice(yearPrice).multiply(weeks);
        if (price.compareTo(BigDecimal.ZERO) > 0) {
            return price;
        }
        return BigDecimal.ZERO;
    }

    /**
     * Physiotherapist types, and types that are neither permanent nor temporary, get an empty
     * string. licenseType must not be null, because List.of(...).contains(null) throws
     * NullPointerException. The permanent check runs first, so a type reporting both kinds is
     * priced as permanent.
     */
    public static String getLicensePrice(final int numberOfLicenses, final UserLicenseType licenseType, final Date startDate, final int period,
            final Double pricePerYear, final Double hostingPricePerYear) {
        if (isPhysiotherapistLicense(licenseType)) {
            return "";
        }
        if (licenseType.isPermanentLicense()) {
            return getPermanentLicensePrice(numberOfLicenses, licenseType, pricePerYear, hostingPricePerYear);
        }

        if (licenseType.isTemporaryLicense()) {
            return getTemporaryLicensePrice(licenseType, startDate, period, pricePerYear, hostingPricePerYear);
        }
        return "";
    }

    /**
     * Yearly totals are the license count times the per-year price, plus the same for hosting
     * where it applies; 3 licenses at 100.5 give 301.50. Both prices are unboxed, so they must be
     * non-null wherever they are used.
     */
    private static String getPermanentLicensePrice(final int numberOfLicenses, final UserLicenseType licenseType, final Double pricePerYear,
            final Double hostingPricePerYear) {
        double price = numberOfLicenses * pricePerYear;
        if (hasNoHostingPrice(licenseType)) {
            return I18NUtility.getMessage("licenses.new.order.price.paramedic", DECIMAL_FORMAT.format(price));
        } else {
            double hostingPrice = numberOfLicenses * hostingPricePerYear;
            return I18NUtility.getMessage("licenses.new.order.price", DECIMAL_FORMAT.format(price), DECIMAL_FORMAT.format(hostingPrice));
        }

    }

    /**
     * Priced by months as period times one twelfth of the yearly price, so 3 months at 120.0 give
     * 30.00 and 0 months give "0.00". The start date only decides whether any text is produced.
     */
    private static String getTemporaryLicensePrice(final UserLicenseType licenseType, final Date startDate, final int period, final Double pricePerYear,
            final Double hostingPricePerYear) {
        if (startDate == null) {
            return "";
        }
        double price = period * (pricePerYear / 12);
        if (hasNoHostingPrice(licenseType)) {
            return I18NUtility.getMessage("licenses.new.order.price.temporary.paramedic", DECIMAL_FORMAT.format(price));
        } else {
            double hostingPrice = period * (hostingPricePerYear / 12);
            return I18NUtility.getMessage("licenses.new.order.price.temporary", DECIMAL_FORMAT.format(price), DECIMAL_FORMAT.format(hostingPrice));
        }
    }

    /**
     * These are the types for which getLicensePrice shows no price at all.
     */
    private static boolean isPhysiotherapistLicense(final UserLicenseType licenseType) {
        return List.of(UserLicenseType.PERMANENT_PHYSIOTHERAPIST, UserLicenseType.TEMPORARY_PHYSIOTHERAPIST, UserLicenseType.HALF_TIME_PHYSIOTHERAPIST)
            .contains(licenseType);
    }

    /**
     * These types are shown with a single amount through the ".paramedic" message keys; every
     * other type also gets a hosting amount.
     */
    private static boolean hasNoHostingPrice(final UserLicenseType licenseType) {
        return List
            .of(
                UserLicenseType.PERMANENT_PARAMEDIC,
                UserLicenseType.PERMANENT_PRACTICE_NURSE,
                UserLicenseType.PERMANENT_PHYSIOTHERAPIST,
                UserLicenseType.TEMPORARY_PARAMEDIC,
                UserLicenseType.TEMPORARY_PHYSIOTHERAPIST,
                UserLicenseType.HALF_TIME_PHYSIOTHERAPIST
            )
            .contains(licenseType);
    }

    // counts, per license type, the active licenses and those assigned to a user
    public static FXLicenseNumbers calculateLicenseNumbers(final List<FXLicense> licenses) {
        // Each type has an assigned count (number...) and an active total (totalNumber...). Both
        // are raised in the same branch, so assigned never exceeds total.
        long numberOfCaregivers = 0L;
        long totalNumberOfCaregivers = 0L;
        long numberOfHaios = 0L;
        long totalNumberOfHaios = 0L;
        long numberOfParamedics = 0L;
        long totalNumberOfParamedics = 0L;
        long numberOfPhysiotherapists = 0L;
        long totalNumberOfPhysiotherapists = 0L;
        long numberOfHalfTimePhysiotherapists = 0L;
        long totalNumberOfHalfTimePhysiotherapists = 0L;
        long totalNumberOfTemporaryLicenses = 0L;
        long numberOfPracticeNurses = 0L;
        long totalNumberOfPracticeNurses = 0L;

        // A null or empty list leaves every counter at zero, and an all-zero FXLicenseNumbers is
        // still returned.
        if (CollectionUtils.isNotEmpty(licenses)) {
            // take all FXLicenses that DON'T have an endDate OR have an endDate that is in the future
            List<FXLicense> freeLicenses = licenses.stream()
                .filter(l -> l.getEndDate() == null || DateTimeUtils.isFuture(l.getEndDate()))
                .collect(Collectors.toList());
            for (FXLicense fxLicense : freeLicenses) {
                UserLicenseType licenseType = fxLicense.getLicenseType();
                // The chain is ordered, so TEMPORARY_HAIO is counted as a HAIO and never reaches
                // the generic temporary branch at the end.
                if (licenseType == (UserLicenseType.PERMANENT_CAREGIVER)) {
                    totalNumberOfCaregivers++;
                    // A license counts as assigned whenever it carries a user id.
                    if (fxLicense.getUserId() != null) {
                        numberOfCaregivers++;
                    }
                } else if (licenseType == UserLicenseType.TEMPORARY_HAIO) {
                    totalNumberOfHaios++;
                    if (fxLicense.getUserId() != null) {
                        numberOfHaios++;
                    }

                } else if (licenseType == UserLicenseType.PERMANENT_PARAMEDIC) {
                    totalNumberOfParamedics++;
                    if (fxLicense.getUserId() != null) {
                        numberOfParamedics++;
                    }

                } else if (licenseType == UserLicenseType.PERMANENT_PHYSIOTHERAPIST) {
                    totalNumberOfPhysiotherapists++;
                    if (fxLicense.getUserId() != null) {
                        numberOfPhysiotherapists++;
                    }

                } else if (licenseType == UserLicenseType.PERMANENT_PRACTICE_NURSE) {
                    totalNumberOfPracticeNurses++;
                    if (fxLicense.getUserId() != null) {
                        numberOfPracticeNurses++;
                    }

                } else if (licenseType == UserLicenseType.HALF_TIME_PHYSIOTHERAPIST) {
                    totalNumberOfHalfTimePhysiotherapists++;
                    if (fxLicense.getUserId() != null) {
                        numberOfHalfTimePhysiotherapists++;
                    }
                } else if (licenseType.isTemporaryLicense()) {
                    totalNumberOfTemporaryLicenses++;
                }
            }
        }
        FXLicenseNumbers licenseNumbers = new FXLicenseNumbers();
        licenseNumbers.setNumberOfCaregivers(numberOfCaregivers);
        licenseNumbers.setTotalNumberOfCaregivers(totalNumberOfCaregivers);
        licenseNumbers.setNumberOfHaios(numberOfHaios);
        licenseNumbers.setTotalNumberOfHaios(totalNumberOfHaios);
        licenseNumbers.setNumberOfParamedics(numberOfParamedics);
        licenseNumbers.setTotalNumberOfParamedics(totalNumberOfParamedics);
        licenseNumbers.setNumberOfPhysiotherapists(numberOfPhysiotherapists);
        licenseNumbers.setTotalNumberOfPhysiotherapists(totalNumberOfPhysiotherapists);
        licenseNumbers.setNumberOfHalfTimePhysiotherapists(numberOfHalfTimePhysiotherapists);
        licenseNumbers.setTotalNumberOfHalfTimePhysiotherapists(totalNumberOfHalfTimePhysiotherapists);
        licenseNumbers.setTotalNumberOfTemporaryLicenses(totalNumberOfTemporaryLicenses);
        licenseNumbers.setNumberOfPracticeNurses(numberOfPracticeNurses);
        licenseNumbers.setTotalNumberOfPracticeNurses(totalNumberOfPracticeNurses);
        return licenseNumbers;
    }

    /**
     * Renders comma-separated "label: assigned/total" fragments in a fixed order: caregivers,
     * HAIOs, paramedics, then either practice nurses or both physiotherapist kinds. The separator
     * is appended before each optional fragment, so the text never ends with a comma.
     */
    public static String buildPermanentLicensesText(final LocalContext context, final FXLicenseNumbers licenseNumbers) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
            .append(
                buildTextWithTwoNumbers(
                    "usermanagement.licenses.overview.caregivers",
                    licenseNumbers.getNumberOfCaregivers(),
                    licenseNumbers.getTotalNumberOfCaregivers()
                )
            )
            .append(",")
            .append(" ");
        stringBuilder
            .append(
                buildTextWithTwoNumbers(
                    "usermanagement.licenses.overview.haios",
                    licenseNumbers.getNumberOfHaios(),
                    licenseNumbers.getTotalNumberOfHaios()
                )
            )
            .append(",")
            .append(" ");
        stringBuilder
            .append(
                buildTextWithTwoNumbers(
                    "usermanagement.licenses.overview.paramedics",
                    licenseNumbers.getNumberOfParamedics(),
                    licenseNumbers.getTotalNumberOfParamedics()
                )
            );
        // The two tenant checks are complementary, so exactly one of the following blocks runs.
        if (!context.isPhysioTenant()) {
            stringBuilder.append(",").append(" ");
            stringBuilder
                .append(
                    buildTextWithTwoNumbers(
                        "usermanagement.licenses.overview.practicenurses",
                        licenseNumbers.getNumberOfPracticeNurses(),
                        licenseNumbers.getTotalNumberOfPracticeNurses()
                    )
                );
        }
        if (context.isPhysioTenant()) {

            stringBuilder.append(",").append(" ");
            stringBuilder
                .append(
                    buildTextWithTwoNumbers(
                        "usermanagement.licenses.overview.physiotherapists",
                        licenseNumbers.getNumberOfPhysiotherapists(),
                        licenseNumbers.getTotalNumberOfPhysiotherapists()
                    )
                );
            stringBuilder.append(",").append(" ");
            stringBuilder
                .append(
                    buildTextWithTwoNumbers(
                        "usermanagement.licenses.overview.physiotherapists.halftime",
                        licenseNumbers.getNumberOfHalfTimePhysiotherapists(),
                        licenseNumbers.getTotalNumberOfHalfTimePhysiotherapists()
                    )
                );
        }

        return stringBuilder.toString();
    }

    public static String buildTemporaryLicenseText(final long totalNumberOfTemporaryLicenses) {
        return buildTextWithOneNumber("usermanagement.licenses.overview.temporary", totalNumberOfTemporaryLicenses);
    }

    /**
     * The output order is medical assistants, assistants, volunteers, which differs from the
     * parameter order, so arguments must be matched by name, not by position.
     */
    public static String buildUserNumbersText(final long nbOfAssistants, final long nbOfMedicalAssistants, final long nbOfVolunteers) {
        return buildTextWithOneNumber("usermanagement.licenses.overview.medicalassistants", nbOfMedicalAssistants) +
        ", " +
        buildTextWithOneNumber("usermanagement.licenses.overview.assistants", nbOfAssistants) +
        ", " +
        buildTextWithOneNumber("usermanagement.licenses.overview.volunteers", nbOfVolunteers);
    }

    /**
     * Produces "<label>: first/second", for example "<label>: 2/5" for 2 assigned out of 5.
     */
    private static String buildTextWithTwoNumbers(final String textKey, final long firstNumber, final long secondNumber) {
        return StringUtils.join(I18NUtility.getMessage(textKey), ":", " ", String.valueOf(firstNumber), "/", String.valueOf(secondNumber));
    }

    /**
     * Produces "<label>: n"; despite its parameter name, it serves any single count.
     */
    private static String buildTextWithOneNumber(final String textKey, final long totalNumberOfTemporaryLicenses) {
        return StringUtils.join(I18NUtility.getMessage(textKey), ":", " ", String.valueOf(totalNumberOfTemporaryLicenses));
    }

    /**
     * lengthOfMonth accounts for leap years, so a February date in a leap year moves to the 29th.
     */
    public static LocalDate lastDayOfMonth(final LocalDate date) {
        return date.withDayOfMonth(date.lengthOfMonth());
    }

    /**
     * Adds period months, steps back one day, then moves to that month's end. A start on the 15th
     * with period 3 reaches the 14th three months later and then the end of that month. A start on
     * the 1st lands on the last day of the month before, which is already a month end.
     */
    public static LocalDate haioLoginEndDate(final LocalDate startDate, final int period) {
        return lastDayOfMonth(startDate.plusMonths(period).minusDays(1));
    }

    /**
     * True only for TEMPORARY_HAIO orders when the passed day falls in September; the system clock
     * is not consulted.
     */
    public static boolean isSeptemberHaioOrder(final UserLicenseType licenseType, final LocalDate today) {
        return licenseType == UserLicenseType.TEMPORARY_HAIO && today.getMonth() == Month.SEPTEMBER;
    }

    /**
     * September orders are billed from 1 October of the same year as the passed day.
     */
    public static LocalDate septemberHaioBillingStartDate(final LocalDate today) {
        return LocalDate.of(today.getYear(), Month.OCTOBER, 1);
    }

    /**
     * Ends the day before billing start plus period months, so period 12 ends on 30 September of
     * the next year and period 0 on 30 September of the current year.
     */
    public static LocalDate septemberHaioLoginEndDate(final LocalDate today, final int period) {
        return septemberHaioBillingStartDate(today).plusMonths(period).minusDays(1);
    }
}
