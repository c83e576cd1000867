/*
 * Builds, copies, classifies and searches FXPeriod records, with most of the logic for STAY
 * periods tied to a residence or an institution address. buildResidencePeriod fills in default
 * values and hands off to initializeTypeSpecificFields, which clears the address fields and then
 * rebuilds them for the chosen type. Each find method filters a list by type, address type and a
 * date test (current, overlapping, or covering a date). It then sorts the matches with the shared
 * periodComparator and returns the first one, so an open period beats a closed one. All date tests
 * go through DateTimeUtils helpers that ignore the time of day.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;

import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Has only static methods and the shared comparator, so it keeps no per-instance state.
 */
public class FXPeriodUtility {

    // shared ordering used by the find methods
    private final static Comparator<FXPeriod> periodComparator = (p1, p2) -> {
        // comparing 2 active periods -> the one with the latest action date first
        if (p1.getDateTo() == null && p2.getDateTo() == null) {
            // Both action dates must be non-null here because compareTo is called on them. Two
            // open periods are ordered by descending action date, so an action on the 10th of a
            // month comes before one on the 2nd.
            return p2.getActionDate().compareTo(p1.getActionDate());
        }

        // active period before closed period
        if (p1.getDateTo() == null) return -1;
        // A null dateTo marks an open period, and it sorts before any closed one. When both
        // periods are closed, the later dateTo comes first, so one ending on the 30th comes before
        // one ending on the 20th.
        if (p2.getDateTo() == null) return 1;

        // descending order the closed periods based on dateTo
        return p2.getDateTo().compareTo(p1.getDateTo());
    };

    /**
     * patient must be non-null, because the residence address takes its person as party. The
     * result is an ACTIVE period dated now with day-month-year masks and sick-leave defaults of
     * 100 percent inability and FIRST. It is finished as a STAY on a RESIDENCE address carrying
     * addressCountry and the default reason text in the given language.
     */
    public static FXPeriod buildResidencePeriod(final FXPatient patient,
                                                final ConfidentialityType confidentiality,
                                                final Language language,
                                                final CountryNationality addressCountry) {
        // create and initialize new period
        FXPeriod period = new FXPeriod();
        period.setActionDateMask(DateMaskEnum.DDMMYYYY);
        period.setActionDate(new Date());
        period.setConfidentiality(confidentiality);
        period.setPatient(patient);
        period.setDateToMask(DateMaskEnum.DDMMYYYY);
        period.setStatus(StatusType.ACTIVE);
        period.setLanguage(language);
        period.setInabilityPercentage(100);
        period.setSickLeavePeriodType(SickLeavePeriodType.FIRST);
        period.setAdditionalInformation("");

        // initialize the type specific fields
        initializeTypeSpecificFields(period, PeriodType.STAY, AddressType.RESIDENCE, patient, language, addressCountry);
        return period;
    }

    /**
     * Works on new or existing periods and sets homeLeave to true for every type. Only two STAY
     * combinations get rebuilt. Any other type or address type leaves address, address type and
     * institution null and the reason empty.
     */
    public static void initializeTypeSpecificFields(final FXPeriod period,
                                                    final PeriodType periodType,
                                                    final AddressType addressType,
                                                    final FXPatient patient,
                                                    final Language language,
                                                    final CountryNationality addressCountry) {
        period.setType(periodType);
        period.setHomeLeave(true);

        // clear the fields first
        period.setAddress(null);
        // Clearing first means that switching a period from INSTITUTE to RESIDENCE, for example,
        // leaves no old institution attached to it.
        period.setAddressType(null);
        period.setInstitution(null);
        period.setAddressType(null);
        // The reason is reset to an empty string, not null. Only the RESIDENCE branch below puts a
        // default text in it.
        period.setReasonValue("");


        // other period type and address type combinations keep the cleared fields
        if (periodType == PeriodType.STAY && addressType == AddressType.INSTITUTE) {
            // The new institution gets exactly one INSTITUTE address that points back to it as
            // party. Set.of makes that set immutable, so code that needs to change the addresses
            // must replace the set.
            FXInstitution institution = new FXInstitution();
            FXAddress address = new FXAddress();
            address.setAddressType(AddressType.INSTITUTE);
            address.setParty(institution);
            institution.setAddresses(Set.of(address));

            period.setAddressType(AddressType.INSTITUTE);
            period.setInstitution(institution);
        }

        if (periodType == PeriodType.STAY && addressType == AddressType.RESIDENCE) {
            FXAddress address = new FXAddress();
            address.setAddressType(AddressType.RESIDENCE);
            // The residence address belongs to the patient's person, so patient.getPerson() is its
            // owner. Its country is taken from addressCountry as given.
            address.setParty(patient.getPerson());
            address.setLocalizedCountry(addressCountry);

            period.setAddressType(AddressType.RESIDENCE);

            period.setAddress(address);
            // set the default reason for a stay on a different address
            period.setReasonValue(I18NUtility.getMessageForLanguage("periods.new.institutestay.ondifferentaddress", language));
        }
    }

    /**
     * Copies through FXPeriod.clone, then gives the copy the source's patient object. A null input
     * returns null at the end.
     */
    public static FXPeriod clonePeriod(final FXPeriod period) {
        if (period != null) {
            FXPeriod periodClone = period.clone();
            periodClone.setPatient(period.getPatient());

            // when a period with an institution is detected, clone the address as well
            if (period.getInstitution() != null && CollectionUtils.isNotEmpty(period.getInstitution().getAddresses())) {
                // Only the first address from the institution's set is taken. If there are
                // several, which one depends on the set's iteration order, and the copy ends up
                // with exactly one address.
                FXAddress address = period.getInstitution().getAddresses().iterator().next();

                // clone the address
                FXAddress addressClone = address.clone();

                // place the new clone
                periodClone.getInstitution().setAddresses(new LinkedHashSet<>(Set.of(addressClone)));
            }
            return periodClone;
        }

        // early exit, input was null, so output is null as well
        return null;
    }

    /**
     * Finds the current STAY period.
     * First it will search for STAY periods on the INSTITUTE address.
     * If none is found, search for any current STAY period.
     *
     * @param periods list of periods to search in
     * @return null if not found, or the found period
     */
    public static FXPeriod findCurrentStayPeriod(final List<FXPeriod> periods) {
        // As an example, if a RESIDENCE stay and an INSTITUTE stay are both current, the INSTITUTE
        // stay is returned even when the RESIDENCE stay has the later action date. The general
        // pass ranks with periodComparator, so an open stay wins over one that ends later.
        if (CollectionUtils.isNotEmpty(periods)) {
            // find active institution stay period
            FXPeriod institutionPeriod = findCurrentStayPeriod(periods, AddressType.INSTITUTE);
            if (institutionPeriod != null) return institutionPeriod;

            // find any active stay period
            return periods.stream()
                    .filter(p -> p.getType() == PeriodType.STAY)
                    .filter(FXPeriodUtility::isCurrent)
                    .sorted(periodComparator)
                    .findFirst()
                    .orElse(null);
        }

        return null;
    }

    public static FXPeriod findCurrentStayPeriod(final List<FXPeriod> periods, final AddressType addressType) {
        if (CollectionUtils.isNotEmpty(periods)) {
            // Address types must match exactly; a null addressType matches only periods whose
            // address type is also null.
            return periods.stream()
                    .filter(p -> p.getType() == PeriodType.STAY && p.getAddressType() == addressType)
                    .filter(FXPeriodUtility::isCurrent)
                    .sorted(periodComparator)
                    .findFirst()
                    .orElse(null);
        }

        return null;
    }

    /**
     * Find a STAY period which is overlapping the given dateframe.
     *
     * @param dateFrom          startdate
     * @param dateTo            enddate
     * @param periods           possible periods
     * @param addressType       address type to be filtered on
     * @return null if not found, or the first overlapping period with the given address type.
     */
    public static FXPeriod findOverlappingStayPeriod(final Date dateFrom,
                                                     final Date dateTo,
                                                     final List<FXPeriod> periods,
                                                     final AddressType addressType) {
        // Returns null without filtering when the list is empty or either date is null. Among
        // overlapping STAY periods with the given address type, an open one is returned before
        // closed ones.
        if (CollectionUtils.isNotEmpty(periods) && dateFrom != null && dateTo != null) {
            return periods.stream()
                    .filter(p -> p.getType() == PeriodType.STAY && p.getAddressType() == addressType)
                    .filter(p -> isOverlapping(dateFrom, dateTo, p))
                    .sorted(periodComparator)
                    .findFirst()
                    .orElse(null);
        }

        return null;
    }

    public static FXPeriod findInstitutePeriodByDate(final List<FXPeriod> periods, final Date date) {
        if (CollectionUtils.isNotEmpty(periods)) {
            // A period qualifies when date falls between its action date and its dateTo by
            // calendar day, as judged by DateTimeUtils.isBetweenExcludingTime.
            return periods.stream()
                    .filter(period -> period.getType() == PeriodType.STAY && period.getAddressType() == AddressType.INSTITUTE)
                    .filter(period -> DateTimeUtils.isBetweenExcludingTime(period.getActionDate(),
                                                                           date,
                                                                           period.getDateTo()))
                    .sorted(periodComparator)
                    .findFirst()
                    .orElse(null);
        }

        return null;
    }

    public static FXPeriod findOverlappingOtherForeignPeriod(final Date dateFrom,
                                                             final Date dateTo,
                                                             final List<FXPeriod> periods) {
        if (CollectionUtils.isNotEmpty(periods)) {
            // Candidates are OTHER periods recognised by isForeignStayPeriod. They go through the
            // same overlap test and ordering as the stay searches, but the dates are passed on
            // without a null check.
            return periods.stream()
                    .filter(p -> isForeignStayPeriod(p))
                    .filter(p -> isOverlapping(dateFrom, dateTo, p))
                    .sorted(periodComparator)
                    .findFirst()
                    .orElse(null);
        }

        return null;
    }

    public static boolean isForeignStayPeriod(final FXPeriod period) {
        // A foreign stay is recognised only by its reason text. Both the Dutch and French messages
        // for the key are accepted whatever the period's own language, so a reason with any other
        // text does not match.
        String reasonForeignNl = I18NUtility.getMessageForLanguage("periods.new.foreign.reason", Language.NL);
        String reasonForeignFr = I18NUtility.getMessageForLanguage("periods.new.foreign.reason", Language.FR);

        return period != null && period.getType() == PeriodType.OTHER
                &&
                (
                        StringUtils.equals(period.getReasonValue(), reasonForeignNl) ||
                                StringUtils.equals(period.getReasonValue(), reasonForeignFr)
                );
    }

    /**
     * A RESIDENCE STAY whose address object is null does not count as a residence stay.
     */
    public static boolean isResidenceStayPeriod(final FXPeriod period) {
        return period != null
                && period.getType() == PeriodType.STAY
                && period.getAddressType() == AddressType.RESIDENCE
                && period.getAddress() != null;
    }

    /**
     * An INSTITUTE STAY whose institution is null does not count as an institution stay.
     */
    public static boolean isInstitutionStayPeriod(final FXPeriod period) {
        return period != null
                && period.getType() == PeriodType.STAY
                && period.getAddressType() == AddressType.INSTITUTE
                && period.getInstitution() != null;
    }

    /**
     * Checks four cases by day: the period starts or ends inside the range, or the range starts or
     * ends inside the period. For a range from the 1st to the 10th, a period from the 5th to the
     * 20th matches by its start. A period that covers the whole range matches by the third case.
     * The null check keeps an open period from being tested by its missing end.
     */
    private static boolean isOverlapping(final Date dateFrom, final Date dateTo, final FXPeriod period) {
        // true if the period and the given time range overlap (no matter if the period is open or closed)
        return DateTimeUtils.isBetweenExcludingTime(dateFrom, period.getActionDate(), dateTo)
                ||
                (period.getDateTo() != null && DateTimeUtils.isBetweenExcludingTime(dateFrom, period.getDateTo(), dateTo))
                ||
                DateTimeUtils.isBetweenExcludingTime(period.getActionDate(), dateFrom, period.getDateTo())
                ||
                DateTimeUtils.isBetweenExcludingTime(period.getActionDate(), dateTo, period.getDateTo());
    }

    /**
     * An open period counts as current from its action date onward, and that includes a period
     * starting today. A closed period must contain today by day.
     */
    private static boolean isCurrent(final FXPeriod period) {
        Date now = new Date();

        // matching period with open ended dateTo and dateFrom before/equal to now
        if (isBeforeOrEqual(period.getActionDate(), now)
            && period.getDateTo() == null) return true;

        // matching period dateFrom before now, and dateTo after now.
        return DateTimeUtils.isBetweenExcludingTime(period.getActionDate(), now, period.getDateTo());
    }

    /**
     * Filter the given periods on the PeriodType.STAY:: period type.
     * @param periods list of periods to filter
     * @return new list with only the PeriodType.STAY periods.
     */
    public static List<FXPeriod> filterStayPeriods(final List<FXPeriod> periods) {
        // periods must be non-null, unlike the find methods, which accept null or empty lists. The
        // result is a new list collected from the stream.
        return periods.stream()
                .filter(p -> PeriodType.STAY == p.getType())
                .collect(Collectors.toList());
    }

    /**
     * Filter the given periods on the PeriodType.STAY:: period type and the address type.
     * @param periods list of periods to filter
     * @param addressType the addressType to filter on
     * @return new list with only the PeriodType.STAY periods matching the addressType.
     */
    public static List<FXPeriod> filterStayPeriods(final List<FXPeriod> periods, final AddressType addressType) {
        return periods.stream()
                .filter(p -> PeriodType.STAY == p.getType() && p.getAddressType() == addressType)
                .collect(Collectors.toList());
    }

    /**
     * The period is excluded by id. When it has no id yet nothing is excluded, so an unsaved
     * period is compared with every entry. There is no type filter, so any period whose action
     * date to dateTo span overlaps counts.
     */
    public static List<FXPeriod> filerOverlappingPeriods(final FXPeriod period, final List<FXPeriod> periods) {
        return periods.stream()
                // exclude the same period
                .filter(p -> period.getId() == null || !period.getId().equals(p.getId()))
                // find overlapping periods
                .filter(p -> DateTimeUtils.overlaps(period.getActionDate(), period.getDateTo(),
                                                    p.getActionDate(), p.getDateTo()))
                .collect(Collectors.toList());
    }

    /**
     * Uses the same exclusion and overlap test as filerOverlappingPeriods but stops at the first
     * match instead of collecting them all.
     */
    public static boolean hasOverlappingPeriod(final FXPeriod period, final List<FXPeriod> periods) {
        return periods.stream()
                // exclude the same period
                .filter(p -> period.getId() == null || !period.getId().equals(p.getId()))
                // find overlapping periods
                .anyMatch(p -> DateTimeUtils.overlaps(period.getActionDate(), period.getDateTo(),
                                                      p.getActionDate(), p.getDateTo()));
    }

    /**
     * Both tests ignore the time, so a date later today still counts as before or equal to now.
     */
    private static boolean isBeforeOrEqual(final Date date1, final Date date2) {
        // true if date1 < date2
        return DateTimeUtils.isLessThanExcludingTime(date1, date2)
                // true if date1 = date2
                || DateTimeUtils.isEqualExcludingTime(date1, date2);
    }
}
