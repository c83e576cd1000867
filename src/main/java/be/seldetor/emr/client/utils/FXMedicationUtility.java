/*
 * Static helpers for medication editing. They turn posology form data into coded posology entities
 * and posology templates, and render posologies and scheme types as localized text. They also
 * validate medication entries, estimate package life time and treatment end dates, detect
 * duplicates in a prescription, and build Chapter IV and monitoring messages. No state is kept
 * between calls; the only shared state is the static periodicity-to-days table and the comparators
 * built in the static initializer. getPosologyTemplateType classifies a posology from its phasing
 * flag and first entry, and that result drives validation, scheme text and the conversion of
 * schemes into free text. The mapping methods clear and rebuild the target's entries, so they
 * replace the previous content rather than merge with it.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.controls.model.FXCodedPosologyData;
import be.seldetor.emr.client.controls.model.FXMomentOfIntakeData;
import be.seldetor.emr.client.controls.model.FXRegimePosologyData;
import be.seldetor.emr.client.controls.model.FXRegimePosologyEntryData;
import be.seldetor.emr.client.controls.model.SchemeType;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.MedicationEntryValidationError;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.common.enums.management.MedicationTemplateType;
import be.seldetor.emr.common.enums.management.PosologyTemplateType;
import be.seldetor.emr.common.enums.medical.ContraIndicationConfirmationType;
import be.seldetor.emr.common.enums.medical.DayPeriodType;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationTemplateIdType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.WeekDayType;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.MedicationTemplate;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IMedication;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IPosology;
import be.seldetor.emr.dto.MedicationMonitoringCategory;
import be.seldetor.emr.dto.java.HierarchyItem;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;
import be.seldetor.emr.dto.javafx.FXCodedPosologyPeriodEntry;
import be.seldetor.emr.dto.javafx.FXCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXDateCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXDayNumberCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXError;
import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringAllergy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBefore;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBeware;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBreastFeeding;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringContraIndication;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringDopingFlemish;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringDopingFrench;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringDrivingAbility;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteraction;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringPregnancy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringWarning;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXMedicationTemplateData;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.emr.dto.javafx.FXPrescriptionFeedback;
import be.seldetor.emr.dto.javafx.FXWarning;
import be.seldetor.emr.dto.javafx.FXWeekdayCodedPosologyRegimeEntry;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.util.FXTools;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.text.Normalizer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXMedicationUtility {
	/**
	 * Period unit keys read by calculateDays and isValidPeriod; calculateDays counts any other
	 * non-blank unit as years.
	 */
	public static final String DAYS = "days";
	public static final String WEEKS = "weeks";
	public static final String MONTHS = "months";
	public static final String YEARS = "years";
	/**
	 * Upper bound in days for a prescription period in isValidPeriod: 13 weeks gives 91 and
	 * passes, 14 weeks gives 98 and fails.
	 */
	public static final int MAX_NB_DAYS_PERIOD_CALCULATION = 91;

	/**
	 * Frequency code that createCodedPosology gives to every new coded posology; it is worth 1 day
	 * in PERIODICITY_CODE_DAYS_MAP.
	 */
	public static final String DEFAULT_PERIODICITY_CODE = "D";

	public static final String DEFAULT_ADMINISTRATION_UNIT_KMEHR_CODE = "00006";
	public static final String CHAPTER_IV_NAME = "IV";

	public static final String INFLUENZA_PARAGRAPH_CODE = "700000";
	/**
	 * Periodicity code mapped to its length in days, filled in the static block below, with months
	 * counted as 30 days and years as 365. calculateMedicationEndDate treats a code missing from
	 * the map as 0 days. buildRegimePosologyEntriesByRepeatDays treats a missing code as no
	 * trimming. DAYS_COMPARATOR needs every compared code to be present.
	 */
	public static final Map<String, Integer> PERIODICITY_CODE_DAYS_MAP;
	/**
	 * Orders regime entries of a single kind by day number or by weekday; assigned in the static
	 * block.
	 */
	public static final Comparator<FXCodedPosologyEntry> DAY_NUM_COMPARATOR;
	public static final Comparator<FXCodedPosologyEntryTemplate> POSOLOGY_ENTRY_TEMPLATE_DAY_NUM_COMPARATOR;

	/**
	 * A real newline, the last of the three line separators split by buildLayoutForMultiLineText.
	 */
	private static final String NEW_LINE_CHAR = Character.toString('\n');
	/**
	 * Hyr value of the hierarchy root: the root node is filtered out of the tree, and the value is
	 * used as the grouping key of top-level nodes.
	 */
	private static final String HIERARCHY_ROOT = "/";
	/**
	 * Kmehr codes and multipliers used by convertDosageByAdministrationUnit to scale spoon-like
	 * units, so a dosage of 2 with the teaspoon code becomes 10 and 2 with the tablespoon code
	 * becomes 20.
	 */
	private static final String ADMINISTRATION_UNIT_5ML = "00001";
	private static final BigDecimal ADMINISTRATION_UNIT_5ML_MULTIPLIER = new BigDecimal("5");
	private static final String ADMINISTRATION_UNIT_5ML_TEASPOON = "tsp";
	private static final String ADMINISTRATION_UNIT_10ML_TABLESPOON = "tbl";
	private static final BigDecimal ADMINISTRATION_UNIT_10ML_MULTIPLIER = new BigDecimal("10");

	/**
	 * Rank of the regime entry classes for CODED_POSOLOGY_TYPE_COMPARATOR. A higher index sorts
	 * first, and a class not in the list gets index -1, so it sorts after all three.
	 */
	private static final List<Class<?>> POSOLOGY_ENTRY_TYPE_ORDERING = Arrays.asList(
		FXDateCodedPosologyRegimeEntry.class,
		FXWeekdayCodedPosologyRegimeEntry.class,
		FXDayNumberCodedPosologyRegimeEntry.class);

	/**
	 * Compares o2's rank against o1's, which reverses the natural order: day-number entries come
	 * first, then weekday entries, then dated entries, then any other class such as a period
	 * entry. Example: o1 day-number (index 2) and o2 dated (index 0) gives compare(0, 2) = -1, so
	 * o1 goes first.
	 */
	private static final Comparator<FXCodedPosologyEntry> CODED_POSOLOGY_TYPE_COMPARATOR = (o1, o2) -> {
		return Integer.compare(
			POSOLOGY_ENTRY_TYPE_ORDERING.indexOf(o2.getClass()),
			POSOLOGY_ENTRY_TYPE_ORDERING.indexOf(o1.getClass()));
	};

	/**
	 * Ascending by day number; used by sortCodedPosologyEntries when both entries are day-number
	 * entries.
	 */
	private static final Comparator<FXDayNumberCodedPosologyRegimeEntry> DAY_NUMBER_POSOLOGY_COMPARATOR = Comparator
		.comparingInt(FXDayNumberCodedPosologyRegimeEntry::getDayNumber);

	/**
	 * Weekdays in enum declaration order. Entries without a weekday sort after all others and tie
	 * with each other.
	 */
	private static final Comparator<FXWeekdayCodedPosologyRegimeEntry> WEEKDAY_POSOLOGY_COMPARATOR = (o1, o2) -> {
		WeekDayType day1 = o1.getWeekday();
		WeekDayType day2 = o2.getWeekday();
		if (day1 == null)
			return day2 == null ? 0 : 1;
		return day2 == null ? -1 : day1.compareTo(day2);
	};

	/**
	 * Dates in chronological order. Entries without a date of intake sort after all others and tie
	 * with each other.
	 */
	private static final Comparator<FXDateCodedPosologyRegimeEntry> DATE_POSOLOGY_COMPARATOR = (o1, o2) -> {
		Date date1 = o1.getDateOfIntake();
		Date date2 = o2.getDateOfIntake();
		if (date1 == null)
			return date2 == null ? 0 : 1;
		return date2 == null ? -1 : date1.compareTo(date2);
	};

	static {
		// Populated in the static block so the map is complete before any static method reads it;
		// keys are case-sensitive codes.
		PERIODICITY_CODE_DAYS_MAP = new HashMap<>();
		PERIODICITY_CODE_DAYS_MAP.put("D", 1);       //Once a day
		PERIODICITY_CODE_DAYS_MAP.put("DA", 8);      //every 8 days
		PERIODICITY_CODE_DAYS_MAP.put("DD", 3);      //every 3 days
		PERIODICITY_CODE_DAYS_MAP.put("DE", 11);     //every 11 days
		PERIODICITY_CODE_DAYS_MAP.put("DN", 9);      //every 9 days
		PERIODICITY_CODE_DAYS_MAP.put("DQ", 5);      //every 5 days
		PERIODICITY_CODE_DAYS_MAP.put("DT", 2);      //every 2 days
		PERIODICITY_CODE_DAYS_MAP.put("DV", 4);      //every 4 days
		PERIODICITY_CODE_DAYS_MAP.put("DW", 12);     //every 12 days
		PERIODICITY_CODE_DAYS_MAP.put("DX", 10);     //every 10 days
		PERIODICITY_CODE_DAYS_MAP.put("DZ", 6);      //every 6 days
		PERIODICITY_CODE_DAYS_MAP.put("JD", 1095);   //3 years    1095/365=3
		PERIODICITY_CODE_DAYS_MAP.put("JH2", 182);   //6 months
		PERIODICITY_CODE_DAYS_MAP.put("J", 365);     //1 year
		PERIODICITY_CODE_DAYS_MAP.put("JQ", 1825);   //5 years     1825/365=5
		PERIODICITY_CODE_DAYS_MAP.put("JT", 730);    //2 years
		PERIODICITY_CODE_DAYS_MAP.put("JV", 1460);   //4 years     1460/365=4
		PERIODICITY_CODE_DAYS_MAP.put("JZ", 2190);   //6 years     2190/365=6
		PERIODICITY_CODE_DAYS_MAP.put("MA", 240);    //8 months
		PERIODICITY_CODE_DAYS_MAP.put("MC", 540);    //18 months
		PERIODICITY_CODE_DAYS_MAP.put("MD", 90);     //3 months
		PERIODICITY_CODE_DAYS_MAP.put("ME", 330);    //11 months
		PERIODICITY_CODE_DAYS_MAP.put("MN", 270);    //9 months
		PERIODICITY_CODE_DAYS_MAP.put("M", 30);      //1 month
		PERIODICITY_CODE_DAYS_MAP.put("MQ", 150);    //5 months
		PERIODICITY_CODE_DAYS_MAP.put("MS", 210);    //7 months
		PERIODICITY_CODE_DAYS_MAP.put("MT", 60);     //2 months
		PERIODICITY_CODE_DAYS_MAP.put("MV", 120);    //4 months
		PERIODICITY_CODE_DAYS_MAP.put("MX", 300);    //10 months
		PERIODICITY_CODE_DAYS_MAP.put("MZ2", 180);   //6 months
		PERIODICITY_CODE_DAYS_MAP.put("WA", 56);     //8 weeks
		PERIODICITY_CODE_DAYS_MAP.put("WD", 21);     //3 weeks
		PERIODICITY_CODE_DAYS_MAP.put("WE", 77);     //11 weeks
		PERIODICITY_CODE_DAYS_MAP.put("WN", 63);     //9 weeks
		PERIODICITY_CODE_DAYS_MAP.put("W", 7);       //1 week
		PERIODICITY_CODE_DAYS_MAP.put("WP", 168);    //24 weeks
		PERIODICITY_CODE_DAYS_MAP.put("WQ", 35);     //5 weeks
		PERIODICITY_CODE_DAYS_MAP.put("WS", 49);     //7 weeks
		PERIODICITY_CODE_DAYS_MAP.put("WT", 14);     //2 weeks
		PERIODICITY_CODE_DAYS_MAP.put("WV", 28);     //4 weeks
		PERIODICITY_CODE_DAYS_MAP.put("WW", 84);     //12 weeks
		PERIODICITY_CODE_DAYS_MAP.put("WX", 70);     //10 weeks
		PERIODICITY_CODE_DAYS_MAP.put("WZ", 42);     //6 weeks
		PERIODICITY_CODE_DAYS_MAP.put("O1", 2);

		// Precondition: a and b are the same kind of regime entry, because b is cast to a's class
		// without a check, and weekday entries must have a weekday set. Day-number entries compare
		// by day and weekday entries by weekday value. Dated and period entries compare equal, so
		// the stable List.sort keeps them in their existing order.
		DAY_NUM_COMPARATOR = (a, b) -> {
			if (a instanceof FXDayNumberCodedPosologyRegimeEntry entry1) {
				Integer a11 = entry1.getDayNumber();
				Integer b11 = ((FXDayNumberCodedPosologyRegimeEntry) b).getDayNumber();
				return a11.compareTo(b11);
			} else if (a instanceof FXWeekdayCodedPosologyRegimeEntry entry) {
				Integer a12 = entry.getWeekday().getValue();
				Integer b12 = ((FXWeekdayCodedPosologyRegimeEntry) b).getWeekday().getValue();
				return a12.compareTo(b12);
			} else
				return 0;
		};

		// Day numbers are used only when both are positive; otherwise both weekdays must be set to
		// compare by weekday value. Any other pair compares equal and keeps its order under the
		// stable sort in the template mapping.
		POSOLOGY_ENTRY_TEMPLATE_DAY_NUM_COMPARATOR = (a, b) -> {
			if (a.getDayNumber() > 0 && b.getDayNumber() > 0) {
				Integer a11 = a.getDayNumber();
				Integer b11 = b.getDayNumber();
				return a11.compareTo(b11);
			} else if (a.getWeekDay() != null && b.getWeekDay() != null) {
				Integer a12 = a.getWeekDay().getValue();
				Integer b12 = b.getWeekDay().getValue();
				return a12.compareTo(b12);
			} else {
				return 0;
			}
		};
	}

	/**
	 * Orders periodicities by length in days, with a null periodicity counting as 0 days. Both
	 * codes must be keys of PERIODICITY_CODE_DAYS_MAP, because the looked-up Integer is compared
	 * directly. Example: "W" (7) sorts before "M" (30).
	 */
	public static final Comparator<Periodicity> DAYS_COMPARATOR = (a, b) -> {
		Integer aDays = a != null ? PERIODICITY_CODE_DAYS_MAP.get(a.getCode()) : 0;
		Integer bDays = b != null ? PERIODICITY_CODE_DAYS_MAP.get(b.getCode()) : 0;

		return aDays.compareTo(bDays);
	};

	/**
	 * The class holds only static members; throwing AssertionError blocks instantiation even
	 * through reflection.
	 */
	private FXMedicationUtility() {
		throw new AssertionError();
	}

	/**
	 * Calculate the treatment end date
	 *
	 * @param startDate Start date
	 * @param unitsPerIntake Units per intake
	 * @param totalUnitsFromMomentsOfIntakes Total units
	 * @param numberOfIntakes Number of intakes
	 * @param unitsInPackage Units per package
	 * @param administrationUnit Administration unit of the dosage
	 * @param periodicity Periodicity
	 * @param isBirthControl Birth control
	 * @param numberOfPackages Number of packages
	 * @return Treatment end date
	 */
	public static Date calculateMedicationEndDate(final Date startDate, final BigDecimal unitsPerIntake, BigDecimal totalUnitsFromMomentsOfIntakes,
		final Integer numberOfIntakes, final Double unitsInPackage, final AdministrationUnit administrationUnit,
		final Periodicity periodicity, final Boolean isBirthControl, final Integer numberOfPackages) {

		// The result stays null without a start date, and also when the computed duration
		// truncates to zero days.
		Date returnDate = null;
		if (startDate != null) {
			// Only a total equal to BigDecimal.ZERO under equals, which is scale-sensitive, falls
			// back to units per intake times number of intakes. Example: 1 unit per intake and 2
			// intakes give a total of 2.
			BigDecimal totalDosage = BigDecimal.ZERO.equals(totalUnitsFromMomentsOfIntakes)
				? unitsPerIntake.multiply(new BigDecimal(numberOfIntakes)) : totalUnitsFromMomentsOfIntakes;
			// Spoon units are scaled before dividing into the package content, so 2 teaspoons
			// count as 10 against the package units.
			BigDecimal totalUnitsByAdministrationUnit = convertDosageByAdministrationUnit(totalDosage, administrationUnit);
			// A missing or unknown periodicity gives 0 days. calculatePackageLifeTime then returns
			// 0, and this method returns null.
			int periodInDays = ((periodicity != null) && PERIODICITY_CODE_DAYS_MAP.get(periodicity.getCode()) != null)
				? PERIODICITY_CODE_DAYS_MAP.get(periodicity.getCode()) : 0;
			// Worked example: 100 units in the package, 10 units per period after conversion, and
			// periodicity "D" (1 day) give floor(100 / 10 × 1) = 10 days for one package.
			double packageLifeTimeDays = calculatePackageLifeTime(unitsInPackage, totalUnitsByAdministrationUnit.doubleValue(), periodInDays, isBirthControl);
			// Continuing the example, 2 packages give 20 days and the end date is the start plus
			// 20 days. A null package count means one package, and the int cast drops fractional
			// days.
			double days = (numberOfPackages != null) ? (packageLifeTimeDays * numberOfPackages.doubleValue()) : packageLifeTimeDays;
			if ((int) days > 0)
				returnDate = DateTimeUtils.addDayToDate(startDate, (int) days);
		}
		return returnDate;
	}

	/**
	 * Number of units in a package: content quantity times the multiplier when the multiplier is greater than 1
	 *
	 * @param medication Medication
	 * @return Number of units, or null when content quantity or multiplier is missing
	 */
	public static Double getNumberOfUnits(final FXMedication medication) {
		// Both the multiplier and the content quantity must be set; otherwise the result is null,
		// not 0.
		if ((medication.getContentQuantityMultiplier() != null) && (medication.getContentQuantity() != null)) {
			BigDecimal contentQuantity = medication.getContentQuantity();
			BigDecimal contentQuantityMultiplier = medication.getContentQuantityMultiplier();
			// A multiplier of 1 or less is ignored: multiplier 3 with content 30 gives 90, while
			// multiplier 1 with content 30 gives 30.
			return contentQuantityMultiplier.doubleValue() > 1 ? contentQuantityMultiplier.multiply(contentQuantity).doubleValue() : contentQuantity.doubleValue();
		} else {
			return null;
		}
	}

	/**
	 * Build the posology text for medication
	 *
	 * @param medicationEntry
	 * @param language
	 * @return
	 */
	public static String buildPosologyTextForMedication(final FXMedicationEntry medicationEntry, final Language language) {
		// Delegates to buildCompletePosologyText, so an entry without a posology yields an empty
		// string.
		return FXMedicationUtility.buildCompletePosologyText(medicationEntry.getPosology(), language);
	}

	/**
	 * Build the tooltip text and display text of a medication entry
	 *
	 * @param medicationEntry
	 * @param language
	 * @return
	 */
	public static Map<String, String> buildTextsFromPosology(final FXMedicationEntry medicationEntry, final Language language) {
		// The map always has the keys "tooltipText" and "displayText"; the tooltip always carries
		// the full posology text.
		Map<String, String> map = new HashMap<>();
		//building tooltip string
		String posologyText = buildPosologyTextForMedication(medicationEntry, language);
		String displayText = null;
		// Only the first entry is inspected. A scheme gets a short scheme label as its display
		// text, while period entries and free text keep the full text.
		if (!posologyText.isEmpty()) {
			FXPosology posology = medicationEntry.getPosology();
			if (posology instanceof FXCodedPosology codedposology) {
				List<FXCodedPosologyEntry> entries = codedposology.getEntries();
				if (!entries.isEmpty()) {
					FXCodedPosologyEntry entry = entries.get(0);
					if (entry instanceof FXCodedPosologyRegimeEntry regiEntry) {
						// The phasing flag is checked before the entry class, so a phasing
						// posology built from day-number entries is labelled as phasing rather
						// than as a repeat scheme.
						if (codedposology.getPhasing()) {
							displayText = I18NUtility.getMessageForLanguage("medication.regimen.phasingscheme", language);
						} else if (regiEntry instanceof FXWeekdayCodedPosologyRegimeEntry) {
							displayText = I18NUtility.getMessageForLanguage("medication.regimen.weekdayscheme", language);
						} else if (regiEntry instanceof FXDateCodedPosologyRegimeEntry) {
							displayText = I18NUtility.getMessageForLanguage("medication.schemeondate.compactview", language);
						} else {
							displayText = I18NUtility.getMessageForLanguage("medication.regimen.repeatscheme", language);
						}
					}
				}
			}
		}
		map.put("tooltipText", posologyText);
		// Falls back to the full text when no scheme label was chosen; an empty posology text
		// leaves both values empty.
		map.put("displayText", Objects.requireNonNullElse(displayText, posologyText));
		return map;
	}

	/**
	 * Create a complete posology text for free text and coded. Uses the locale to set the language.
	 *
	 * @param posology free text or coded posology
	 * @return the complete posology text
	 */
	public static String buildCompletePosologyText(final IPosology posology) {
		// The language comes from the locale of the current resource bundle.
		return buildCompletePosologyText(posology, Language.getValue(I18NUtility.getResourceBundle().getLocale()));
	}

	/**
	 * Create a complete posology text for free text and coded.
	 *
	 * @param posology free text or coded posology
	 * @param language language to build the text with
	 * @return the complete posology text
	 */
	public static String buildCompletePosologyText(final IPosology posology, final Language language) {
		// A null posology gives an empty string, never null.
		if (posology == null)
			return "";
		// The posology selects its rendering through accept, so free text and coded posologies
		// each get their own text from PosologyTextVisitor.
		final PosologyTextVisitor visitor = new PosologyTextVisitor(language);
		posology.accept(visitor);
		return visitor.getText();
	}

	/**
	 * Builds moments of intake text for a given code
	 *
	 * @param codedPosologyEntry Coded posology entry
	 * @param language Language
	 * @return Built moments of intake text
	 */
	public static String buildMomentsOfIntakeText(final FXCodedPosologyEntry codedPosologyEntry, final Language language) {
		// A null entry or an entry without moments yields the translated "none" message.
		final List<FXMomentOfIntake> momentOfIntakes = codedPosologyEntry != null ? codedPosologyEntry.getMomentsOfIntake() : null;
		if (CollectionUtils.isEmpty(momentOfIntakes)) {
			return I18NUtility.getMessageForLanguage("medication.new.simple.moments.none", language);
		}

		// Day periods are ordered by their posology sort order rather than enum order. Moments
		// without a day period are skipped here and handled by the real-time pass.
		final String dayPeriodMomentOfIntakes = momentOfIntakes.stream()
			.filter(moment -> moment.getDayPeriod() != null)
			.sorted(Comparator.comparingInt(o -> o.getDayPeriod().getPosologySortOrder()))
			.map(moment -> I18NUtility.getMessageForLanguage(moment.getDayPeriod(), language))
			.collect(Collectors.joining(", "));

		// Clock times are sorted chronologically and formatted as HH:mm. A moment with both a day
		// period and a real time appears in both lists.
		final String realTimeMomentOfIntakes = momentOfIntakes.stream()
			.filter(moment -> moment.getRealTime() != null)
			.sorted(Comparator.comparing(o -> o.getRealTime()))
			.map(moment -> DateTimeUtils.formatDate(moment.getRealTime(), "HH:mm"))
			.collect(Collectors.joining(", "));

		final StringBuilder stringBuilder = new StringBuilder();
		// Day periods always precede clock times: two day periods and an 08:00 intake give
		// "<period>, <period>, 08:00". When neither list yields text, the result is empty.
		if (StringUtils.isNotBlank(dayPeriodMomentOfIntakes) && StringUtils.isNotBlank(realTimeMomentOfIntakes)) {
			stringBuilder.append(dayPeriodMomentOfIntakes).append(",").append(" ").append(realTimeMomentOfIntakes);
		} else if (StringUtils.isNotBlank(dayPeriodMomentOfIntakes)) {
			stringBuilder.append(dayPeriodMomentOfIntakes);
		} else {
			stringBuilder.append(realTimeMomentOfIntakes);
		}

		return stringBuilder.toString();
	}

	/**
	 * Builds type of scheme text
	 *
	 * @param codedPosology Coded posology
	 * @param language Language
	 * @return Built type of scheme text
	 */
	public static String buildSchemeTypeText(final FXCodedPosology codedPosology, final Language language) {
		// More than one entry means a scheme: phasing is checked first, then on-date if any entry
		// is dated, otherwise the weekly label. A single entry gives the repeat label plus the
		// periodicity description when one is set, and no entries give an empty string.
		if (codedPosology.getEntries().size() > 1) {
			if (codedPosology.getPhasing()) {
				return I18NUtility.getMessageForLanguage("medication.decreasingregime.compactview", language);
			} else {
				if (codedPosology.getEntries().stream().anyMatch(e -> e instanceof FXDateCodedPosologyRegimeEntry)) {
					return I18NUtility.getMessageForLanguage("medication.schemeondate.compactview", language);
				} else
					return I18NUtility.getMessageForLanguage("medication.weeklyregime.compactview", language);
			}
		} else if (codedPosology.getEntries().size() == 1) {
			StringBuilder schemeText = new StringBuilder(I18NUtility.getMessageForLanguage("medication.repeatregime.compactview", language));
			Periodicity periodicity = codedPosology.getPeriodicity();
			if (periodicity != null)
				schemeText.append(" ").append(periodicity.getDescription(language));
			return schemeText.toString();
		}

		return "";
	}

	/**
	 * Groups day-number entries with identical dosing under one key that lists their days. Entries
	 * must arrive sorted by day number, and other entry kinds are skipped. Each key joins day
	 * ranges with ", ", and its value is the group's last entry. Trace: days 1 A, 2 A, 3 B, 5 B
	 * and 6 A give {"1-2": A, "3, 5": B, "6": A}, in insertion order.
	 */
	public static Map<String, FXCodedPosologyRegimeEntry> getUniquePhasingEntriesGroup(final List<FXCodedPosologyEntry> entries) {
		final Map<String, FXCodedPosologyRegimeEntry> map = new LinkedHashMap<>();
		// A startDay of 0 means no range has started yet; endDay always holds the last day seen.
		int startDay = 0;
		int endDay = 0;
		List<String> dayStrList = new LinkedList<>();
		FXDayNumberCodedPosologyRegimeEntry prevEntry = null;
		for (final FXCodedPosologyEntry fxCodedPosologyEntry : entries) {
			if (fxCodedPosologyEntry instanceof FXDayNumberCodedPosologyRegimeEntry regimeEntry) {
				if (startDay == 0)
					startDay = regimeEntry.getDayNumber();
				if (prevEntry != null) {
					// areDistinctEntries returns true when the two entries match, so this branch
					// runs when the dosing changes. It closes the open range, stores the whole
					// group under its key and starts a new range at this day.
					if (!areDistinctEntries(prevEntry, regimeEntry)) {
						//push to map
						String dayStr = (startDay == endDay) ? "" + startDay : startDay + "-" + endDay;
						dayStrList.add(dayStr);
						map.put(dayStrList.stream().collect(Collectors.joining(", ")), prevEntry);
						startDay = regimeEntry.getDayNumber();
						dayStrList.clear();
					} else {
						// Same dosing but a gap in days: the range so far is kept in dayStrList
						// without closing the group, and a new range begins. Example: day 3
						// followed by day 5 stores "3" and starts a range at 5.
						if (regimeEntry.getDayNumber() != endDay + 1) {
							//push day only
							String dayStr = (startDay == endDay) ? "" + startDay : startDay + "-" + endDay;
							startDay = regimeEntry.getDayNumber();
							dayStrList.add(dayStr);
						}
					}
				}
				prevEntry = regimeEntry;
				endDay = regimeEntry.getDayNumber();
			}
		}
		// The last group never meets a change of dosing, so it is stored after the loop; without
		// any day-number entry the map stays empty.
		if (prevEntry != null) {
			//final push
			String dayStr = (startDay == endDay) ? "" + startDay : startDay + "-" + endDay;
			dayStrList.add(dayStr);
			map.put(dayStrList.stream().collect(Collectors.joining(", ")), prevEntry);
		}
		return map;
	}

	/**
	 * True when both entries have the same number of intakes, the same non-empty number of
	 * moments, and equal maximum dosage for each day period or real time. BigDecimal.equals is
	 * scale-sensitive, so 1 and 1.0 count as different. Entries without moments never match.
	 */
	private static boolean areDistinctEntries(final FXCodedPosologyRegimeEntry entry1, final FXDayNumberCodedPosologyRegimeEntry entry2) {
		if (Objects.equals(entry1.getNbOfIntakes(), entry2.getNbOfIntakes()) && entry1.getMomentsOfIntake().size() == entry2.getMomentsOfIntake().size()
			&& !entry1.getMomentsOfIntake().isEmpty()) {
			Map<Object, BigDecimal> codeDosageMap = new HashMap<>();
			for (final FXMomentOfIntake entry1Moment : entry1.getMomentsOfIntake()) {
				// The day period is the key when present, else the real time; moments with neither
				// are left out on both sides.
				Object key = (entry1Moment.getDayPeriod() != null) ? entry1Moment.getDayPeriod() : entry1Moment.getRealTime();
				if (key != null)
					codeDosageMap.put(key, entry1Moment.getMaxDosage());
			}
			for (final FXMomentOfIntake entry2Moment : entry2.getMomentsOfIntake()) {
				Object key = (entry2Moment.getDayPeriod() != null) ? entry2Moment.getDayPeriod() : entry2Moment.getRealTime();
				if (key != null) {
					BigDecimal entry1MomentDosage = codeDosageMap.get(key);
					// A moment of entry2 whose key has no counterpart in entry1 also ends the
					// comparison as a mismatch.
					if (entry1MomentDosage == null || !entry1MomentDosage.equals(entry2Moment.getMaxDosage()))
						return false;
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * Builds a prescription r line for medication product, substance product, free text, magistral
	 *
	 * @param prescriptionEntry Selected prescription entry
	 * @return Built prescription r line
	 */
	public static String buildPrescriptionRLine(final FXPrescriptionEntry prescriptionEntry) {
		// Stays empty when the product name, or the content for other types, is blank.
		String result = "";
		final FXMedication medication = prescriptionEntry.getMedication();

		// Products are named directly. Magistral and free-text items use their content, plus "dt.
		// <quantity>" on a second line when a quantity is present; content "X" with quantity "30"
		// gives "X", a newline, then "dt. 30,".
		if ((medication.getType() == MedicationType.MEDICINAL_PRODUCT) || (medication.getType() == MedicationType.SUBSTANCE_PRODUCT)) {
			String productName = medication.getName();
			if (StringUtils.isNotBlank(productName))
				result = productName + ",";
		} else {
			String content = medication.getContent();
			if (StringUtils.isNotBlank(content)) {
				String quantity = medication.getQuantity();
				if (StringUtils.isNotBlank(quantity))
					result = content + "\ndt. " + quantity + ",";
				else
					result = content + ",";
			}
		}

		return result;
	}

	/**
	 * Mutates and returns the same prescription. It is unread when any feedback is unread, and
	 * false when there are no feedbacks.
	 */
	public static FXPrescription setFeedbackUnread(final FXPrescription prescription) {
		boolean unread = false;
		//The unread setting is on feedback level; aggregate it to prescription level
		for (final FXPrescriptionFeedback feedback : prescription.getFeedbacks()) {
			unread |= feedback.getUnread();
		}
		prescription.setFeedbackUnread(unread);
		return prescription;
	}

	public static void sortCodedPosologyEntries(final List<FXCodedPosologyEntry> entries) {
		// Pairs of the same kind compare by day number, weekday or date. Mixed pairs, and pairs
		// whose first element is another kind, fall through to the type ranking. The sorted list
		// therefore groups day-number, then weekday, then dated entries, each group ordered
		// internally.
		entries.sort((o1, o2) -> {
			if (o1 instanceof FXDayNumberCodedPosologyRegimeEntry) {
				if (o2 instanceof FXDayNumberCodedPosologyRegimeEntry entry) {
					return DAY_NUMBER_POSOLOGY_COMPARATOR.compare((FXDayNumberCodedPosologyRegimeEntry) o1, entry);
				}
			} else if (o1 instanceof FXWeekdayCodedPosologyRegimeEntry) {
				if (o2 instanceof FXWeekdayCodedPosologyRegimeEntry entry) {
					return WEEKDAY_POSOLOGY_COMPARATOR.compare((FXWeekdayCodedPosologyRegimeEntry) o1, entry);
				}
			} else if (o1 instanceof FXDateCodedPosologyRegimeEntry) {
				if (o2 instanceof FXDateCodedPosologyRegimeEntry entry) {
					return DATE_POSOLOGY_COMPARATOR.compare((FXDateCodedPosologyRegimeEntry) o1, entry);
				}

			}
			return CODED_POSOLOGY_TYPE_COMPARATOR.compare(o1, o2);
		});
	}

	/**
	 * Splits a text into wrapped labels, one per line, handling three separators in turn: two
	 * backslashes followed by n, then one backslash followed by n, then a real newline. Each pass
	 * scans only what the previous pass left after its last split. Null or empty text gives an
	 * empty box.
	 */
	public static VBox buildLayoutForMultiLineText(String text) {
		VBox layout = new VBox();
		if (text != null && text.length() > 0) {
			int index;
			// The longest separator goes first, because the one-backslash pass would otherwise
			// match its tail and leave a stray backslash at the end of the label.
			while (text.contains("\\\\n")) {
				index = text.indexOf("\\\\n");
				Label label = new Label(text.substring(0, index));
				label.setWrapText(true);
				layout.getChildren().add(label);
				// Skips the three separator characters. Two separators in a row produce an empty
				// label between them.
				text = text.substring(index + 3);
			}
			while (text.contains("\\n")) {
				index = text.indexOf("\\n");
				Label label = new Label(text.substring(0, index));
				label.setWrapText(true);
				layout.getChildren().add(label);
				text = text.substring(index + 2);
			}
			while (text.contains(NEW_LINE_CHAR)) {
				index = text.indexOf(NEW_LINE_CHAR);
				Label label = new Label(text.substring(0, index));
				label.setWrapText(true);
				layout.getChildren().add(label);
				text = text.substring(index + 1);

			}
			// A trailing separator leaves nothing here, so no empty label is added at the end.
			if (text.length() > 0) {
				Label label = new Label(text);
				label.setWrapText(true);
				layout.getChildren().add(label);
			}
		}
		return layout;
	}

	/**
	 * Check if the code type and code value of medicinal product and substance product is valid
	 */
	public static boolean hasValidCode(final FXMedicationEntry medicationEntry) {
		// A null entry and types other than medicinal or substance product pass. Medicinal
		// products need a CNK code and substance products a VMP group or INN code, both with a
		// non-blank value.
		if (medicationEntry != null) {
			final FXMedication medication = medicationEntry.getMedication();
			if (medication.getType() == MedicationType.MEDICINAL_PRODUCT) {
				return (medication.getMedicationCodeType() == MedicationCodeType.CNK) && StringUtils.isNotBlank(medication.getMedicationCodeValue());
			} else if (medication.getType() == MedicationType.SUBSTANCE_PRODUCT) {
				return ((medication.getMedicationCodeType() == MedicationCodeType.VMPGROUP) || (medication.getMedicationCodeType() == MedicationCodeType.INN))
					&& StringUtils.isNotBlank(medication.getMedicationCodeValue());
			}
		}
		return true;
	}

	/**
	 * Check if the medication of the entry has the renewable flag set
	 */
	public static boolean isRenewable(final FXMedicationEntry medicationEntry) {
		// Null entries or medications give false; the renewable flag must be Boolean.TRUE, so null
		// counts as not renewable.
		return ((medicationEntry != null) && (medicationEntry.getMedication() != null) && Boolean.TRUE.equals(medicationEntry.getMedication().getRenewable()));
	}

	public static boolean isRenewableAndHasValidCode(final FXMedicationEntry medicationEntry) {
		return isRenewable(medicationEntry) && hasValidCode(medicationEntry);
	}

	/**
	 * Check if the access security is valid, if the medication is renewable and has valid code and type, and if the entry is active
	 */
	public static boolean isRepeatable(final FXMedicationEntry medicationEntry, final AccessManager accessManager, final AccessAttributes accessAttributes) {
		// Access is checked first and short-circuits the rest; the entry status must be ACTIVE.
		return accessManager.hasAccess(accessAttributes) && isRenewableAndHasValidCode(medicationEntry) && (medicationEntry.getStatus() == StatusType.ACTIVE);
	}

	/**
	 * Check if medication is valid for prescription
	 *
	 * @param medicationSearchResult Current medication
	 * @return True is prescribable False otherwise
	 */
	public static boolean isPrescribable(final FXMedicationSearchResult medicationSearchResult) {
		// Each side of the prescribable window is open when its date is null; otherwise the start
		// must lie in the past and the end in the future, as DateTimeUtils decides. A result that
		// is deleted or already selected is never prescribable.
		boolean isPrescribable = ((medicationSearchResult.getPrescribableFrom() == null)
			|| (medicationSearchResult.getPrescribableFrom() != null && DateTimeUtils.isPast(medicationSearchResult.getPrescribableFrom())))
			&& ((medicationSearchResult.getPrescribableEnd() == null) || (medicationSearchResult.getPrescribableEnd() != null
			&& DateTimeUtils.isFuture(medicationSearchResult.getPrescribableEnd())));
		return (!medicationSearchResult.getDeleted() && !medicationSearchResult.getSelected() && isPrescribable);
	}

	/**
	 * Check if the medication is prescribable given the product package
	 *
	 * @param productPackage Current product package
	 * @return True or false
	 */
	public static boolean isPrescribable(final ProductPackage productPackage) {
		// Same window rule as for search results, plus the package must not be outdated.
		boolean isPrescribable = ((productPackage.getPrescribableFrom() == null) || (productPackage.getPrescribableFrom() != null && DateTimeUtils.isPast(
			productPackage.getPrescribableFrom())))
			&& ((productPackage.getPrescribableEnd() == null) || (productPackage.getPrescribableEnd() != null
			&& DateTimeUtils.isFuture(productPackage.getPrescribableEnd())));
		return (!productPackage.isOutdated() && isPrescribable);
	}

	/**
	 * Medication is repeatable when it is prescribable and renewable, and has a medication entry whose posology is supported.
	 */
	public static boolean isRepeatable(final FXMedicationSearchResult medicationSearchResult) {
		// Requires a linked medication entry whose posology passes hasUnsupportedPosology, so
		// results carrying scheme posologies are not repeatable.
		return (isPrescribable(medicationSearchResult) && medicationSearchResult.getRenewable()) && (medicationSearchResult.getMedicationEntry() != null)
			&& !hasUnsupportedPosology(medicationSearchResult.getMedicationEntry());
	}

	/**
	 * Stopping needs both access and an ACTIVE entry, whatever the medication type.
	 */
	public static boolean isStopable(final FXMedicationEntry medicationEntry, final AccessManager accessManager, final AccessAttributes accessAttributes) {
		return accessManager.hasAccess(accessAttributes) && (medicationEntry.getStatus() == StatusType.ACTIVE);
	}

	/**
	 * Strips accents: NFD splits a letter such as é into e plus a combining mark, and the regex
	 * removes the marks, leaving "e". Null or empty input gives an empty string.
	 */
	public static String convertPhonicToNormalString(final String phonicString) {
		if ((phonicString != null) && (!phonicString.isEmpty())) {
			String nfdNormalizedString = Normalizer.normalize(phonicString, Normalizer.Form.NFD);
			Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
			return pattern.matcher(nfdNormalizedString).replaceAll("");
		}
		return "";
	}

	/**
	 * Replace "@lng@" in the url by the language, using "NL" for English
	 *
	 * @param url to be adapted
	 * @return url with "@lng@" replaced by the language
	 */
	public static String generateURL(final String url, final Language language) {
		// Every "@lng@" occurrence is replaced. English maps to "NL", and other languages use the
		// enum's toString.
		if (url == null) {
			return null;
		}
		// Replace "@lng@" in URL
		return url.replace("@lng@", language.equals(Language.EN) ? "NL" : language.toString());
	}

	/**
	 * Map coded posology data to the coded posology posology entity
	 *
	 * @param data Data object to map
	 * @param codedPosology Coded posology entity
	 */
	public static void mapValuesFromCodedPosologyData(final FXCodedPosologyData data, final FXCodedPosology codedPosology) {
		// Replaces all entries with one period entry built from the form data. The periodicity is
		// updated, but the frequency code is left as it was.
		codedPosology.getEntries().clear();
		final FXCodedPosologyPeriodEntry entry = new FXCodedPosologyPeriodEntry();
		entry.setNbOfIntakes(data.getNbOfIntakes());
		entry.setDosage(data.getDosage());
		entry.setAdministrationUnit(data.getAdministrationUnit());
		entry.setAdministrationUnitId(data.getAdministrationUnit() != null ? data.getAdministrationUnit().getId() : null);
		// The mapped moments keep a back-reference to the new entry.
		entry.setMomentsOfIntake(mapToFXMomentOfIntake(data.getMomentsOfIntake(), entry));
		entry.setPosology(codedPosology);
		codedPosology.getEntries().add(entry);

		//periodicity
		codedPosology.setPeriodicity(data.getPeriodicity());
	}

	/**
	 * Keeps only moments with a dosage above zero and either a day period or a real time; the day
	 * period wins when both are set. If the real time fails to parse as HH:mm, the moment is left
	 * out.
	 */
	private static List<FXMomentOfIntake> mapToFXMomentOfIntake(final List<FXMomentOfIntakeData> dataList, final FXCodedPosologyEntry entry) {
		List<FXMomentOfIntake> list = new ArrayList<>();
		for (final FXMomentOfIntakeData data : dataList) {
			if (data.getDosage() != null && data.getDosage().doubleValue() > 0) {
				if (StringUtils.isNotEmpty(data.getDayperiod()) || StringUtils.isNotEmpty(data.getRealtime())) {
					FXMomentOfIntake moment = new FXMomentOfIntake();
					if (StringUtils.isNotEmpty(data.getDayperiod())) {
						moment.setDayPeriod(DayPeriodType.valueOfKMehrCode(data.getDayperiod()));
					} else {
						try {
							moment.setRealTime(DateTimeUtils.parse(data.getRealtime(), "HH:mm"));
						} catch (ParseException ex) {
							continue;
						}
					}
					moment.setMaxDosage(data.getDosage());
					moment.setPosologyEntry(entry);
					list.add(moment);
				}
			}
		}
		return list;
	}

	/**
	 * Map regime posology data to the coded posology posology entity
	 *
	 * @param data Data object to map
	 * @param codedPosology Coded posology entity
	 */
	public static void mapValuesFromRegimePosologyData(final FXRegimePosologyData data, final FXCodedPosology codedPosology) {
		// Periodicity and its code are set first, so they hold even when no entry survives the
		// filtering.
		final Periodicity periodicity = data.getPeriodicity();
		codedPosology.setPeriodicity(periodicity);
		codedPosology.setFrequency(periodicity != null ? periodicity.getCode() : null);
		codedPosology.getEntries().clear();

		// Only the PHASING scheme type sets the phasing flag; every other type clears it.
		codedPosology.setPhasing(data.getSchemeType() == SchemeType.PHASING);

		final List<FXRegimePosologyEntryData> entriesList;
		// With a periodicity, only one repeat cycle is stored: on-date entries are deduplicated by
		// isOriginalDateRegimeEntry, and other schemes drop day numbers past the cycle length.
		if (periodicity != null) {
			Integer repeatDays = PERIODICITY_CODE_DAYS_MAP.get(periodicity.getCode());
			if (data.getSchemeType() == SchemeType.ONDATE) {
				final List<FXRegimePosologyEntryData> entries = new ArrayList<>();
				// Sorting by date before filtering ensures that the earliest date of each repeat
				// cycle is the one kept.
				data.getPosologyEntries().stream()
					.filter(entryData -> entryData.getDateOfIntake() != null)
					.sorted(Comparator.comparing(FXRegimePosologyEntryData::getDateOfIntake))
					.forEach(entryData -> {
						if (isOriginalDateRegimeEntry(periodicity, entryData, entries)) {
							entries.add(entryData);
						}
					});
				entriesList = entries;
			} else {
				entriesList = buildRegimePosologyEntriesByRepeatDays(data, repeatDays);
			}
		} else if (data.getSchemeType() == SchemeType.ONDATE) {
			// Without a periodicity, dated entries are only required to have a date, and other
			// schemes keep every entry.
			entriesList = data.getPosologyEntries().stream().filter(entryData -> entryData.getDateOfIntake() != null).collect(Collectors.toList());
		} else {
			entriesList = data.getPosologyEntries();
		}

		for (final FXRegimePosologyEntryData regimeEntryData : entriesList) {
			FXCodedPosologyData posologyData = regimeEntryData.getPosologyData();
			// Rows with neither intakes nor moments are skipped, so blank form rows do not become
			// entries.
			if (posologyData != null && (posologyData.getNbOfIntakes() > 0 || CollectionUtils.isNotEmpty(posologyData.getMomentsOfIntake()))) {
				final FXCodedPosologyRegimeEntry regimeEntry;
				// The scheme type selects the entry class: a weekday resolved from the day number
				// through WeekDayType.get, a date, or a day number for phasing and repeat schemes.
				if (data.getSchemeType() == SchemeType.WEEKDAY) {
					FXWeekdayCodedPosologyRegimeEntry entry = new FXWeekdayCodedPosologyRegimeEntry();
					entry.setWeekday(WeekDayType.get(regimeEntryData.getDayNumber()));
					regimeEntry = entry;
				} else if (data.getSchemeType() == SchemeType.ONDATE) {
					FXDateCodedPosologyRegimeEntry entry = new FXDateCodedPosologyRegimeEntry();
					entry.setDateOfIntake(regimeEntryData.getDateOfIntake());
					regimeEntry = entry;
				} else {
					FXDayNumberCodedPosologyRegimeEntry entry = new FXDayNumberCodedPosologyRegimeEntry();
					entry.setDayNumber(regimeEntryData.getDayNumber());
					regimeEntry = entry;
				}

				regimeEntry.setNbOfIntakes(posologyData.getNbOfIntakes());
				regimeEntry.setDosage(posologyData.getDosage());
				regimeEntry.setAdministrationUnit(posologyData.getAdministrationUnit());
				regimeEntry.setMomentsOfIntake(mapToFXMomentOfIntake(posologyData.getMomentsOfIntake(), regimeEntry));
				regimeEntry.setPosology(codedPosology);
				codedPosology.getEntries().add(regimeEntry);
			}
		}
		if (!codedPosology.getEntries().isEmpty()) {
			// DAY_NUM_COMPARATOR orders only day-number and weekday entries; dated entries compare
			// equal and keep the order built above.
			codedPosology.getEntries().sort(DAY_NUM_COMPARATOR);
		} else {
			// With nothing left, the posology still gets one empty placeholder of the matching
			// kind (weekday 1, today's date, or day 1), so getPosologyTemplateType still reports a
			// scheme rather than PERIOD.
			if (data.getSchemeType() == SchemeType.WEEKDAY) {
				FXWeekdayCodedPosologyRegimeEntry entry = new FXWeekdayCodedPosologyRegimeEntry();
				entry.setWeekday(WeekDayType.get(1));
				codedPosology.getEntries().add(entry);
			} else if (data.getSchemeType() == SchemeType.ONDATE) {
				FXDateCodedPosologyRegimeEntry entry = new FXDateCodedPosologyRegimeEntry();
				entry.setDateOfIntake(new Date());
				codedPosology.getEntries().add(entry);
			} else {
				FXDayNumberCodedPosologyRegimeEntry entry = new FXDayNumberCodedPosologyRegimeEntry();
				entry.setDayNumber(1);
				codedPosology.getEntries().add(entry);
			}
		}
	}

	/**
	 * Keeps entries whose day number is at most the cycle length, so "W" (7 days) keeps days 1 to
	 * 7 and drops 8 to 14. A code missing from the map keeps every entry.
	 */
	private static List<FXRegimePosologyEntryData> buildRegimePosologyEntriesByRepeatDays(FXRegimePosologyData data, Integer repeatDays) {
		final List<FXRegimePosologyEntryData> entriesList;
		if (repeatDays != null) {
			entriesList = new ArrayList<>();
			final List<FXRegimePosologyEntryData> initialList = data.getPosologyEntries();
			for (final FXRegimePosologyEntryData entry : initialList) {
				if (entry.getDayNumber() <= repeatDays) {
					entriesList.add(entry);
				}
			}
		} else {
			entriesList = data.getPosologyEntries();
		}
		return entriesList;
	}

	/**
	 * A dated entry is kept only if it has moments of intake and its date is not a whole number of
	 * periods away from any entry already kept. With a 7-day periodicity and dates on days 0, 3, 7
	 * and 10, days 0 and 3 are kept while 7 and 10 count as repeats. The period length comes from
	 * Periodicity.getNumberOfDays, not from PERIODICITY_CODE_DAYS_MAP.
	 */
	private static boolean isOriginalDateRegimeEntry(final Periodicity frequency, FXRegimePosologyEntryData entryData,
		final List<FXRegimePosologyEntryData> entries) {
		if (CollectionUtils.isEmpty(entryData.getPosologyData().getMomentsOfIntake())) {
			return false;
		}
		return entries.stream()
			.noneMatch(entry -> {
				if (entry.getDateOfIntake() != null && entryData.getDateOfIntake() != null) {
					long days = DateTimeUtils.differenceInDays(entryData.getDateOfIntake(), entry.getDateOfIntake());
					return (days % frequency.getNumberOfDays()) == 0;
				}
				// If either date is missing, the pair counts as a repeat; the caller filters out
				// entries without a date beforehand.
				return true;
			});
	}

	/**
	 * Determines the edit mode when a posology is viewed
	 *
	 * @param dosage First dosage configured
	 * @param moments List of moments of intake
	 * @return true when edit mode needs to be done at posology
	 */
	public static boolean determineEditMode(final BigDecimal dosage, final List<FXMomentOfIntakeData> moments) {
		// True when the moments cannot be shown in the compact view: a moment with no time at all,
		// any real time, or day-period dosages that differ from the reference. With a null dosage,
		// morning 1 and evening 1 give false, while morning 1 and evening 2 give true. No moments
		// give false.
		boolean editModeReq = false;

		BigDecimal firstDosage = dosage;
		for (final FXMomentOfIntakeData data : moments) {
			//if neither is set, edit mode is required
			if ((data.getDayperiod() == null || data.getDayperiod().isEmpty()) && (data.getRealtime() == null || data.getRealtime().isEmpty())) {
				editModeReq = true;
				break;
			}

			//if a real time is set, edit mode is always required
			if (data.getRealtime() != null && !data.getRealtime().isEmpty()) {
				editModeReq = true;
				break;
			}

			//once it is determined that edit mode is not needed, a reference dosage is set
			//and set amount must be equal for the view mode to work
			if (firstDosage == null)
				firstDosage = data.getDosage();
			else {
				// BigDecimal.equals is scale-sensitive, so 1 and 1.00 count as different dosages
				// here.
				if (!firstDosage.equals(data.getDosage())) {
					editModeReq = true;
					break;
				}
			}
		}
		return editModeReq;
	}

	/**
	 * Create a coded posology posology for the medication
	 *
	 * @param medicationEntry Selected medication entry
	 * @return Coded posology entity
	 */
	public static FXCodedPosology createCodedPosology(final FXMedicationEntry medicationEntry) {
		// The new posology replaces the entry's posology, and the period entry and posology point
		// at each other. The default frequency makes the new posology read as a daily period
		// posology.
		final FXCodedPosology codedPosology = new FXCodedPosology();
		codedPosology.setFrequency(DEFAULT_PERIODICITY_CODE);
		final FXCodedPosologyPeriodEntry periodEntry = new FXCodedPosologyPeriodEntry();
		codedPosology.getEntries().add(periodEntry);
		periodEntry.setPosology(codedPosology);
		medicationEntry.setPosology(codedPosology);

		return codedPosology;
	}

	/**
	 * Create a free text posology for the medication
	 *
	 * @param medicationEntry Selected medication entry
	 * @return Free text posology entity
	 */
	public static FXFreeTextPosology createFreeTextPosology(final FXMedicationEntry medicationEntry) {

		// Replaces the entry's posology with an empty free-text posology and returns it for
		// further filling.
		final FXFreeTextPosology freeTextPosology = new FXFreeTextPosology();
		medicationEntry.setPosology(freeTextPosology);
		return freeTextPosology;
	}

	/**
	 * Check whether the medication entry is a brand
	 *
	 * @param medicationEntry Selected medication entry
	 * @return true when the medication entry a brand
	 */
	public static boolean isMedicationEntryBrand(final FXMedicationEntry medicationEntry) {
		// A null entry gives false, but a non-null entry must have a medication.
		if (medicationEntry != null)
			return medicationEntry.getMedication().getType() == MedicationType.MEDICINAL_PRODUCT;

		return false;
	}

	/**
	 * Indicates whether or not a coded prescription is a generic prescription
	 *
	 * @param medicationEntry Selected medication entry
	 * @return true when the medication entry is a generic prescription
	 */
	public static boolean isMedicationEntrySubstance(final FXMedicationEntry medicationEntry) {
		if (medicationEntry != null)
			return medicationEntry.getMedication().getType() == MedicationType.SUBSTANCE_PRODUCT;

		return false;
	}

	/**
	 * Calculate number of days
	 *
	 * @param number Number
	 * @param period Period
	 * @return number of days
	 */
	public static int calculateDays(final int number, final String period) {
		// Days, weeks and months multiply by 1, 7 and 30; any other non-blank unit, years
		// included, multiplies by 365. Examples: 3 weeks give 21 and 2 years give 730. A blank
		// unit gives 0 whatever the number.
		if (StringUtils.isNotBlank(period)) {
			switch (period) {
			case DAYS:
				return number;
			case WEEKS:
				return number * 7;
			case MONTHS:
				return number * 30;
			default:
				return number * 365;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Map medication templates to medication search results
	 *
	 * @param medicationTemplates Medication templates
	 * @param language Used to map to the correct language field
	 * @return List of medication search results
	 */
	public static List<FXMedicationSearchResult> mapToMedicationSearchResults(final List<MedicationTemplate> medicationTemplates, final Language language) {
		// One search result per template, in the same order.
		return medicationTemplates.stream().map(mt -> mapToMedicationSearchResult(mt, language)).collect(Collectors.toList());
	}

	/**
	 * Map medication template to medication search result
	 *
	 * @param medicationTemplate Medication template
	 * @param language Used to map to the correct language field
	 * @return Medication search result
	 */
	public static FXMedicationSearchResult mapToMedicationSearchResult(final MedicationTemplate medicationTemplate, final Language language) {
		// The result type follows the template: magistral stays magistral; otherwise a non-blank
		// CNK code makes it a medicinal product, and anything else becomes free text.
		final MedicationTemplateType templateType = medicationTemplate.getType();
		final FXMedicationSearchResult searchResult = new FXMedicationSearchResult();
		searchResult.setName(medicationTemplate.getTitle(language));
		searchResult.setForm(I18NUtility.getMessage(templateType));
		searchResult.setCheapCategoryInfo(medicationTemplate.getSource(language));
		// Price and firm name are set only when present, so the result's defaults are kept
		// otherwise.
		if (medicationTemplate.getPrice() != null) {
			searchResult.setPublicPrice(medicationTemplate.getPrice());
		}
		if (StringUtils.isNotBlank(medicationTemplate.getFirmName(language))) {
			searchResult.setFirmName(medicationTemplate.getFirmName(language));
		}
		searchResult.setMedicationTemplateData(new FXMedicationTemplateData(medicationTemplate));
		String cnkCode = medicationTemplate.getCnkCode();
		// A CNK code also sets the code version "OTC" whatever the template type, while the OTC
		// flag below depends only on the template type.
		if (StringUtils.isNotBlank(cnkCode)) {
			searchResult.setCnkCode(cnkCode);
			searchResult.setCodeVersion("OTC");
		}
		String reimbursementCode = medicationTemplate.getReimbursementCode();
		if (StringUtils.isNotBlank(reimbursementCode)) {
			searchResult.setSocialSecurityReimbursementCode(reimbursementCode);
		}
		searchResult.setOtc(templateType == MedicationTemplateType.OVER_THE_COUNTER);
		if (templateType == MedicationTemplateType.MAGISTRAL) {
			searchResult.setType(MedicationType.MAGISTRAL);
		} else {
			if (StringUtils.isNotBlank(cnkCode)) {
				searchResult.setType(MedicationType.MEDICINAL_PRODUCT);
			} else {
				searchResult.setType(MedicationType.FREETEXT);
			}
		}
		return searchResult;
	}

	/**
	 * Map coded posology data to the coded posology template entity
	 *
	 * @param data Data object to map
	 * @param posologyTemplate Coded posology entity
	 */
	public static void mapValuesFromCodedPosologyData(final FXCodedPosologyData data, final FXPosologyTemplate posologyTemplate) {
		// Template counterpart of the entity mapping: entries are replaced by one template entry,
		// and both the periodicity and its frequency code are set.
		posologyTemplate.getEntries().clear();
		final FXCodedPosologyEntryTemplate entry = new FXCodedPosologyEntryTemplate();
		// Id, localId and version are copied only when the form data carries a localId; otherwise
		// the new template entry keeps its defaults.
		if (data.getLocalId() != null) {
			entry.setId(data.getId());
			entry.setLocalId(data.getLocalId());
			entry.setVersion(data.getVersion());
		}
		entry.setNbOfIntakes(data.getNbOfIntakes());
		entry.setDosage(data.getDosage());
		entry.setAdministrationUnit(data.getAdministrationUnit());
		entry.setMomentOfIntakes(mapToFXMomentOfIntake(data.getMomentsOfIntake(), entry));
		entry.setPosologyTemplate(posologyTemplate);
		posologyTemplate.getEntries().add(entry);

		final Periodicity periodicity = data.getPeriodicity();
		posologyTemplate.setPeriodicity(periodicity);
		posologyTemplate.setFrequency(periodicity != null ? periodicity.getCode() : null);
	}

	/**
	 * Applies the same dosage and time filter as the entity variant, but maps both the real time
	 * and the day period for every moment. A real time that fails to parse is left unset, and the
	 * moment is left out when it has no day period either. Identity fields are copied only with a
	 * localId.
	 */
	private static List<FXMomentOfIntakeTemplate> mapToFXMomentOfIntake(final List<FXMomentOfIntakeData> dataList, final FXCodedPosologyEntryTemplate entry) {
		List<FXMomentOfIntakeTemplate> list = new ArrayList<>();
		for (final FXMomentOfIntakeData data : dataList) {
			if (data.getDosage() != null && data.getDosage().doubleValue() > 0) {
				if (StringUtils.isNotEmpty(data.getDayperiod()) || StringUtils.isNotEmpty(data.getRealtime())) {
					FXMomentOfIntakeTemplate moment = new FXMomentOfIntakeTemplate();
					if (data.getLocalId() != null) {
						moment.setId(data.getId());
						moment.setLocalId(data.getLocalId());
						moment.setVersion(data.getVersion());
					}

					try {
						moment.setRealTime(DateTimeUtils.parse(data.getRealtime(), "HH:mm"));
					} catch (ParseException ex) {
						if (StringUtils.isEmpty(data.getDayperiod())) {
							continue;
						}
					}
					moment.setDayPeriod(DayPeriodType.valueOfKMehrCode(data.getDayperiod()));
					moment.setMaxDosage(data.getDosage());
					moment.setCodedPosologyEntry(entry);
					list.add(moment);
				}
			}
		}
		return list;
	}

	/**
	 * Map regime posology data to the coded posology template posology entity
	 *
	 * @param data Data object to map
	 * @param posology Coded posology entity
	 */
	public static void mapValuesFromRegimePosologyData(final FXRegimePosologyData data, final FXPosologyTemplate posology) {
		// Sets the template type from the scheme type. ONDATE leaves the type unchanged, and any
		// other value throws IllegalArgumentException.
		final Periodicity periodicity = data.getPeriodicity();
		posology.setPeriodicity(periodicity);
		posology.setFrequency(periodicity != null ? periodicity.getCode() : null);
		posology.getEntries().clear();

		switch (data.getSchemeType()) {
		case PHASING -> posology.setPosologyTemplateType(PosologyTemplateType.PHASING);
		case REPEAT -> posology.setPosologyTemplateType(PosologyTemplateType.REPEAT);
		case WEEKDAY -> posology.setPosologyTemplateType(PosologyTemplateType.WEEK_DAY);
		case ONDATE -> {
			// Nothing to do here
		}
		default -> throw new IllegalArgumentException("Unsupported SchemeType : " + data.getSchemeType());
		}

		// Every scheme, on-date included, is trimmed by day number against the periodicity; no
		// date-based deduplication happens here.
		final List<FXRegimePosologyEntryData> entriesList;
		if (periodicity != null) {
			Integer repeatDays = PERIODICITY_CODE_DAYS_MAP.get(periodicity.getCode());
			entriesList = buildRegimePosologyEntriesByRepeatDays(data, repeatDays);
		} else {
			entriesList = data.getPosologyEntries();
		}

		for (final FXRegimePosologyEntryData regimeEntryData : entriesList) {
			final FXCodedPosologyData posologyData = regimeEntryData.getPosologyData();
			// Only rows with at least one moment are kept, so a number of intakes alone is not
			// enough, unlike the entity variant. The moments list must not be null.
			if (posologyData != null && (!posologyData.getMomentsOfIntake().isEmpty())) {
				final FXCodedPosologyEntryTemplate regimeEntry = new FXCodedPosologyEntryTemplate();
				if (regimeEntryData.getLocalId() != null) {
					regimeEntry.setId(regimeEntryData.getId());
					regimeEntry.setLocalId(regimeEntryData.getLocalId());
					regimeEntry.setVersion(regimeEntryData.getVersion());
				}
				// Weekday schemes resolve a weekday from the day number; all other schemes store
				// the day number.
				if (data.getSchemeType() == SchemeType.WEEKDAY) {
					regimeEntry.setWeekDay(WeekDayType.get(regimeEntryData.getDayNumber()));
				} else {
					regimeEntry.setDayNumber(regimeEntryData.getDayNumber());
				}
				regimeEntry.setNbOfIntakes(posologyData.getNbOfIntakes());
				regimeEntry.setDosage(posologyData.getDosage());
				regimeEntry.setAdministrationUnit(posologyData.getAdministrationUnit());
				regimeEntry.setMomentOfIntakes(mapToFXMomentOfIntake(posologyData.getMomentsOfIntake(), regimeEntry));
				posology.getEntries().add(regimeEntry);
			}
		}
		if (!posology.getEntries().isEmpty()) {
			// No placeholder is added when nothing survives, unlike the entity variant, so a
			// template can end with no entries.
			posology.getEntries().sort(POSOLOGY_ENTRY_TEMPLATE_DAY_NUM_COMPARATOR);
		}
	}

	/**
	 * Check the medication entry and return the code and code type for medicinal product, substance product or free text
	 *
	 * @param medicationEntry Current medication entry
	 * @return Code and code type object
	 */
	public static MedicationTemplateCodeTypeWrapper determineMedicationCodeAndType(final IMedicationEntry medicationEntry) {
		// Never returns null: a missing medication or an unrecognised code both give a wrapper
		// with null code and type. Code types win over template ids, so a CNK medication reports
		// CNK even when it also has a template id, and template ids are stored as strings.
		IMedication medication = medicationEntry.getMedication();
		if (medication == null) {
			MedicationTemplateCodeTypeWrapper wrapper = new MedicationTemplateCodeTypeWrapper();
			wrapper.setMedicationTemplateCode(null);
			wrapper.setMedicationTemplateCodeType(null);
			return wrapper;
		} else if (medication.getMedicationCodeType() == MedicationCodeType.CNK) {
			MedicationTemplateCodeTypeWrapper wrapper = new MedicationTemplateCodeTypeWrapper();
			wrapper.setMedicationTemplateCode(medication.getMedicationCodeValue());
			wrapper.setMedicationTemplateCodeType(MedicationTemplateCodeType.CNK);
			return wrapper;
		} else if (medication.getMedicationCodeType() == MedicationCodeType.INN) {
			MedicationTemplateCodeTypeWrapper wrapper = new MedicationTemplateCodeTypeWrapper();
			wrapper.setMedicationTemplateCode(medication.getMedicationCodeValue());
			wrapper.setMedicationTemplateCodeType(MedicationTemplateCodeType.INN);
			return wrapper;
		} else if (medication.getMedicationCodeType() == MedicationCodeType.VMPGROUP) {
			MedicationTemplateCodeTypeWrapper wrapper = new MedicationTemplateCodeTypeWrapper();
			wrapper.setMedicationTemplateCode(medication.getMedicationCodeValue());
			wrapper.setMedicationTemplateCodeType(MedicationTemplateCodeType.VMPGROUP);
			return wrapper;
		} else if (medication.getTemplateIdType() == MedicationTemplateIdType.MEDICATION_TEMPLATE) {
			MedicationTemplateCodeTypeWrapper wrapper = new MedicationTemplateCodeTypeWrapper();
			wrapper.setMedicationTemplateCode(medication.getTemplateId() + "");
			wrapper.setMedicationTemplateCodeType(MedicationTemplateCodeType.MEDICATION_TEMPLATE);
			return wrapper;
		} else if (medication.getTemplateIdType() == MedicationTemplateIdType.CUSTOM_MEDICATION_TEMPLATE) {
			MedicationTemplateCodeTypeWrapper wrapper = new MedicationTemplateCodeTypeWrapper();
			wrapper.setMedicationTemplateCode(medication.getTemplateId() + "");
			wrapper.setMedicationTemplateCodeType(MedicationTemplateCodeType.CUSTOM_MEDICATION_TEMPLATE);
			return wrapper;
		} else {
			MedicationTemplateCodeTypeWrapper wrapper = new MedicationTemplateCodeTypeWrapper();
			wrapper.setMedicationTemplateCode(null);
			wrapper.setMedicationTemplateCodeType(null);
			return wrapper;
		}
	}

	/**
	 * Builds an error string with all the error/warning/fault message details from ChapterIV response
	 *
	 * @param response Wrapper response
	 * @return Error string
	 */
	public static String buildChapterIVErrorString(final FXChapterIVAskResponseWrapper response) {
		// The assertion runs only with assertions enabled; otherwise the method also formats a
		// successful response.
		assert !response.getSucces();

		final StringBuilder errorStr = new StringBuilder();
		// Each error gives three lines: a translated label whose key ends with the error code, the
		// description and the URL. A blank line then separates the warnings, which follow the same
		// pattern.
		for (final FXError error : response.getErrors()) {
			errorStr.append(I18NUtility.getMessage("administrative.chapterIV.ask.results.popup.error" + error.getError()));
			errorStr.append("\n");
			errorStr.append(error.getDescription());
			errorStr.append("\n");
			errorStr.append(error.getUrl());
			errorStr.append("\n");
		}

		errorStr.append("\n");
		for (final FXWarning warning : response.getWarnings()) {
			errorStr.append(I18NUtility.getMessage("administrative.chapterIV.consult.results.warning" + warning.getWarning()));
			errorStr.append("\n");
			errorStr.append(warning.getDescription());
			errorStr.append("\n");
			errorStr.append(warning.getUrl());
			errorStr.append("\n");
		}

		// The fault section is added only for a non-empty fault code and reads "code: message".
		if (response.getFaultCode() != null && !"".equals(response.getFaultCode())) {
			errorStr.append("\n");
			errorStr.append(response.getFaultCode());
			errorStr.append(":");
			errorStr.append(" ");
			errorStr.append(response.getFaultMessage());
		}
		return errorStr.toString();
	}

	/**
	 * Build message depending on type (agreement, refusal or in treatment) of response
	 *
	 * @param response Current response
	 * @param language Selected language
	 * @return Built message
	 */
	public static String buildChapterIVMessage(final FXChapterIVAskResponseWrapper response, final Language language) {
		// Only the three response kinds have text; any other kind gives an empty string.
		switch (response.getResponse().getType()) {
		case AGREEMENT -> {
			return I18NUtility.getMessageForLanguage("medication.chapterIV.agreement.message", language);
		}
		case IN_TREATMENT -> {
			return I18NUtility.getMessageForLanguage("medication.chapterIV.intreatment.message", language);
		}
		case REFUSAL -> {
			// The refusal reason follows the translated message, one line of the reason per line
			// of output.
			final String[] refusal = response.getResponse().getReasonRefusal().split("\n");
			return I18NUtility.getMessageForLanguage("medication.chapterIV.refusal.message", language) + "\n" + StringUtils.join(refusal, '\n');
		}
		default -> {
			return "";
		}
		}
	}

	/**
	 * Build message depending on type (agreement, refusal or in treatment) of response
	 *
	 * @param response Current response
	 * @param userLanguage Selected language
	 * @param contactInformation VI contact information
	 * @param onHyperlinkClicked VI email hyperlink click handler
	 * @param isError Whether or not it is an error message
	 * @return Built message
	 */
	public static List<Dialogs.StyledText> buildChapterIVMessage(final FXChapterIVAskResponseWrapper response, final Language userLanguage,
		final VISupport contactInformation, final Runnable onHyperlinkClicked, final boolean isError) {
		// Error mode shows the full error text; otherwise the message matching the response kind
		// is shown.
		final String responseString = isError ? buildChapterIVErrorString(response) : buildChapterIVMessage(response, userLanguage);

		final List<Dialogs.StyledText> styledTextList = new ArrayList<>();
		// The response text is always the first element; the contact parts follow in display
		// order.
		final Dialogs.StyledText responseText = new Dialogs.StyledText(responseString, Collections.singletonList("text"), null);
		styledTextList.add(responseText);

		// The contact line reads: company sentence, phone, an "or" joiner only when both phone and
		// email exist, then the email label. The address is a separate hyperlink element placed
		// after the bold text, so only it is clickable, with onHyperlinkClicked as its handler.
		if (contactInformation != null) {
			final StringBuilder contactInfoText = new StringBuilder();
			contactInfoText
				.append("\n")
				.append(I18NUtility.getMessage("insurance.civics.contactVI", contactInformation.getCompanyName(userLanguage)))
				.append(" ");

			final String phone = contactInformation.getPhone(userLanguage);
			final String email = contactInformation.getEmail(userLanguage);
			if (StringUtils.isNotBlank(phone)) {
				contactInfoText.append(I18NUtility.getMessage("insurance.civics.contactVI.phone", phone)).append(" ");
				if (StringUtils.isNotBlank(email))
					contactInfoText.append(I18NUtility.getMessage("insurance.civics.contactVI.or")).append(" ");
			}
			if (StringUtils.isNotBlank(email)) {
				final Dialogs.StyledText emailLink = new Dialogs.StyledText(email, Arrays.asList("hyperlink", "hyperlink-text", "bold-text"), onHyperlinkClicked);
				contactInfoText.append(I18NUtility.getMessage("insurance.civics.contactVI.email")).append(" ");
				Dialogs.StyledText txt = new Dialogs.StyledText(contactInfoText.toString(), Arrays.asList("text", "bold-text"), null);
				styledTextList.add(txt);
				styledTextList.add(emailLink);
			} else {
				Dialogs.StyledText txt = new Dialogs.StyledText(contactInfoText.toString(), Arrays.asList("text", "bold-text"), null);
				styledTextList.add(txt);
			}
		}

		return styledTextList;
	}

	/**
	 * Build header message depending on type (agreement, refusal or in treatment) of response
	 *
	 * @param response Current response
	 * @return Built header message
	 */
	public static String buildChapterIVTitle(final FXChapterIVAskResponseWrapper response) {
		// Unknown response kinds give null here, unlike the message builder which gives an empty
		// string, so callers must handle null.
		switch (response.getResponse().getType()) {
		case AGREEMENT -> {
			return I18NUtility.getMessage("medication.chapterIV.agreement.title");
		}
		case IN_TREATMENT -> {
			return I18NUtility.getMessage("medication.chapterIV.intreatment.title");
		}
		case REFUSAL -> {
			return I18NUtility.getMessage("medication.chapterIV.refusal.title");
		}
		default -> {
			return null;
		}
		}
	}

	/**
	 * When user selects a Posology model, depending on the selected "model type", the old posology model is replaced with a new one
	 *
	 * @param medicationEntry Current medication entry
	 * @param posologyType Posology type selected
	 */
	public static void togglePosologyModel(final FXMedicationEntry medicationEntry, final PosologyTemplateType posologyType) {
		// The old posology is read first, because every branch calls createCodedPosology or
		// createFreeTextPosology, which already set the new posology on the entry.
		final FXPosology oldPosology = medicationEntry.getPosology();
		FXPosology newPosology;

		switch (posologyType) {
			case PERIOD -> newPosology = createCodedPosology(medicationEntry);

			case FREE_TEXT -> {
				newPosology = createFreeTextPosology(medicationEntry);
			}

			// The default period entry is swapped for a Monday entry, and the frequency becomes
			// "W".
			case WEEK_DAY -> {
				final FXCodedPosology codedPosology  = createCodedPosology(medicationEntry);
				final FXWeekdayCodedPosologyRegimeEntry wdRegimeEntry 	= new FXWeekdayCodedPosologyRegimeEntry();
				wdRegimeEntry.setWeekday(WeekDayType.MONDAY);
				codedPosology.setFrequency("W");
				codedPosology.getEntries().clear();
				codedPosology.getEntries().add(wdRegimeEntry);
				newPosology = codedPosology;
			}

			// Phasing and repeat share the same day-1 starting entry with no frequency; the
			// phasing flag is not touched here.
			case PHASING, REPEAT -> {
				final FXCodedPosology codedPosology = createCodedPosology(medicationEntry);
				final FXDayNumberCodedPosologyRegimeEntry regimeEntry = new FXDayNumberCodedPosologyRegimeEntry();
				regimeEntry.setDayNumber(1);
				codedPosology.setFrequency(null);
				codedPosology.getEntries().clear();
				codedPosology.getEntries().add(regimeEntry);
				newPosology = codedPosology;
			}

			// On-date starts from a single entry dated today, with no frequency.
			case ON_DATE -> {
				final FXCodedPosology codedPosology = createCodedPosology(medicationEntry);
				final FXDateCodedPosologyRegimeEntry dRegimeEntry 	= new FXDateCodedPosologyRegimeEntry();
				dRegimeEntry.setDateOfIntake(new Date());
				codedPosology.setFrequency(null);
				codedPosology.getEntries().clear();
				codedPosology.getEntries().add(dRegimeEntry);
				newPosology = codedPosology;
			}

			default -> throw new IllegalStateException("Posology type is not supported : " + posologyType);
		}

		// Copies the administration unit onto every entry: from the medication for medicinal
		// products, from its VOS for substance products. Other types leave the entries without
		// one.
		if (newPosology instanceof FXCodedPosology codedPosology) {
			final FXMedication medication = medicationEntry.getMedication();
			/*
				Set the administration unit of the medication on the new entries
			*/
			if (medication.getType() == MedicationType.MEDICINAL_PRODUCT && medication.getAdministrationUnit() != null) {
				codedPosology.getEntries().forEach(entry -> entry.setAdministrationUnit(medication.getAdministrationUnit()));
			} else if (medication.getType() == MedicationType.SUBSTANCE_PRODUCT && medication.getVos() != null) {
				codedPosology.getEntries().forEach(entry -> entry.setAdministrationUnit(medication.getVos().getAdministrationUnit()));
			}
		}

		// The treatment period number and unit carry over, so switching the model keeps the period
		// the user entered.
		if (oldPosology != null) {
			newPosology.setPeriodNumber(oldPosology.getPeriodNumber());
			newPosology.setPeriodUnit(oldPosology.getPeriodUnit());
		}

	}

	/**
	 * Get medication search contra indication view
	 *
	 * @param responseEntry Monitoring response entry
	 * @return Contra indication view
	 */
	public static Label getContraIndicationImage(final FXMedicationMonitoringResponseEntry responseEntry) {
		// The default is a blank label without a tooltip, returned for anything other than a
		// contra-indication and for an empty confirmation list.
		PermanentTooltipLabel graphic = new PermanentTooltipLabel();

		if (responseEntry instanceof FXMedicationMonitoringContraIndication) {
			final FXMedicationMonitoringContraIndication contrIndications = (FXMedicationMonitoringContraIndication) responseEntry;
			final List<ContraIndicationConfirmationType> confirmationTypes = contrIndications.getConfirmationTypes();

			if (CollectionUtils.isNotEmpty(confirmationTypes)) {
				// Treatments together with parameters show the treatments icon. Otherwise only the
				// first confirmation type chooses the icon, and the default branch covers
				// PARAMETERS and any other type.
				if (confirmationTypes.contains(ContraIndicationConfirmationType.TREATMENTS)
					&& confirmationTypes.contains(ContraIndicationConfirmationType.PARAMETERS)) {
					graphic = FXTools.getPermanentTooltipLabel("treatments-graphic-label");
					graphic.setPermanentTooltip(new Tooltip(I18NUtility.getMessage("TheramidI.firstscreen.contraindication.treatments.mouseover")));
				} else {
					final ContraIndicationConfirmationType firstConfirmationType = contrIndications.getConfirmationTypes().get(0);

					switch (firstConfirmationType) {
					case CARE_ELEMENT:
						graphic = FXTools.buildCareElementsGraphic();
						graphic.setPermanentTooltip(new Tooltip(I18NUtility.getMessage("TheramidI.firstscreen.contraindication.careelement.mouseover")));
						break;
					case DEMOGRAPHIC_INFO:
						graphic = FXTools.buildPatientDetailsGraphic();
						graphic.setPermanentTooltip(new Tooltip(I18NUtility.getMessage("TheramidI.firstscreen.contraindication.demographic.mouseover")));
						break;
					case LAB:
						graphic = FXTools.getPermanentTooltipLabel("ui-icon-labresults");
						graphic.setPermanentTooltip(new Tooltip(I18NUtility.getMessage("TheramidI.firstscreen.contraindication.labresult.mouseover")));
						break;
					case PLANNING:
						graphic = FXTools.getPermanentTooltipLabel("planning-graphic-label");
						graphic.setPermanentTooltip(new Tooltip(I18NUtility.getMessage("TheramidI.firstscreen.contraindication.planning.mouseover")));
						break;
					case TREATMENTS:
						graphic = FXTools.getPermanentTooltipLabel("treatments-graphic-label");
						graphic.setPermanentTooltip(new Tooltip(I18NUtility.getMessage("TheramidI.firstscreen.contraindication.treatments.mouseover")));
						break;
					default:
						graphic = FXTools.getPermanentTooltipLabel("parameter-graphic-label");
						graphic.setPermanentTooltip(new Tooltip(I18NUtility.getMessage("TheramidI.firstscreen.contraindication.parameters.mouseover")));
						break;
					}
				}
			}
		}

		return graphic;
	}

	/**
	 * Check if warning is not interactive
	 *
	 * @param warning Current warning
	 * @return True or false
	 */
	public static boolean isNotInteractiveWarning(final FXMedicationMonitoringResponseEntry warning) {
		// Beware, doping and driving-ability entries form the group shown under the
		// non-interactive category in getMonitoringCategory.
		return warning instanceof FXMedicationMonitoringBeware
			|| warning instanceof FXMedicationMonitoringDopingFlemish
			|| warning instanceof FXMedicationMonitoringDopingFrench
			|| warning instanceof FXMedicationMonitoringDrivingAbility;
	}

	/**
	 * Retrieve the message key of the description for the given warning
	 *
	 * @param warning Current response entry
	 * @return Message key
	 */
	public static String getNotInteractiveDescriptionKey(final FXMedicationMonitoringResponseEntry warning) {
		// Any entry not matched above falls back to the driving-skills key, so the key is only
		// meaningful for entries accepted by isNotInteractiveWarning.
		if (warning instanceof FXMedicationMonitoringBeware) {
			return "TheramidI.firstscreen.notinteractive.Cave";
		} else if (warning instanceof FXMedicationMonitoringDopingFlemish) {
			return "TheramidI.firstscreen.notinteractive.DopingVL";
		} else if (warning instanceof FXMedicationMonitoringDopingFrench) {
			return "TheramidI.firstscreen.notinteractive.DopingWA";
		}
		return "TheramidI.firstscreen.notinteractive.drivingskills";
	}

	/**
	 * Check whether the posology is a coded posology with a regime scheme
	 *
	 * @param posology Current IPosology
	 * @return True when schema posology is set
	 */
	public static boolean isSchemePosology(final FXPosology posology) {
		// More than one entry is always a scheme; a single entry is a scheme unless it is a period
		// entry. No entries, free text and null are not schemes.
		if (posology instanceof FXCodedPosology codedPosology) {
			if (codedPosology.getEntries().size() > 1) {
				return true;
			}
			if (codedPosology.getEntries().size() == 1) {
				return !(codedPosology.getEntries().get(0) instanceof FXCodedPosologyPeriodEntry);
			}
		}
		return false;
	}

	/**
	 * Get a list of all the medication entries in a contact
	 *
	 * @param contact contact to retrieve the medication entries from
	 * @return list of medication entries in the contact
	 */
	public static List<FXMedicationEntry> retrieveMedicationEntriesInContact(final FXContact contact) {
		if (contact != null) {
			// Hidden sub-contacts are skipped, and the order of sub-contacts and their items is
			// kept. A null contact gives an immutable empty list.
			return contact.getSubContacts().stream()
				.filter(sc -> !sc.getHidden())
				.flatMap(sc -> sc.getSubContactItems().stream())
				.filter(sci -> sci instanceof FXMedicationEntry)
				.map(sci -> (FXMedicationEntry) sci)
				.collect(Collectors.toList());
		}
		return Collections.emptyList();
	}

	/**
	 * Checks if the given medication entry is already in the given prescription
	 *
	 * @param medicationEntry         Medication entry in question
	 * @param medicationEntriesInPrescription list of medication entries in the prescription
	 * @return boolean indicating if the prescription contains the given medication entry
	 */
	public static boolean containsMedicationEntry(final FXMedicationEntry medicationEntry,
		final List<FXMedicationEntry> medicationEntriesInPrescription) {
		// Decides duplicates by medication type: magistral and free text match on equal type and
		// name, products on equal code type and code value. ATC and EAN codes never count as
		// duplicates, and a product without a code type reaches the break and gives false. Any
		// other medication type throws IllegalStateException.
		if (medicationEntry != null && medicationEntry.getMedication() != null &&
			CollectionUtils.isNotEmpty(medicationEntriesInPrescription)) {
			final MedicationType type = medicationEntry.getMedication().getType();
			switch (type) {
			case MAGISTRAL:
			case FREETEXT:
				return medicationEntriesInPrescription.stream()
					.filter(m -> m.getMedication().getType() == type)
					.anyMatch(m -> StringUtils.equals(medicationEntry.getMedication().getName(), m.getMedication().getName()));
			case MEDICINAL_PRODUCT:
			case SUBSTANCE_PRODUCT:
				final MedicationCodeType medicationCodeType = medicationEntry.getMedication().getMedicationCodeType();
				if (medicationCodeType != null) {
					switch (medicationCodeType) {
					case CNK:
					case INN:
					case VMPGROUP:
						return medicationEntriesInPrescription.stream()
							.filter(m -> m.getMedication() != null && m.getMedication().getMedicationCodeType() == medicationCodeType)
							.anyMatch(m -> StringUtils.equals(medicationEntry.getMedication().getMedicationCodeValue(),
								m.getMedication().getMedicationCodeValue()));
					case ATC:
					case EAN:
						return false;
					default:
						throw new IllegalStateException("No medication code type found for [%s]".formatted(medicationCodeType.getName()));
					}
				}
				break;
			default:
				throw new IllegalStateException("No medication type found for [%s]".formatted(type.getName()));
			}
		}
		return false;

	}

	/**
	 * Checks if the given medication entry is already in the given prescription
	 *
	 * @param searchResult                    Medication entry in question
	 * @param medicationEntriesInPrescription list of medication entries in the prescription
	 * @return boolean indicating if the prescription contains the given medication entry
	 */
	public static boolean containsMedicationEntry(final FXMedicationSearchResult searchResult,
		final List<FXMedicationEntry> medicationEntriesInPrescription) {
		// Same rule for a search result, except that the compared code depends on the code type:
		// the result's CNK code, INN CNK or VMP group id is matched against the stored code value.
		// The magistral and free-text branch does not check the list for emptiness before
		// streaming it.
		if (searchResult != null) {
			final MedicationType searchResultType = searchResult.getType();
			switch (searchResultType) {
			case MAGISTRAL:
			case FREETEXT:
				return medicationEntriesInPrescription.stream().anyMatch(m -> m.getMedication().getType() == searchResultType && StringUtils
					.equals(m.getMedication().getName(), searchResult.getName()));
			case MEDICINAL_PRODUCT:
			case SUBSTANCE_PRODUCT:
				// Products give false, through the break, when the list is empty or the result has
				// no code type.
				if (CollectionUtils.isNotEmpty(medicationEntriesInPrescription) && searchResult.getMedicationCodeType() != null) {
					switch (searchResult.getMedicationCodeType()) {
					case CNK:
						return medicationEntriesInPrescription.stream().anyMatch(m -> m.getMedication() != null &&
							m.getMedication().getMedicationCodeType() == MedicationCodeType.CNK &&
							searchResult.getCnkCode().equals(m.getMedication().getMedicationCodeValue()));
					case INN:
						return medicationEntriesInPrescription.stream().anyMatch(m -> m.getMedication() != null &&
							m.getMedication().getMedicationCodeType() == MedicationCodeType.INN &&
							searchResult.getInnCnk().equals(m.getMedication().getMedicationCodeValue()));
					case VMPGROUP:
						return medicationEntriesInPrescription.stream().anyMatch(m -> m.getMedication() != null &&
							m.getMedication().getMedicationCodeType() == MedicationCodeType.VMPGROUP &&
							searchResult.getVmpGroupId().equals(m.getMedication().getMedicationCodeValue()));
					case ATC:
					case EAN:
						return false;
					default:
						throw new IllegalStateException("No medication code type found for [%s]".formatted(searchResult.getMedicationCodeType().getName()));
					}
				}
				break;
			default:
				throw new IllegalStateException("No medication search result type found for [%s]".formatted(searchResultType.getName()));
			}
		}
		return false;
	}

	/**
	 * Check if the posology has any content
	 *
	 * @param posology Posology to inspect
	 * @return Whether this posology is actually empty
	 */
	public static boolean isEmptyPosology(final FXPosology posology) {
		// Null, blank free text and unknown subclasses count as empty. A coded posology has
		// content as soon as one entry has a moment or a positive number of intakes, with a null
		// number of intakes counting as 0.
		if (posology != null) {
			if (posology instanceof final FXFreeTextPosology textPosology) {
				return StringUtils.isBlank(textPosology.getContent());
			} else if (posology instanceof final FXCodedPosology codedPosology) {
				if (CollectionUtils.isEmpty(codedPosology.getEntries())) {
					return true;
				}
				boolean isEmpty = true;
				for (final FXCodedPosologyEntry fxCodedPosologyEntry : codedPosology.getEntries()) {
					final int nbOfIntakes = Optional.ofNullable(fxCodedPosologyEntry.getNbOfIntakes()).orElse(0);

					if (CollectionUtils.isNotEmpty(fxCodedPosologyEntry.getMomentsOfIntake()) || nbOfIntakes > 0) {
						isEmpty = false;
					}
				}
				return isEmpty;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * Map hierarchies to a list of hierarchy items.
	 *
	 * @param hierarchies hierarchies to convert from
	 * @param language The language to use within the text
	 * @return list of hierarchy items
	 */
	public static List<HierarchyItem> mapToHierarchyItem(final List<Hierarchy> hierarchies, final Language language) {
		// A node's parent is its hyr code minus the last character, and single-character codes sit
		// under the root. Example: "A" goes under the root, "AB" under "A", "ABC" under "AB". The
		// root node itself is removed before grouping.
		final Map<String, List<Hierarchy>> hierarchyMap = hierarchies.stream().filter(hierarchy -> !hierarchy.getHyr().equals(HIERARCHY_ROOT))
			.collect(Collectors.groupingBy(h -> {
				if (h.getHyr().length() > 1) {
					return StringUtils.substring(h.getHyr(), 0, h.getHyr().length() - 1);
				}
				return HIERARCHY_ROOT;
			}));
		// Building starts from the root group. Nodes whose parent code is absent are never reached
		// and are left out, and with no top-level nodes the result is empty.
		return mapToHierarchyItem(hierarchyMap, hierarchyMap.get(HIERARCHY_ROOT), language);
	}

	/**
	 * Recursively map hierarchies to a list of hierarchy items.
	 *
	 * @param hierarchyMap the Map that contains the Hierarchies grouped by their non-null, non-root parents
	 * @param hierarchies the hierarchies to convert from
	 * @param language The language to use within the text
	 * @return list of hierarchy items
	 */
	private static List<HierarchyItem> mapToHierarchyItem(final Map<String, List<Hierarchy>> hierarchyMap, final List<Hierarchy> hierarchies, final Language language) {
		// Recursion stops at nodes without children, which get an empty list.
		if (CollectionUtils.isEmpty(hierarchies)) {
			return new ArrayList<>();
		}

		return hierarchies.stream().map(hierarchy -> {
			final HierarchyItem item = new HierarchyItem(hierarchy.getDescription(language), hierarchy.getHyr());
			final List<Hierarchy> children = hierarchyMap.get(hierarchy.getHyr());
			if (CollectionUtils.isNotEmpty(children)) {
				item.getChildren().addAll(mapToHierarchyItem(hierarchyMap, children, language));
			}
			return item;
		}).collect(Collectors.toList());
	}

	/**
	 * Converts administration unit to 5ml or 10ml if available
	 *
	 * @param dosage Dosage which needs to be converted
	 * @param unit Selected administration unit
	 * @return Converted dosage
	 */
	public static BigDecimal convertDosageByAdministrationUnit(final BigDecimal dosage, final AdministrationUnit unit) {
		// A null dosage or unit returns the dosage unchanged. Example: 2 teaspoons give 10 and 1.5
		// tablespoons give 15.0.
		if (dosage != null && unit != null) {
			if (ADMINISTRATION_UNIT_5ML.equals(unit.getKmehrCode()) || ADMINISTRATION_UNIT_5ML_TEASPOON.equals(unit.getKmehrCode()))
				return dosage.multiply(ADMINISTRATION_UNIT_5ML_MULTIPLIER);
			else if (ADMINISTRATION_UNIT_10ML_TABLESPOON.equals(unit.getKmehrCode()))
				return dosage.multiply(ADMINISTRATION_UNIT_10ML_MULTIPLIER);
		}
		return dosage;
	}

	/**
	 * Calculate the life time of a package based on the number of units (tablets or ml) per package and the units used per period.
	 *
	 * @param unitsPerPackage                Number of units per package
	 * @param numberOfUnitsPerPeriod         Number of units used per period
	 * @param daysInPeriod                   Number of days per period
	 * @param isBirthControl                 Add 7 break days per 21 days when the medication is contraceptive
	 * @return Number of days a package lasts
	 */
	public static Double calculatePackageLifeTime(final Double unitsPerPackage, final Double numberOfUnitsPerPeriod, final int daysInPeriod, final Boolean isBirthControl) {
		// Needs a positive usage per period, a package content and a positive period length;
		// otherwise the result is 0.
		if (numberOfUnitsPerPeriod != null && numberOfUnitsPerPeriod > 0 && unitsPerPackage != null && daysInPeriod > 0) {
			// Whole days only: 21 tablets at 1 per period of 1 day give 21, and 20 units at 3 per
			// day give floor(6.67) = 6.
			final double totalDays = Math.floor((unitsPerPackage / numberOfUnitsPerPeriod) * daysInPeriod);
			// Contraceptives add 7 break days per started 21 days: 21 days give ceil(1) × 7 = 7,
			// so 28 in total; 22 days give ceil(1.05) × 7 = 14, so 36.
			final double birthControlBreakDays = Boolean.TRUE.equals(isBirthControl) ? (Math.ceil(totalDays / 21) * 7) : 0;
			return totalDays + birthControlBreakDays;
		}

		return (double) 0;
	}

	/**
	 * Converts the front-end type to its actual MedicationTemplateIdType
	 *
	 * @param medicationTemplateDataType Front-end type
	 * @return Actual medication template id type
	 */
	public static MedicationTemplateIdType convertMedicationTemplateIdType(final FXMedicationTemplateData.MedicationTemplateDataType medicationTemplateDataType) {
		// Only the two template kinds map; anything else, null included, throws
		// IllegalArgumentException.
		if (medicationTemplateDataType == FXMedicationTemplateData.MedicationTemplateDataType.MEDICATION_TEMPLATE) {
			return MedicationTemplateIdType.MEDICATION_TEMPLATE;
		} else if (medicationTemplateDataType == FXMedicationTemplateData.MedicationTemplateDataType.CUSTOM_MEDICATION_TEMPLATE) {
			return MedicationTemplateIdType.CUSTOM_MEDICATION_TEMPLATE;
		} else
			throw new IllegalArgumentException("Illegal medication template type : " + medicationTemplateDataType);
	}

	/**
	 * Get translation of monitoring category of warning
	 *
	 * @param warning Response entry
	 * @return Translation
	 */
	public static String getMonitoringCategory(final FXMedicationMonitoringResponseEntry warning) {
		return getMonitoringCategory(warning, Language.getValue(I18NUtility.getResourceBundle().getLocale()));
	}

	/**
	 * Get translation of monitoring category of warning
	 *
	 * @param warning  Response entry
	 * @param language Language
	 * @return Translation
	 */
	public static String getMonitoringCategory(final FXMedicationMonitoringResponseEntry warning, final Language language) {
		// Checked in order, and the first match wins; unmatched entries give an empty string.
		if (warning instanceof FXMedicationMonitoringContraIndication) {
			return I18NUtility.getMessageForLanguage("TheramidI.firstscreen.contraindication", language);
		} else if (warning instanceof FXMedicationMonitoringInteraction) {
			return I18NUtility.getMessageForLanguage("TheramidI.firstscreen.interaction", language);
		} else if (warning instanceof FXMedicationMonitoringAllergy) {
			return I18NUtility.getMessageForLanguage("TheramidI.firstscreen.Allergy", language);
		} else if (warning instanceof FXMedicationMonitoringIntolerance) {
			return I18NUtility.getMessageForLanguage("TheramidI.firstscreen.medicalintolerance", language);
		} else if (warning instanceof FXMedicationMonitoringBreastFeeding) {
			return I18NUtility.getMessageForLanguage("TheramidI.firstscreen.breastfeading", language);
		} else if (warning instanceof FXMedicationMonitoringPregnancy) {
			return I18NUtility.getMessageForLanguage("TheramidI.firstscreen.pregnancy", language);
		} else if (warning instanceof FXMedicationMonitoringBefore) {
			return I18NUtility.getMessageForLanguage("TheramidI.firstscreen.monitoringbefore", language);
		} else if (isNotInteractiveWarning(warning)) {
			return I18NUtility.getMessageForLanguage("TheramidI.firstscreen.notinteractive", language);
		} else return "";
	}

	/**
	 * Check whether a medication is a chronic pain medication
	 *
	 * @param medicationEntry the medication entry
	 * @return whether a medication is a chronic pain medication
	 */
	public static boolean isChronicPainMedication(FXMedicationEntry medicationEntry) {
		// Matches "chr" anywhere in the reimbursement code regardless of case; a null code gives
		// false.
		return medicationEntry != null && medicationEntry.getMedication() != null &&
			StringUtils.containsIgnoreCase(medicationEntry.getMedication().getReimbursementCode(), "chr");
	}


	/**
	 * Validate the medication entry
	 *
	 * @param medicationEntry             the selected medication entry
	 * @param prescriptionMode            indicates whether this happens in prescriptionMode
	 * @param hasPreviouslySyncedHubsOrHelena indicates whether the user has activated the sync toggle in administrative details
	 * @return the list of errors found
	 */
	public static List<MedicationEntryValidationError> isValidMedicationEntry(final FXMedicationEntry medicationEntry, final boolean prescriptionMode,
		final boolean hasPreviouslySyncedHubsOrHelena) {
		// Collects every failing check instead of stopping at the first, in a fixed order; an
		// empty list means the entry is valid. The entry and its medication must not be null.
		final List<MedicationEntryValidationError> validationErrors = new ArrayList<>();

		if (isInvalidMedicationStartDate(medicationEntry)) {
			validationErrors.add(MedicationEntryValidationError.START_DATE);
		}

		final FXMedication medication = medicationEntry.getMedication();
		if (medication.getType() == MedicationType.FREETEXT && isInvalidFreeTextName(medicationEntry)) {
			validationErrors.add(MedicationEntryValidationError.FREE_TEXT_NAME);
		}

		if ((medication.getType() == MedicationType.MAGISTRAL || medication.getType() == MedicationType.FREETEXT) && StringUtils.isEmpty(medication
			.getContent())) {
			validationErrors.add(MedicationEntryValidationError.NO_R);
		}

		// Only medicinal products need a positive package count.
		if (medication.getType() == MedicationType.MEDICINAL_PRODUCT && (medicationEntry.getNbrPackages() == null || medicationEntry.getNbrPackages() <= 0)) {
			validationErrors.add(MedicationEntryValidationError.NR_OF_PACKAGES);
		}

		// The posology type is computed once and shared by the administration unit, moment and
		// periodicity checks.
		final PosologyTemplateType currentPosologyType = getPosologyTemplateType(medicationEntry.getPosology());
		FXPosology posology = medicationEntry.getPosology();
		if (posology instanceof final FXCodedPosology codedPosology) {
			if (hasEmptyAdministrationUnit(codedPosology, currentPosologyType)) {
				validationErrors.add(MedicationEntryValidationError.ADMINISTRATION_UNIT);
			}

			// Missing moments are reported as MOMENT_OF_INTAKE when the sync flag is set, and as
			// FREE_TEXT_REQUIRED otherwise.
			if (!hasValidMomentOfIntake(codedPosology, currentPosologyType)) {
				if (hasPreviouslySyncedHubsOrHelena)
					validationErrors.add(MedicationEntryValidationError.MOMENT_OF_INTAKE);
				else
					validationErrors.add(MedicationEntryValidationError.FREE_TEXT_REQUIRED);
			}
			if (!hasMatchingIntakesAndMoments(codedPosology)) {
				validationErrors.add(MedicationEntryValidationError.MATCHING_INTAKE_MOMENTS);
			}
		} else {
			if (posology instanceof FXFreeTextPosology freeTextPosology && StringUtils.isBlank(freeTextPosology.getContent())) {
				validationErrors.add(MedicationEntryValidationError.FREE_TEXT_REQUIRED);
			}
		}

		if (!isValidPeriodicity(medicationEntry, currentPosologyType)) {
			// The posology is non-null here, since isValidPeriodicity accepts a null posology. The
			// INVALID sentinel gets its own error, distinct from a missing periodicity.
			if (medicationEntry.getPosology().getPeriodicity() == Periodicity.INVALID) {
				validationErrors.add(MedicationEntryValidationError.PERIODICITY_INVALID);
			} else {
				validationErrors.add(MedicationEntryValidationError.PERIODICITY_FREQUENCY);
			}
		}

		// The period is checked only in prescription mode and only when a posology exists.
		if (prescriptionMode && (posology != null) && !isValidPeriod(medicationEntry)) {
			validationErrors.add(MedicationEntryValidationError.PERIOD);
		}

		// The four free-text fields share the 320-character limit, but each reports its own error.
		if (!isValidCharCount(medicationEntry.getBeginCondition())) {
			validationErrors.add(MedicationEntryValidationError.CHARCOUNT);
		}

		if (!isValidCharCount(medicationEntry.getEndCondition())) {
			validationErrors.add(MedicationEntryValidationError.CHARCOUNT_END);
		}

		if (!isValidCharCount(medicationEntry.getInstructionsPatient())) {
			validationErrors.add(MedicationEntryValidationError.INSTRUCTIONS_PATIENT);
		}

		if (!isValidCharCount(medicationEntry.getMedicationUse())) {
			validationErrors.add(MedicationEntryValidationError.MEDICATION_USE);
		}

		return validationErrors;
	}

	/**
	 * @param medicationEntry       to check
	 * @param posologyTemplateType      type of the posology
	 * @return whether the posology's frequency is a valid value
	 */
	public static boolean isValidPeriodicity(final FXMedicationEntry medicationEntry, final PosologyTemplateType posologyTemplateType) {
		FXPosology posology = medicationEntry.getPosology();
		// A null posology or a non-repeat type passes; only repeat schemes need a periodicity, and
		// it must not be the INVALID sentinel.
		return posology == null ||
			posologyTemplateType != PosologyTemplateType.REPEAT ||
			(posology.getPeriodicity() != null && posology.getPeriodicity() != Periodicity.INVALID);
	}

	/**
	 * @param medicationEntry to check
	 * @return whether the start date is missing
	 */
	public static boolean isInvalidMedicationStartDate(final FXMedicationEntry medicationEntry) {
		return medicationEntry.getActionDate() == null;
	}

	/**
	 * @param medicationEntry to check
	 * @return whether the medication name is empty
	 */
	public static boolean isInvalidFreeTextName(final FXMedicationEntry medicationEntry) {
		return StringUtils.isEmpty(medicationEntry.getMedication().getName());
	}

	/**
	 * @param  codedPosology to check
	 * @param currentPosologyType there are different types of 'posologies'
	 * @return whether the posology has no entries or an entry without administration unit
	 */
	public static boolean hasEmptyAdministrationUnit(final FXCodedPosology codedPosology, final PosologyTemplateType currentPosologyType) {
		// No entries count as a missing unit. Period posologies check only the first entry, which
		// the cast requires to be a period entry; schemes need a unit with a non-empty Kmehr code
		// on every entry.
		if (CollectionUtils.isEmpty(codedPosology.getEntries())) {
			return true;
		}

		if (currentPosologyType == PosologyTemplateType.PERIOD) {
			final FXCodedPosologyPeriodEntry periodEntry = (FXCodedPosologyPeriodEntry) codedPosology.getEntries().get(0);
			return periodEntry.getAdministrationUnit() == null || StringUtils.isEmpty(periodEntry.getAdministrationUnit().getKmehrCode());
		} else {
			for (FXCodedPosologyEntry entry : codedPosology.getEntries()) {
				if (entry.getAdministrationUnit() == null || StringUtils.isEmpty(entry.getAdministrationUnit().getKmehrCode()))
					return true;
			}
			return false;
		}
	}

	/**
	 * @param codedPosology to check
	 * @param currentPosologyType there are different types of 'posologies'
	 * @return whether the codedPosology has a moment of intake.
	 */
	public static boolean hasValidMomentOfIntake(final FXCodedPosology codedPosology, final PosologyTemplateType currentPosologyType) {
		if (CollectionUtils.isEmpty(codedPosology.getEntries())) {
			return false;
		}

		// Period posologies need moments, more than zero intakes and a dosage above zero, with
		// null counting as 0. Schemes only need at least one moment per entry; their intakes and
		// dosage are not checked.
		if (currentPosologyType == PosologyTemplateType.PERIOD) {
			final FXCodedPosologyPeriodEntry periodEntry = (FXCodedPosologyPeriodEntry) codedPosology.getEntries().get(0);
			final int nbOfIntakes = Optional.ofNullable(periodEntry.getNbOfIntakes()).orElse(0);
			final double dosage = Optional.ofNullable(periodEntry.getDosage()).map(dosageBigInt -> dosageBigInt.doubleValue()).orElse(0.0);
			return !CollectionUtils.isEmpty(periodEntry.getMomentsOfIntake()) && nbOfIntakes > 0 && dosage > 0;
		} else {
			for (final FXCodedPosologyEntry entry : codedPosology.getEntries()) {
				// Every entry's moments list must be non-null for this check.
				if (entry.getMomentsOfIntake().isEmpty()) {
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * @param codedPosology to check
	 * @return whether no entry has an nbOfIntakes that differs from the amount of momentsOfIntake
	 */
	public static boolean hasMatchingIntakesAndMoments(final FXCodedPosology codedPosology) {
		// for scheme posology we will have multiple entries of posology
		return codedPosology.getEntries().stream().anyMatch(e -> e.getNbOfIntakes() != null && CollectionUtils.isNotEmpty(e.getMomentsOfIntake()) &&
			e.getNbOfIntakes() != e.getMomentsOfIntake().size()) == false;
	}

	/**
	 * @param field to check the charcount of
	 * @return whether a textfield is 320 characters or less (or empty)
	 */
	public static boolean isValidCharCount(final String field) {
		// Blank or null passes; the limit counts Java chars, so 320 chars is valid and 321 is not.
		return StringUtils.isBlank(field) || field.length() <= 320;
	}

	/**
	 * @param medicationEntry to check
	 * @return whether the amount of characters in field "beginCondition" are under 256
	 */
	public static boolean isValidBeginConditionCharCount(final FXMedicationEntry medicationEntry) {
		// Separate 255-character limit, stricter than isValidCharCount and not used by
		// isValidMedicationEntry.
		return StringUtils.isBlank(medicationEntry.getBeginCondition()) || medicationEntry.getBeginCondition().length() <= 255;
	}

	/**
	 * @param medicationEntry to check
	 * @return whether the amount of characters in field "endCondition" are under 256
	 */
	public static boolean isValidEndConditionCharCount(final FXMedicationEntry medicationEntry) {
		// Same 255-character rule as the begin condition, applied to the end condition.
		return StringUtils.isBlank(medicationEntry.getEndCondition()) || medicationEntry.getEndCondition().length() <= 255;
	}

	/**
	 * @param posology to inspect to get the PosologyTemplateType from.
	 *                 is 'default' for unknown or missing posologies (no error thrown)
	 * @return a PosologyTemplateType, based on the given posology.
	 */
	public static PosologyTemplateType getPosologyTemplateType(final FXPosology posology) {
		// Null and free text map to FREE_TEXT, and the phasing flag wins over the entries.
		// Otherwise the first entry decides: weekday gives WEEK_DAY, dated gives ON_DATE, and any
		// other regime entry gives REPEAT. A period entry or no entries give PERIOD.
		if (posology instanceof FXCodedPosology codedPosology) {
			if (codedPosology.getPhasing()) {
				return PosologyTemplateType.PHASING;
			} else {
				List<FXCodedPosologyEntry> entries = codedPosology.getEntries();
				if (!entries.isEmpty() && !(entries.get(0) instanceof FXCodedPosologyPeriodEntry)) {
					if (entries.get(0) instanceof FXWeekdayCodedPosologyRegimeEntry) {
						return PosologyTemplateType.WEEK_DAY;
					} else if (entries.get(0) instanceof FXDateCodedPosologyRegimeEntry) {
						return PosologyTemplateType.ON_DATE;
					} else {
						return PosologyTemplateType.REPEAT;
					}
				}

				return PosologyTemplateType.PERIOD;
			}
		} else {
			return PosologyTemplateType.FREE_TEXT;
		}
	}

    /**
     * Check if value of posology period is valid
     * @param periodNumber is the number and periodType (= e.g. days, weeks, months, etc) represent a valid period of time
     * @param periodType is the type, represents a unit of time
     * @return boolean whether period is valid
     */
	public static boolean isValidPeriod(final BigDecimal periodNumber, final String periodType) {
		// The number is truncated by intValue, so 0.5 gives 0 and fails. Months and years are
		// always rejected even when short, so 2 months (60 days) fail while 13 weeks (91 days)
		// pass.
		return (periodNumber.intValue() > 0) && (calculateDays(periodNumber.intValue(), periodType) <= MAX_NB_DAYS_PERIOD_CALCULATION) && !YEARS.equals(periodType) &&
			!MONTHS.equals(periodType);
	}

	/**
	 * Check if value of posology period is valid
	 *
	 * @param medicationEntry to check
	 * @return whether period is valid
	 */
	public static boolean isValidPeriod(FXMedicationEntry medicationEntry) {
		// One-shot entries are always valid, whatever period they carry.
		if ((medicationEntry.getOneShot() != null) && medicationEntry.getOneShot())
			return true;

		// The property value is cast to BigDecimal, so it must hold one or null.
		final BigDecimal periodNumber = medicationEntry.getPosology().periodNumberProperty().getValue();
		final String periodType = medicationEntry.getPosology().periodUnitProperty().getValue();
		if (StringUtils.isNotBlank(periodType) && (periodNumber != null)) {
			return isValidPeriod(periodNumber, periodType);
		} else {
			// Without a period, only substance products are invalid
			return medicationEntry.getMedication().getType() != MedicationType.SUBSTANCE_PRODUCT;
		}
	}

	/**
	 * Mutates and returns the same entry; isSam2 leaves out the conversion notice from the free
	 * text.
	 */
	public static FXMedicationEntry convertPosologyIfUnsupported(FXMedicationEntry entry, Language language, boolean isSam2) {
		if (hasUnsupportedPosology(entry)) {
			entry.setPosology(convertUnsupportedPosology(entry.getPosology(), language, isSam2));
		}
		return entry;
	}

	/**
	 * Same conversion, always including the conversion notice.
	 */
	public static FXMedicationEntry convertPosologyIfUnsupported(FXMedicationEntry entry, Language language) {
		if (hasUnsupportedPosology(entry)) {
			entry.setPosology(convertUnsupportedPosology(entry.getPosology(), language, false));
		}
		return entry;
	}

	public static boolean hasUnsupportedPosology(FXMedicationEntry entry) {
		// Free text is unsupported only when it carries a frequency code, and every scheme type is
		// unsupported, so PERIOD is the only supported coded shape. A null entry or posology gives
		// false.
		if ((entry != null) && (entry.getPosology() != null)) {
			final FXPosology posology = entry.getPosology();
			final PosologyTemplateType posologyTemplateType = getPosologyTemplateType(posology);

			if (posologyTemplateType == PosologyTemplateType.FREE_TEXT)
				return StringUtils.isNotBlank(posology.getFrequency());
			else
				return posologyTemplateType == PosologyTemplateType.PHASING || posologyTemplateType == PosologyTemplateType.WEEK_DAY || posologyTemplateType ==
					PosologyTemplateType.REPEAT || posologyTemplateType == PosologyTemplateType.ON_DATE;
		}
		return false;
	}

	/**
	 * Converts the posology into a free text posology holding its complete posology text.
	 *
	 * @param posology the FXPosology to transform into FXFreeTextPosology
	 * @param language language to use to generate text
	 * @param isSam2 whether the text is used without the conversion notice
	 * @return the transformed posology
	 */
	private static FXPosology convertUnsupportedPosology(FXPosology posology, Language language, boolean isSam2) {
		if (posology == null)
			return null;

		// Id and localId are copied so the replacement keeps the identity of the converted
		// posology; periodicity, frequency and the period number and unit are not copied.
		final FXFreeTextPosology converted = new FXFreeTextPosology();
		converted.setId(posology.getId());
		converted.setLocalId(posology.getLocalId());

		String content = getContent(posology, language, isSam2);

		converted.setContent(content);
		return converted;
	}

	/**
	 * Initializes the text that will replace the converted FXPosology
	 *
	 * @param posology the FXPosology to be converted
	 * @param language the language to generate posology text with
	 * @param isSam2 whether the text is used without the conversion notice
	 * @return posology text that will replace the converted freetext posology
	 */
	private static String getContent(FXPosology posology, Language language, boolean isSam2) {
		// Without isSam2 the text starts with the translated conversion notice on its own line.
		if (isSam2)
			return buildCompletePosologyText(posology, language);
		else
			return I18NUtility.getMessageForLanguage("posology.converted", language) +
				"\n" + buildCompletePosologyText(posology, language);
	}

	public static boolean isDeletable(final Context context, final FXMedicationEntry entry) {
		// Deletion is allowed for everyone when the feature flag is on, and otherwise only when
		// the entry's author is a tenant user.
		return context.getMainLocalContext().isFeatureFlagEnabled("emrserver.medication.delete") ||
			context.getMainLocalContext().isTenantUser(entry.getAuthor());
	}

	public static String getIconStyleClassForMedicationMonitoring(FXMedicationMonitoringResponseEntry responseEntry) {
		// Only the first warning's category decides, and the cast requires it to be an
		// FXMedicationMonitoringWarning. No warnings, a null category or any other category give
		// the lab results icon.
		if (CollectionUtils.isNotEmpty(responseEntry.getWarnings())
			&& responseEntry.getWarnings().get(0).getCategory() != null) {
			final MedicationMonitoringCategory medicationMonitoringCategory = responseEntry.getWarnings().get(0).getCategory();
			switch (medicationMonitoringCategory) {
			case VAC:
				return "ui-icon-vaccination";
			case IMA:
			case TEC:
				return "ui-icon-treatments";
			case BIO:
				return "ui-icon-parameters";
			default:
				break;
			}
		}
		return "ui-icon-labresults";
	}

	/**
	 * Build monitoring message
	 *
	 * @param errorMessage      Full message
	 * @param errorMessageShort Short message
	 * @return Fx response
	 */
	public static FXMedicationMonitoringResponse newMonitoringMessage(final String errorMessage, final String errorMessageShort) {
		// Only the two messages are set; every other field keeps its default.
		final FXMedicationMonitoringResponse response = new FXMedicationMonitoringResponse();
		response.setErrorMessage(errorMessage);
		response.setErrorMessageShort(errorMessageShort);
		return response;
	}

	/**
	 * Check if a given medication entry supports monitoring
	 *
	 * @param medicationEntry the medication entry
	 * @return whether or not the medication entry supports monitoring
	 */
	public static boolean supportsMonitoring(FXMedicationEntry medicationEntry) {
		// Stricter than hasValidCode: a null entry gives false, and either product type passes
		// with a CNK, INN or VMPGROUP code plus a non-blank value.
		FXMedication medication = medicationEntry == null ? null : medicationEntry.getMedication();
		if (medication == null || medication.getType() == null || medication.getMedicationCodeType() == null) {
			return false;
		}
		// check if medication's types & code types are supported
		boolean monitoredType = medication.getType() == MedicationType.MEDICINAL_PRODUCT || medication.getType() == MedicationType.SUBSTANCE_PRODUCT;
		MedicationCodeType medicationCodeType = medication.getMedicationCodeType();
		boolean monitoredCode = medicationCodeType == MedicationCodeType.CNK ||
			medicationCodeType == MedicationCodeType.INN ||
			medicationCodeType == MedicationCodeType.VMPGROUP;

		return monitoredType && monitoredCode && StringUtils.isNotBlank(medication.getMedicationCodeValue());
	}

	/**
	 * An alert is an object element with a "tier" field inside one of the inspected arrays.
	 * {"allergies":[{"tier":1}]} gives true, while {"allergies":[{}]} gives false. A null or
	 * non-object evaluation gives false.
	 */
	public static boolean hasAlerts(JsonNode evaluation) {
		if (evaluation == null || !evaluation.isObject()) return false;
		// path returns a missing node instead of null when "interactions" is absent, so the nested
		// get yields null and containsAlert returns false.
		return containsAlert(evaluation.get("allergies")) ||
			containsAlert(evaluation.get("duplications")) ||
			containsAlert(evaluation.get("guardedMedication")) ||
			containsAlert(evaluation.path("interactions").get("interactions")) ||
			containsAlertInChildren(evaluation.get("contraIndications"));
	}

	/**
	 * contraIndications is an object whose field values are alert arrays; iterating an object node
	 * visits those values, and a non-object gives false.
	 */
	private static boolean containsAlertInChildren(JsonNode node) {
		if (node == null || !node.isObject()) return false;
		for (JsonNode child : node) {
			if (containsAlert(child)) return true;
		}
		return false;
	}

	/**
	 * A null or non-array node gives false; the first object element with a "tier" field ends the
	 * scan, and other elements are ignored.
	 */
	private static boolean containsAlert(JsonNode list) {
		if (list == null || !list.isArray()) return false;
		for (JsonNode alert : list) {
			if (alert.isObject() && alert.has("tier")) {
				return true;
			}
		}
		return false;
	}

}
