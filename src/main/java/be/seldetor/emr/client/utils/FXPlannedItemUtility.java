/*
 * Builds planned items from vaccination and care-approach planning lookups, formats lookup
 * descriptions by user language, and validates and auto-fills the dates of a scheme's entries. The
 * mapping methods share getNextPlannedDate for date arithmetic, while validateSchema merges the
 * error keys of five independent checks into one set. autoFillSchemaEntriesDates walks the entries
 * in list order and threads a base date through setActionDateAndReturnBaseDate, so the list order
 * decides which entry anchors the rest. Everything is static and keeps no state between calls.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusSchemaEntry;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.CareApproachPlanning;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.PlanningType;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.lookup.VaccinationPlanning;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPlannedItemSchemeEntry;

import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.time.DateUtils;

public class FXPlannedItemUtility {

	/**
	 * Message key returned when a completed entry comes after a planned one; the other validation
	 * keys are written inline.
	 */
	protected static final String SCHEMA_ENTRY_VALIDATION_ERROR_COMPLETED_AFTER_PLANNED = "schema.entry.validation.error.completed.after.planned";

	/**
	 * Ids of the two parameter sets that removeGMDPlusAnamnese strips from a list; matched with
	 * equals, so a null id never matches.
	 */
	private static final Long GMDPLUS_ANAMNESE_ID_NL = 23l;
	private static final Long GMDPLUS_ANAMNESE_ID_FR = 24l;

	private FXPlannedItemUtility() {

	}
	
	/**
	 * The action date is the patient's birth date shifted by the planning's offset and unit. For
	 * example, a birth date on the 15th with an offset of 2 MONTH gives the 15th two months later.
	 * Type and type value both take the planning type's description in the user's language.
	 */
	public static FXPlannedItem mapVaccinationPlanningToPlannedItem(VaccinationPlanning vaccinationPlanning, FXPatient patient, LocalContext context) {
		FXPlannedItem plannedItem = new FXPlannedItem();
		plannedItem.setPatient(patient);
		plannedItem.setExecutor(context.getOnBehalfof());

		Date birthday = DateTimeUtils.convertToDate(patient.getPerson().getBirthDate());
		Date actionDate = FXPlannedItemUtility.getNextPlannedDate(birthday, vaccinationPlanning.getBirthDateDiffValue(), vaccinationPlanning.getBirthDateDiffUnit());
		plannedItem.setActionDate(actionDate);
		plannedItem.setActionDateMask(DateMaskEnum.DDMMYYYY);

		plannedItem.setStatus(StatusType.ACTIVE);
		plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
		plannedItem.setConfidentiality(context.getUser().getConfidentiality());

		PlanningType planningType = vaccinationPlanning.getTypeCode();
		Language language = context.getUserLanguage();
		plannedItem.setType(planningType.getDescription(language));
		plannedItem.setTypeCode(planningType.getCode());
		plannedItem.setTypeValue(planningType.getDescription(language));
		plannedItem.setDescription(vaccinationPlanning.getDescription());

		plannedItem.setTitleCode(vaccinationPlanning.getTitleCode());
		plannedItem.setTitleCodeType(vaccinationPlanning.getTitleCodeType());
		plannedItem.setFreeTextContent(vaccinationPlanning.getTitle());

		return plannedItem;
	}

	/**
	 * Unlike the vaccination mapping, the action date is the current moment, and the type value
	 * comes from the planning rather than from the type description.
	 */
	public static FXPlannedItem mapCareApproachPlanningToPlannedItem(final CareApproachPlanning careApproachPlanning, FXPatient patient, final LocalContext context) {
		FXPlannedItem plannedItem = new FXPlannedItem();
		plannedItem.setPatient(patient);
		plannedItem.setExecutor(context.getOnBehalfof());
		plannedItem.setActionDate(new Date());
		plannedItem.setActionDateMask(DateMaskEnum.DDMMYYYY);

		plannedItem.setStatus(StatusType.ACTIVE);
		plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
		plannedItem.setConfidentiality(context.getUser().getConfidentiality());
		
		// RecurrenceUnitType.valueOf throws IllegalArgumentException if the stored text is not
		// exactly a constant name.
		if(careApproachPlanning.getRecurrenceUnit() != null) {
			plannedItem.setRecurrenceUnit(RecurrenceUnitType.valueOf(careApproachPlanning.getRecurrenceUnit()));
		}
		if(careApproachPlanning.getRecurrenceValue() != null) {
			plannedItem.setRecurrenceValue(careApproachPlanning.getRecurrenceValue().intValue());
		}

		PlanningType planningType = careApproachPlanning.getTypeCode();
		Language language = context.getUserLanguage();
		// Any language other than FR or NL falls back to the English description.
		plannedItem.setType(language == Language.FR ? planningType.getDescriptionFR() : (language == Language.NL ? planningType.getDescriptionNL() : planningType.getDescriptionEN()));
		plannedItem.setTypeCode(careApproachPlanning.getTypeCode().getCode());
		plannedItem.setTypeValue(careApproachPlanning.getTypeValue());
		plannedItem.setDescription(careApproachPlanning.getDescription());

		plannedItem.setTitleCode(careApproachPlanning.getTitleCode());
		plannedItem.setTitleCodeType(careApproachPlanning.getTitleCodeType());
		plannedItem.setFreeTextContent(careApproachPlanning.getTitle());

		return plannedItem;
	}

	/**
	 * Works on a Calendar in the default time zone and locale. A negative value moves the date
	 * backwards, and an unlisted unit returns the same instant unchanged. A null unit fails in the
	 * switch.
	 */
	public static Date getNextPlannedDate(final Date currentDate, final int recurrenceValue, final RecurrenceUnitType recurrenceUnitType) {
		Calendar c = Calendar.getInstance();
		c.setTime(currentDate);

		switch (recurrenceUnitType) {
			case DAY:
				c.add(Calendar.DATE, recurrenceValue);
				break;
			case MONTH:
				c.add(Calendar.MONTH, recurrenceValue);
				break;
			case WEEK:
				// Adding to WEEK_OF_MONTH moves the date by whole weeks of seven days, so 2 WEEK
				// adds 14 days and can cross into the next month.
				c.add(Calendar.WEEK_OF_MONTH, recurrenceValue);
				break;
			case YEAR:
				c.add(Calendar.YEAR, recurrenceValue);
				break;
			default:
				break;
		}

		return c.getTime();
	}

	/**
	 * Null input yields null; any language other than FR, English included, gets the NL
	 * description.
	 */
	public static String getResultCodeDisplayString(ResultCode resultCode, Language language) {
		if (resultCode != null) {
			assert (language != null);
			return language == Language.FR ? resultCode.getDescriptionFR() : resultCode.getDescriptionNL();
		}

		return null;
	}

	public static String getParameterSetDisplayString(BuiltInParameterSet parameterSet) {
		if (parameterSet != null) {
			return parameterSet.getTitle();
		}

		return null;
	}

	/**
	 * Returns an empty string rather than null for a missing indication, unlike the sibling
	 * display methods.
	 */
	public static String getVaccinationTitleDisplayString(VaccinIndication vaccinIndication, Language language) {
		if (vaccinIndication != null) {
			assert (language != null);
			return language == Language.FR ? vaccinIndication.getDescriptionFR() : vaccinIndication.getDescriptionNL();
		}

		return "";
	}

	public static String getSpecialityDisplayString(LookupSpeciality speciality, Language language) {
		if (speciality != null) {
			assert (language != null);
			return language == Language.FR ? speciality.getDescriptionFR() : speciality.getDescriptionNL();
		}

		return null;
	}

	/**
	 * Convert planned item list to map
	 * key = titleCode, value = items with same title code
	 * @param plannedItems planned items
	 * @return map
	 */
	public static Map<String, List<FXPlannedItem>> convertToMap(List<FXPlannedItem> plannedItems) {
		// A HashMap accepts a null key, so items without a title code are grouped under null. Each
		// list keeps the input order, but key order is not defined.
		Map<String, List<FXPlannedItem>> result = new HashMap<>();
		for (FXPlannedItem plannedItem : plannedItems) {
			String titleCode = plannedItem.getTitleCode();
			if(!result.containsKey(titleCode)) {
				result.put(titleCode, new ArrayList<>());
			}
			result.get(titleCode).add(plannedItem);
		}
		return result;
	}

	/**
	 * Removes the two ids in place through the iterator, so the caller's list is changed and must
	 * support removal. The same instance is returned.
	 */
	public static List<BuiltInParameterSet> removeGMDPlusAnamnese(List<BuiltInParameterSet> parameterSets) {
		if(parameterSets == null) {
			return null;
		}
		Iterator<BuiltInParameterSet> iterator = parameterSets.iterator();
		while(iterator.hasNext()) {
			Long parameterSetId = iterator.next().getId();
			if(GMDPLUS_ANAMNESE_ID_FR.equals(parameterSetId) || GMDPLUS_ANAMNESE_ID_NL.equals(parameterSetId)) {
				iterator.remove();
			}
		}
		return parameterSets;
	}

	/**
	 * Each check adds at most one key, and the set drops duplicates, so the result is empty when
	 * the scheme is valid.
	 */
	public static Set<String> validateSchema(List<FXPlannedItemSchemeEntry> schemeEntries) {
		Set<String> validationErrors = new HashSet<>();
		validationErrors.addAll(validateActionDates(schemeEntries));
		validationErrors.addAll(validateCompletionDates(schemeEntries));

		validationErrors.addAll(validateActionDatesBetweenEntries(schemeEntries));
		validationErrors.addAll(validateCompletionDatesBetweenEntries(schemeEntries));

		validationErrors.addAll(validateStatusBetweenEntries(schemeEntries));

		return validationErrors;
	}

	/**
	 * Entries marked NOT_PRESENT may lack an action date; any other entry without one triggers the
	 * single error key.
	 */
	private static Set<String> validateActionDates(final List<FXPlannedItemSchemeEntry> schemeEntries) {
		Set<String> validationErrors = new HashSet<>();
		schemeEntries.stream()
				.filter(schemeEntry -> schemeEntry.getStatus() != StatusSchemaEntry.NOT_PRESENT)
				.filter(schemeEntry -> schemeEntry.getActionDate() == null)
				.findFirst()
				.ifPresent(schemeEntry -> validationErrors.add("schema.entry.validation.error.action.date"));
		return validationErrors;
	}

	/**
	 * Only COMPLETED entries need a completion date.
	 */
	private static Set<String> validateCompletionDates(final List<FXPlannedItemSchemeEntry> schemeEntries) {
		Set<String> validationErrors = new HashSet<>();
		schemeEntries.stream()
				.filter(schemeEntry -> schemeEntry.getStatus() == StatusSchemaEntry.COMPLETED)
				.filter(schemeEntry -> schemeEntry.getCompletionDate() == null)
				.findFirst()
				.ifPresent(schemeEntry -> validationErrors.add("schema.entry.validation.error.completion.date"));
		return validationErrors;
	}

	/**
	 * Dates must be non-decreasing in list order, and equal neighbours pass. Entries without a
	 * date are skipped here because validateActionDates already reports them.
	 */
	private static Set<String> validateActionDatesBetweenEntries(final List<FXPlannedItemSchemeEntry> schemeEntries) {
		Set<String> validationErrors = new HashSet<>();
		List<Date> activeSchemaEntriesActionDates = schemeEntries.stream()
				.filter(schemeEntry -> schemeEntry.getStatus() != StatusSchemaEntry.NOT_PRESENT)
				.filter(schemeEntry -> schemeEntry.getActionDate() != null)
				.map(FXPlannedItemSchemeEntry::getActionDate)
				.collect(Collectors.toList());
		if (!Ordering.natural().isOrdered(activeSchemaEntriesActionDates)) {
			validationErrors.add("schema.entry.validation.error.action.date.order");
		}
		return validationErrors;
	}

	/**
	 * Same ordering rule as for action dates, applied to the completion dates of COMPLETED entries
	 * only.
	 */
	private static Set<String> validateCompletionDatesBetweenEntries(final List<FXPlannedItemSchemeEntry> schemeEntries) {
		Set<String> validationErrors = new HashSet<>();
		List<Date> activeSchemaEntriesCompletionDates = schemeEntries.stream()
				.filter(schemeEntry -> schemeEntry.getStatus() == StatusSchemaEntry.COMPLETED)
				.filter(schemeEntry -> schemeEntry.getCompletionDate() != null)
				.map(FXPlannedItemSchemeEntry::getCompletionDate)
				.collect(Collectors.toList());
		if (!Ordering.natural().isOrdered(activeSchemaEntriesCompletionDates)) {
			validationErrors.add("schema.entry.validation.error.completion.date.order");
		}
		return validationErrors;
	}

	/**
	 * Walks from the last entry back to the second one and remembers whether any COMPLETED entry
	 * has been seen at or after position i. The first PLANNED entry before such a position fails
	 * the check. For example, [PLANNED, COMPLETED] fails at i = 1, while [COMPLETED, PLANNED]
	 * passes. Lists of zero or one entry always pass.
	 */
	private static Set<String> validateStatusBetweenEntries(final List<FXPlannedItemSchemeEntry> schemeEntries) {
		if (schemeEntries != null && schemeEntries.size() > 1) {
			boolean completedEntry = false;
			for (int i = schemeEntries.size() - 1; i > 0; i--) {
				FXPlannedItemSchemeEntry currentSchemaEntry = schemeEntries.get(i);
				completedEntry |= currentSchemaEntry.getStatus() == StatusSchemaEntry.COMPLETED;

				FXPlannedItemSchemeEntry previousEntry = schemeEntries.get(i - 1);
				if (completedEntry && previousEntry.getStatus() == StatusSchemaEntry.PLANNED) {
					return Set.of(SCHEMA_ENTRY_VALIDATION_ERROR_COMPLETED_AFTER_PLANNED);
				}
			}
		}
		return Set.of();
	}

	/**
	 * Only PLANNED entries get new action dates; entries with other statuses keep theirs and do
	 * not move the base date.
	 */
	public static void autoFillSchemaEntriesDates(Date nextPlannedDate, List<FXPlannedItemSchemeEntry> schemeEntries) {
		if (CollectionUtils.isNotEmpty(schemeEntries)) {
			Date baseDate = null;
			for (FXPlannedItemSchemeEntry schemeEntry : schemeEntries) {
				baseDate = setActionDateAndReturnBaseDate(baseDate, nextPlannedDate, schemeEntry);
			}
		}
	}

	/**
	 * The first PLANNED entry is set to nextPlannedDate, and the base becomes that date minus the
	 * entry's own recurrence. Each later PLANNED entry is then placed at base plus its own
	 * recurrence, not chained from the previous entry. For example, with recurrences of 1 MONTH
	 * and then 6 MONTH and a next date D, the entries get D and D + 5 months.
	 */
	private static Date setActionDateAndReturnBaseDate(Date baseDate, Date nextPlannedDate, FXPlannedItemSchemeEntry schemeEntry) {
		Date baseDateToReturn;
		if (schemeEntry.getStatus() == StatusSchemaEntry.PLANNED) {
			if (baseDate == null) {
				//if no base date, set the date of the first 'planned' record to the nextPlannedDate
				schemeEntry.setActionDate(nextPlannedDate);
				baseDateToReturn = addTimeUnit(nextPlannedDate, schemeEntry.getRecurrenceUnit(), -schemeEntry.getRecurrenceValue());
			} else {
				//add the recurrence to the base date
				schemeEntry.setActionDate(addTimeUnit(baseDate, schemeEntry.getRecurrenceUnit(), schemeEntry.getRecurrenceValue()));
				baseDateToReturn = baseDate;
			}
		} else {
			//nothing to do, don't change the base date
			baseDateToReturn = baseDate;
		}
		return baseDateToReturn;
	}

	/**
	 * Commons-lang DateUtils returns a new Date and leaves the input untouched. An unknown unit
	 * throws IllegalStateException, and a null unit fails in the switch.
	 */
	private static Date addTimeUnit(Date date, RecurrenceUnitType recurrenceUnitType, int amount) {
		switch (recurrenceUnitType) {
			case DAY:
				return DateUtils.addDays(date, amount);
			case MONTH:
				return DateUtils.addMonths(date, amount);
			case WEEK:
				return DateUtils.addWeeks(date, amount);
			case YEAR:
				return DateUtils.addYears(date, amount);
			default:
				throw new IllegalStateException("RecurrenceUnitType not supported: " + recurrenceUnitType);
		}
	}
}
