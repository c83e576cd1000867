/*
 * Reads and prepares a patient's medication entries by calling the server over REST. Each call
 * first runs fetchIdFromLocalIdVisitor over the patient and over any entries, groups or request it
 * sends. It then builds the path from a configuration key, passing the on-behalf-of id and the
 * patient id. It sends the request, checks the status with checkGetOK or checkPostOK, and reads
 * the body. Entry lists go through syncAndDetach with the patient, evaluateMedication returns raw
 * JSON, and prefill completes the returned medications from reference data. Before attach and
 * before sync, replaceCodesByIds copies the lookup objects on each entry into their id fields.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HTTPException;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.MedicationEvaluationException;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.ExternalDBVersion;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.NullNode;
import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@ContextScoped
public class MedicationEntryServiceOnline extends SubContactItemServiceOnline<FXMedicationEntry> implements MedicationEntryService {

    /**
     * One shared mapper is used by parseJson to read response bodies and error details as JSON
     * trees.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String QUERY_PARAM_STATUS = "status";
    /**
     * Anonymous GenericType subclasses keep the generic type at runtime, so JAX-RS can decode the
     * body into the exact entry or monitoring-response type.
     */
    private static final GenericType<FXMedicationEntry> medicationEntryType = new GenericType<>() {
    };
    private static final GenericType<FXMedicationMonitoringResponse> medicationMonitoringsResponseType = new GenericType<>() {
    };
    private static final Logger LOG = Logger.getLogger(MedicationEntryServiceOnline.class.getName());

    /**
     * Built once in the constructor: READ on MEDICAL_MEDICATION, and READ on MEDICAL_CHAPTER_IV.
     */
    protected final AccessAttributes readAccessAttributes;
    protected final AccessAttributes readChapterVIAttributes;
    /**
     * Returned by getListType, so the base class and the list-returning methods here decode the
     * same element type.
     */
    final GenericType<List<FXMedicationEntry>> medicationEntryListType = new GenericType<>() {
    };

    @Inject
    public MedicationEntryServiceOnline(final Injector injector,
                                        final SyncAndDetachStrategy<FXMedicationEntry> syncAndDetachStrategy,
                                        final RestClient restClient,
                                        final LocalContext context,
                                        final AccessManager accessManager,
                                        final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {

        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_MEDICATION, accessManager, fetchIdFromLocalIdVisitor);

        readAccessAttributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION)
                .crudTypes(CRUDType.READ)
                .build();

        readChapterVIAttributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_CHAPTER_IV)
                .crudTypes(CRUDType.READ)
                .build();

        // These are configuration keys, not paths, handed to the base class for its generic index,
        // item, all, revisions, sub-contact and by-ids calls.
        setIndexURI("rest.endpoint.patient.medication.index");
        setItemURI("rest.endpoint.patient.medication");
        setAllURI("rest.endpoint.patient.medication.all");
        setAllRevisionsURI("rest.endpoint.patient.medication.allRevisions");
        setSubContactURI("rest.endpoint.patient.medication.subcontact");
        setFindByIdsURI("rest.endpoint.patient.medication.findByIds");
        setItemPlaceholder("(medicationId)");
    }

    @Override
    public boolean canExportToVitalink(FXPatient patient) {
        // The visitor runs before patient.getId() is read, so the path is built from the patient
        // as the visitor leaves it.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.medication.canExportToVitalink", context.getOnBehalfof().getId(), patient.getId());

        assert wsPath != null;

        Response response = restClient
                .resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        // The body is read as text and parsed with Boolean.parseBoolean. "true" in any letter case
        // gives true; an empty body or any other text gives false.
        return Boolean.parseBoolean(response.readEntity(String.class));
    }

    @Override
    public List<FXMedicationEntry> findLatestInTreatmentGroupByStatus(final FXPatient patient, final MedicationStatusType status, final PaginatedRequest paginatedRequest) {

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.medication.findLatest", context.getOnBehalfof().getId(), patient.getId());

        assert wsPath != null;

        // The status goes in the query string and the pagination settings go in the POST body.
        final Response response = restClient.resource()
                .path(wsPath)
                .queryParam(QUERY_PARAM_STATUS, status)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        // Passing the patient lets syncAndDetach tie the decoded entries to the patient given
        // here.
        return syncAndDetach(
                response.readEntity(medicationEntryListType),
                patient);
    }

    @Override
    public List<FXMedicationEntry> findByMedicationTreatmentGroups(final FXPatient patient,
                                                                   final List<FXMedicationTreatmentGroup> medicationTreatmentGroups) {

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // Each group is visited before its id is read into the list below.
        medicationTreatmentGroups.forEach(g -> g.acceptNested(fetchIdFromLocalIdVisitor));

        List<Long> ids = medicationTreatmentGroups.stream().map(FXAbstractEntity::getId).collect(Collectors.toList());

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.medication.findByTreatmentGroups", context.getOnBehalfof().getId(), patient.getId());

        assert wsPath != null;

        // Only the group ids are sent, wrapped in a JaxbList. An empty group list posts an empty
        // id list.
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(new JaxbList(ids), restClient.getDefaultMediaType()));
        checkPostOK(response);
        return syncAndDetach(
                response.readEntity(medicationEntryListType),
                patient);
    }

    @Override
    public List<FXMedicationEntry> findByStatus(final FXPatient patient,
                                                final StatusType status,
                                                final PaginatedRequest paginatedRequest) {

        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.medication.find", context.getOnBehalfof().getId(), patient.getId());

        assert wsPath != null;

        // This uses the same "find" endpoint as findByStatuses, but sends a single status with a
        // paginated POST, where findByStatuses sends a plain GET.
        final Response response = restClient.resource()
                .path(wsPath)
                .queryParam(QUERY_PARAM_STATUS, status)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        return syncAndDetach(
                response.readEntity(medicationEntryListType),
                patient);
    }

    @Override
    public List<FXMedicationEntry> findByStatuses(final FXPatient patient, final List<StatusType> statuses) {

        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.medication.find", context.getOnBehalfof().getId(), patient.getId());

        assert wsPath != null;

        WebTarget target = restClient
                .resource()
                .path(wsPath);
        // WebTarget is immutable: keep the target returned by each queryParam call
        for (final StatusType status : statuses) {
            // Each status adds another value for the same parameter. For example, [A, B] gives
            // ?status=A&status=B. An empty list sends no status parameter at all.
            target = target.queryParam(QUERY_PARAM_STATUS, status);
        }
        Response response = target
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        return syncAndDetach(
                response.readEntity(medicationEntryListType),
                patient);
    }

    @Override
    public JsonNode evaluateMedication(final FXPatient patient, final List<FXMedicationEntry> medicationEntries) {
        // The entries are visited too, because they are sent in full in the POST body.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        medicationEntries.forEach(entry -> entry.acceptNested(fetchIdFromLocalIdVisitor));

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.medicationMonitoring.evaluateMedication",
                context.getOnBehalfof().getId(), patient.getId());

        Response response = restClient
                .resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(getListGenericEntity(medicationEntries), restClient.getDefaultMediaType()));

        try {
            checkPostOK(response);
        } catch (HTTPException e) {
            // A failed POST surfaces as HTTPException. It is rethrown as
            // MedicationEvaluationException with the same status code and the server details
            // parsed as JSON. Missing or unreadable details become JSON null instead of failing
            // here.
            throw new MedicationEvaluationException(e.getStatusCode(), parseJson(e.getServerDetails()));
        }

        // The body is read as text, not as a typed entity, so the caller gets the evaluation as a
        // generic JSON tree.
        JsonNode json = parseJson(response.readEntity(String.class));

        // An empty or unreadable body is not a usable evaluation
        if (json.isNull()) {
            // A body of exactly "null" also parses to JSON null and ends up here, just like an
            // empty or malformed body.
            throw new IllegalStateException("Health returned an unreadable evaluation");
        }

        return json;
    }

    /**
     * Parses a response body as JSON. Never throws and never returns null: an empty or
     * unreadable body is reported as JSON null.
     */
    private static JsonNode parseJson(final String body) {
        // A whitespace-only body such as "  " is treated like an empty one and never reaches the
        // mapper.
        if (body == null || body.isBlank()) {
            return NullNode.getInstance();
        }
        try {
            final JsonNode json = MAPPER.readTree(body);
            // Mapping a null result to NullNode keeps the never-null promise for every input.
            return json == null ? NullNode.getInstance() : json;
        } catch (JsonProcessingException e) {
            return NullNode.getInstance();
        }
    }


    @Override
    public FXMedicationMonitoringResponse monitorMedicationEntry(final FXPatient patient, final FXMedicationMonitoringRequest monitoringRequest) {

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // The monitoring request is visited before it is sent, in the same way as the patient.
        monitoringRequest.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.medication.monitor",
                context.getOnBehalfof().getId(), patient.getId());

        Response response = restClient
                .resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(monitoringRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);

        // The response is returned as decoded, without syncAndDetach, unlike the entry lookups.
        return response.readEntity(medicationMonitoringsResponseType);
    }

    @Override
    public List<FXMedicationEntry> prefill(final FXPatient patient, final List<FXMedicationEntry> medicationEntries) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        medicationEntries.forEach(me -> me.acceptNested(fetchIdFromLocalIdVisitor));

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.medication.prefill",
                context.getOnBehalfof().getId(), patient.getId());
        Response response = restClient
                .resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(getListGenericEntity(medicationEntries), restClient.getDefaultMediaType()));
        checkPostOK(response);

        // The record language selects the language of names, galenic forms and VOS descriptions
        // filled in below.
        Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();
        List<FXMedicationEntry> prefilledMedicationEntries =
                response.readEntity(medicationEntryListType);
        // A null or empty response skips all reference-data work and is returned unchanged.
        if (CollectionUtils.isNotEmpty(prefilledMedicationEntries)) {
            // The lookup services are taken from the injector only when there is something to
            // complete.
            final MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
            final ReferenceDataService referenceDataService = injector.getInstance(ReferenceDataService.class);

            // Both current database versions are read once and stamped on every medication that
            // gets matched reference data.
            final ExternalDBVersion currentBCFIVersion = referenceDataService.getCurrentBCFIVersion();
            final ExternalDBVersion currentSAM2DBVersion = referenceDataService.getCurrentSAM2Version();

            final Set<String> cnkCtis = new HashSet<>();
            final Set<String> vmpGroupIds = new HashSet<>();

            // Collect all cnkCti and vmpGroupIds so they can be looked up in two batch calls
            prefilledMedicationEntries.forEach(medicationEntry -> {
                final FXMedication medication = medicationEntry.getMedication();
                if (medication.getMedicationCodeType() == MedicationCodeType.CNK) {
                    // CNK codes are converted to cnkCti keys for the batch lookup. Codes whose
                    // conversion gives null are left out of the set.
                    final String cnkCti = CnkCtiUtils.toCnkCti(medication.getMedicationCodeValue(), null);
                    if (cnkCti != null) {
                        cnkCtis.add(cnkCti);
                    }
                } else if (medication.getMedicationCodeType() == MedicationCodeType.VMPGROUP) {
                    vmpGroupIds.add(medication.getMedicationCodeValue());
                }
            });
            final Map<String, ProductPackage> productPackageByCnkCtis =
                    referenceDataService.findProductPackageByCnkCti(cnkCtis, recordLanguage);

            // Each package found for a CNK code adds its VMP group id. The single VOS lookup below
            // then covers CNK medications as well as VMPGROUP ones.
            productPackageByCnkCtis.values().forEach(productPackage -> vmpGroupIds.add(productPackage.getVmpGroupId()));

            final Map<String, VOS> vosByVMPGroupIds =
                    referenceDataService.findVOSByVMPGroupId(vmpGroupIds, recordLanguage);

            // Complete each medication from the looked-up reference data
            prefilledMedicationEntries.forEach(medicationEntry -> {
                // Every returned entry is attached to the patient, whatever its medication code
                // type.
                medicationEntry.setPatient(patient);

                final FXMedication medication = medicationEntry.getMedication();
                if (medication.getMedicationCodeType() == MedicationCodeType.CNK) {
                    final String cnkCode = medication.getMedicationCodeValue();
                    // The key is rebuilt with the same conversion used while collecting, so it
                    // matches the keys of the package map.
                    final ProductPackage productPackage = productPackageByCnkCtis.get(CnkCtiUtils.toCnkCti(cnkCode, null));
                    // This is set even when no package was found, which leaves the product package
                    // null.
                    medication.setProductPackage(productPackage);
                    if (productPackage != null) {
                        final String vmpGroupId = productPackage.getVmpGroupId();
                        medication.setVos(vosByVMPGroupIds.get(vmpGroupId));
                        medication.setMedicationCodeVersion(currentBCFIVersion.getVersion());
                        medication.setGalenicForm(productPackage.getGalenicForm(recordLanguage));
                        medication.setName(productPackage.getDescription(recordLanguage));
                        medication.setNarcotic(productPackage.getNarcotic());
                        medication.setAtcCode(productPackage.getAtcCode());
                        medication.setSam2(productPackage.getSam2());
                        // The SAM2 version is stamped only when the package has a non-blank SAM2
                        // value; otherwise it is set to the empty string.
                        medication.setSam2Version(StringUtils.isNotBlank(productPackage.getSam2()) ? currentSAM2DBVersion.getVersion() : "");
                    }
                    // IDs are reset whether or not a package was found. Only CNK and VMPGROUP
                    // medications get this; other code types keep their ids and data as returned.
                    medication.acceptNested(new ResetAllIDsVisitor());
                } else if (medication.getMedicationCodeType() == MedicationCodeType.VMPGROUP) {
                    final String vmpGroupId = medication.getMedicationCodeValue();
                    VOS vos = vosByVMPGroupIds.get(vmpGroupId);
                    medication.setVos(vos);
                    if (vos != null) {
                        medication.setMedicationCodeVersion(currentBCFIVersion.getVersion());
                        medication.setName(vos.getDescription(recordLanguage));
                        medication.setNarcotic(vos.getNarcotic());
                        // Unlike the batched CNK and VOS lookups, the cheapest package is looked
                        // up one medication at a time.
                        medication.setProductPackage(medicationLookupService.findCheapestProductPackageByVMPGroupId(vmpGroupId, recordLanguage));
                        medication.setSam2(vos.getSam2());
                        medication.setSam2Version(StringUtils.isNotBlank(vos.getSam2()) ? currentSAM2DBVersion.getVersion() : "");
                    }
                    medication.acceptNested(new ResetAllIDsVisitor());
                }
            });
        }
        return prefilledMedicationEntries;
    }

    @Override
    public Date findLastPrescriptionDate(FXPatient patient, Long medicationEntryId) {
        assert patient != null;

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.medication.findLastPrescriptionDate",
                context.getOnBehalfof().getId(), patient.getId(), medicationEntryId);

        assert wsPath != null;

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        return response.readEntity(Date.class);
    }

    @Override
    public FXMedicationEntry processBeforeAttach(final FXMedicationEntry fxMedicationEntry) {
        // The superclass processing runs first, and the id fields are then filled on the entry it
        // returns.
        final FXMedicationEntry medicationEntry = super.processBeforeAttach(fxMedicationEntry);
        return replaceCodesByIds(medicationEntry);
    }

    @Override
    protected FXMedicationEntry processBeforeSync(FXMedicationEntry entity) {
        FXMedicationEntry medicationEntry = super.processBeforeSync(entity);
        return replaceCodesByIds(medicationEntry);
    }

    @Override
    protected List<FXMedicationEntry> processBeforeSync(List<FXMedicationEntry> fxMedicationEntries) {
        fxMedicationEntries = super.processBeforeSync(fxMedicationEntries);
        // replaceCodesByIds changes each entry in place and returns the same instance, so its
        // return value can be ignored here.
        fxMedicationEntries.forEach(this::replaceCodesByIds);
        return fxMedicationEntries;
    }

    /**
     * Also collects the authors of the medication stops.
     */
    @Override
    protected Set<Long> collectUserIDs(final FXMedicationEntry entity, final Set<Long> userIDs) {
        // Returns the same set it was given, after the superclass call and with the stop author
        // ids added to it.
        super.collectUserIDs(entity, userIDs);
        userIDs.addAll(collectUserIDs(entity.getMedicationStops()));
        return userIDs;
    }

    @Override
    protected GenericType<List<FXMedicationEntry>> getListType() {
        // getListType, getItemType and getListGenericEntity give the base class the runtime types
        // it needs to decode and encode entries for its generic calls.
        return medicationEntryListType;
    }

    @Override
    protected GenericType<FXMedicationEntry> getItemType() {
        return medicationEntryType;
    }

    @Override
    protected GenericEntity<List<FXMedicationEntry>> getListGenericEntity(final List<FXMedicationEntry> items) {
        return new GenericEntity<>(items) {
        };
    }

    /**
     * Copies lookup objects into their id or code fields and returns the same entry. A missing
     * lookup clears the matching field to null rather than leaving an old value.
     */
    private FXMedicationEntry replaceCodesByIds(final FXMedicationEntry medicationEntry) {
        AdministrationRoute administrationRoute = medicationEntry.getAdministrationRoute();
        medicationEntry.setAdministrationRouteId(administrationRoute != null ? administrationRoute.getId() : null);

        FXPosology posology = medicationEntry.getPosology();
        // Only coded posologies are touched; any other posology, or none, is left as it is.
        if (posology instanceof FXCodedPosology fxCodedPosology) {
            fxCodedPosology.getEntries().forEach(entry -> {
                AdministrationUnit administrationUnit = entry.getAdministrationUnit();
                entry.setAdministrationUnitId(administrationUnit != null ? administrationUnit.getId() : null);
            });

            Periodicity periodicity = fxCodedPosology.getPeriodicity();
            // The frequency takes the periodicity's code, or null when there is no periodicity.
            fxCodedPosology.setFrequency(periodicity != null ? periodicity.getCode() : null);
        }
        return medicationEntry;
    }

    private Set<Long> collectUserIDs(final List<FXMedicationStop> medicationStops) {
        // A null or empty stop list gives an immutable empty set, which the caller only reads
        // through addAll.
        if (CollectionUtils.isEmpty(medicationStops)) {
            return Collections.emptySet();
        }

        final Set<Long> userIDs = new HashSet<>();

        for (final FXMedicationStop entity : medicationStops) {
            final Long authorID = entity.getAuthorID();
            if (authorID != null) {
                userIDs.add(authorID);
            } else {
                // Stops without an author are logged and skipped instead of adding null to the
                // set. Authors shared by several stops are kept once.
                LOG.warning("Entity has no author ID: " + entity);
            }
        }

        return userIDs;
    }
}
