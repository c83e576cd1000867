/*
 * Client-side service for a patient's medical intolerances that talks to REST endpoints and builds
 * on SubContactItemServiceOnline, which receives the endpoint property keys and item placeholder
 * in the constructor. The extra lookups run the patient, and where needed the intolerance, through
 * fetchIdFromLocalIdVisitor before reading ids for the request path. They then check the response
 * status, read the body with the stored generic types and pass the result through syncAndDetach
 * with the patient. The processBeforeSync overrides copy the substance and hierarchy ids into flat
 * id fields. processAfterDetach derives the risk type from the certitude.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicalIntoleranceService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ContraIndicationCertitudeType;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.LookupEntity;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class MedicalIntoleranceServiceOnline extends SubContactItemServiceOnline<FXMedicalIntolerance> implements MedicalIntoleranceService {

    /**
     * Anonymous GenericType subclasses keep the List element type at runtime so the JAX-RS client
     * can read typed lists; they are created once and reused by every call.
     */
    private static final GenericType<List<FXMedicalIntolerance>> FXMedicalIntoleranceListType_ = new GenericType<List<FXMedicalIntolerance>>() {
    };
    private static final GenericType<FXMedicalIntolerance> FXMedicalIntoleranceType_ = new GenericType<FXMedicalIntolerance>() {
    };
    protected final LookupService lookupService;

    @Inject
    public MedicalIntoleranceServiceOnline(final Injector injector,
                                           final SyncAndDetachStrategy<FXMedicalIntolerance> syncAndDetachStrategy,
                                           final RestClient restClient,
                                           final LocalContext context,
                                           final LookupService lookupService,
                                           final AccessManager accessManager,
                                           final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_CONTRA_INDICATION, accessManager, fetchIdFromLocalIdVisitor);

        // Registers the configuration keys for the endpoints the base class calls, and the
        // placeholder string it is given for item paths.
        setItemURI("rest.endpoint.patient.medicalintolerance");
        setIndexURI("rest.endpoint.patient.medicalintolerance.index");
        setAllURI("rest.endpoint.patient.medicalintolerance.all");
        setAllRevisionsURI("rest.endpoint.patient.medicalintolerance.allRevisions");
        setSubContactURI("rest.endpoint.patient.medicalintolerance.subcontact");
        setFindByIdsURI("rest.endpoint.patient.medicalintolerance.findByIds");
        setItemPlaceholder("(medicalIntoleranceId)");

        this.lookupService = lookupService;
    }

    @Override
    public FXMedicalIntolerance findCurrent(final FXPatient patient, final FXMedicalIntolerance medicalIntolerance) {
        // Both objects are visited before their ids are read, so the path is built from the ids as
        // they stand after the visitor has run.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        medicalIntolerance.acceptNested(fetchIdFromLocalIdVisitor);
        // The path property is filled with the on-behalf-of id, the patient id and the intolerance
        // id, in that order.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.medicalintolerance.current", context.getOnBehalfof().getId(), patient.getId(), medicalIntolerance.getId());
        // The assert only runs when assertions are enabled; otherwise a null path goes straight to
        // the client.
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        // The status is checked before the body is read, so an error response is never
        // deserialized as an intolerance.
        checkGetOK(response);
        FXMedicalIntolerance itemResponse = response.readEntity(getItemType());
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public List<FXMedicalIntolerance> findBySubstances(final FXPatient patient, final List<Substance> substances) {
        // A null or empty list returns an immutable empty list with no id resolution and no
        // network call.
        if (CollectionUtils.isEmpty(substances)) {
            return Collections.emptyList();
        }
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.medicalintolerance.findBySubstances", context.getOnBehalfof().getId(), patient.getId());
        // Only the lookup ids are posted, wrapped in a JaxbList, in list order and with duplicates
        // kept.
        List<Long> ids = substances.stream().map(LookupEntity::getId).collect(Collectors.toList());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(new JaxbList(ids), restClient.getDefaultMediaType()));
        checkPostOK(response);
        List<FXMedicalIntolerance> result = response.readEntity(FXMedicalIntoleranceListType_);
        return syncAndDetach(result, patient);
    }

    @Override
    public List<FXMedicalIntolerance> findByHierarchies(final FXPatient patient, final List<Hierarchy> hierarchies) {
        // Same flow as findBySubstances, with hierarchy ids in place of substance ids and its own
        // endpoint key.
        if (CollectionUtils.isEmpty(hierarchies)) {
            return Collections.emptyList();
        }
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.medicalintolerance.findByHierarchies", context.getOnBehalfof().getId(), patient.getId());
        List<Long> ids = hierarchies.stream().map(LookupEntity::getId).collect(Collectors.toList());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(new JaxbList(ids), restClient.getDefaultMediaType()));
        checkPostOK(response);
        List<FXMedicalIntolerance> result = response.readEntity(FXMedicalIntoleranceListType_);
        return syncAndDetach(result, patient);
    }

    @Override
    public FXMedicalIntolerance processBeforeSync(final FXMedicalIntolerance entity, final FXPatient patient) {
        // Base processing runs first, and the lookup ids are then set on the object it returns,
        // which may not be the one passed in.
        FXMedicalIntolerance processedEntity = super.processBeforeSync(entity, patient);
        processLookupEntityIds(processedEntity);
        return processedEntity;
    }

    @Override
    public List<FXMedicalIntolerance> processBeforeSync(final List<FXMedicalIntolerance> entities, final FXPatient patient) {
        List<FXMedicalIntolerance> processedEntities = super.processBeforeSync(entities, patient);
        // Applied to every element of the list the base class returns.
        processedEntities.forEach(this::processLookupEntityIds);
        return processedEntities;
    }

    @Override
    public FXMedicalIntolerance processAfterDetach(FXMedicalIntolerance entity) {
        FXMedicalIntolerance medicalIntolerance = super.processAfterDetach(entity);
        // Only PROVEN maps to ALLERGY; any other certitude, including null, gives
        // MEDICAL_INTOLERANCE, so the type set before detach is always overwritten.
        if (medicalIntolerance.getCertitude() == ContraIndicationCertitudeType.PROVEN) {
            medicalIntolerance.setType(RiskType.ALLERGY);
        } else {
            medicalIntolerance.setType(RiskType.MEDICAL_INTOLERANCE);
        }
        return medicalIntolerance;
    }

    @Override
    protected GenericType<List<FXMedicalIntolerance>> getListType() {
        return FXMedicalIntoleranceListType_;
    }

    @Override
    protected GenericType<FXMedicalIntolerance> getItemType() {
        return FXMedicalIntoleranceType_;
    }

    @Override
    protected GenericEntity<List<FXMedicalIntolerance>> getListGenericEntity(List<FXMedicalIntolerance> items) {
        // An anonymous subclass captures the element type so a list can be sent as a typed request
        // body.
        return new GenericEntity<List<FXMedicalIntolerance>>(items) {
        };
    }

    /**
     * Keeps the flat id fields in step with the lookup objects: a substance with id 12 sets
     * substanceId to 12, and a missing hierarchy sets hierarchyId to null, clearing any earlier
     * value.
     */
    private void processLookupEntityIds(final FXMedicalIntolerance processedEntity) {
        Substance substance = processedEntity.getSubstance();
        processedEntity.setSubstanceId(substance != null ? substance.getId() : null);
        Hierarchy hierarchy = processedEntity.getHierarchy();
        processedEntity.setHierarchyId(hierarchy != null ? hierarchy.getId() : null);
    }

}
