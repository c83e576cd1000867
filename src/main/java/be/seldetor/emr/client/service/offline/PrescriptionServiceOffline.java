/*
 * Stores and reads prescriptions locally through the shared sub-contact item base and
 * PrescriptionDao, while every operation that needs the e-prescription, export or PDF services
 * throws UnsupportedOfflineException. create validates first, then fills the free-text title from
 * medication names and clears the recipe-related fields before the base persists it; update only
 * clears those fields. Both then copy the caller's transient flags onto the returned object, so
 * flags set on the input survive on what is returned. After detaching, feedback is marked unread
 * and every linked medication entry is detached through MedicationEntryService.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.PrescriptionDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.PrescriptionService;
import be.seldetor.emr.client.service.PrescriptionValidationService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.PaginatedCallable;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

/**
 * Provides a local implementation for the online {@link PrescriptionService}.
 */
@ContextScoped
public class PrescriptionServiceOffline extends SubContactItemServiceOffline<FXPrescription>
		implements PrescriptionService {

	/**
	 * Only create uses this validator; update stores a prescription without validating it.
	 */
	private final PrescriptionValidationService prescriptionValidationService;

	@Inject
	public PrescriptionServiceOffline(final Injector injector,
									  final SyncAndDetachStrategy<FXPrescription> syncAndDetachStrategy,
									  final SynchronisationService synchronisationService,
									  final LocalContext context,
									  final PrescriptionDao prescriptionDao,
									  final PrescriptionValidationService prescriptionValidationService) {
		super(injector, syncAndDetachStrategy, synchronisationService, context, prescriptionDao);
		this.prescriptionValidationService = prescriptionValidationService;
		// Configures the base with the prescription endpoint keys and the "(prescriptionId)" item
		// placeholder; these must run after super(...), which they rely on having set up the base.
		setIndexURI("rest.endpoint.patient.prescription.index");
		setItemURI("rest.endpoint.patient.prescription");
		setAllURI("rest.endpoint.patient.prescription.all");
		setAllRevisionsURI("rest.endpoint.patient.prescription.allRevisions");
		setSubContactURI("rest.endpoint.patient.prescription.subcontact");
		setFindByIdsURI("rest.endpoint.patient.prescription.findByIds");
		setItemPlaceholder("(prescriptionId)");
	}

	@Override
	public byte[] downloadKmehr(final FXPrescription prescription) {
		// KMEHR export is never available offline; the call throws before the prescription is
		// read.
		throw new UnsupportedOfflineException();
	}

	@Override
	public FXPrescription create(final FXPrescription prescription) {
		// Validation runs before anything else, so an invalid prescription throws before
		// resolveTitle and disableRecipeProperties mutate the argument in place or anything is
		// persisted.
		prescriptionValidationService.validate(prescription);
		// resolveTitle runs before disableRecipeProperties, and both return the same mutated
		// object; for entries with medications "A" and "B" plus one without a medication, the
		// stored free text becomes "A, B".
		final var createdPrescriptions = super.create(disableRecipeProperties(resolveTitle(prescription)));
		// Copies createOnRecipe, createOnHelena, print and vision from the argument onto the
		// result.
		mapTransientFields(prescription, createdPrescriptions);
		return createdPrescriptions;
	}

	@Override
	public FXPrescription update(final FXPrescription prescription) {
		// Unlike create, the free-text title is not rebuilt, so it keeps whatever the caller's
		// object holds.
		final var updatedPrescriptions = super.update(disableRecipeProperties(prescription));
		mapTransientFields(prescription, updatedPrescriptions);
		return updatedPrescriptions;
	}

	@Override
	public List<FXPrescription> findByPatient(final FXPatient patient, final PaginatedRequest paginatedRequest) {
		// PaginationHelper.collectEntities drives the anonymous callable, which asks the DAO for
		// the patient's rows with the maxSize it is given; the collected entities are detached
		// before being returned.
		return detach(PaginationHelper.collectEntities(new PaginatedCallable() {

			@Override
			public List<Object[]> call(final int maxSize) {
				return subContactItemDao.findByPatient(patient, paginatedRequest, maxSize);
			}
		}, subContactItemDao, patient));
	}

	@Override
	public FXPrescription processAfterDetach(final FXPrescription entity) {
		// Feedback is marked unread on the result of the base processing, not on the raw entity.
		final var fxPrescription = FXMedicationUtility.setFeedbackUnread(super.processAfterDetach(entity));
		// Only entries with a non-null medication entry are kept; when none remain,
		// MedicationEntryService is never looked up.
		final var prescriptionsWithMedicationEntries = fxPrescription.getPrescriptionEntries().stream().filter(pe -> pe.getMedicationEntry() != null).collect(Collectors.toList());
		if (CollectionUtils.isNotEmpty(prescriptionsWithMedicationEntries)) {
			// The service is looked up from the injector at call time, only when there is
			// something to detach.
			final var medicationEntryService = injector.getInstance(MedicationEntryService.class);
			// Each entry's medication entry is replaced in place by what
			// MedicationEntryService.detach returns.
			prescriptionsWithMedicationEntries.forEach(pe -> pe.setMedicationEntry(medicationEntryService.detach(pe.getMedicationEntry())));
		}
		return fxPrescription;
	}

	@Override
	public List<FXPrescription> createAllOnRecipe(final FXPatient patient, final List<FXPrescription> prescriptions) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public void updateRecipeVision(final FXPatient patient, final FXPrescription prescriptionVisionDto) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public File recipePdf(final FXPatient patient, final List<FXPrescription> prescriptions) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public Optional<FXMedicationEntry> getPrescriptionMedicationDetails(final FXPatient patient, final FXPrescription prescription) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public FXPrescription integratePrescriptionMedication(final FXPatient patient, final FXPrescription prescription, final FXMedicationEntry medicationEntry) {
		throw new UnsupportedOfflineException();
	}

	@Override
	protected void setUserData(final FXRecordItem recordItem) {
		super.setUserData(recordItem);
		// Only transient prescriptions get the current context author as original author, so later
		// saves of a stored prescription leave that author as it was.
		if (recordItem.isTransient() && recordItem instanceof FXPrescription) {
			final var prescription = (FXPrescription) recordItem;
			prescription.setOriginalAuthor(context.getAuthor());
		}
	}

	private FXPrescription resolveTitle(final FXPrescription prescription) {
		// Joins the names of entries that have a medication with ", "; when no entry has one, the
		// free text becomes an empty string.
		prescription.setFreeTextContent(
				prescription.getPrescriptionEntries().stream()
						.filter(pe -> pe.getMedication() != null).map(pe -> pe.getMedication().getName())
						.collect(Collectors.joining(", ")));
		return prescription;
	}

	private FXPrescription disableRecipeProperties(final FXPrescription prescription) {
		// Clears revoke-on-recipe, the sent-notification flag and the STS token on the argument
		// itself, so the stored copy carries none of this recipe state.
		prescription.setRevokeOnRecipe(false);
		prescription.setSentNotification(false);
		prescription.setStsToken(null);
		return prescription;
	}

	/**
	 * Copies the transient fields from the old prescription to the newly
	 * created or updated one.
	 *
	 * @param oldPrescription the old prescription
	 * @param newPrescriptions the new prescription
	 */
	private void mapTransientFields(final FXPrescription oldPrescription, final FXPrescription newPrescriptions) {
		newPrescriptions.setCreateOnRecipe(oldPrescription.getCreateOnRecipe());
		newPrescriptions.setCreateOnHelena(oldPrescription.getCreateOnHelena());
		newPrescriptions.setPrint(oldPrescription.getPrint());
		newPrescriptions.setVision(oldPrescription.getVision());
	}
}
