/*
 * Static and instance helpers that prepare the contact screen's parameter and lab-result data.
 * Recurrence arithmetic produces the planned measurement dates, and missing dates get new empty
 * parameter groups. Entries are then bucketed by group index and by result code, where every
 * systolic or diastolic variant shares one key, and empty code buckets are padded with placeholder
 * entries. Lab results become parameter group entries, enriched through the injected
 * LookupService, the only instance state. A shared comparator orders contact overview rows by
 * contact, sub contact, SOEP rule and date.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.common.dto.Value;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.SOEPRuleTypeVisitor;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Singleton
public class ContactScreenUtility {
	
	/**
	 * Shared by the comparator below to read the SOEP rule type of each row's sub contact item.
	 */
	private static final SOEPRuleTypeVisitor SOEPRULETYPEVISITOR = new SOEPRuleTypeVisitor();
	
	private final LookupService lookupService;
	
	@Inject
	public ContactScreenUtility(final LookupService lookupService) {
		this.lookupService = lookupService;
	}
	
	/**
	 * The id is turned into its decimal text, so 42 matches a value whose French, Dutch or English
	 * field is exactly "42".
	 */
	public static boolean isValueHasId(final Value value, final long id) {
		final String idStr = "" + id;
		return isValueHasId(value, idStr);
	}
	
	/**
	 * A match in any one of the three language fields is enough; idStr must be non-null because
	 * equals is called on it.
	 */
	public static boolean isValueHasId(final Value value, final String idStr) {
		return idStr.equals(value.getFr()) || idStr.equals(value.getNl()) || idStr.equals(value.getEn());
	}

	/**
	 * Returns the existing groups plus one new empty group for every period date that no group
	 * covers. Example: weekly from Jan 1 with the current item on Jan 15 gives Jan 1, 8 and 15;
	 * with a group already on Jan 8, only Jan 1 and Jan 15 are created.
	 */
	public static List<FXParameterGroup> processParameterGroupsByPlanning(final List<FXParameterGroup> parameterGroups, final String title, final FXPlannedItem firstPlannedItem,
			final FXPlannedItem currentPlannedItem, final FXPatient patient, final ConfidentialityType confidentiality) {

		final RecurrenceUnitType unitType = currentPlannedItem.getRecurrenceUnit();
		final int value = currentPlannedItem.getRecurrenceValue();
		final List<Date> periodDates = calculatePeriodDates(firstPlannedItem.getActionDate(), currentPlannedItem.getActionDate(), unitType, value);
		final List<FXParameterGroup> sortedGroups = new ArrayList<FXParameterGroup>();

		// With no existing groups there is nothing to match, so every period date gets a new
		// group.
		if (!parameterGroups.isEmpty()) {
			final Iterator<Date> itr = periodDates.iterator();
			while (itr.hasNext()) {
				final Date date = itr.next();

				for (final FXParameterGroup group : parameterGroups) {
					// Only the calendar day is compared, so a group recorded at any time on the
					// planned day covers that date.
					if (DateTimeUtils.isEqualExcludingTime(date, group.getActionDate())) {
						// Removing through the iterator is what lets the date list shrink while it
						// is walked; the break stops after the first covering group.
						itr.remove();
						break;
					}
				}
			}

			sortedGroups.addAll(parameterGroups);
		}

		for (final Date actionDate : periodDates) {
			sortedGroups.add(FXParametersUtility.createParameterGroup(patient, title, actionDate, confidentiality));
		}
		// Re-sorting interleaves the created groups with the existing ones by action date.
		sortedGroups.sort(FXEntityUtils.REVERSE_ACTION_DATE_COMPARATOR);
		return sortedGroups;
	}

	/**
	 * Builds one empty bucket per parameter code, in link order because the map is a
	 * LinkedHashMap. Links without a parameter code are skipped.
	 */
	private static Map<Long, List<FXParameterGroupEntry>> buildResultCodesMap(final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks) {
		final Map<Long, List<FXParameterGroupEntry>> map = new LinkedHashMap<>();

		for (final BuiltInParameterCodeSetLink codeSetLink : parameterCodeSetLinks) {
			final ResultCode parameterCode = codeSetLink.getParameterCode();

			if (parameterCode != null) {
				// All systolic and all diastolic variants fold into one shared key each. The first
				// variant seen fixes that key's position, and later variants add no new row.
				if (ParametersUtility.isDiastolicCode(parameterCode.getId())) {
					if (!map.containsKey(ParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE)) {
						map.put(ParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE, new ArrayList<>());
					}
				} else if (ParametersUtility.isSystolicCode(parameterCode.getId())) {
					if (!map.containsKey(ParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE)) {
						map.put(ParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE, new ArrayList<>());
					}
				} else {
					map.put(parameterCode.getId(), new ArrayList<>());
				}
			}

		}
		return map;
	}

	/**
	 * Steps from a copy of the first date by the recurrence until the current date is reached or
	 * passed, then always appends the current date. Weekly from Jan 1 to Jan 14 gives Jan 1, Jan 8
	 * and Jan 14. If the first date is not before the current one, the result is only the current
	 * date. The loop ends only if each step moves the date forward.
	 */
	private static List<Date> calculatePeriodDates(final Date firstPlannedDate, final Date currentPlannedDate, final RecurrenceUnitType unitType, final int value) {
		final List<Date> periodList = new ArrayList<>();
		for (Date date = new Date(firstPlannedDate.getTime()); currentPlannedDate.after(date); date = calcuateRecurrenceDate(date, unitType, value)) {
			periodList.add(date);
		}
		periodList.add(currentPlannedDate);
		return periodList;
	}

	/**
	 * Steps forward recursively from lastPlannedDate until a date lies strictly after
	 * referenceDate. Weekly from Mar 1 with reference Mar 20 tries Mar 8 and Mar 15, then returns
	 * Mar 22. At least one step is always taken, and recurrenceValue is unboxed, so it must be
	 * non-null.
	 */
	public static Date calculateNextPlannedDate(final Date lastPlannedDate, final Date referenceDate, final RecurrenceUnitType recurrenceUnit, final Integer recurrenceValue) {
		final Date nextRecurrenceDate = calcuateRecurrenceDate(lastPlannedDate, recurrenceUnit, recurrenceValue);
		if (nextRecurrenceDate.after(referenceDate)) {
			return nextRecurrenceDate;
		} else {
			return calculateNextPlannedDate(nextRecurrenceDate, referenceDate, recurrenceUnit, recurrenceValue);
		}
	}

	private static Date calcuateRecurrenceDate(final Date date, final RecurrenceUnitType unitType, final int value) {
		switch (unitType) {
			case YEAR: return DateTimeUtils.addYearToDate(date, value);
			case MONTH: return DateTimeUtils.addMonthToDate(date, value);
			case WEEK: return DateTimeUtils.addWeekToDate(date, value);
			// Any unit other than YEAR, MONTH and WEEK is stepped in days.
			default: return DateTimeUtils.addDayToDate(date, value);
		}
	}

	/**
	 * Keys are group indexes from 0 to size minus 1, and the groups are read as ascending by
	 * action date. An entry goes to the last group whose date is not after the entry's date.
	 * Entries earlier than the second group land in bucket 0.
	 */
	public static Map<Integer, List<FXParameterGroupEntry>> mapParameterEntriesByParameterGroup(final List<FXParameterGroupEntry> parameterGroupEntries, final List<FXParameterGroup> parameterGroupsList) {
		final Map<Integer, List<FXParameterGroupEntry>> resultMap = new HashMap<>();
		
		for (int i = 0; i < parameterGroupsList.size(); i++) {
			resultMap.put(i, new ArrayList<FXParameterGroupEntry>());
		}

		for (final FXParameterGroupEntry parameterGroupEntry : parameterGroupEntries) {
			final Date groupEntryDate = parameterGroupEntry.getActionDate();
			// Groups dated Jan 1, 8 and 15: an entry on Jan 10 stops at index 2 and goes to bucket
			// 1, and an entry on Jan 20 reaches the last index and goes to bucket 2. With a single
			// group every entry goes to bucket 0.
			if (parameterGroupsList.size() == 1) {
				resultMap.get(0).add(parameterGroupEntry);
				continue;
			}
			for (int index = 1; index < parameterGroupsList.size(); index++) {
				final Date groupDate = parameterGroupsList.get(index).getActionDate();
				if (groupDate.after(groupEntryDate)) {
					resultMap.get(index - 1).add(parameterGroupEntry);
					break;
				} else if (index == parameterGroupsList.size() - 1) {
					resultMap.get(index).add(parameterGroupEntry);
				}

			}
		}

		return resultMap;
	}

	/**
	 * Every link code keeps a bucket even when it has no entries. Entries whose remapped code has
	 * no bucket are dropped.
	 */
	public static Map<Long, List<FXParameterGroupEntry>> mapParameterEntriesByResultCode(final List<FXParameterGroupEntry> parameterGroupEntries, final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks) {
		final Map<Long, List<FXParameterGroupEntry>> resultMap = buildResultCodesMap(parameterCodeSetLinks);

		for (final FXParameterGroupEntry parameterGroupEntry : parameterGroupEntries) {
			final Long remappedCode = getRemappedCode(parameterGroupEntry);
			
			if (resultMap.get(remappedCode) != null) {
				resultMap.get(remappedCode).add(parameterGroupEntry);
			}
		}
		return resultMap;
	}
	
	/**
	 * Folds systolic and diastolic variant codes onto the shared keys used by buildResultCodesMap,
	 * so variant entries find their bucket. The entry's result entry must be non-null.
	 */
	private static Long getRemappedCode(final FXParameterGroupEntry parameterGroupEntry) {
		final long code = parameterGroupEntry.getEntry().getCode();
        
        if (FXParametersUtility.isSystolicCode(code)) {
            return ParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE;
        } else if (FXParametersUtility.isDiastolicCode(code)) {
            return ParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE;
        }
        
        return code;
	}

	/**
	 * Works in place and returns the same map. Non-empty code lists are sorted by action date, and
	 * each empty list receives one placeholder entry built from the matching link and dated at
	 * call time.
	 */
	public static Map<Integer, Map<Long, List<FXParameterGroupEntry>>> sortParameterGroupEntriesInUpdateMap(final Map<Integer, Map<Long, List<FXParameterGroupEntry>>> parameterGroupsMap, final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks,
			final FXPatient patient, final ConfidentialityType confidentiality, final Language language) {

		final Map<Long, BuiltInParameterCodeSetLink> codeSetLinksByResultCode = new HashMap<>();
		for (final BuiltInParameterCodeSetLink codeSetLink : parameterCodeSetLinks) {
			if (codeSetLink.getParameterCode() != null) {
				// Links are indexed by their own parameter code id, and a later link with the same
				// id replaces an earlier one.
				codeSetLinksByResultCode.put(codeSetLink.getParameterCode().getId(), codeSetLink);
			}
		}

		for (final Map<Long, List<FXParameterGroupEntry>> groupEntry : parameterGroupsMap.values()) {

			for (final Map.Entry<Long, List<FXParameterGroupEntry>> resultCodeMapEntry : groupEntry.entrySet()) {
				final List<FXParameterGroupEntry> list = resultCodeMapEntry.getValue();
				if (list.isEmpty() == false) {
					list.sort(FXEntityUtils.ACTION_DATE_COMPARATOR);
				} else {
					final Long resultCodeId = resultCodeMapEntry.getKey();
					// For a key that no link carries as its id, get returns null, and that null is
					// what is passed on.
					final FXParameterGroupEntry entry = FXParametersUtility.createEntryFromCodeSetLink(codeSetLinksByResultCode.get(resultCodeId), patient, new Date(), confidentiality, language);
					list.add(entry);
				}
			}

		}
		return parameterGroupsMap;
	}

	/**
	 * Each lab result becomes an ACTIVE parameter group entry with the lab entry's id, dates and
	 * patient, plus the caller's language and confidentiality.
	 */
	public List<FXParameterGroupEntry> convertToParameterGroupEntries(final List<FXLabResultEntry> labResultEntries, final Language language, final ConfidentialityType confidentiality) {
		final List<FXParameterGroupEntry> parameterGroupEntries = new ArrayList<>();

		for (final FXLabResultEntry labResultEntry : labResultEntries) {

			final FXParameterGroupEntry paramGroupEntry = new FXParameterGroupEntry();
			paramGroupEntry.setId(labResultEntry.getId());
			paramGroupEntry.setStatus(StatusType.ACTIVE);
			paramGroupEntry.setConfidentiality(confidentiality);
			paramGroupEntry.setActionDate(labResultEntry.getActionDate());
			paramGroupEntry.setActionDateMask(labResultEntry.getActionDateMask());
			paramGroupEntry.setPatient(labResultEntry.getPatient());
			paramGroupEntry.setLanguage(language);
			if (labResultEntry.getResultEntry() != null) {
				// The result entry's identity fields are cleared before it is attached.
				final FXResultEntry resultEntry = labResultEntry.getResultEntry().clone();
				resultEntry.setId(null);
				resultEntry.setOrigId(null);
				resultEntry.setLocalId(0L);
				resultEntry.setLocalOrigId(null);
				
				paramGroupEntry.setEntry(resultEntry);
			}
			// A lab entry without a result entry still yields a row, with no entry; the lookup
			// step skips it.
			parameterGroupEntries.add(paramGroupEntry);
		}

		return addLookupData(parameterGroupEntries);
	}
	
	/**
	 * Only FXResultValue entries are enriched. A code or unit is replaced only when its id is
	 * present and the lookup finds it, otherwise the current value stays. The list is changed in
	 * place and returned.
	 */
	private List<FXParameterGroupEntry> addLookupData(final List<FXParameterGroupEntry> parameterGroupEntries) {
		for (final FXParameterGroupEntry parameterGroupEntry : parameterGroupEntries) {
			if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
				final FXResultValue fxResultValue = (FXResultValue) parameterGroupEntry.getEntry();

				final Long code = fxResultValue.getCode();
				final Long unit = fxResultValue.getUnit();

				final ResultCode resultCode = code != null ? lookupService.findResultCode(code) : null;
				final ResultUnit resultUnit = unit != null ? lookupService.findResultUnit(unit) : null;

				if (resultCode != null) {
					fxResultValue.setResultCode(resultCode);
				}

				if (resultUnit != null) {
					fxResultValue.setResultUnit(resultUnit);
				}
			}
		}
		return parameterGroupEntries;
	}

	/**
	 * Newest contact first, using the latest contact date across a row's sub contacts. Then sub
	 * contact date and id descending, then SOEP rank ascending. Ties end with the row's action
	 * date, then item id, both ascending.
	 */
	public static final Comparator<FXContactOverviewData> FXCONTACTOVERVIEW_ACTION_DATE_COMPARATOR = new Comparator<FXContactOverviewData>() {
		@Override
		public int compare(final FXContactOverviewData a, final FXContactOverviewData b) {
			final Date aContactDate = getContactDate(a);
			final Date bContactDate = getContactDate(b);
			
			final FXSubContactItem aSubContactItem = a.getSubContactItem();
			final FXSubContactItem bSubContactItem = b.getSubContactItem();

			// when nulls
			if (aContactDate == null && bContactDate == null) {
				// Without contact dates on either side, rows are ordered newest action date first.
				return -a.getActionDate().compareTo(b.getActionDate());
			}
			// With only one contact date, that date is compared against the other row's own action
			// date.
			if (aContactDate != null && bContactDate == null) {
				return -aContactDate.compareTo(b.getActionDate());
			}
			if (aContactDate == null) {
				return -a.getActionDate().compareTo(bContactDate);
			}
			
			// when not nulls! 
			// first compare the dates with the date in the contact
			final int contactCompareValue = aContactDate.compareTo(bContactDate);
			// The negation puts later contact dates first.
			if (contactCompareValue != 0) {
				return -contactCompareValue;
			}
			
			final FXSubContact aSubContact = getSubContact(a);
			final FXSubContact bSubContact = getSubContact(b);
			
			// A row without a sub contact sorts before one that has a sub contact.
			if (aSubContact == null) {
				if (bSubContact == null) {
					return 0;
				}
				return -1;
			}
			
			if (bSubContact == null) {
				return 1;
			}
					
			final Date aSubContactDate = aSubContact.getActionDate();
			final Date bSubContactDate = bSubContact.getActionDate();
			
			// A missing sub contact date is placed first, and two missing dates count as equal.
			final int subContactDateCompareValue = aSubContactDate != null && bSubContactDate != null ? aSubContactDate.compareTo(bSubContactDate)
					: aSubContactDate == bSubContactDate ? 0 : aSubContactDate == null ? 1 : -1;
			if (subContactDateCompareValue != 0) {
				return -subContactDateCompareValue;
			}

			// otherwise order by id
			final int subContactIdCompareValue = aSubContact.getId() != null && bSubContact.getId() != null ? aSubContact.getId().compareTo(bSubContact.getId()) : 0;
			if (subContactIdCompareValue != 0) {
				return -subContactIdCompareValue;
			}
			
			
			final SOEPRuleType aSoepRuleType = aSubContactItem.accept(SOEPRULETYPEVISITOR);
			final SOEPRuleType bSoepRuleType = bSubContactItem.accept(SOEPRULETYPEVISITOR);

			// order by soeprule
			final int soepRuleCompareValue = Integer.compare(getSOEPOrder(aSoepRuleType), getSOEPOrder(bSoepRuleType));
			if (soepRuleCompareValue != 0) {
				return soepRuleCompareValue;
			}
			
			// when sameRule order first by date
			final int subContactItemCompareValue = a.getActionDate() != null && b.getActionDate() != null ? a.getActionDate().compareTo(b.getActionDate()) : 1;
			
			// and then by id
			final Long aId;
			final Long bId;
			// Server ids are compared only when both items have one; otherwise both local ids are
			// compared.
			if (aSubContactItem.getId() != null && bSubContactItem.getId() != null) {
				aId = aSubContactItem.getId();
				bId = bSubContactItem.getId();
			} else {
				aId = aSubContactItem.getLocalId();
				bId = bSubContactItem.getLocalId();
			}
			
			return subContactItemCompareValue == 0 ? aId.compareTo(bId) : subContactItemCompareValue;
		}
		
		// Returns the latest action date among the sub contacts' contacts, using the current
		// contact when set and otherwise the base contact. It returns null when there are no sub
		// contacts.
		private Date getContactDate(final FXContactOverviewData overviewData) {
			Date aContactDate = null;
			for (final FXSubContact subContact : overviewData.getSubContactItem().getSubContacts()) {
				final FXContact contact = subContact.getContactCurrent() == null ? subContact.getContact() : subContact.getContactCurrent();
				final Date contactActionDate = contact.getActionDate();

				if (aContactDate == null || aContactDate.before(contactActionDate)) {
					aContactDate = contactActionDate;
				}
			}
			return aContactDate;
		}
		
		// Picks the sub contact with the latest action date. The first one is taken at the start,
		// and on equal dates the earlier one in the list is kept.
		private FXSubContact getSubContact(final FXContactOverviewData overviewData) {
			Date aSubContactDate = null;
			FXSubContact subCon = null;
			
			for (final FXSubContact subContact : overviewData.getSubContactItem().getSubContacts()) {
				final Date subContactActionDate = subContact.getActionDate();

				if (aSubContactDate == null || aSubContactDate.before(subContactActionDate)) {
					aSubContactDate = subContactActionDate;
					subCon = subContact;
				}
			}
			
			return subCon;
		}
		
		// REASON ranks 0 and PLANNING ranks 5; a null type or any other type also ranks 5, level
		// with PLANNING.
		private int getSOEPOrder(final SOEPRuleType soepRuleType){
			if(soepRuleType != null){
				switch (soepRuleType) {
				case REASON:
					return 0;
				case SUBJECTIVE:
					return 1;
				case OBJECTIVE:
					return 2;
				case EVALUATION:
					return 3;
				case TREATMENT:
					return 4;
				case PLANNING:
					return 5;
				}
			}
			return 5;
		}
	};
}
