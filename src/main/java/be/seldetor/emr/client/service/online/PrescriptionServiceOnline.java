/*
 * Talks to the REST server for a patient's prescriptions: listing, creating, updating and deleting
 * them, and the Recip-e actions (registering, vision changes, PDF download). Nearly every call
 * first runs fetchIdFromLocalIdVisitor over the patient, the prescription and nested medication
 * entries, so request paths and bodies carry server ids. Each path is looked up with
 * Configuration.getPropertyWithContext from the on-behalf-of id and the patient id. Results go
 * through the inherited syncAndDetach, which calls back into processBeforeSync, detach and
 * processAfterDetach here. mapTransientFields then copies createOnRecipe, createOnHelena, print
 * and vision from the caller's objects onto the returned ones.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.PrescriptionService;
import be.seldetor.emr.client.service.PrescriptionValidationService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.AttachmentUrlResource;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.dto.vision.RecipeVisionDto;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.VisionOtherPrescriber;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXCreatePrescriptionsRecipeRequest;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.emr.dto.javafx.FXRecipePrescription;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A Prescription service backed by the REST server.
 */
@ContextScoped
public class PrescriptionServiceOnline extends SubContactItemServiceOnline<FXPrescription> implements PrescriptionService {
    protected static final Logger LOG = Logger.getLogger(PrescriptionServiceOnline.class.getName());
    /**
     * Anonymous GenericType subclasses keep the full generic type at runtime, so JAX-RS can read a
     * typed List or item from a Response despite erasure.
     */
    private static final GenericType<List<FXPrescription>> FXPrescriptionListType = new GenericType<>() {};
    private static final GenericType<FXPrescription> FXPrescriptionType = new GenericType<>() {};
    private static final GenericType<AttachmentUrlResource> AttachmentUrlResourceType = new GenericType<>() {};
    /**
     * Held for use here; none of the methods shown call it.
     */
    protected final RecordItemServiceVisitor recordItemServiceVisitor;
    private final PrescriptionValidationService prescriptionValidationService;
    private final HostServicesDelegate hostServicesDelegate;

    @Inject
    public PrescriptionServiceOnline(
            final Injector injector,
            final SyncAndDetachStrategy<FXPrescription> syncAndDetachStrategy,
            final RestClient restClient,
            final LocalContext context,
            final AccessManager accessManager,
            final RecordItemServiceVisitor recordItemServiceVisitor,
            final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor,
            final PrescriptionValidationService prescriptionValidationService, final HostServicesDelegate hostServicesDelegate) {
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_MEDICATION, accessManager, fetchIdFromLocalIdVisitor);
        this.recordItemServiceVisitor = recordItemServiceVisitor;
        this.prescriptionValidationService = prescriptionValidationService;
        this.hostServicesDelegate = hostServicesDelegate;
        // These are configuration keys rather than paths; each is resolved later through
        // Configuration.getPropertyWithContext, as with getAllURI in findByPatient.
        setIndexURI("rest.endpoint.patient.prescription.index");
        setItemURI("rest.endpoint.patient.prescription");
        setAllURI("rest.endpoint.patient.prescription.all");
        setAllRevisionsURI("rest.endpoint.patient.prescription.allRevisions");
        setSubContactURI("rest.endpoint.patient.prescription.subcontact");
        setFindByIdsURI("rest.endpoint.patient.prescription.findByIds");
        setItemPlaceholder("(prescriptionId)");
    }

    @Override
    public List<FXPrescription> findByPatient(final FXPatient patient) {
        // Without read access the caller gets an empty immutable list rather than an error.
        if (!accessManager.hasAccess(getReadAccessAttributes())) {
            return Collections.emptyList();
        }

        // Patient ids may still be local ones; the visitor resolves the server id before
        // patient.getId() is put into the path.
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext(this.getAllURI(), context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        List<FXPrescription> prescriptions = response.readEntity(getListType());
        // Returns the synced and detached copies, not the objects read from the response.
        return syncAndDetach(prescriptions, patient);
    }

    @Override
    public List<FXPrescription> findByPatient(final FXPatient patient, PaginatedRequest paginatedRequest) {
        if (!accessManager.hasAccess(getReadAccessAttributes())) {
            return Collections.emptyList();
        }
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.prescription.allPaginated", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        // The paginated read is a POST carrying the PaginatedRequest as its body, yet it is
        // checked as a GET.
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
        checkGetOK(response);
        List<FXPrescription> prescriptions = response.readEntity(getListType());
        return syncAndDetach(prescriptions, patient);
    }

    @Override
    public FXPrescription create(final FXPrescription prescription) {
        // Order matters: medication entry ids are resolved first, validation runs on the resolved
        // prescription, and only then is it sent. A validation exception stops the create before
        // any request.
        fetchMediationEntryIDs(prescription);

        prescriptionValidationService.validate(prescription);

        FXPrescription createdPrescription = super.create(prescription);

        // The caller's values for the Recip-e, Helena, print and vision flags are copied onto the
        // created copy.
        mapTransientFields(Collections.singletonList(prescription), Collections.singletonList(createdPrescription));

        return createdPrescription;
    }

    @Override
    public List<FXPrescription> create(final FXPatient patient, List<FXPrescription> prescriptions) {
        fetchMediationEntryIDs(prescriptions);

        // Every prescription is validated before any is sent, so one invalid item stops the whole
        // batch.
        prescriptions.forEach(p -> prescriptionValidationService.validate(p));

        List<FXPrescription> createdPrescriptions = super.create(patient, prescriptions);

        mapTransientFields(prescriptions, createdPrescriptions);

        return createdPrescriptions;
    }

    @Override
    public FXPrescription processBeforeAttach(FXPrescription prescription) {
        FXPrescription processedEntity = super.processBeforeAttach(prescription);
        // The medication names of all entries that have a medication are joined with ", " and set
        // on the clone that is sent. For example, entries with medications A and B plus one
        // without gives "A, B"; with no entries it gives an empty string.
        processedEntity.setFreeTextContent(prescription.getPrescriptionEntries().stream().filter(pe -> pe.getMedication() != null).map(pe -> pe.getMedication().getName()).collect(Collectors.joining(", ")));

        return processedEntity;
    }

    @Override
    public FXPrescription update(final FXPrescription prescription) {
        // Revoking on Recip-e or sending a notification needs eHealth credentials.
        // checkEHealthPreconditions runs first, then the STS token and the keystore password (as a
        // String) are attached to the prescription sent to the server.
        if (prescription.getRevokeOnRecipe() || prescription.getSentNotification()) {
            context.checkEHealthPreconditions();

            prescription.setStsToken(context.getStsToken());
            prescription.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));
        }

        fetchMediationEntryIDs(prescription);
        FXPrescription updatedPrescription = super.update(prescription);

        mapTransientFields(Collections.singletonList(prescription), Collections.singletonList(updatedPrescription));

        return updatedPrescription;
    }

    @Override
    public List<FXPrescription> update(final FXPatient patient, List<FXPrescription> prescriptions) {
        // Only the flagged prescriptions get credentials. The eHealth check runs once, and only
        // when at least one prescription is flagged, so a batch without such flags works without
        // an eHealth session.
        List<FXPrescription> filteredPrescriptions = prescriptions.stream()
                .filter(item -> item.getRevokeOnRecipe() || item.getSentNotification())
                .collect(Collectors.toList());

        if (CollectionUtils.isNotEmpty(filteredPrescriptions)) {
            context.checkEHealthPreconditions();

            filteredPrescriptions.forEach(prescription -> {
                prescription.setStsToken(context.getStsToken());
                prescription.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));
            });
        }

        fetchMediationEntryIDs(prescriptions);
        List<FXPrescription> updatedPrescriptions = super.update(patient, prescriptions);

        mapTransientFields(prescriptions, updatedPrescriptions);

        return updatedPrescriptions;
    }

    @Override
    public FXPrescription delete(final FXPrescription prescription) {
        // Same credential step as the single update: attached only when the prescription is
        // revoked on Recip-e or a notification was sent.
        if (prescription.getRevokeOnRecipe() || prescription.getSentNotification()) {
            context.checkEHealthPreconditions();

            prescription.setStsToken(context.getStsToken());
            prescription.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));
        }
        fetchMediationEntryIDs(prescription);
        return super.delete(prescription);
    }

    @Override
    public List<FXPrescription> delete(final FXPatient patient, List<FXPrescription> prescriptions) {
        List<FXPrescription> filteredPrescriptions = prescriptions.stream()
                .filter(item -> item.getRevokeOnRecipe() || item.getSentNotification())
                .collect(Collectors.toList());

        if (CollectionUtils.isNotEmpty(filteredPrescriptions)) {
            context.checkEHealthPreconditions();

            filteredPrescriptions.forEach(prescription -> {
                prescription.setStsToken(context.getStsToken());
                prescription.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));
            });
        }
        // Unlike create and update, delete does not copy transient fields onto the result.
        fetchMediationEntryIDs(prescriptions);
        return super.delete(patient, prescriptions);
    }

    @Override
    public byte[] downloadKmehr(final FXPrescription prescription) {
        FXPatient patient = prescription.getPatient();
        // Both patient and prescription ids are resolved, because the kmehr path is built from the
        // on-behalf-of id, the patient id and the prescription id.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        prescription.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.prescription.kmehr", context.getOnBehalfof().getId(), patient.getId(), prescription.getId());
        assert wsPath != null;
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        // The type argument is inferred from the return type, so the body is read as a byte array.
        return response.readEntity(new GenericType<>() {
        });
    }


    /**
     * Registers the given, already saved prescriptions on Recip-e.
     *
     * @param patient       the patient of the prescriptions
     * @param prescriptions to register on Recip-e
     * @return the updated {@link FXPrescription}s
     */
    @Override
    public List<FXPrescription> createAllOnRecipe(final FXPatient patient, List<FXPrescription> prescriptions) {
        // An empty or null list returns a new mutable list before the eHealth check and before any
        // request.
        if (CollectionUtils.isEmpty(prescriptions)) return new ArrayList<>();

        assert patient != null;
        // Fails before any id resolution or network call when eHealth preconditions are not met.
        context.checkEHealthPreconditions();

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        prescriptions.forEach(p -> p.acceptNested(fetchIdFromLocalIdVisitor));

        // Each request item carries only the server id, the vision flag and the visibility for
        // other prescribers. The ids are valid here because the visitor ran on every prescription
        // just above.
        List<FXRecipePrescription> recipePrescriptions = prescriptions.stream().map(p -> {
            FXRecipePrescription recipePrescription = new FXRecipePrescription();
            recipePrescription.setPrescriptionId(p.getId());
            recipePrescription.setVision(p.getVision());
            recipePrescription.setVisionOtherPrescriber(p.getVisionOtherPrescriber());
            return recipePrescription;
        }).collect(Collectors.toList());

        // The credentials travel once on the request wrapper, not on each prescription.
        FXCreatePrescriptionsRecipeRequest createOnRecipeRequest = new FXCreatePrescriptionsRecipeRequest();
        createOnRecipeRequest.setStsToken(context.getStsToken());
        createOnRecipeRequest.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));
        createOnRecipeRequest.setRecipePrescriptions(recipePrescriptions);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.prescription.recipe.create", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(createOnRecipeRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        List<FXPrescription> itemResponse = response.readEntity(getListType());

        // The original prescriptions are passed along with the response, so the sync step can
        // match them to the server's results.
        List<FXPrescription> updatedPrescriptions = syncAndDetach(itemResponse, patient, prescriptions);

        mapTransientFields(prescriptions, updatedPrescriptions);

        return updatedPrescriptions;
    }

    /**
     * Sends the prescription's current vision settings to the Recip-e vision endpoint and then
     * marks the local object as open for other prescribers. Both the patient's and the
     * prescription's ids are resolved here.
     */
    @Override
    public void updateRecipeVision(final FXPatient patient, FXPrescription prescription) {
        assert patient != null;
        context.checkEHealthPreconditions();

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        prescription.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.prescription.recipe.vision", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        // The request is built before the local field is overwritten, so the server receives the
        // previous visionOtherPrescriber value, not OPEN.
        final RecipeVisionDto request = mapToRequest(prescription);
        prescription.setVisionOtherPrescriber(VisionOtherPrescriber.OPEN);

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .put(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPutOK(response);
        response.close();
    }

    /**
     * Copies id, vision (as visible) and visionOtherPrescriber into the DTO sent by
     * updateRecipeVision.
     */
    private RecipeVisionDto mapToRequest(FXPrescription prescription) {
        RecipeVisionDto vision = new RecipeVisionDto();

        vision.setPrescriptionId(prescription.getId());
        vision.setVisible(prescription.getVision());
        vision.setVisionOtherPrescriber(prescription.getVisionOtherPrescriber());

        return vision;
    }

    @Override
    public File recipePdf(final FXPatient patient, List<FXPrescription> prescriptions) {
        // Returns null when the list is null or when no prescription has a non-blank Recip-e id.
        // If at least one has one, the ids of all prescriptions in the list are sent, including
        // those without a Recip-e id.
        if (Objects.isNull(prescriptions)
                || prescriptions.stream().noneMatch(prescription -> StringUtils.isNotBlank(prescription.getRecipeId())))
            return null;

        assert patient != null;
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        for (FXPrescription prescription : prescriptions) {
            prescription.acceptNested(fetchIdFromLocalIdVisitor);
        }

        List<Long> prescriptionIds = prescriptions.stream().map(FXAbstractEntity::getId).collect(Collectors.toList());

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.prescription.recipe.pdf", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        // The ids are wrapped in JaxbList so the list can be sent as a single request entity.
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(new JaxbList(prescriptionIds), restClient.getDefaultMediaType()));
        checkPostOK(response);
        // The server replies with a file name and a URL, not the PDF bytes; the document is
        // fetched from that URL in a second step.
        AttachmentUrlResource recipePdf = response.readEntity(AttachmentUrlResourceType);

        try {
            // A temporary file named after the server's file name receives the download, and
            // hostServicesDelegate returns the resulting File. An IOException becomes an unchecked
            // exception carrying the URL.
            File file = FileUtils.createTmpFile(recipePdf.getFilename(), true);
            return hostServicesDelegate.downloadDocument(recipePdf.getUrl(), file);
        } catch (IOException e) {
            throw new RuntimeException("Something went wrong with downloading the recip-e pdf: %s".formatted(recipePdf.getUrl()), e);
        }
    }

    @Override
    public Optional<FXMedicationEntry> getPrescriptionMedicationDetails(final FXPatient patient, final FXPrescription prescription) {
        assert patient != null;

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        prescription.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.prescription.medication.details",
                context.getOnBehalfof().getId(), patient.getId(), prescription.getId());
        assert wsPath != null;

        final Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);

        // A 204 No Content reply means the prescription has no medication details, so an empty
        // Optional is returned instead of reading a body.
        if (response.getStatus() == 204) {
            return Optional.empty();
        }

        return Optional.of(response.readEntity(FXMedicationEntry.class));
    }

    /**
     * Posts the medication entry to the integrate endpoint for this prescription after resolving
     * server ids on patient, prescription and entry. It returns the server's prescription as read,
     * without syncAndDetach or transient field mapping.
     */
    @Override
    public FXPrescription integratePrescriptionMedication(final FXPatient patient, final FXPrescription prescription, final FXMedicationEntry medicationEntry) {
        assert patient != null;

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        prescription.acceptNested(fetchIdFromLocalIdVisitor);
        medicationEntry.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.prescription.medication.integrate",
                context.getOnBehalfof().getId(), patient.getId(), prescription.getId());
        assert wsPath != null;

        final Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(medicationEntry, restClient.getDefaultMediaType()));

        checkPostOK(response);

        return response.readEntity(FXPrescription.class);
    }

    @Override
    public FXPrescription processBeforeSync(FXPrescription entity, final FXPatient patient) {
        // After the base processing, medication entry ids from all entries are gathered into a
        // set, so each entry is fetched once. They are cached through prefetchMedicationEntries
        // before sync needs them.
        FXPrescription prescription = super.processBeforeSync(entity, patient);

        Set<Long> medicationEntryIDs = new HashSet<>();

        for (FXPrescriptionEntry prescriptionEntry : prescription.getPrescriptionEntries()) {
            final Long medicationEntryID = prescriptionEntry.getMedicationEntryID();
            if (medicationEntryID != null) {
                medicationEntryIDs.add(medicationEntryID);
            }
        }

        prefetchMedicationEntries(patient, medicationEntryIDs);

        return prescription;
    }

    @Override
    public List<FXPrescription> processBeforeSync(List<FXPrescription> entities, FXPatient patient) {
        // The batch variant gathers ids across all prescriptions and prefetches in one call, not
        // once per prescription. It also resolves original authors, which the single variant does
        // not.
        List<FXPrescription> prescriptions = super.processBeforeSync(entities, patient);

        Set<Long> medicationEntryIDs = new HashSet<>();

        // The loop reads the incoming entities, not the list returned by the base call.
        for (FXPrescription prescription : entities) {
            processUsers(prescription);
            for (FXPrescriptionEntry prescriptionEntry : prescription.getPrescriptionEntries()) {
                final Long medicationEntryID = prescriptionEntry.getMedicationEntryID();
                if (medicationEntryID != null) {
                    medicationEntryIDs.add(medicationEntryID);
                }
            }
        }

        prefetchMedicationEntries(patient, medicationEntryIDs);

        return prescriptions;
    }

    @Override
    public FXPrescription processAfterDetach(final FXPrescription entity) {
        // The base detach post-processing runs first; its result then goes through
        // FXMedicationUtility.setFeedbackUnread, whose result is returned.
        return FXMedicationUtility.setFeedbackUnread(super.processAfterDetach(entity));
    }

    @Override
    public FXPrescription detach(FXPrescription prescription) {
        FXPrescription detachedEntity = super.detach(prescription);
        // Detaching yields a fresh object, so the caller-side transient flags are copied onto it
        // as after create and update.
        mapTransientFields(Collections.singletonList(prescription), Collections.singletonList(detachedEntity));
        return detachedEntity;
    }

    @Override
    protected GenericType<List<FXPrescription>> getListType() {
        return FXPrescriptionListType;
    }

    @Override
    protected GenericType<FXPrescription> getItemType() {
        return FXPrescriptionType;
    }

    @Override
    protected GenericEntity<List<FXPrescription>> getListGenericEntity(List<FXPrescription> items) {
        // An anonymous GenericEntity subclass keeps List<FXPrescription> at runtime for writing
        // the request body.
        return new GenericEntity<>(items) {
        };
    }

    /**
     * Loads the given medication entries into MedicationEntryService's cache in one call. An empty
     * or null set returns at once without a lookup.
     */
    protected void prefetchMedicationEntries(final FXPatient patient, final Set<Long> medicationEntryIDs) {
        if (CollectionUtils.isEmpty(medicationEntryIDs)) return;

        assert patient != null;
        try {
            // The service is taken from the injector at call time rather than injected through the
            // constructor.
            injector.getInstance(MedicationEntryService.class).cacheByIds(patient, medicationEntryIDs);
        } catch (UnsupportedOfflineException e) {
            // An UnsupportedOfflineException from the cache call is rethrown as
            // ConnectionException, so callers of this online service only see a connection
            // failure.
            throw new ConnectionException(e);
        }
    }

    protected void fetchMediationEntryIDs(final List<FXPrescription> prescriptions) {
        for (FXPrescription prescription : prescriptions) {
            fetchMediationEntryIDs(prescription);
        }
    }

    /**
     * Resolves server ids on the nested medication entry of every prescription entry before the
     * prescription is sent. Entries without a medication entry are skipped.
     */
    protected void fetchMediationEntryIDs(final FXPrescription prescription) {
        for (FXPrescriptionEntry entry : prescription.getPrescriptionEntries()) {
            FXMedicationEntry medicationEntry = entry.getMedicationEntry();
            if (medicationEntry != null) {
                medicationEntry.acceptNested(fetchIdFromLocalIdVisitor);
            }
        }
    }

    /**
     * Pairs each old prescription with the new one at the same position, as found by indexOf in
     * the old list. The new list must be in the same order and at least as long, or get() throws
     * IndexOutOfBoundsException.
     */
    private void mapTransientFields(List<FXPrescription> oldPrescriptions, List<FXPrescription> newPrescriptions) {
        for (FXPrescription oldPrescription : oldPrescriptions) {
            newPrescriptions.get(oldPrescriptions.indexOf(oldPrescription)).setCreateOnRecipe(oldPrescription.getCreateOnRecipe());
            newPrescriptions.get(oldPrescriptions.indexOf(oldPrescription)).setCreateOnHelena(oldPrescription.getCreateOnHelena());
            newPrescriptions.get(oldPrescriptions.indexOf(oldPrescription)).setPrint(oldPrescription.getPrint());
            newPrescriptions.get(oldPrescriptions.indexOf(oldPrescription)).setVision(oldPrescription.getVision());
        }
    }

    /**
     * Replaces the author id with the user object from prefetchUser; when there is no id the
     * author is left untouched.
     */
    private void processUsers(FXPrescription prescription) {
        if (prescription.getOriginalAuthorID() != null) {
            prescription.setOriginalAuthor(prefetchUser(prescription.getOriginalAuthorID()));
        }
    }
}
