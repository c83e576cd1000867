/*
 * Turns a medication scheme into display rows for a medication table, sorting entries into acute,
 * chronic and one-shot sections of a FXMedicationSchemeData. The scheme's entries are walked in
 * visitor style: each entry becomes one row, its posology and coded entries become sub-rows, and
 * its stops become sub-rows that also split or trim the posology sub-rows around them. Row
 * building depends on cursor fields that hold the current section, row, sub-row and entry between
 * visit calls, so the entry must be visited before its posology, and its posology before its
 * stops. Once every entry is processed, each section's rows are regrouped by periodicity and its
 * real-time columns are padded.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationStopType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.MedicationUtils;
import be.seldetor.emr.dto.ICodedPosology;
import be.seldetor.emr.dto.ICodedPosologyEntry;
import be.seldetor.emr.dto.IDateCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.IDayNumberCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.IFreeTextPosology;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IMedicationScheme;
import be.seldetor.emr.dto.IMedicationSchemeEntry;
import be.seldetor.emr.dto.IMedicationStop;
import be.seldetor.emr.dto.IMomentOfIntake;
import be.seldetor.emr.dto.IPerson;
import be.seldetor.emr.dto.IUser;
import be.seldetor.emr.dto.IWeekdayCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.util.Visitor;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Every visit method returns null, so the only result is the FXMedicationSchemeData read through
 * getSchemeData after the scheme has accepted this visitor.
 */
public class MedicationSchemeDataVisitor extends Visitor<Void> {

	/**
	 * Lowest number of real-time header columns a section is padded to, once any section has at
	 * least one real time.
	 */
	private static final int MIN_REALTIMES = 5;
	/**
	 * Highest number of distinct intake times that may become real-time columns in one section.
	 * Any time beyond it is shown as text in the sub-row instead.
	 */
	private static final int MAX_REALTIMES = 5;

	/**
	 * Orders rows first by periodicity length in days, when both entries have a posology. Then it
	 * orders by trimmed name, ignoring case, and last by action date, where ObjectUtils.compare
	 * puts a null date first. For example, two free-text rows named " Zinc" and "aspirin" both get
	 * a periodicity value of 0, so "aspirin" comes first.
	 */
	private final static Comparator<FXMedicationSchemeRowData> MEDICATION_COMPARATOR = (o1, o2) -> {

		FXPosology posology1 = o1.getMedicationEntry().getPosology();

		FXPosology posology2 = o2.getMedicationEntry().getPosology();

		if (posology1 != null && posology2 != null) {

			// A missing periodicity counts as 0 days, so inside a mixed list, rows without
			// periodicity sort ahead of any periodic row.
			Integer p1 = posology1.getPeriodicity() != null ? FXMedicationUtility.PERIODICITY_CODE_DAYS_MAP.get(posology1.getPeriodicity().getCode()) : 0;
			Integer p2 = posology2.getPeriodicity() != null ? FXMedicationUtility.PERIODICITY_CODE_DAYS_MAP.get(posology2.getPeriodicity().getCode()) : 0;

			int byPeriodicity = p1.compareTo(p2);

			if (byPeriodicity != 0) {
				return byPeriodicity;
			}
		}

		// Compare on medication name
		int byTitle = StringUtils.trimToEmpty(o1.getName()).compareToIgnoreCase(StringUtils.trimToEmpty(o2.getName()));

		if (byTitle != 0) {
			return byTitle;
		}

		// If periodicity and medication name are the same, compare on actionDates
		return ObjectUtils.compare(o1.getMedicationEntry().getActionDate(), o2.getMedicationEntry().getActionDate());
	};

	/**
	 * Output object built up across all visit calls. The constructor gives it the patient and
	 * author, and visitMedicationEntry adds rows to its sections and updates its footer author and
	 * date.
	 */
	private final FXMedicationSchemeData schemeData = new FXMedicationSchemeData();

	// document local to which the scheme must be ran
	private final Language language;

	/**
	 * Section, acute, chronic or one-shot, that the current entry's row was added to.
	 * visitCodedPosologyEntry and processMomentOfIntake read and update its real-time list.
	 */
	private FXMedicationTypeSchemeData tmpMedicationTypeSchemeData;

	/**
	 * Row of the entry being visited. All sub-rows built for posology and stops are appended to
	 * its sub-record list.
	 */
	private FXMedicationSchemeRowData tmpMedicationSchemeRowData;

	/**
	 * Sub-row that regime-entry, moment-of-intake and stop handling write into. It is replaced
	 * whenever a new posology sub-row is built or a temporary stop clones one.
	 */
	private FXMedicationSchemeSubRowData tmpMedicationSchemePosologyData;

	/**
	 * Entry being visited. The posology visits read its treatment start date, end date, route and
	 * begin or end conditions from here, so it has to be set before any of them run.
	 */
	private FXMedicationEntry tmpMedicationEntry;

	/**
	 * Only patient and author are set here. The sections stay null until an entry of that
	 * temporality is visited.
	 */
	public MedicationSchemeDataVisitor(final FXPatient patient, final FXUser author, final Language language) {

		schemeData.setPatient(patient);
		schemeData.setAuthor(author);

		this.language = language;
	}

	/**
	 * Returns the same instance on every call. It is only complete after visitMedicationScheme has
	 * returned.
	 */
	public FXMedicationSchemeData getSchemeData() {

		return schemeData;
	}

	/**
	 * Visits medication scheme and fetches all children entries
	 */
	@Override
	public Void visitMedicationScheme(final IMedicationScheme medicationScheme) {

		// Every medication entry is added as a table row with its row data

		medicationScheme.getEntries().forEach(me -> me.acceptNested(this));

		// acute
		FXMedicationTypeSchemeData acuteMedications = schemeData.getAcuteMedicationsData();

		// chronic
		FXMedicationTypeSchemeData chronicMedications = schemeData.getChronicMedicationsData();

		// one shot
		FXMedicationTypeSchemeData oneShotMedications = schemeData.getOneShotMedicationsData();

		// Add empty header rows if at least one medication section has realTimes
		// defined
		// The same # of empty headers will be added to all 3 sections
		boolean addRealTimeHeaders = (acuteMedications != null && CollectionUtils.isNotEmpty(acuteMedications.getRealTimes())
				|| (chronicMedications != null && CollectionUtils.isNotEmpty(chronicMedications.getRealTimes())
						|| (oneShotMedications != null && CollectionUtils.isNotEmpty(oneShotMedications.getRealTimes()))));

		// A section exists only if some entry was placed in it. Sorting replaces its row list with
		// a new list that includes empty separator rows, and padding then adds blank real-time
		// headers so all present sections show at least MIN_REALTIMES columns.
		if (acuteMedications != null && acuteMedications.getMedications() != null) {

			acuteMedications.setMedications(sortMedicationsSubDivisions(acuteMedications.getMedications()));

			// Add realtimes header rows
			if (addRealTimeHeaders) {
				// For example, if chronic has two real times and acute has none, chronic gets
				// three blank headers and acute gets five. Either way, each present section ends
				// up with five columns.
				insertRealTimeHeaders(acuteMedications.getRealTimes());
			}
		}

		if (chronicMedications != null && chronicMedications.getMedications() != null) {

			chronicMedications.setMedications(sortMedicationsSubDivisions(chronicMedications.getMedications()));

			// Add realtimes header rows
			if (addRealTimeHeaders) {
				insertRealTimeHeaders(chronicMedications.getRealTimes());
			}
		}

		if (oneShotMedications != null && oneShotMedications.getMedications() != null) {

			oneShotMedications.setMedications(sortMedicationsSubDivisions(oneShotMedications.getMedications()));

			// Add realtimes header rows
			if (addRealTimeHeaders) {
				insertRealTimeHeaders(oneShotMedications.getRealTimes());
			}
		}

		return null;
	}

	/**
	 * Visit medication scheme entry and fetches child's medication entry
	 */
	@Override
	public Void visitMedicationSchemeEntry(final IMedicationSchemeEntry medicationSchemeEntry) {

		// The cast assumes the scheme holds only FX implementations, as the FX-specific getters
		// used below require.
		FXMedicationSchemeEntry fxMedicationSchemeEntry = (FXMedicationSchemeEntry) medicationSchemeEntry;

		FXMedicationEntry medicationEntry = fxMedicationSchemeEntry.getMedicationEntry();
		// Builds the row for this entry through visitMedicationEntry. It has to run first, so the
		// row, section and entry cursors are set before the posology and stops write sub-rows.
		medicationEntry.accept(this);

		// An entry that got no row has no posology or stop sub-rows either.
		if (medicationEntry.getStatus() != StatusType.ACTIVE) {
			return null;
		}

		// Stops are only turned into sub-rows when the entry has a posology, because stop handling
		// adjusts the posology sub-rows already built.
		if (medicationEntry.getPosology() != null) {

			// Fetch children for medication entry
			medicationEntry.getPosology().acceptNested(this);

			// Stops are handled in the order the entry returns them. Each one sees the sub-rows
			// created by the posology and by the stops before it.
			for (Object stop : medicationEntry.getMedicationStops()) {
				FXMedicationStop medicationStop = (FXMedicationStop) stop;
				medicationStop.acceptNested(this);
				// After the first definitive stop, no further stop produces a sub-row.
				if (medicationStop.getType() == MedicationStopType.DEFINITIVE) { // drop all other subsequent stops for
																					// table display
					break;
				}
			}
		}

		// Ensures every row shows at least one sub-row. When neither posology nor stops produced
		// anything, a placeholder sub-row with the treatment start date is added.
		if (tmpMedicationSchemeRowData != null && tmpMedicationSchemeRowData.getSchemeSubRecords().isEmpty()) {
			buildNoPosologyRowData(medicationEntry);
		}

		return null;
	}

	/**
	 * Visits MedicationEntry and uses temporality to categorize the entry.
	 */
	@Override
	public Void visitMedicationEntry(final IMedicationEntry medicationEntry) {

		// Entries that are not ACTIVE get no row, and the cursor fields keep their previous
		// values.
		if (medicationEntry.getStatus() != StatusType.ACTIVE) {
			return null;
		}

		// Stored before anything else, because the date and condition helpers used in posology
		// visits read this field.
		this.tmpMedicationEntry = (FXMedicationEntry) medicationEntry;
		super.visitMedicationEntry(medicationEntry);

		// Calculate the type of medication
		switch (medicationEntry.getTemporality()) {

		case ACUTE:
			this.tmpMedicationTypeSchemeData = getAcuteTypeSchemeData();
			break;
		case CHRONIC:
			this.tmpMedicationTypeSchemeData = getChronicTypeSchemeData();
			break;
		// A one-shot entry with a posology goes to the one-shot section. Without a posology it is
		// listed with the acute medications.
		case ONESHOT:
			if (medicationEntry.getPosology() != null) {
				this.tmpMedicationTypeSchemeData = getIfNeededTypeSchemeData();
			} else {
				this.tmpMedicationTypeSchemeData = getAcuteTypeSchemeData();
			}
			break;

		// For any other temporality the section cursor is left as it was, so the row is added to
		// the previous section.
		default:
			break;
		}

		FXMedicationEntry fxmedicationEntry = (FXMedicationEntry) medicationEntry;
		this.tmpMedicationSchemeRowData = new FXMedicationSchemeRowData();

		// The delivered medication's name is used when there is one. Otherwise the prescribed
		// medication's name is shown.
		FXMedication deliveredMedication = fxmedicationEntry.getDeliveredMedication();
		// Set the name of the delivered medication or the non-delivered:
		if (deliveredMedication != null) {
			tmpMedicationSchemeRowData.setName(deliveredMedication.getName());
		} else {
			tmpMedicationSchemeRowData.setName(fxmedicationEntry.getMedication().getName());
		}

		this.tmpMedicationSchemeRowData.setMedicationEntry(fxmedicationEntry);
		this.tmpMedicationSchemeRowData.setDisableVitalinkSync(fxmedicationEntry.getDisableVitalinkSync());
		this.tmpMedicationSchemeRowData.setRemarks(buildRemark(fxmedicationEntry));

		// update last author and audit date of medication scheme document for footer
		if (schemeData.getLastAuthorDate() == null) {
			// Footer author tracking: the first entry sets both author and date. A later entry
			// without a modification date replaces only the author and keeps the stored date. An
			// entry dated after the stored date replaces both. For example, with entries dated day
			// 3, then undated, then day 5, the footer ends with the third entry's author and day
			// 5.
			schemeData.setLastAuthor(fxmedicationEntry.getAuthor());
			schemeData.setLastAuthorDate(fxmedicationEntry.getLastModificationDate());
		} else if (fxmedicationEntry.getLastModificationDate() == null) {
			schemeData.setLastAuthor(fxmedicationEntry.getAuthor());
		} else if (schemeData.getLastAuthorDate().before(fxmedicationEntry.getLastModificationDate())) {
			schemeData.setLastAuthor(fxmedicationEntry.getAuthor());
			schemeData.setLastAuthorDate(fxmedicationEntry.getLastModificationDate());
		}

		// Rows are appended in visit order. Their final order is set later by
		// sortMedicationsSubDivisions.
		tmpMedicationTypeSchemeData.getMedications().add(tmpMedicationSchemeRowData);

		return null;
	}

	/**
	 * Visits Posology (FreeText)
	 */
	@Override
	public Void visitFreeTextPosology(final IFreeTextPosology freeTextPosology) {

		super.visitFreeTextPosology(freeTextPosology);

		FXPosology fxPosology = (FXPosology) freeTextPosology;

		// buildPosologyRowData has already attached the new sub-row to the current row, so the
		// setters below change what will be displayed.
		this.tmpMedicationSchemePosologyData = buildPosologyRowData();
		tmpMedicationSchemePosologyData.setStartDate(calculatePosologyStartDate(tmpMedicationEntry.getTreatmentStartDate()));
		tmpMedicationSchemePosologyData.setEndDate(calculatePosologyEndDate(tmpMedicationEntry.getEndDate()));

		tmpMedicationSchemePosologyData.setContent(freeTextPosology.getContent());

		AdministrationRoute administrationRoute = tmpMedicationEntry.getAdministrationRoute();
		// For free text, only the route is shown in the unit column. The administration unit is
		// never used here.
		if (administrationRoute != null && StringUtils.isNotEmpty(administrationRoute.getPatientDescription(language))) {
			tmpMedicationSchemePosologyData.setAdminUnit(administrationRoute.getPatientDescription(language));
		}

		// Blank content is flagged as an empty posology, but the blank text is still stored as
		// content.
		if (StringUtils.isBlank(freeTextPosology.getContent())) {
			tmpMedicationSchemePosologyData.setEmptyPosology(true);
		}

		Periodicity periodicity = fxPosology.getPeriodicity();

		if (periodicity != null) {
			tmpMedicationSchemePosologyData.setFrequency(periodicity.getPatientDescription(language));
		}

		return null;
	}

	/**
	 * Visits Posology (Coded)
	 */
	@Override
	public Void visitCodedPosology(final ICodedPosology codedPosology) {

		super.visitCodedPosology(codedPosology);

		FXCodedPosology fxCodedPosology = (FXCodedPosology) codedPosology;

		// Entries are grouped by their phasing day sets. The map keys are day strings such as
		// "1,3-4,6", which visitPhasingPosology turns into labels.
		List<FXCodedPosologyEntry> entries = fxCodedPosology.getEntries();

		// get unique groups for each possible combination of days like 1,3-4,6
		Map<String, FXCodedPosologyRegimeEntry> groupByDay = FXMedicationUtility.getUniquePhasingEntriesGroup(entries);

		// call entries only if they are not phasing posology otherwise call coded
		// posology regime entries to display phasing posology
		if (fxCodedPosology.getPhasing() && CollectionUtils.isNotEmpty(groupByDay.entrySet())) {
			// The phasing view is used only when the posology is marked as phasing and the
			// grouping found at least one group. Otherwise it falls back to the per-entry view
			// below.
			visitPhasingPosology(groupByDay);
		}

		// visit posology entries
		else {
			// Each coded entry gets its own sub-row through visitCodedPosologyEntry.
			entries.forEach(codedPosologyEntry -> codedPosologyEntry.accept(this));
		}

		return null;
	}

	/**
	 * Visits CodedPosologyEntry Always returns null. Fetches updated posology data
	 */
	@Override
	public Void visitCodedPosologyEntry(final ICodedPosologyEntry codedPosologyEntry) {

		// Navigate from codedPosologyEntry back to parent posology
		super.visitCodedPosologyEntry(codedPosologyEntry);

		FXCodedPosology fxPosology = ((FXCodedPosologyEntry) codedPosologyEntry).getPosology();
		// A fresh sub-row per coded entry. It is appended to the current row immediately and
		// becomes the target of processMomentOfIntake below.
		this.tmpMedicationSchemePosologyData = buildPosologyRowData();

		StringBuilder adminUnitRoute = new StringBuilder();

		AdministrationUnit administrationUnit = codedPosologyEntry.getAdministrationUnit();
		AdministrationRoute administrationRoute = tmpMedicationEntry.getAdministrationRoute();

		// The unit column shows "route / unit" when both descriptions exist, either one alone when
		// only one exists, or an empty string. For example, route "oral" and unit "tablet" give
		// "oral / tablet".
		if (administrationRoute != null && StringUtils.isNotEmpty(administrationRoute.getPatientDescription(language))) {

			adminUnitRoute.append(administrationRoute.getPatientDescription(language));

			if (administrationUnit != null && StringUtils.isNotEmpty(administrationUnit.getPatientDescription(language))) {
				adminUnitRoute.append(" / ").append(administrationUnit.getPatientDescription(language));
			}
		} else if (administrationUnit != null && StringUtils.isNotEmpty(administrationUnit.getPatientDescription(language))) {
			adminUnitRoute.append(administrationUnit.getPatientDescription(language));
		}

		this.tmpMedicationSchemePosologyData.setAdminUnit(adminUnitRoute.toString());
		this.tmpMedicationSchemePosologyData.setStartDate(calculatePosologyStartDate(tmpMedicationEntry.getTreatmentStartDate()));
		this.tmpMedicationSchemePosologyData.setEndDate(calculatePosologyEndDate(tmpMedicationEntry.getEndDate()));

		Periodicity periodicity = fxPosology.getPeriodicity();

		if (periodicity != null) {
			tmpMedicationSchemePosologyData.setFrequency(periodicity.getPatientDescription(language));
		}

		// Check if its a free form posology
		boolean isEmptyPosology = codedPosologyEntry.getMomentsOfIntake().isEmpty();
		tmpMedicationSchemePosologyData.setEmptyPosology(isEmptyPosology);

		// With no moments of intake, the sub-row gets a one-line summary instead of time columns.
		// It is built after setAdminUnit because buildEmptyPosologyContent reads that column.
		if (isEmptyPosology) {

			String content = buildEmptyPosologyContent(codedPosologyEntry, periodicity);
			tmpMedicationSchemePosologyData.setContent(content);
		}

		// Sort time in ascending order
		Set<String> realTimes = new TreeSet<>(FXEntityUtils.TIME_COMPARATOR);

		// Order the max amount of realtimes in ascending order
		realTimes.addAll(tmpMedicationTypeSchemeData.getRealTimes());
		// The sorted set starts from the section's existing columns, so times from earlier entries
		// are kept and duplicates collapse. New times are only accepted while fewer than
		// MAX_REALTIMES are present. For example, with 08:00, 12:00, 14:00 and 18:00 already
		// present, an entry with 22:00 then 07:00 adds 22:00, which reaches five, and 07:00 is
		// rejected.
		for (IMomentOfIntake momentOfIntake : codedPosologyEntry.getMomentsOfIntake()) {

			Date realtime = momentOfIntake.getRealTime();
			if (realtime != null && realTimes.size() < MAX_REALTIMES) {
				realTimes.add(DateTimeUtils.formatDate(realtime, "HH:mm"));
			}
		}

		// This writes the section-wide column list back as a new mutable list. That is required
		// before processMomentOfIntake, which checks each time against this list to decide between
		// a column and a text line.
		tmpMedicationTypeSchemeData.setRealTimes(new ArrayList<>(realTimes));

		// Update row data to fetch correct realtimes
		codedPosologyEntry.getMomentsOfIntake().forEach(this::processMomentOfIntake);

		// Removes the newline left after the last "at" line that processMomentOfIntake appended.
		tmpMedicationSchemePosologyData.setRealTimesText(StringUtils.strip(tmpMedicationSchemePosologyData.getRealTimesText()));

		return null;
	}

	/**
	 * Visits DayNumberCodedPosologyRegimeEntry
	 */
	@Override
	public Void visitDayNumberCodedPosologyRegimeEntry(final IDayNumberCodedPosologyRegimeEntry dayNumberCodedPosologyRegimeEntry) {

		super.visitDayNumberCodedPosologyRegimeEntry(dayNumberCodedPosologyRegimeEntry);

		FXDayNumberCodedPosologyRegimeEntry fxDayNumEntry = (FXDayNumberCodedPosologyRegimeEntry) dayNumberCodedPosologyRegimeEntry;

		// This adds no sub-row of its own. It writes the frequency and dates onto the sub-row
		// already held in tmpMedicationSchemePosologyData, so one must have been built before this
		// runs.
		int dayNumber = dayNumberCodedPosologyRegimeEntry.getDayNumber();
		FXCodedPosology codedPosology = fxDayNumEntry.getPosology();
		Periodicity periodicity = codedPosology.getPeriodicity();

		tmpMedicationSchemePosologyData.setStartDate(calculatePosologyStartDate(tmpMedicationEntry.getTreatmentStartDate()));
		tmpMedicationSchemePosologyData.setEndDate(calculatePosologyEndDate(tmpMedicationEntry.getEndDate()));

		String day = getMessage("medication.scheme.day") + " ";
		if (periodicity != null) {

			// display frequency like 'per day - day 1'
			tmpMedicationSchemePosologyData.setFrequency(periodicity.getPatientDescription(language) + " - " + day + dayNumber);

		} else {

			// Without periodicity the frequency is just the translated day label and number, for
			// example "<day> 3".
			tmpMedicationSchemePosologyData.setFrequency(day + dayNumber);
		}

		return null;
	}

	/**
	 * Visits WeekdayCodedPosologyRegimeEntry
	 */
	@Override
	public Void visitWeekdayCodedPosologyRegimeEntry(final IWeekdayCodedPosologyRegimeEntry weekdayCodedPosologyRegimeEntry) {

		super.visitWeekdayCodedPosologyRegimeEntry(weekdayCodedPosologyRegimeEntry);

		FXWeekdayCodedPosologyRegimeEntry fxWeekDayEntry = (FXWeekdayCodedPosologyRegimeEntry) weekdayCodedPosologyRegimeEntry;

		FXCodedPosology codedPosology = fxWeekDayEntry.getPosology();

		String weekdayName;
		// Two-letter abbreviations: FR gets the first form, and every other language, including a
		// null one, gets the second.
		switch (weekdayCodedPosologyRegimeEntry.getWeekday()) {

		case MONDAY:
			weekdayName = Language.FR == language ? "Lu" : "Ma"; // i18n: Monday
			break;
		case FRIDAY:
			weekdayName = Language.FR == language ? "Ve" : "Vr";
			break;
		case SATURDAY:
			weekdayName = Language.FR == language ? "Sa" : "Za";
			break;
		case SUNDAY:
			weekdayName = Language.FR == language ? "Di" : "Zo";
			break;
		case THURSDAY:
			weekdayName = Language.FR == language ? "Je" : "Do";
			break;
		case TUESDAY:
			weekdayName = Language.FR == language ? "Ma" : "Di";
			break;
		case WEDNESDAY:
			weekdayName = Language.FR == language ? "Me" : "Wo";
			break;
		default:
			// Reached only by a weekday value outside the seven listed. The whole scheme visit
			// then fails.
			throw new UnsupportedOperationException("Weekday type unknown!");
		}

		Periodicity periodicity = codedPosology.getPeriodicity();

		if (periodicity != null) {

			// Unlike the day-number form, periodicity and weekday are joined by "-" without
			// spaces.
			tmpMedicationSchemePosologyData.setFrequency(periodicity.getPatientDescription(language) + "-" + weekdayName);

		} else {

			tmpMedicationSchemePosologyData.setFrequency(weekdayName);

		}

		tmpMedicationSchemePosologyData.setStartDate(calculatePosologyStartDate(tmpMedicationEntry.getTreatmentStartDate()));
		tmpMedicationSchemePosologyData.setEndDate(calculatePosologyEndDate(tmpMedicationEntry.getEndDate()));

		return null;
	}

	/**
	 * Visits DateCodedPosologyRegimeEntry
	 */
	@Override
	public Void visitDateCodedPosologyRegimeEntry(final IDateCodedPosologyRegimeEntry dateCodedPosologyRegimeEntry) {

		super.visitDateCodedPosologyRegimeEntry(dateCodedPosologyRegimeEntry);

		FXDateCodedPosologyRegimeEntry fxDateCodedPosologyRegimeEntry = (FXDateCodedPosologyRegimeEntry) dateCodedPosologyRegimeEntry;
		Date date = fxDateCodedPosologyRegimeEntry.getDateOfIntake();

		StringBuilder frequency = new StringBuilder();
		Periodicity periodicity = fxDateCodedPosologyRegimeEntry.getPosology().getPeriodicity();

		if (periodicity != null) {

			// This uses getDescription rather than getPatientDescription, unlike the other
			// frequency builders in this visitor.
			frequency.append(periodicity.getDescription(language)).append(" - ");
		}

		if (date != null) {
			frequency.append(getMessage("medication.scheme.day")).append(" ");
			// Only the day of the month is shown, taken in the system default time zone. An intake
			// on the 7th gives "<day> 7" whatever the month.
			frequency.append(date.toInstant().atZone(ZoneId.systemDefault()).getDayOfMonth());
		}

		tmpMedicationSchemePosologyData.setFrequency(frequency.toString());

		if (date != null) {
			// The start date column shows the intake date instead of the treatment start. The end
			// date is left as it was.
			tmpMedicationSchemePosologyData.setStartDate(DateTimeUtils.toShortDate(fxDateCodedPosologyRegimeEntry.getDateOfIntake()));
		}

		return null;
	}

	/**
	 * Called for each moment from visitCodedPosologyEntry, not through accept. It fills the dosage
	 * into one column of the current sub-row.
	 */
	public Void processMomentOfIntake(final IMomentOfIntake momentOfIntake) {

		super.visitMomentOfIntake(momentOfIntake);

		FXMomentOfIntake fxMomentOfIntake = (FXMomentOfIntake) momentOfIntake;

		// The dosage is rendered as a fraction string using the entry's administration unit id.
		// The same text goes into whichever column is chosen below.
		String dosageVal = MedicationUtils.getDosageAsFraction(fxMomentOfIntake.getMaxDosage(), fxMomentOfIntake.getPosologyEntry().getAdministrationUnitId());

		// A day period takes precedence. The real time is only looked at when no day period is
		// set.
		if (fxMomentOfIntake.getDayPeriod() != null) {

			switch (fxMomentOfIntake.getDayPeriod()) {

			// MORNING fills the sober column.
			case MORNING:
				tmpMedicationSchemePosologyData.setSober(dosageVal);
				break;
			case BEFORE_BREAKFAST:
				tmpMedicationSchemePosologyData.setBeforeBreakfast(dosageVal);
				break;
			case DURING_BREAKFAST:
				tmpMedicationSchemePosologyData.setDuringBreakfast(dosageVal);
				break;
			case AFTER_BREAKFAST:
				tmpMedicationSchemePosologyData.setAfterBreakfast(dosageVal);
				break;
			case BETWEEN_BREAKFAST_AND_LUNCH:
				// The between-meal periods fill the fixed 10h, 16h and 20h columns.
				tmpMedicationSchemePosologyData.setPeriod10h(dosageVal);
				break;
			case BEFORE_LUNCH:
				tmpMedicationSchemePosologyData.setBeforeLunch(dosageVal);
				break;
			case DURING_LUNCH:
				tmpMedicationSchemePosologyData.setDuringLunch(dosageVal);
				break;
			case AFTER_LUNCH:
				tmpMedicationSchemePosologyData.setAfterLunch(dosageVal);
				break;
			case BETWEEN_LUNCH_AND_DINNER:
				tmpMedicationSchemePosologyData.setPeriod16h(dosageVal);
				break;
			case BETWEEN_DINNER_AND_SLEEP:
				tmpMedicationSchemePosologyData.setPeriod20h(dosageVal);
				break;
			case BEFORE_DINNER:
				tmpMedicationSchemePosologyData.setBeforeDinner(dosageVal);
				break;
			case DURING_DINNER:
				tmpMedicationSchemePosologyData.setDuringDinner(dosageVal);
				break;
			case AFTER_DINNER:
				tmpMedicationSchemePosologyData.setAfterDinner(dosageVal);
				break;
			case THE_HOUR_OF_SLEEP:
				tmpMedicationSchemePosologyData.setBeforeSleep(dosageVal);
				break;
			default:
				// do nothing
				break;
			}
		}

		else if (fxMomentOfIntake.getRealTime() != null) {

			// The time is rendered as HH:mm, so it matches the strings stored in the section's
			// real-time columns.
			String realTime = DateTimeUtils.formatDate(fxMomentOfIntake.getRealTime(), "HH:mm");

			// A time that did not make it into the section's columns, for example one rejected by
			// the MAX_REALTIMES cap, is shown as an "at" text line with a trailing newline.
			if (!tmpMedicationTypeSchemeData.getRealTimes().contains(realTime)) {

				String text = I18NUtility.getMessage("medication.scheme.at", dosageVal, realTime) + "\n";
				tmpMedicationSchemePosologyData.setRealTimesText(tmpMedicationSchemePosologyData.getRealTimesText() + text);

			} else {

				// A time that is a column stores its dosage under that time. A second moment at
				// the same time overwrites the first.
				tmpMedicationSchemePosologyData.getRealTimesMap().put(realTime, dosageVal);
			}
		}

		return null;
	}

	/**
	 * Visits MedicationStop and adds a new row to the posology option to display
	 * startdate, enddate & stopreason
	 */
	@Override
	public Void visitMedicationStop(final IMedicationStop medicationStop) {

		super.visitMedicationStop(medicationStop);

		// A stop becomes its own sub-row, holding the stop object so later stops can find it while
		// walking back through the sub-rows.
		FXMedicationSchemeSubRowData medicationStopRowData = new FXMedicationSchemeSubRowData();
		medicationStopRowData.setMedicationStop((FXMedicationStop) medicationStop);

		String stopReason = medicationStop.getReasonType() != null ? I18NUtility.getMessage(medicationStop.getReasonType(), language) : "";
		// This produces "STOP! <reason type> - <reason>(<author>, <modification date>)". The
		// reason-type part is empty when no type is set.
		medicationStopRowData.setStopReason("STOP! " + stopReason + " - " + medicationStop.getReason() + "(" + buildAuthorString(((FXMedicationStop) medicationStop).getAuthor()) + ", "
				+ DateTimeUtils.toShortDate(medicationStop.getLastModificationDate()) + ")");

		medicationStopRowData.setStartDate(DateTimeUtils.toShortDate(medicationStop.getStartDate()));

		Date restartDate = medicationStop.getRestartDate();
		if (restartDate != null) {
			// The shown period ends the day before the restart. For example, a restart on day 10
			// shows day 9 as the end.
			medicationStopRowData.setEndDate(DateTimeUtils.toShortDate(DateTimeUtils.addDayToDate(restartDate, -1)));
		}

		// take all rows, not only the ones currently visible of this stop session
		List<FXMedicationSchemeSubRowData> allExistingRowsBeforeStop = new ArrayList<>(tmpMedicationSchemeRowData.getSchemeSubRecords());

		// The rows are read newest first, so the walk below stops at the nearest earlier temporary
		// stop.
		Collections.reverse(allExistingRowsBeforeStop);

		List<FXMedicationSchemeSubRowData> rowsBetweenStops = new ArrayList<>();

		// These rows are collected before this stop's own row is appended, so the new stop row is
		// never among them. Prepending keeps them in their original order.
		for (FXMedicationSchemeSubRowData rowBeforeStop : allExistingRowsBeforeStop) {

			// we reached an adjacent medication stop
			if (rowBeforeStop.getMedicationStop() != null && rowBeforeStop.getMedicationStop().getType() == MedicationStopType.TEMPORARY) {
				// Rows before the previous temporary stop belong to an earlier period and are left
				// untouched.
				break;
			}

			rowsBetweenStops.add(0, rowBeforeStop);
		}

		// Add stop row data to subrecords
		tmpMedicationSchemeRowData.getSchemeSubRecords().add(medicationStopRowData);

		// adapt existing posology to fill in contiguous spaces between stops
		if (tmpMedicationSchemePosologyData != null) {

			// The end date is captured first, because the rows between stops, which may include
			// the current sub-row, get their end date cut back to the day before this stop's
			// start.
			String originalEndDate = tmpMedicationSchemePosologyData.getEndDate();

			// in case of provisory stop - create new subrecords to show proper
			// posology after the temporary stop-restart period
			if (medicationStop.getType() == MedicationStopType.TEMPORARY) {

				// A temporary stop repeats every row of the current period after the stop row.
				// Each copy runs from the restart date to the captured end date.
				for (FXMedicationSchemeSubRowData rowBetweenStop : rowsBetweenStops) {

					// A copy is needed so that cutting back the original's end date does not
					// change the row shown after the restart.
					FXMedicationSchemeSubRowData rowCopyAfterStop = rowBetweenStop.clone();
					rowCopyAfterStop.setStartDate(DateTimeUtils.toShortDate(medicationStop.getRestartDate()));
					rowCopyAfterStop.setEndDate(originalEndDate);

					tmpMedicationSchemeRowData.getSchemeSubRecords().add(rowCopyAfterStop);
					// The last copy becomes the current sub-row, so a later stop splits the
					// resumed period rather than the one before this stop.
					tmpMedicationSchemePosologyData = rowCopyAfterStop;
				}
			}

			// reset end time for previous posology, until date of stop
			rowsBetweenStops.forEach(e -> e.setEndDate(DateTimeUtils.toShortDate(DateTimeUtils.addDayToDate(medicationStop.getStartDate(), -1))));
		}

		return null;
	}

	/**
	 * Set the medication posology order as following: Free text posology medication
	 * Daily for one day only Daily for multiple days Every x Weeks Every x Months
	 * Every x years
	 */
	private List<FXMedicationSchemeRowData> sortMedicationsSubDivisions(final List<FXMedicationSchemeRowData> medicationTypeSchemeData) {

		// The result is a new list. Rows whose entry has no posology match none of the groups
		// below and are not in it.
		List<FXMedicationSchemeRowData> sortedList = new ArrayList<>();
		// Groups are appended in this order: no periodicity, code "D" lasting one day, other "D"
		// codes and "O1", "W", "M", then "J". An empty separator row goes between non-empty
		// groups. For example, free-text A, daily B and weekly C give [A, empty, B, empty, C].
		if (!medicationTypeSchemeData.isEmpty()) {

			// FreeText has no periodicity
			List<FXMedicationSchemeRowData> freeTextMedication = medicationTypeSchemeData.stream() //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology() != null) //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology().getPeriodicity() == null) //
					.sorted(MEDICATION_COMPARATOR) //
					.collect(Collectors.toList());

			// Each group is sorted with MEDICATION_COMPARATOR on its own. Rows are never reordered
			// across groups.
			sortedList.addAll(freeTextMedication);

			List<FXMedicationSchemeRowData> dailyMedication = medicationTypeSchemeData.stream() //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology() != null) //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology().getPeriodicity() != null) //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology().getPeriodicity().getCode().equals("D")) //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology().getPeriodicity().getNumberOfDays() == 1)//
					.sorted(MEDICATION_COMPARATOR) //
					.collect(Collectors.toList());

			// A separator is only added when something is already listed, so the list never starts
			// with an empty row.
			if (!sortedList.isEmpty() && !dailyMedication.isEmpty()) {
				sortedList.add(insertEmptyRow());
			}

			sortedList.addAll(dailyMedication);

			// This excludes rows already listed, so the one-day "D" rows taken above are not
			// listed twice.
			List<FXMedicationSchemeRowData> multipleDaysMedication = medicationTypeSchemeData.stream() //
					.filter(schemeData -> !sortedList.contains(schemeData)) //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology() != null) //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology().getPeriodicity() != null) //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology().getPeriodicity().getCode().startsWith("D")
							|| schemeData.getMedicationEntry().getPosology().getPeriodicity().getCode().equals("O1"))
					.sorted(MEDICATION_COMPARATOR) //
					.collect(Collectors.toList());

			if (!sortedList.isEmpty() && !multipleDaysMedication.isEmpty()) {
				sortedList.add(insertEmptyRow());
			}

			sortedList.addAll(multipleDaysMedication);

			// The weekly, monthly and yearly groups match on the first letter of the periodicity
			// code only.
			List<FXMedicationSchemeRowData> multipleWeeksMedication = medicationTypeSchemeData.stream() //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology() != null) //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology().getPeriodicity() != null) //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology().getPeriodicity().getCode().startsWith("W"))
					.sorted(MEDICATION_COMPARATOR) //
					.collect(Collectors.toList());

			if (!sortedList.isEmpty() && !multipleWeeksMedication.isEmpty()) {
				sortedList.add(insertEmptyRow());
			}

			sortedList.addAll(multipleWeeksMedication);

			List<FXMedicationSchemeRowData> multipleMonthsMedication = medicationTypeSchemeData.stream() //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology() != null) //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology().getPeriodicity() != null) //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology().getPeriodicity().getCode().startsWith("M"))
					.sorted(MEDICATION_COMPARATOR) //
					.collect(Collectors.toList());

			if (!sortedList.isEmpty() && !multipleMonthsMedication.isEmpty()) {
				sortedList.add(insertEmptyRow());
			}

			sortedList.addAll(multipleMonthsMedication);

			// Yearly periodicity codes start with "J".
			List<FXMedicationSchemeRowData> multipleYearsMedication = medicationTypeSchemeData.stream() //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology() != null) //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology().getPeriodicity() != null) //
					.filter(schemeData -> schemeData.getMedicationEntry().getPosology().getPeriodicity().getCode().startsWith("J"))
					.sorted(MEDICATION_COMPARATOR) //
					.collect(Collectors.toList());

			if (!sortedList.isEmpty() && !multipleYearsMedication.isEmpty()) {
				sortedList.add(insertEmptyRow());
			}

			sortedList.addAll(multipleYearsMedication);
		}

		// Returns an empty list when the input is empty.
		return sortedList;
	}

	/**
	 * The padding is done in place on the section's list, so it changes the columns that section
	 * already holds.
	 */
	private void insertRealTimeHeaders(final List<String> realTimes) {

		// A section whose real-time list is null gets no headers.
		if (realTimes == null) {
			return;
		}

		// If the list is empty, it will be created with 'MIN_REALTIMES' headers
		for (int i = realTimes.size(); i < MIN_REALTIMES; i++) {
			// For example, a list with two times gets three "" entries and an empty list gets
			// five. A list already at five or more is unchanged.
			realTimes.add("");
		}
	}

	/**
	 * Method to insert an empty row
	 */
	private FXMedicationSchemeRowData insertEmptyRow() {

		// This builds a separator: a row with no medication entry and one blank sub-row, so it
		// takes up a visible line in the table.
		FXMedicationSchemeRowData rowData = new FXMedicationSchemeRowData();
		FXMedicationSchemeSubRowData subRowData = new FXMedicationSchemeSubRowData();
		rowData.getSchemeSubRecords().add(subRowData);
		return rowData;
	}

	/**
	 * The new sub-row is added to the current row as soon as it is built, so a maintainer must
	 * have set tmpMedicationSchemeRowData first. Frequency starts as "" rather than null.
	 */
	private FXMedicationSchemeSubRowData buildPosologyRowData() {

		FXMedicationSchemeSubRowData data = new FXMedicationSchemeSubRowData();
		data.setFrequency("");
		tmpMedicationSchemeRowData.getSchemeSubRecords().add(data);
		return data;
	}

	/**
	 * The placeholder has content and a start date only. It gets no end date and no frequency.
	 */
	private FXMedicationSchemeSubRowData buildNoPosologyRowData(final FXMedicationEntry medicationEntry) {

		FXMedicationSchemeSubRowData noPosologyRecord = new FXMedicationSchemeSubRowData();

		// FIXME Not i18n at the moment
		noPosologyRecord.setContent("medication entry without posology");
		noPosologyRecord.setStartDate(DateTimeUtils.toShortDate(medicationEntry.getTreatmentStartDate()));

		tmpMedicationSchemeRowData.getSchemeSubRecords().add(noPosologyRecord);
		return noPosologyRecord;
	}

	/**
	 * This combines up to three lines: magistral content prefixed "R/: ", patient instructions and
	 * indication. Each is trimmed and ends in a newline. It returns "" when none of them is
	 * filled.
	 */
	private String buildRemark(final FXMedicationEntry medicationEntry) {

		String instructionsPatient = medicationEntry.getInstructionsPatient();
		String medicationUse = medicationEntry.getMedicationUse();
		String magistralContent = medicationEntry.getMedication().getContent();

		StringBuilder remark = new StringBuilder();

		// The magistral content is only shown for MAGISTRAL medications. Other types skip it even
		// when content is set.
		if (medicationEntry.getMedication().getType() == MedicationType.MAGISTRAL && StringUtils.isNotBlank(magistralContent)) {
			remark.append("R/: ").append(magistralContent.trim()).append("\n");
		}

		if (StringUtils.isNotBlank(instructionsPatient)) {

			remark.append(getMessage("medication.posology.more.patientinfo")).append(": ").append(instructionsPatient.trim()).append("\n");
		}
		if (StringUtils.isNotBlank(medicationUse)) {

			remark.append(getMessage("medication.posology.more.indication")).append(": ").append(medicationUse.trim()).append("\n");
		}

		return remark.toString();
	}

	/**
	 * Method for processing phasing posology
	 * 
	 * @param groupByDayMap
	 */
	private void visitPhasingPosology(final Map<String, FXCodedPosologyRegimeEntry> groupByDayMap) {

		// Groups are handled in the map's iteration order. Each one writes onto the current
		// sub-row.
		for (Map.Entry<String, FXCodedPosologyRegimeEntry> mapEntry : groupByDayMap.entrySet()) {

			FXCodedPosologyRegimeEntry codedPosoloyRegimeEntry = mapEntry.getValue();

			// The regime entry is visited first so its frequency can be overwritten below. Its
			// start and end dates on the sub-row are kept.
			codedPosoloyRegimeEntry.accept(this);

			String dayStr = mapEntry.getKey();
			String day = getMessage("medication.scheme.day") + " ";

			List<String> sb = new LinkedList<>();
			// For example, "1,3-4,6" becomes "<day> 1 , <day> 3 - <day> 4 , <day> 6", where <day>
			// is the translated day label.
			String[] dayNumberSets = dayStr.split(",");

			for (String dayNumberSet : dayNumberSets) {

				// dayNumberSet is an interval
				if (dayNumberSet.contains("-")) {
					String[] dayNumbers = dayNumberSet.split("-");

					// Numbers are trimmed before parsing. A part that is not an integer throws
					// NumberFormatException and ends the visit.
					int startDayNum = Integer.parseInt(dayNumbers[0].trim());
					int endDayNum = Integer.parseInt(dayNumbers[1].trim());

					sb.add(day + startDayNum + " - " + day + endDayNum);
				}

				// dayNumberSet is a single value
				else {

					int dayNumber = Integer.parseInt(dayNumberSet.trim());
					sb.add(day + dayNumber);
				}
			}

			// This replaces whatever frequency the regime entry visit set.
			tmpMedicationSchemePosologyData.setFrequency(sb.stream().collect(Collectors.joining(" , ")));
		}
	}

	/**
	 * Summary for a coded entry with no moments of intake, built from the intake count, dosage,
	 * unit column and periodicity. Each missing part becomes an empty string.
	 */
	private String buildEmptyPosologyContent(final ICodedPosologyEntry codedPosologyEntry, final Periodicity periodicity) {

		String nbOfIntakes = codedPosologyEntry.getNbOfIntakes() != null ? codedPosologyEntry.getNbOfIntakes() + " " : "";
		// stripTrailingZeros drops trailing zeros from the decimal, for example 1.50 becomes 1.5.
		String dosage = codedPosologyEntry.getDosage() != null ? " " + codedPosologyEntry.getDosage().stripTrailingZeros() : "";
		String adminUnit = StringUtils.isNotBlank(tmpMedicationSchemePosologyData.getAdminUnit()) ? " " + tmpMedicationSchemePosologyData.getAdminUnit() : "";
		String periodicityDescription = periodicity != null ? " " + I18NUtility.getMessageForLanguage("medication.posology.simple.per", language) + " " + periodicity.getDescription(language) : "";

		// For example, 2 intakes, dosage 1.50, unit "oral / tablet" and a periodicity give "2 x
		// 1.5 oral / tablet <per> <description>". With nothing filled in, the result is "x".
		return "%sx%s%s%s".formatted(nbOfIntakes, dosage, adminUnit, periodicityDescription);
	}

	/**
	 * Build author string
	 * 
	 * @param author
	 * @return Returns author string
	 */
	private String buildAuthorString(final IUser author) {

		// This shows "<last name> <first name>" when the user has a person, the username
		// otherwise, and "" when there is no author.
		if (author != null) {

			IPerson person = author.getPerson();
			if (person != null) {
				return person.getLastName() + " " + person.getFirstName();
			} else {
				return author.getUsername();
			}
		} else {
			return "";
		}
	}

	/**
	 * Method to fetches and create acute TypeSchemeData object Acute and
	 * Onetime/One-shot schemes are merged
	 * 
	 * @return TypeScheme
	 */
	private FXMedicationTypeSchemeData getAcuteTypeSchemeData() {

		// The acute section is created on first use. A section never created stays null, which
		// visitMedicationScheme checks before sorting.
		if (schemeData.getAcuteMedicationsData() == null) {
			schemeData.setAcuteMedicationsData(new FXMedicationTypeSchemeData(TemporalityType.ACUTE));
		}

		return schemeData.getAcuteMedicationsData();
	}

	/**
	 * Method to fetches and create chronic TypeSchemeData object
	 * 
	 * @return TypeScheme
	 */
	private FXMedicationTypeSchemeData getChronicTypeSchemeData() {

		// The chronic section is created on first use, like the acute one.
		if (schemeData.getChronicMedicationsData() == null) {
			schemeData.setChronicMedicationsData(new FXMedicationTypeSchemeData(TemporalityType.CHRONIC));
		}

		return schemeData.getChronicMedicationsData();
	}

	/**
	 * Method to fetches and create onetime TypeSchemeData object
	 * 
	 * @return TypeScheme
	 */
	private FXMedicationTypeSchemeData getIfNeededTypeSchemeData() {

		// This is the one-shot section, used only for one-shot entries that have a posology.
		if (schemeData.getOneShotMedicationsData() == null) {
			schemeData.setOneShotMedicationsData(new FXMedicationTypeSchemeData(TemporalityType.ONESHOT));
		}

		return schemeData.getOneShotMedicationsData();
	}

	/**
	 * With no language set, the lookup goes to I18NUtility's language-independent getMessage.
	 */
	private String getMessage(final String key) {

		if (language != null) {
			return I18NUtility.getMessageForLanguage(key, language);
		}

		// Fallback to default language
		return I18NUtility.getMessage(key);
	}

	/**
	 * The date goes on the first line and the current entry's begin condition on the next. Callers
	 * pass the treatment start date. Stripping removes the newline when there is no condition, and
	 * the result is "" when both are absent.
	 */
	private String calculatePosologyStartDate(final Date actionDate) {
		StringBuilder result = new StringBuilder();

		String startDate = DateTimeUtils.toShortDate(actionDate);
		if (StringUtils.isNotBlank(startDate)) {
			result.append(startDate).append('\n');
		}

		String beginCondition = tmpMedicationEntry.getBeginCondition();
		if (StringUtils.isNotBlank(beginCondition)) {
			result.append(beginCondition);
		}

		return StringUtils.strip(result.toString());
	}

	/**
	 * This mirrors calculatePosologyStartDate with the end date and the current entry's end
	 * condition. It reads tmpMedicationEntry, so it is only valid during a posology visit.
	 */
	private String calculatePosologyEndDate(final Date endDate) {
		StringBuilder result = new StringBuilder();

		String strEndDate = DateTimeUtils.toShortDate(endDate);
		if (StringUtils.isNotBlank(strEndDate)) {
			result.append(strEndDate).append('\n');
		}

		String endCondition = tmpMedicationEntry.getEndCondition();
		if (StringUtils.isNotBlank(endCondition)) {
			result.append(endCondition);
		}

		return StringUtils.strip(result.toString());
	}
}
