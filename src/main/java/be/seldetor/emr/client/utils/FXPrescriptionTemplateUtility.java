/*
 * Turns a posology template into readable patient text in a chosen language, and rewrites
 * templates of types flagged as unsupported into free text that holds this text.
 * buildCompletePosologyTemplateText dispatches on the template type. Period entries get a one-line
 * or grouped dosage text, and repeat, week-day and on-date entries get one block per entry. Phasing entries
 * are first merged into runs of consecutive days with equal dosages. Each block groups moments of
 * intake by dosage and renders them as "count x dosage unit (moments)", with numbers going through
 * one shared comma-decimal formatter, and a "during N unit" clause is appended for every type.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PosologyTemplateType;
import be.seldetor.emr.common.enums.medical.DayPeriodType;
import be.seldetor.emr.common.enums.medical.WeekDayType;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;
import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Utility class related to FXPrescriptionTemplate, FXPosologyTemplate and
 * FXCodedPosologyEntryTemplate.
 * 
 * E.g. : building posology text and converting unsupported posology types
 */
public abstract class FXPrescriptionTemplateUtility {
	
	/**
	 * Period unit codes accepted by getPeriodValue; any other non-blank unit code throws there.
	 */
	private static final String days = "days";
	private static final String weeks = "weeks";
	private static final String months = "months";
	private static final String years = "years";
	private static final String MULTIPLICATION_SIGN = " x ";
	/**
	 * Created lazily by getDecimalFormat and then shared by every call, so read it through that
	 * method rather than directly.
	 */
	private static DecimalFormat decimalFormat;
	
	
	/**
	 * Returns "" for a null template or a null type. Throws IllegalArgumentException for a PERIOD
	 * template without exactly one entry, an unknown period unit, or a type the switch does not
	 * handle. Repeat, week-day and phasing entries are sorted in place on the list returned by
	 * getEntries.
	 */
	public static String buildCompletePosologyTemplateText(final FXPosologyTemplate posologyTemplate,
			final Language language) {
		if (posologyTemplate == null || posologyTemplate.getPosologyTemplateType() == null) {
			return "";
		} else {
			
			StringBuilder posologyTemplateText = new StringBuilder();
			switch (posologyTemplate.getPosologyTemplateType()) {
				case FREE_TEXT:
					Periodicity periodicity = posologyTemplate.getPeriodicity();
					if (periodicity != null) {
						posologyTemplateText.append(periodicity.getPatientDescription(language));
						posologyTemplateText.append(" ");
					}
					posologyTemplateText.append(StringUtils.defaultIfEmpty(posologyTemplate.getContent(), ""));
					break;
				
				case PERIOD:
					if (posologyTemplate.getEntries().size() != 1) {
						throw new IllegalArgumentException("Invalid number of entries : "
								+ posologyTemplate.getEntries().size());
					}
					
					posologyTemplateText.append(getPeriodPosologyText(posologyTemplate.getEntries().get(0), language));
					break;
				
				case REPEAT:
				case WEEK_DAY:
				case ON_DATE:
					if (posologyTemplate.getEntries() != null && !posologyTemplate.getEntries().isEmpty()) {
						posologyTemplateText.append(getRegimePosologyText(posologyTemplate.getEntries(),
								posologyTemplate.getPosologyTemplateType(), language));
					}
					
					break;
				
				case PHASING:
					if (posologyTemplate.getEntries() != null && !posologyTemplate.getEntries().isEmpty()) {
						posologyTemplateText.append(getPhasingPosologyText(posologyTemplate.getEntries(), language));
					}
					
					break;
				
				// Types not listed above reach here and throw.
				default:
					throw new IllegalArgumentException(
						"Invalid posology template type : " + posologyTemplate.getPosologyTemplateType());
			}
			// Appended after every type, so a FREE_TEXT template that has a period number also
			// ends with the duration clause.
			posologyTemplateText.append(getPeriodToPosologyText(posologyTemplate, language));
			return posologyTemplateText.toString();
		}
	}
	
	/**
	 * Yields "" when the period number is null or numerically zero, otherwise a clause with
	 * a leading space. For example, 10 with unit "days" gives " <during> 10 <days>" in the given
	 * language, and a blank unit leaves the clause ending after the number.
	 */
	private static String getPeriodToPosologyText(final FXPosologyTemplate posologyTemplate, final Language language) {
		StringBuilder posologyStr = new StringBuilder();
		if (posologyTemplate.getPeriodNumber() != null
				&& posologyTemplate.getPeriodNumber().compareTo(BigDecimal.ZERO) != 0) {
			posologyStr.append(" ");
			posologyStr.append(I18NUtility.getMessageForLanguage("Medical.prescription.during", language));
			posologyStr.append(" ");
			posologyStr.append(getDecimalFormat().format(posologyTemplate.getPeriodNumber()));
			posologyStr.append(" ");
			posologyStr.append(getPeriodValue(posologyTemplate.getPeriodUnit(), language));
		}
		return posologyStr.toString();
	}
	
	/**
	 * Maps a unit code to its localized word; blank codes give "" while any non-blank code outside
	 * the four constants throws.
	 */
	private static String getPeriodValue(final String periodCode, final Language language) {
		if (StringUtils.isNotBlank(periodCode)) {
			switch (periodCode) {
				case days:
					return I18NUtility.getMessageForLanguage("medication.new.simple.period.finish.days", language);
					
				case weeks:
					return I18NUtility.getMessageForLanguage("medication.new.simple.period.finish.weeks", language);
					
				case months:
					return I18NUtility.getMessageForLanguage("medication.new.simple.period.finish.months", language);
					
				case years:
					return I18NUtility.getMessageForLanguage("medication.new.simple.period.finish.years", language);
					
				default:
					throw new IllegalArgumentException("Invalid period code : " + periodCode);
			}
		}
		return "";
		
	}
	
	private static String getPhasingPosologyText(final List<FXCodedPosologyEntryTemplate> entries,
			final Language language) {
		StringBuilder posologyStr = new StringBuilder();
		// Sorted by ascending day number, so consecutive days with equal dosages can merge.
		sortRegimeEntires(entries, PosologyTemplateType.REPEAT);
		
		// Keys are day labels such as "1-3" or "5", in first-seen order.
		final Map<String, FXCodedPosologyEntryTemplate> map = getUniquePhasingEntriesGroup(entries);
		
		for (Map.Entry<String, FXCodedPosologyEntryTemplate> entry : map.entrySet()) {
			String posologyEntryStr =
				buildRegimeString(entry.getValue(), entry.getKey(), PosologyTemplateType.PHASING, language);
			posologyStr.append(posologyEntryStr + "\n");
		}
		
		// Each block ends with newlines; strip removes those trailing the last block.
		return StringUtils.strip(posologyStr.toString());
	}
	
	/**
	 * Walks the entries once, extending the current run while the day number is exactly one more
	 * than the last one and areDistinctEntries returns true for the previous and current entry.
	 * Otherwise it closes the run under a "start-end" label, or a single day, and starts a new
	 * one. The stored value is the run's last entry. Example: days 1, 2, 3 with equal dosages,
	 * then day 5, give {"1-3": day 3 entry, "5": day 5 entry}. An empty list gives an empty map.
	 */
	private static Map<String, FXCodedPosologyEntryTemplate> getUniquePhasingEntriesGroup(
			final List<FXCodedPosologyEntryTemplate> entries) {
		Map<String, FXCodedPosologyEntryTemplate> map = new LinkedHashMap<>();
		
		int startDay = 0;
		int endDay = 0;
		FXCodedPosologyEntryTemplate prevEntry = null;
		
		for (FXCodedPosologyEntryTemplate fxCodedPosologyEntry : entries) {
			if (startDay == 0) {
				startDay = fxCodedPosologyEntry.getDayNumber();
			}
			if (prevEntry != null) {
				if (fxCodedPosologyEntry.getDayNumber() != endDay + 1
						|| !areDistinctEntries(prevEntry, fxCodedPosologyEntry)) {
					String dayStr = startDay == endDay ? "" + startDay : startDay + "-" + endDay;
					map.put(dayStr, prevEntry);
					startDay = fxCodedPosologyEntry.getDayNumber();
				}
			}
			
			prevEntry = fxCodedPosologyEntry;
			endDay = fxCodedPosologyEntry.getDayNumber();
		}
		
		// Closes the last open run; prevEntry is null only when the list was empty.
		if (prevEntry != null) {
			String dayStr = startDay == endDay ? "" + startDay : startDay + "-" + endDay;
			map.put(dayStr, prevEntry);
		}
		return map;
	}
	
	/**
	 * Returns true only when both entries have the same intake count and the same non-zero number
	 * of moments, and every day-period moment of entry2 finds the same max dosage under that day
	 * period in entry1. Moments without a day period, such as real-time moments, are not compared.
	 * BigDecimal.equals is used, so 1 and 1.00 count as different.
	 */
	private static boolean areDistinctEntries(final FXCodedPosologyEntryTemplate entry1,
			final FXCodedPosologyEntryTemplate entry2) {
		if (!Objects.equals(entry1.getNbOfIntakes(), entry2.getNbOfIntakes())
				|| entry1.getMomentOfIntakes().size() != entry2.getMomentOfIntakes().size()
				|| entry1.getMomentOfIntakes().isEmpty()) {
			return false;
		}
		
		Map<Object, BigDecimal> codeDosageMap = new HashMap<>();
		for (FXMomentOfIntakeTemplate entry1Moment : entry1.getMomentOfIntakes()) {
			if (entry1Moment.getDayPeriod() != null) {
				codeDosageMap.put(entry1Moment.getDayPeriod(), entry1Moment.getMaxDosage());
			}
		}
		for (FXMomentOfIntakeTemplate entry2Moment : entry2.getMomentOfIntakes()) {
			if (entry2Moment.getDayPeriod() != null) {
				BigDecimal entry1MomentDosage = codeDosageMap.get(entry2Moment.getDayPeriod());
				if (entry1MomentDosage == null || !entry1MomentDosage.equals(entry2Moment.getMaxDosage())) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Needs a non-empty list, which the caller checks. The optional periodicity heading is read
	 * from the first entry's template after sorting, then each entry adds its own block, and strip
	 * drops the leading and trailing newlines.
	 */
	private static String getRegimePosologyText(final List<FXCodedPosologyEntryTemplate> entries,
			final PosologyTemplateType posologyTemplateType, final Language language) {
		sortRegimeEntires(entries, posologyTemplateType);
		StringBuilder posologyStr = new StringBuilder();
		FXCodedPosologyEntryTemplate firstRegimeEntry = entries.get(0);
		Periodicity periodicity = firstRegimeEntry.getPosologyTemplate().getPeriodicity();
		if (periodicity != null) {
			posologyStr.append("\n").append(periodicity.getPatientDescription(language)).append(" :");
		}
		
		for (FXCodedPosologyEntryTemplate regimeEntry : entries) {
			String posologyEntryStr = buildRegimeString(regimeEntry, null, posologyTemplateType, language);
			posologyStr.append("\n").append(posologyEntryStr);
		}
		
		return StringUtils.strip(posologyStr.toString());
	}
	
	/**
	 * Builds one block: a heading line, then one line per dosage group. For REPEAT and PHASING the
	 * heading is "Day" plus dayString, or the entry's day number when dayString is null; for
	 * WEEK_DAY it is the localized week day; other types get none. Example: morning and evening at
	 * 1 and noon at 2 give "2 x 1 <unit> (morning, evening)" then "1 x 2 <unit> (noon)". Every
	 * line ends with "\n".
	 */
	private static String buildRegimeString(final FXCodedPosologyEntryTemplate regimeEntry, final String dayString,
			final PosologyTemplateType posologyTemplateType, final Language language) {
		StringBuilder posologyStr = new StringBuilder();
		
		List<FXMomentOfIntakeTemplate> regimeMomentOfIntakes = regimeEntry.getMomentOfIntakes();
		
		switch (posologyTemplateType) {
			case REPEAT:
			case PHASING:
				String dayNumber =
					I18NUtility.getMessageForLanguage("Medical.Medication.posology.popup.day", language) + " "
							+ String.valueOf((dayString != null ? dayString : regimeEntry.getDayNumber()));
				
				posologyStr.append(dayNumber).append("\n");
				break;
			
			case WEEK_DAY:
				WeekDayType weekDay = regimeEntry.getWeekDay();
				posologyStr.append(I18NUtility.getMessageForLanguage(weekDay, language)).append("\n");
				break;
			
			default:
				break;
		}
		
		Map<BigDecimal, List<FXMomentOfIntakeTemplate>> dosageMap = groupMomentsDataByDosage(regimeMomentOfIntakes);
		
		AdministrationUnit administrationUnit = regimeEntry.getAdministrationUnit();
		for (Map.Entry<BigDecimal, List<FXMomentOfIntakeTemplate>> mapEntry : dosageMap.entrySet()) {
			String momentsOfIntake = buildMomentOfIntakeString(mapEntry.getValue(), language);
			// The leading count is the number of moments sharing this dosage, not the entry's
			// intake count.
			posologyStr.append(mapEntry.getValue().size()).append(MULTIPLICATION_SIGN)
				.append(getDecimalFormat().format(mapEntry.getKey())).append(" ");
			if (administrationUnit != null) {
				posologyStr.append(administrationUnit.getPatientDescription(language)).append(" ");
			}
			
			posologyStr.append(momentsOfIntake).append("\n");
		}
		return posologyStr.toString();
	}
	
	/**
	 * Sorts the given list in place. REPEAT sorts by ascending day number and WEEK_DAY by
	 * WeekDayType declaration order; any other type treats every pair as equal, so the order
	 * stays.
	 */
	private static void sortRegimeEntires(final List<FXCodedPosologyEntryTemplate> entries,
			final PosologyTemplateType posologyTemplateType) {
		Collections.sort(entries, new Comparator<FXCodedPosologyEntryTemplate>() {
			@Override
			public int compare(final FXCodedPosologyEntryTemplate o1, final FXCodedPosologyEntryTemplate o2) {
				switch (posologyTemplateType) {
					case REPEAT:
						return (o1.getDayNumber() < o2.getDayNumber() ? -1
								: (o1.getDayNumber() > o2.getDayNumber() ? 1 : 0));
						
					case WEEK_DAY:
						return (o1.getWeekDay().compareTo(o2.getWeekDay()));
						
					default:
						return 0;
				}
				
			}
		});
	}
	
	/**
	 * Returns "" when the entry has no parent template. The simplified form yields one line; for
	 * example, 3 intakes of 1 with three matching moments give "3 x 1 <unit> <periodicity>
	 * (morning, noon, evening)". Otherwise each dosage group gives its own line, with the unit and
	 * periodicity repeated on each.
	 */
	private static String getPeriodPosologyText(final FXCodedPosologyEntryTemplate periodEntry,
			final Language language) {
		
		StringBuilder posologyText = new StringBuilder();
		FXPosologyTemplate codedposology = periodEntry.getPosologyTemplate();
		if (codedposology != null) {
			Integer nbOfIntakes = periodEntry.getNbOfIntakes();
			BigDecimal dosage = periodEntry.getDosage();
			AdministrationUnit administrationUnit = periodEntry.getAdministrationUnit();
			
			if (useSimplifiedPosology(nbOfIntakes, dosage, periodEntry.getMomentOfIntakes())) {
				posologyText.append(nbOfIntakes).append(MULTIPLICATION_SIGN)
					.append(getDecimalFormat().format(dosage));
				if (administrationUnit != null) {
					posologyText.append(" ").append(administrationUnit.getPatientDescription(language));
				}
				
				Periodicity periodicity = codedposology.getPeriodicity();
				if (periodicity != null) {
					posologyText.append(" ").append(periodicity.getPatientDescription(language));
				}
				
				if (CollectionUtils.isNotEmpty(periodEntry.getMomentOfIntakes())) {
					// Sorted on a copy, so the entry's own moment list keeps its order.
					List<FXMomentOfIntakeTemplate> momentsOfIntake =
						new ArrayList<>(periodEntry.getMomentOfIntakes());
					sortMomentOfIntakes(momentsOfIntake);
					posologyText.append(" ").append(buildMomentOfIntakeString(momentsOfIntake, language));
				}
				
			} else {
				Map<BigDecimal, List<FXMomentOfIntakeTemplate>> dosageMap =
					groupMomentsDataByDosage(periodEntry.getMomentOfIntakes());
				for (Map.Entry<BigDecimal, List<FXMomentOfIntakeTemplate>> mapEntry : dosageMap.entrySet()) {
					String momentsOfIntake = buildMomentOfIntakeString(mapEntry.getValue(), language);
					posologyText.append("\n").append(mapEntry.getValue().size()).append(MULTIPLICATION_SIGN)
						.append(getDecimalFormat().format(mapEntry.getKey()));
					if (administrationUnit != null) {
						posologyText.append(" ").append(administrationUnit.getPatientDescription(language));
					}
					
					Periodicity periodicity = codedposology.getPeriodicity();
					if (periodicity != null) {
						posologyText.append(" ").append(periodicity.getPatientDescription(language));
					}
					
					posologyText.append(" ").append(momentsOfIntake);
				}
			}
			
		}
		return StringUtils.strip(posologyText.toString());
	}
	
	private static boolean useSimplifiedPosology(final Integer nbOfIntakes, final BigDecimal dosage,
			final List<FXMomentOfIntakeTemplate> moments) {
		// If no "moment of intake" is defined --> use simplified
		// If "moment of intake" are defined --> same dosage for each of them &&
		// the number of moments is the same
		// than number of intakes
		
		if (!hasValidIntakesDosage(nbOfIntakes, dosage)) {
			// For example, a null intake count or a dosage of 0 sends the caller to the grouped
			// form even when there are no moments.
			return false;
		}
		
		if (CollectionUtils.isEmpty(moments)) {
			return true;
		} else {
			
			// Same dosage for each moment &&
			// the number of moments is the same than number of intakes
			
			if (moments.size() != nbOfIntakes) {
				return false;
			}
			
			for (FXMomentOfIntakeTemplate moment : moments) {
				// Compared with BigDecimal.equals, so a moment dosage of 1.0 does not match an
				// entry dosage of 1.
				if (!dosage.equals(moment.getMaxDosage())) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Day-period moments sort by posology sort order and real-time moments by time, in place on
	 * the given list.
	 */
	private static void sortMomentOfIntakes(final List<FXMomentOfIntakeTemplate> list) {
		Collections.sort(list, new Comparator<FXMomentOfIntakeTemplate>() {
			@Override
			public int compare(final FXMomentOfIntakeTemplate o1, final FXMomentOfIntakeTemplate o2) {
				DayPeriodType o1DayPeriod = o1.getDayPeriod();
				DayPeriodType o2DayPeriod = o2.getDayPeriod();
				if (o1DayPeriod != null && o2DayPeriod != null) {
					return Integer.compare(o1DayPeriod.getPosologySortOrder(), o2DayPeriod.getPosologySortOrder());
					
				} else if (o1.getRealTime() != null && o2.getRealTime() != null) {
					return o1.getRealTime().compareTo(o2.getRealTime());
				} else {
					return 1;
				}
				
			}
		});
		
	}
	
	/**
	 * Both values must be present and strictly positive.
	 */
	private static boolean hasValidIntakesDosage(final Integer nbOfIntakes, final BigDecimal dosage) {
		return (nbOfIntakes != null && nbOfIntakes > 0)
				&& (dosage != null && dosage.compareTo(BigDecimal.ZERO) > 0);
	}
	
	/**
	 * Uses a comma decimal separator and at most two fraction digits, without forced decimals: 2
	 * prints "2", 2.5 prints "2,5", 1.333 prints "1,33" and 0.25 prints "0,25".
	 */
	private static DecimalFormat getDecimalFormat() {
		if (decimalFormat == null) {
			DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
			decimalFormatSymbols.setDecimalSeparator(',');
			decimalFormat = new DecimalFormat("0.##", decimalFormatSymbols);
		}
		
		return decimalFormat;
	}
	
	/**
	 * Groups moments by max dosage in first-seen order. Moments with a null or non-positive
	 * dosage, or with neither a day period nor a real time, are dropped. Keys follow
	 * BigDecimal.equals, so 1 and 1.0 form separate groups. Each group is then sorted the same way
	 * as in sortMomentOfIntakes.
	 */
	private static Map<BigDecimal, List<FXMomentOfIntakeTemplate>> groupMomentsDataByDosage(
			final List<FXMomentOfIntakeTemplate> dataList) {
		Map<BigDecimal, List<FXMomentOfIntakeTemplate>> map = new LinkedHashMap<>();
		for (FXMomentOfIntakeTemplate data : dataList) {
			if (data.getMaxDosage() != null && data.getMaxDosage().compareTo(BigDecimal.ZERO) > 0
					&& (data.getDayPeriod() != null || data.getRealTime() != null)) {
				List<FXMomentOfIntakeTemplate> list = map.get(data.getMaxDosage());
				if (list == null) {
					list = new ArrayList<>();
					map.put(data.getMaxDosage(), list);
				}
				
				list.add(data);
			}
		}
		
		for (List<FXMomentOfIntakeTemplate> list : map.values()) {
			Collections.sort(list, new Comparator<FXMomentOfIntakeTemplate>() {
				@Override
				public int compare(final FXMomentOfIntakeTemplate o1, final FXMomentOfIntakeTemplate o2) {
					DayPeriodType o1DayPeriod = o1.getDayPeriod();
					DayPeriodType o2DayPeriod = o2.getDayPeriod();
					if (o1DayPeriod != null && o2DayPeriod != null) {
						return Integer.compare(o1DayPeriod.getPosologySortOrder(), o2DayPeriod.getPosologySortOrder());
						
					} else if (o1.getRealTime() != null && o2.getRealTime() != null) {
						return o1.getRealTime().compareTo(o2.getRealTime());
					} else {
						return 1;
					}
					
				}
				
			});
			
		}
		
		return map;
	}
	
	/**
	 * Joins real times as "HH:mm" and day periods as localized text inside parentheses, separated
	 * by ", ". A moment with both uses the time, and moments with neither are skipped. For
	 * example, 08:00 and evening give "(08:00, <evening>)".
	 */
	public static String buildMomentOfIntakeString(final List<FXMomentOfIntakeTemplate> momentOfIntakes,
			final Language language) {
		StringBuilder momentOfIntake = new StringBuilder("(");
		
		for (FXMomentOfIntakeTemplate fxMomentOfIntake : momentOfIntakes) {
			if (fxMomentOfIntake.getRealTime() != null) {
				if (momentOfIntake.length() > 1) {
					momentOfIntake.append(", ");
				}
				// Display hour minutes
				momentOfIntake.append(DateTimeUtils.formatDate(fxMomentOfIntake.getRealTime(), "HH:mm"));
			} else if (fxMomentOfIntake.getDayPeriod() != null) {
				if (momentOfIntake.length() > 1) {
					momentOfIntake.append(", ");
				}
				momentOfIntake.append(I18NUtility.getMessageForLanguage(fxMomentOfIntake.getDayPeriod(), language));
			}
		}
		momentOfIntake.append(")");
		
		// A length of 2 means only "()" was written, so nothing renders and "" is returned.
		return (momentOfIntake.length() == 2 ? "" : momentOfIntake.toString());
	}
	
	/**
	 * If the current posology template uses an unsupported type, convert it to free text.
	 */
	public static FXPrescriptionTemplate convertPosologyIfUnsupported(final FXPrescriptionTemplate template,
			final Language language) {
		// Replaces the posology on the same instance it returns; a null template comes back as
		// null, since the check returns false.
		if (hasUnsupportedPosologyTemplate(template)) {
			template.setPosology(convertUnsupportedPosologyTemplate(template.getPosology(), language));
		}
		
		return template;
	}
	
	/**
	 * PHASING, WEEK_DAY, REPEAT and ON_DATE always count as unsupported, and FREE_TEXT counts only
	 * when a frequency is set. PERIOD, a null type, or a null template or posology give false.
	 */
	public static boolean hasUnsupportedPosologyTemplate(final FXPrescriptionTemplate prescriptionTemplate) {
		if (prescriptionTemplate != null && prescriptionTemplate.getPosology() != null) {
			FXPosologyTemplate template = prescriptionTemplate.getPosology();
			
			PosologyTemplateType posologyTemplateType = template.getPosologyTemplateType();
			if (posologyTemplateType == PosologyTemplateType.FREE_TEXT) {
				// Keep it only if frequency is empty
				return StringUtils.isNotBlank(template.getFrequency());
			} else {
				return posologyTemplateType == PosologyTemplateType.PHASING
						|| posologyTemplateType == PosologyTemplateType.WEEK_DAY
						|| posologyTemplateType == PosologyTemplateType.REPEAT
						|| posologyTemplateType == PosologyTemplateType.ON_DATE;
			}
		}
		return false;
	}
	
	/**
	 * The result keeps only the id, the local id and the FREE_TEXT type. Its content is the
	 * localized "posology.converted" note, a newline, and the full text built from the original,
	 * so periodicity, entries and period survive only inside that text.
	 */
	private static FXPosologyTemplate convertUnsupportedPosologyTemplate(final FXPosologyTemplate template,
			final Language language) {
		if (template == null) {
			return null;
		}

		FXPosologyTemplate converted = new FXPosologyTemplate();
		converted.setPosologyTemplateType(PosologyTemplateType.FREE_TEXT);
		converted.setId(template.getId());
		converted.setLocalId(template.getLocalId());
		converted.setContent(I18NUtility.getMessageForLanguage("posology.converted", language) + "\n"
				+ buildCompletePosologyTemplateText(template, language));

		return converted;
	}
}
