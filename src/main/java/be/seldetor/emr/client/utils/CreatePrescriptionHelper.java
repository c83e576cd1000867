/*
 * Turns a consultation's selected medication entries into ready-to-edit prescriptions, and checks
 * and partitions prescriptions before they are issued. generatePrescriptions orders the
 * medications and passes each one to buildPrescriptions. That method picks a split strategy,
 * either one prescription per package or split by package and then by printed size, and then sets
 * the electronic, Helena and print flags on every result. Splitting puts new prescriptions
 * directly after the one they came from, so the returned list keeps the medication order. The
 * shared context supplies the record language, user confidentiality, work address and Helena
 * availability used throughout.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.printing.MedicationPrintData;
import be.seldetor.emr.client.printing.MedicationPrintDataVisitor;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.PrescriptionStatusType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.VisionOtherPrescriber;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.emr.dto.javafx.FindMedicationEntriesVisitor;

import com.google.inject.Singleton;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

@Singleton
public class CreatePrescriptionHelper {

	/**
	 * Printed-line budget for one prescription; exceedsMaxLines compares the running total,
	 * including separator lines, against it.
	 */
	public static final int MAX_NB_LINES = 18;
	/**
	 * Entry-count limit per prescription; exceedsMaxEntries treats the entry at this index, the
	 * eleventh, as the first one that does not fit.
	 */
	public static final int MAX_NB_MEDICATION_ENTRIES = 10;

	private final Context context;
	private final NumberTranslator numberTranslator;

	@Inject
	public CreatePrescriptionHelper(final Context context, final NumberTranslator numberTranslator) {
		this.context = context;
		this.numberTranslator = numberTranslator;
	}

	public List<FXPrescription> generatePrescriptions(final FXPatient patient, final FXContact contact) {
		// Walks the whole contact tree to collect medication entries, then keeps only those the
		// user selected; the set drops duplicates before sorting.
		final FindMedicationEntriesVisitor medicationEntriesVisitor = new FindMedicationEntriesVisitor();
		contact.accept(medicationEntriesVisitor);
		final Set<FXMedicationEntry> medicationEntries = medicationEntriesVisitor.getMedicationEntries().stream()
			.filter(FXAbstractEntity::getSelected).collect(Collectors.toSet());
		return this.generatePrescriptions(patient, medicationEntries);
	}

	public List<FXPrescription> generatePrescriptions(final FXPatient patient,
			final Collection<FXMedicationEntry> medications) {
		final List<FXPrescription> prescriptions = new ArrayList<>();
		// Sorts by action date, then by id, then by local id, so the result does not depend on the
		// collection's iteration order; ObjectUtils.compare orders a null id before any non-null
		// id.
		medications.stream().sorted((a, b) -> {
			final int byActionDate = a.getActionDate().compareTo(b.getActionDate());
			if (byActionDate != 0)
				return byActionDate;
			final int byId = ObjectUtils.compare(a.getId(), b.getId());
			if (byId != 0)
				return byId;
			return Long.compare(a.getLocalId(), b.getLocalId());
		}).forEach(e -> prescriptions.addAll(buildPrescriptions(patient, e)));
		return prescriptions;
	}

	/**
	 * Returns the first entry that overflows the entry limit, or null when the prescription has
	 * ten entries or fewer; with twelve entries it returns the one at index 10.
	 */
	public FXPrescriptionEntry exceedsMaxEntries(final FXPrescription prescription) {
		final List<FXPrescriptionEntry> prescriptionEntries = prescription.getPrescriptionEntries();
		if (prescriptionEntries.size() > MAX_NB_MEDICATION_ENTRIES)
			return prescriptionEntries.get(MAX_NB_MEDICATION_ENTRIES);
		return null;
	}

	/**
	 * Sums each entry's printed line count, adding one separator line between consecutive entries,
	 * and returns the entry that pushes the total past the limit. Example with entries of 5, 6 and
	 * 7 lines: 5, then 5+1+6=12, then 12+1+7=20 > 18, so the third entry is returned. Returns null
	 * when everything fits.
	 */
	public FXPrescriptionEntry exceedsMaxLines(final FXPrescription prescription) {
		int noOfLines = 0;
		for (final FXPrescriptionEntry entry : prescription.getPrescriptionEntries()) {
			// Each entry gets its own visitor, in the prescription's language, because the visitor
			// builds the data for one entry only.
			final MedicationPrintDataVisitor medicationVisitor = new MedicationPrintDataVisitor(numberTranslator, prescription.getLanguage());
			entry.acceptNested(medicationVisitor);
			final MedicationPrintData medicationPrintData = medicationVisitor.buildMedicationData();
			if (noOfLines > 0)
				noOfLines++;
			noOfLines += medicationPrintData.calculateNbOfLines();
			if (noOfLines > MAX_NB_LINES)
				return entry;
		}
		return null;
	}

	/**
	 * False for a null prescription; entries without a medication entry and one-shot medications
	 * never count as empty.
	 */
	public boolean containsEmptyPosology(final FXPrescription prescription) {
		return prescription != null && prescription.getPrescriptionEntries().stream()
			.anyMatch(p -> p.getMedicationEntry() != null && !Boolean.TRUE.equals(p.getMedicationEntry().getOneShot()) && FXMedicationUtility.isEmptyPosology(p.getPosology()));
	}

	/**
	 * Splits the list into (createOnRecipe true, false) and keeps the input order inside each
	 * half.
	 */
	public Pair<List<FXPrescription>, List<FXPrescription>> filterCreateOnRecipe(final List<FXPrescription> prescriptions) {
		final List<FXPrescription> prescriptionsToRecipe = new ArrayList<>();
		final List<FXPrescription> prescriptionsNotToRecipe = new ArrayList<>();
		for (final FXPrescription prescription : prescriptions) {
			if (prescription.getCreateOnRecipe())
				prescriptionsToRecipe.add(prescription);
			else
				prescriptionsNotToRecipe.add(prescription);
		}
		return new ImmutablePair<>(prescriptionsToRecipe, prescriptionsNotToRecipe);
	}

	/**
	 * Same partition as filterCreateOnRecipe, but on the Helena flag.
	 */
	public Pair<List<FXPrescription>, List<FXPrescription>> filterCreateOnHelena(final List<FXPrescription> prescriptions) {
		final List<FXPrescription> prescriptionsToHelena = new ArrayList<>();
		final List<FXPrescription> prescriptionsNotToHelena = new ArrayList<>();
		for (final FXPrescription prescription : prescriptions) {
			if (prescription.getCreateOnHelena())
				prescriptionsToHelena.add(prescription);
			else
				prescriptionsNotToHelena.add(prescription);
		}
		return new ImmutablePair<>(prescriptionsToHelena, prescriptionsNotToHelena);
	}

	/**
	 * Sets expiry to today plus 3, 6 or 9 months for packages 1 to 3 and one year from package 4
	 * on, minus one day. Example: package 2 gives now + 6 months − 1 day. For a package number of
	 * zero or less only the day is subtracted.
	 */
	public void prefillExpirationDate(final FXPrescription prescription, final int packageNr) {
		Date expirationDate = new Date();
		if (packageNr == 1)
			expirationDate = DateUtils.addMonths(expirationDate, 3);
		else if (packageNr == 2)
			expirationDate = DateUtils.addMonths(expirationDate, 6);
		else if (packageNr == 3)
			expirationDate = DateUtils.addMonths(expirationDate, 9);
		else if (packageNr >= 4)
			expirationDate = DateUtils.addYears(expirationDate, 1);
		expirationDate = DateUtils.addDays(expirationDate, -1);
		prescription.setExpirationDate(expirationDate);
	}

	private List<FXPrescription> buildPrescriptions(final FXPatient patient, final FXMedicationEntry medication) {
		final List<FXPrescription> prescriptions = new ArrayList<>();
		// The two conditions after this one are complementary, so a medication that is not a
		// separate prescription always goes through splitPrescriptions exactly once.
		if (medication.getSeperatePrescription())
			prescriptions.addAll(splitSeparatePrescriptions(patient, medication));
		if (!medication.getSeperatePrescription() && !Boolean.TRUE.equals(medication.getOneShot()) && FXMedicationUtility.isEmptyPosology(medication.getPosology()))
			prescriptions.addAll(splitPrescriptions(patient, medication));
		if (!medication.getSeperatePrescription() && (Boolean.TRUE.equals(medication.getOneShot()) || !FXMedicationUtility.isEmptyPosology(medication.getPosology())))
			prescriptions.addAll(splitPrescriptions(patient, medication));

		// Flags are set after splitting, so they also apply to the extra prescriptions the size
		// checks add.
		prescriptions.forEach(p -> {
			final boolean containsEmptyPosology = p.getPrescriptionEntries().stream()
				.anyMatch(pe -> !Boolean.TRUE.equals(pe.getMedicationEntry().getOneShot()) && FXMedicationUtility.isEmptyPosology(pe.getPosology()));
			// Electronic creation needs every non-one-shot entry to have a posology, a non-blank
			// INSS for the patient, and a filled-in work address for the user.
			p.setCreateOnRecipe(!containsEmptyPosology && StringUtils.isNotBlank(patient.getPerson().getInss()) && FXAddressUtility.isAddressFilledIn(context.getUserAddresses(), AddressType.WORK));
			p.setCreateOnHelena(context.isHelenaAvailableFor(patient) && !containsEmptyPosology);
			p.setVision(true);
			p.setVisionOtherPrescriber(VisionOtherPrescriber.OPEN);
			p.setPrint(true);
		});
		return prescriptions;
	}

	private void prefillTherapeuticalBeginMoment(final FXPrescription prescription) {
		prescription.setTherapeuticalBeginMoment(prescription.getActionDate());
	}

	/**
	 * Makes one prescription per package, each holding a single one-package entry, with expiry
	 * staggered by package position (3, 6, 9 months and so on). With no package count it makes a
	 * single prescription that expires like package 1. A count of zero returns an empty list. No
	 * size-based splitting is done here.
	 */
	private List<FXPrescription> splitSeparatePrescriptions(final FXPatient patient, final FXMedicationEntry separatePrescriptionMedication) {
		final List<FXPrescription> prescriptions = new ArrayList<>();
		final Language language = context.getPatientContext(patient).getRecordLanguage();
		final Integer nbrPackages = separatePrescriptionMedication.getNbrPackages();
		if (nbrPackages != null) {
			for (int i = 0; i < nbrPackages.intValue(); i++) {
				final FXPrescription prescription = newPrescription(patient, separatePrescriptionMedication.getActionDate());
				final FXPrescriptionEntry prescriptionEntry = createPrescriptionEntry(separatePrescriptionMedication, language);
				prescriptionEntry.setNbrPackages(Integer.valueOf(1));
				prescriptionEntry.setPrescription(prescription);
				prescription.setRepeatMedication(separatePrescriptionMedication.getRepeatMedication());
				prescription.getPrescriptionEntries().add(prescriptionEntry);
				prefillExpirationDate(prescription, i + 1);
				prefillTherapeuticalBeginMoment(prescription);

				prescriptions.add(prescription);
			}
		} else {
			final FXPrescription prescription = newPrescription(patient, separatePrescriptionMedication.getActionDate());
			final FXPrescriptionEntry prescriptionEntry = createPrescriptionEntry(separatePrescriptionMedication,
				language);
			prescriptionEntry.setPrescription(prescription);
			prescription.getPrescriptionEntries().add(prescriptionEntry);
			prescription.setRepeatMedication(separatePrescriptionMedication.getRepeatMedication());
			prefillExpirationDate(prescription, 1);
			prefillTherapeuticalBeginMoment(prescription);

			prescriptions.add(prescription);
		}
		return prescriptions;
	}

	/**
	 * Pre-creates one prescription per package, or one when the count is null, then fills each
	 * with a one-package entry and a staggered expiry, the same as splitSeparatePrescriptions. The
	 * resulting prescriptions are then checked for printed size and entry count.
	 */
	private List<FXPrescription> splitPrescriptions(final FXPatient patient, final FXMedicationEntry medication) {
		assert patient != null;
		final Language language = context.getPatientContext(patient).getRecordLanguage();
		final int maxNumberOfPackages = medication.getNbrPackages() != null ? medication.getNbrPackages().intValue() : 1;
		final List<FXPrescription> prescriptions = new ArrayList<>(maxNumberOfPackages);
		for (int i = 0; i < maxNumberOfPackages; i++) {
			final FXPrescription prescription = newPrescription(patient, medication.getActionDate());
			prescriptions.add(prescription);
		}

		final Integer numberOfPackages = medication.getNbrPackages();
		if (numberOfPackages != null) {
			for (int i = 0; i < numberOfPackages.intValue(); i++) {
				final FXPrescription prescription = prescriptions.get(i);
				final FXPrescriptionEntry prescriptionEntry = createPrescriptionEntry(medication, language);
				prescriptionEntry.setPrescription(prescription);
				prescriptionEntry.setNbrPackages(1);
				prefillExpirationDate(prescription, i + 1);
				prefillTherapeuticalBeginMoment(prescription);
				prescription.getPrescriptionEntries().add(prescriptionEntry);
				prescription.setRepeatMedication(medication.getRepeatMedication());
			}
		} else {
			final FXPrescription prescription = prescriptions.get(0);
			final FXPrescriptionEntry prescriptionEntry = createPrescriptionEntry(medication, language);
			prescriptionEntry.setPrescription(prescription);
			prescription.getPrescriptionEntries().add(prescriptionEntry);
			prefillExpirationDate(prescription, 1);
			prefillTherapeuticalBeginMoment(prescription);
			prescription.setRepeatMedication(medication.getRepeatMedication());
		}

		// Iterates over a snapshot because the split methods insert into prescriptions. The
		// prescriptions they add are handled by their own recursion instead of by this loop. The
		// line check runs on all prescriptions before the entry-count check.
		final List<FXPrescription> originalPrescriptions = new ArrayList<>(prescriptions);
		originalPrescriptions.forEach(p -> splitPrescriptionIfContentExceeds(patient, p, prescriptions));
		originalPrescriptions.forEach(p -> splitPrescriptionIfNoOfEntriesExceeds(patient, p, prescriptions));

		return prescriptions;
	}

	/**
	 * Copies the medication's fields onto a new entry and builds the posology text in the record
	 * language. With no posology it uses the localized one-time-use message.
	 */
	private FXPrescriptionEntry createPrescriptionEntry(final FXMedicationEntry medication, final Language language) {
		final FXPrescriptionEntry prescriptionEntry = new FXPrescriptionEntry();
		prescriptionEntry.setMedicationEntry(medication);
		prescriptionEntry.setStartDate(medication.getActionDate());
		prescriptionEntry.setMedication(medication.getMedication());
		prescriptionEntry.setAdministrationRoute(medication.getAdministrationRoute());
		prescriptionEntry.setInstructionsPatient(medication.getInstructionsPatient());
		prescriptionEntry.setInstructionsReimbursement(medication.getInstructionsReimbursement());
		prescriptionEntry.setInstructionsReimbursementCode(medication.getInstructionsReimbursementCode());
		prescriptionEntry.setTemporality(medication.getTemporality());
		// Only an explicit non-substitutable medication is written; otherwise the entry keeps its
		// own default.
		if (!medication.getSubstitutable()) {
			prescriptionEntry.setSubstitutable(false);
		}
		final FXPosology posology = medication.getPosology();
		if (posology != null) {
			prescriptionEntry.setPosology(posology);
			final PosologyTextVisitor posologyTextVisitor = new PosologyTextVisitor(language);
			posology.acceptNested(posologyTextVisitor);
			prescriptionEntry.setPosologyText(posologyTextVisitor.getText());
		} else {
			prescriptionEntry.setPosologyText(I18NUtility.getMessageForLanguage("medication.posology.onetimeuse", language));
		}
		// For narcotics, the entry gets a copy of the medication with its IDs reset, so the stored
		// medication is not altered. The name and posology text are rewritten through the number
		// translator.
		if (Boolean.TRUE.equals(medication.getMedication().getNarcotic())) {
			final FXMedication clonedMedication = prescriptionEntry.getMedication().clone();
			clonedMedication.acceptNested(new ResetAllIDsVisitor());
			clonedMedication.setName(numberTranslator.translateNumbers(clonedMedication.getName(), language));
			prescriptionEntry.setMedication(clonedMedication);
			prescriptionEntry
					.setPosologyText(numberTranslator.translateNumbers(prescriptionEntry.getPosologyText(), language));
		}
		return prescriptionEntry;
	}

	/**
	 * Moves the overflowing entry and everything after it to a new prescription inserted right
	 * after the original, then recurses on that new one. Twenty-five entries end up as 10, 10 and
	 * 5.
	 */
	private void splitPrescriptionIfNoOfEntriesExceeds(final FXPatient patient, final FXPrescription prescription, final List<FXPrescription> prescriptions) {
		final FXPrescriptionEntry exceedsEntry = exceedsMaxEntries(prescription);
		if (exceedsEntry != null) {
			final List<FXPrescriptionEntry> prescriptionEntries = prescription.getPrescriptionEntries();
			final List<FXPrescriptionEntry> remainingEntries = prescriptionEntries.subList(prescriptionEntries.indexOf(exceedsEntry), prescriptionEntries.size());
			final FXPrescription extraPrescription = newPrescription(patient, prescription.getActionDate());
			extraPrescription.getPrescriptionEntries().addAll(remainingEntries);
			for (final FXPrescriptionEntry fxPrescriptionEntry : remainingEntries) {
				fxPrescriptionEntry.setPrescription(extraPrescription);
			}
			prescriptionEntries.removeAll(remainingEntries);
			final int index = prescriptions.indexOf(prescription);
			prescriptions.add(index + 1, extraPrescription);

			splitPrescriptionIfNoOfEntriesExceeds(patient, extraPrescription, prescriptions);
		}
	}

	/**
	 * Moves the entry that breaks the line budget, and all later entries, to a new prescription
	 * placed right after the original. The moved entries get a package-1 expiry and a begin
	 * moment, and the check then recurses on the new prescription until each part fits.
	 */
	private void splitPrescriptionIfContentExceeds(final FXPatient patient, final FXPrescription prescription, final List<FXPrescription> prescriptions) {
		final FXPrescriptionEntry exceedsEntry = exceedsMaxLines(prescription);
		if (exceedsEntry != null) {
			final FXPrescription extraPrescription = newPrescription(patient, prescription.getActionDate());
			extraPrescription.setCreateOnRecipe(prescription.getCreateOnRecipe());
			final int index = prescriptions.indexOf(prescription) + 1;
			prescriptions.add(index, extraPrescription);
			final List<FXPrescriptionEntry> entriesToRemove = new ArrayList<>();
			final List<FXPrescriptionEntry> entries = prescription.getPrescriptionEntries();
			for (int entryIndex = entries.indexOf(exceedsEntry); entryIndex < entries.size(); entryIndex++) {
				final FXPrescriptionEntry entry = entries.get(entryIndex);
				extraPrescription.getPrescriptionEntries().add(entry);
				entry.setPrescription(extraPrescription);
				prefillExpirationDate(entry.getPrescription(), 1);
				prefillTherapeuticalBeginMoment(entry.getPrescription());
				entriesToRemove.add(entry);
			}
			prescription.getPrescriptionEntries().removeAll(entriesToRemove);

			assert extraPrescription.getPrescriptionEntries().contains(exceedsEntry);

			splitPrescriptionIfContentExceeds(patient, extraPrescription, prescriptions);
		}
	}

	/**
	 * Starts every prescription active and integrated, with recipe status NOT_IN_RECIPE, a
	 * day-precision action date, the patient's record language and the current user's
	 * confidentiality.
	 */
	private FXPrescription newPrescription(final FXPatient patient, final Date actionDate) {
		final FXPrescription prescription = new FXPrescription();
		prescription.setIntegrated(true);
		prescription.setPatient(patient);
		prescription.setStatus(StatusType.ACTIVE);
		prescription.setRecipeStatus(PrescriptionStatusType.NOT_IN_RECIPE);
		prescription.setActionDate(actionDate);
		prescription.setActionDateMask(DateMaskEnum.DDMMYYYY);
		prescription.setLanguage(context.getPatientContext(patient).getRecordLanguage());
		prescription.setConfidentiality(context.getMainLocalContext().getUser().getConfidentiality());
		return prescription;
	}
}
