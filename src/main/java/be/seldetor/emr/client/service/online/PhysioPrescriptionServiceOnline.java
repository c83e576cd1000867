/*
 * Client-side access to a patient's physio prescriptions over REST. Each operation first runs the
 * local-ID visitor over the patient (and usually the entity) so real server IDs are available. It
 * then resolves an endpoint from a configuration key with the on-behalf-of user ID and patient ID,
 * sends the call, checks the status, and passes the returned entities through the inherited
 * syncAndDetach. Writes wrap each prescription in a request that also carries a TarifPlus session
 * key when the user may read tarification. The processBeforeSync overrides warm the letter and
 * physio-approach caches that the returned prescriptions refer to.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.bindings.corilus.tarifplus.ExternalVisits;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.PhysioApproachService;
import be.seldetor.emr.client.service.PhysioPrescriptionService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.CounterCorrectionRequest;
import be.seldetor.emr.common.dto.request.PaginatedPhysioPrescriptionRequest;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXPhysioPrescriptionRequest;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class PhysioPrescriptionServiceOnline extends PatientRecordItemServiceOnline<FXPhysioPrescription> implements PhysioPrescriptionService
{
	/**
	 * Read access on the tarification module decides whether a TarifPlus session key is fetched
	 * and sent with writes and external-visit corrections; without it the key is sent as null.
	 */
	protected static final AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
		.moduleDomain( ModuleDomainEnum.TARIFICATION )
		.crudTypes( CRUDType.READ )
		.build();

	//noinspection Convert2Diamond
    private static final GenericType<List<FXPhysioPrescription>> FXPhysioPrescriptionListType = new GenericType<List<FXPhysioPrescription>>() {};
    //noinspection Convert2Diamond
    private static final GenericType<FXPhysioPrescription> FXPhysioPrescriptionType = new GenericType<FXPhysioPrescription>() {};

	/**
	 * Hands the physio-prescription module domain and shared collaborators to the base class; the
	 * generic operations inherited from it work only through the keys and placeholder registered
	 * below.
	 */
	@Inject
    public PhysioPrescriptionServiceOnline(final Injector injector,
                                           final SyncAndDetachStrategy<FXPhysioPrescription> syncAndDetachStrategy,
                                           final LocalContext context,
                                           final RestClient restClient,
                                           final AccessManager accessManager,
                                           final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor)
    {
        super(injector, syncAndDetachStrategy, restClient, context, accessManager, ModuleDomainEnum.MEDICAL_PHYSIO_PRESCRIPTION, fetchIdFromLocalIdVisitor);

        // These are configuration property keys, not literal paths; they are resolved against the
        // context and IDs when a call is made.
        setIndexURI("rest.endpoint.patient.physioprescriptions.index");
        setItemURI("rest.endpoint.patient.physioprescriptions");
        setAllURI("rest.endpoint.patient.physioprescriptions.all");
        setFindByIdsURI("rest.endpoint.patient.physioprescriptions.findByIds");
        setAllRevisionsURI("rest.endpoint.patient.physioprescriptions.allRevisions");
        setItemPlaceholder("(physioPrescriptionId)");
    }

    /**
     * Soft-deletes several prescriptions in one PUT rather than an HTTP DELETE: each is stamped
     * with the current on-behalf-of user as outdater and sent in the request wrapper, and the list
     * the server returns is synced back. An empty list still sends a PUT with an empty array.
     */
    @Override
    public List<FXPhysioPrescription> deleteAll(final FXPatient patient, final List<FXPhysioPrescription> physioPrescriptions)
    {
        // The patient's server ID is needed in the path, so its IDs are resolved before anything
        // else.
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        List<FXPhysioPrescriptionRequest> requests = new ArrayList<>();
        physioPrescriptions.forEach(physioPrescription -> {
            // The outdater is set before link IDs are built and IDs are resolved, so the
            // serialized request already carries it.
            physioPrescription.setOutdater( context.getOnBehalfof() );
            physioPrescription.buildLinkIDs();
            physioPrescription.acceptNested(fetchIdFromLocalIdVisitor);
            requests.add(createPhysioPrescriptionRequest( physioPrescription ));
        });
		//noinspection Convert2Diamond
        GenericEntity<List<FXPhysioPrescriptionRequest>> genericEntity = new GenericEntity<List<FXPhysioPrescriptionRequest>>(requests) {};

        // The assert only runs with assertions enabled; otherwise a null path would reach the
        // client's path() call unchecked.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioprescriptions.deleteAll", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        Response response = restClient
                .resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .put(Entity.entity(genericEntity, restClient.getDefaultMediaType()));

        // The status is checked before the body is read as a prescription list.
        checkPutOK(response);

        return syncAndDetach(response.readEntity(FXPhysioPrescriptionListType ), patient);
    }

    /**
     * Lists the prescriptions linked to one physio approach; both patient and approach go through
     * the visitor because both server IDs end up in the path.
     */
    @Override
    public List<FXPhysioPrescription> findByPhysioApproach(final FXPatient patient, final FXPhysioApproach physioApproach){
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        physioApproach.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioprescriptions.approach", context.getOnBehalfof().getId(), patient.getId(), physioApproach.getId());
        assert wsPath != null;

        Response response = restClient
                .resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

		checkGetOK(response);

		return syncAndDetach(response.readEntity(FXPhysioPrescriptionListType ), patient);
    }

	/**
	 * A query sent as a POST so the pagination and filter criteria travel in the body; the
	 * matching page comes back as a list and is synced against the patient.
	 */
	@Override
	public List<FXPhysioPrescription> find(final FXPatient patient, final PaginatedPhysioPrescriptionRequest paginatedRequest)
	{
        patient.acceptNested(fetchIdFromLocalIdVisitor);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioprescriptions.find", context.getOnBehalfof().getId(), patient.getId());
		assert wsPath != null;

		Response response = restClient
			.resource()
			.path(wsPath)
			.request(restClient.getDefaultMediaType())
			.post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));

		checkPostOK(response);

		return syncAndDetach(response.readEntity(FXPhysioPrescriptionListType ), patient);
	}

    /**
     * Posts a new prescription to the collection endpoint; only link IDs are built here, because a
     * new entity has no server ID of its own to resolve or place in the path.
     */
    @Override
    public FXPhysioPrescription create(final FXPhysioPrescription entity)
    {
        FXPatient patient = entity.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        entity.buildLinkIDs();

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioprescriptions.index", context.getOnBehalfof().getId(), patient.getId());
		assert wsPath != null;

        // Logged before the request, so a create that the server later rejects is still recorded.
        CRUDLogger.getInstance().logCreate(this, entity);

        FXPhysioPrescriptionRequest request = createPhysioPrescriptionRequest( entity );

		Response response = restClient
            .resource()
            .path(wsPath)
            .request(restClient.getDefaultMediaType())
            .post(Entity.entity(request, restClient.getDefaultMediaType()) );

		checkCreateOK(response);
		return syncAndDetach(response.readEntity(FXPhysioPrescriptionType ), patient);
    }

    /**
     * Full update via PUT to the item endpoint, which needs the entity's resolved ID in the path;
     * the server's version replaces the local one through syncAndDetach.
     */
    @Override
    public FXPhysioPrescription update(final FXPhysioPrescription entity)
    {
        FXPatient patient = entity.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        entity.buildLinkIDs();
        entity.acceptNested(fetchIdFromLocalIdVisitor);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioprescriptions", context.getOnBehalfof().getId(), patient.getId(), entity.getId());
		assert wsPath != null;

        CRUDLogger.getInstance().logUpdate(this, entity);

		Response response = restClient
            .resource()
            .path(wsPath)
            .request(restClient.getDefaultMediaType())
            .put(Entity.entity(createPhysioPrescriptionRequest(entity), restClient.getDefaultMediaType()));

		checkPutOK(response);

		return syncAndDetach(response.readEntity(FXPhysioPrescriptionType ), patient);
    }

	/**
	 * Same preparation as update but on a dedicated status endpoint; it writes no CRUD log entry,
	 * and the response body is neither read nor synced, so local state is not refreshed from the
	 * server.
	 */
	@Override
	public void updateStatus(final FXPhysioPrescription entity)
	{
		FXPatient patient = entity.getPatient();
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		entity.buildLinkIDs();
		entity.acceptNested(fetchIdFromLocalIdVisitor);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioprescriptions.updateStatus", context.getOnBehalfof().getId(), patient.getId(), entity.getId());
		assert wsPath != null;

		Response response = restClient
			.resource()
			.path(wsPath)
			.request(restClient.getDefaultMediaType())
			.put(Entity.entity(createPhysioPrescriptionRequest(entity), restClient.getDefaultMediaType()));

		checkPutOK(response);
		response.close();
	}

    /**
     * Deletion is a PUT of the prescription with the outdater set, not an HTTP DELETE; the server
     * returns the outdated entity, which is then synced.
     */
    @Override
    public FXPhysioPrescription delete(final FXPhysioPrescription entity)
    {
        FXPatient patient = entity.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        entity.setOutdater( context.getOnBehalfof() );
        entity.buildLinkIDs();
        entity.acceptNested(fetchIdFromLocalIdVisitor);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioprescriptions", context.getOnBehalfof().getId(), patient.getId(), entity.getId());
		assert wsPath != null;

        CRUDLogger.getInstance().logDelete(this, entity);

		Response response = restClient
            .resource()
            .path(wsPath)
            .request(restClient.getDefaultMediaType())
            .put(Entity.entity(createPhysioPrescriptionRequest(entity), restClient.getDefaultMediaType() ));

		checkPutOK(response);

		return syncAndDetach(response.readEntity(FXPhysioPrescriptionType ), patient);
    }

    /**
     * Posts a counter correction of external sessions dated on the prescription date. Unlike the
     * other calls, it resolves IDs with accept rather than acceptNested and addresses the
     * prescription by getOrigId.
     */
    @Override
    public void addPrescriptionExternalVisits(final FXPhysioPrescription prescription, final int amountOfExternalSessions)
    {
        prescription.accept(fetchIdFromLocalIdVisitor);

        ExternalVisits visits = new ExternalVisits();
        visits.setDate(prescription.getPrescriptionDate());
        visits.setQuantity(amountOfExternalSessions);

        CounterCorrectionRequest request = new CounterCorrectionRequest();
		// Same access check as the prescription request wrapper; a user without tarification read
		// access sends a null session key.
		TarifPlusApplicationSessionKey applicationSession = accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES) ? injector.getInstance(TarificationServiceOnline.class).getApplicationSession() : null;

        request.setApplicationSessionKey( applicationSession );
        request.setExternalVisits(visits);

        // No assert follows this lookup, so an unresolved key reaches the client's path()
        // unchecked.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioprescriptions.addExternalVisits", context.getOnBehalfof().getId(), prescription.getPatient().getId(), prescription.getOrigId());

        Response response = restClient
            .resource()
            .path(wsPath)
            .request(restClient.getDefaultMediaType())
            .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);
        response.close();
    }

    /**
     * Runs base processing first, then pre-loads the linked physio approach, if any, and the
     * letter referenced by the processed prescription. The approach ID is read from the incoming
     * entity, while letter IDs come from the processed result.
     */
    @Override
    public FXPhysioPrescription processBeforeSync(final FXPhysioPrescription entity, final FXPatient patient)
    {
        FXPhysioPrescription physioPrescription = super.processBeforeSync(entity, patient);

        Long physioApproachID = entity.getPhysioApproachID();
		if (physioApproachID != null)
		{
			prefetchPhysioApproaches( patient, Collections.singleton(physioApproachID) );
		}
		// collectLetterIds returns an empty set when the prescription has no letter, and
		// prefetchLetters then skips the service lookup.
		prefetchLetters( patient, collectLetterIds( Collections.singleton(physioPrescription) ) );

        return physioPrescription;
    }

	/**
	 * Batch variant: letters are collected from the processed list and approach IDs from the
	 * incoming entities, each deduplicated into a set so every ID is cached once per batch.
	 */
	@Override
	public List<FXPhysioPrescription> processBeforeSync(final List<FXPhysioPrescription> entities, final FXPatient patient)
	{
		List<FXPhysioPrescription> physioPrescriptions = super.processBeforeSync(entities, patient);
		prefetchLetters(patient, collectLetterIds(physioPrescriptions));
		prefetchPhysioApproaches(patient, entities.stream().filter( e -> e.getPhysioApproachID()!=null).map( FXPhysioPrescription::getPhysioApproachID ).collect( Collectors.toSet() ));
		
		return physioPrescriptions;
	}

	/**
	 * Tells the base class how to deserialize list responses in its generic operations.
	 */
	@Override
	protected GenericType<List<FXPhysioPrescription>> getListType()
	{
		return FXPhysioPrescriptionListType;
	}

	/**
	 * Tells the base class how to deserialize single-item responses.
	 */
	@Override
	protected GenericType<FXPhysioPrescription> getItemType()
	{
		return FXPhysioPrescriptionType;
	}

	/**
	 * Builds the wrapper sent by every write; the session key is fetched from the tarification
	 * service on each call rather than cached here.
	 */
	private FXPhysioPrescriptionRequest createPhysioPrescriptionRequest(final FXPhysioPrescription physioPrescription )
	{
		TarifPlusApplicationSessionKey applicationSession = accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES) ? injector.getInstance(TarificationServiceOnline.class).getApplicationSession() : null;

		FXPhysioPrescriptionRequest request = new FXPhysioPrescriptionRequest();
		request.setPhysioPrescription( physioPrescription );
		request.setTarifPlusApplicationSessionKey( applicationSession );

		return request;
	}

	/**
	 * Skips the LetterService lookup when the set is null or empty, so batches without letters
	 * cost no extra call.
	 */
	private void prefetchLetters(final FXPatient patient, final Set<Long> letterIDs)
	{
		if (CollectionUtils.isNotEmpty(letterIDs))
		{
			injector.getInstance(LetterService.class).cacheByIds(patient, letterIDs);
		}
	}

	/**
	 * Same guard for physio approaches; cacheByIds is only called with at least one ID.
	 */
	private void prefetchPhysioApproaches(final FXPatient patient, final Set<Long> physioApproachIDs)
	{
		if (CollectionUtils.isNotEmpty(physioApproachIDs))
		{
			injector.getInstance(PhysioApproachService.class).cacheByIds(patient, physioApproachIDs);
		}
	}

	/**
	 * A LinkedHashSet keeps first-seen order and drops repeats and nulls; for letter IDs 7, null,
	 * 7, 9 it returns {7, 9}.
	 */
	private Set<Long> collectLetterIds(final Collection<FXPhysioPrescription> prescriptions)
	{
		Set<Long> letterIDs = new LinkedHashSet<>();
		for (FXPhysioPrescription prescription : prescriptions)
		{
			Long letterID = prescription.getLetterID();
			if (letterID != null)
			{
				letterIDs.add(letterID);
			}
		}
		return letterIDs;
	}
}
