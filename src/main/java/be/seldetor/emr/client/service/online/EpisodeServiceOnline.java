/*
 * Client-side REST service for a patient's episodes, extending PatientRecordItemServiceOnline with
 * the episode endpoint keys set in the constructor. Each call first runs the patient, and any
 * episode, contact or request it sends, through fetchIdFromLocalIdVisitor. It then resolves a
 * configured path from the on-behalf-of id and the patient id, sends the request, and checks the
 * response before reading it. Episode results go through syncAndDetach with the patient, while the
 * bulk delete hands its record-item result to DynamicService. update and both deletes attach a
 * TarifPlus session key only when accessManager grants TARIFPLUS_ACCESS_ATTRIBUTES.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.DynamicService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.MergeEpisodesRequest;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXEpisodesDeleteRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class EpisodeServiceOnline extends PatientRecordItemServiceOnline<FXEpisode> implements EpisodeService {

	/**
	 * This is the element type of the bulk delete response. That response is read as a list of
	 * FXRecordItem and synced through dynamicService rather than as episodes.
	 */
	private static final GenericType<List<FXRecordItem>> FXRecordItemListType = new GenericType<List<FXRecordItem>>() {
	};
	private static final GenericType<List<FXEpisode>> FXEpisodeListType = new GenericType<List<FXEpisode>>() {
	};
	private static final GenericType<FXEpisode> FXEpisodeType = new GenericType<FXEpisode>() {
	};
	private static final GenericType<FXMedicationMonitoringResponse> FXMedicationMonitoringsResponseType = new GenericType<FXMedicationMonitoringResponse>() {
	};
	/**
	 * This single shared mapper is used only for readTree in evaluateCondition and is never
	 * reconfigured.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	protected final DynamicService dynamicService;

	@Inject
	public EpisodeServiceOnline(final Injector injector,
		final SyncAndDetachStrategy<FXEpisode> syncAndDetachStrategy, final RestClient restClient, final LocalContext context,
		final AccessManager accessManager, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor,
		final DynamicService dynamicService) {
		super(injector, syncAndDetachStrategy, restClient, context, accessManager, ModuleDomainEnum.MEDICAL_EPISODE,
			fetchIdFromLocalIdVisitor);
		this.dynamicService = dynamicService;

		// The inherited operations build their paths from these keys. findByEnrollmentCode also
		// uses the index key, written out as a literal.
		setIndexURI("rest.endpoint.patient.episode.index");
		setItemURI("rest.endpoint.patient.episode");
		setAllURI("rest.endpoint.patient.episodes.all");
		setAllRevisionsURI("rest.endpoint.patient.episodes.allRevisions");
		setFindByIdsURI("rest.endpoint.patient.episode.findByIds");
		setItemPlaceholder("(episodeId)");
	}

	@Override
	public List<FXEpisode> findByStatus(final FXPatient patient, final StatusType status) {
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		// status goes into path resolution alongside the two ids, not as a query parameter.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.episode.status",
			context.getOnBehalfof().getId(), patient.getId(), status);

		final Response response = restClient.resource().path(wsPath)
			.request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);

		final List<FXEpisode> episodes = response.readEntity(getListType());
		return syncAndDetach(episodes, patient);
	}

	@Override
	public List<FXEpisode> findByEnrollmentCode(FXPatient patient, String code) {
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		// This is the same key as the index URI. The filter differs only by the enrollmentCode
		// query parameter.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.episode.index",
			context.getOnBehalfof().getId(), patient.getId());

		final Response response = restClient.resource().path(wsPath)
			.queryParam("enrollmentCode", code)
			.request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);

		final List<FXEpisode> episodes = response.readEntity(getListType());
		return syncAndDetach(episodes, patient);
	}

	@Override
	public void mergeEpisodes(final MergeEpisodesRequest request, final FXPatient patient) {
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.episode.mergeEpisodes",
			context.getOnBehalfof().getId(), patient.getId());

		// This is a PUT whose response body is never read, so no local episode is resynced after a
		// merge.
		final Response response = restClient.resource().path(wsPath)
			.request(restClient.getDefaultMediaType())
			.put(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPutOK(response);
		response.close();
	}

	@Override
	public List<FXEpisode> findByICD10Codes(final FXPatient patient, final List<String> icd10Codes,
	                                        final List<StatusType> statuses) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<FXEpisode> findByICPC2Codes(final FXPatient patient, final List<String> icpc2Codes,
	                                        final List<StatusType> statuses) {
		throw new UnsupportedOperationException();
	}

	@Override
	public FXEpisode findCurrent(final FXPatient patient, final FXEpisode episode) {
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		// Both are visited before their ids are read into the path, which carries the episode id
		// after the patient id.
		episode.acceptNested(fetchIdFromLocalIdVisitor);

		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.episode.current",
			context.getOnBehalfof().getId(), patient.getId(), episode.getId());
		assert wsPath != null;

		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
			.get();
		checkGetOK(response);

		final FXEpisode itemResponse = response.readEntity(getItemType());
		return syncAndDetach(itemResponse, patient);
	}

	@Override
	public FXEpisode update(final FXEpisode patientRecordItem) {
		final FXPatient patient = patientRecordItem.getPatient();
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		// Order matters here. The item is prepared by processBeforeAttach, its link ids are built,
		// and only then is the visitor run, so processedItem.getId() for the path is read after
		// all three steps.
		final FXEpisode processedItem = processBeforeAttach(patientRecordItem);
		processedItem.buildLinkIDs();
		processedItem.acceptNested(fetchIdFromLocalIdVisitor);

		final String wsPath = Configuration.getPropertyWithContext(getItemURI(),
			context.getOnBehalfof().getId(), patient.getId(), processedItem.getId());
		assert wsPath != null;

		final FXEpisodeRequest request = new FXEpisodeRequest();
		request.setEpisode(processedItem);
		// The session is fetched from TarificationServiceOnline through the injector only when
		// access is granted. Otherwise the request carries a null key.
		final TarifPlusApplicationSessionKey applicationSession = accessManager
			.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES)
			? injector.getInstance(TarificationServiceOnline.class)
			.getApplicationSession()
			: null;
		request.setTarifPlusApplicationSessionKey(applicationSession);

		// The log entry is written before the PUT is sent, whatever the server then answers.
		CRUDLogger.getInstance().logUpdate(this, processedItem);

		final Response response = restClient.resource().path(wsPath)
			.request(restClient.getDefaultMediaType())
			.put(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPutOK(response);

		final FXEpisode itemResponse = response.readEntity(getItemType());
		return syncAndDetach(itemResponse, patient, processedItem);
	}

	@Override
	public FXEpisode delete(final FXEpisode patientRecordItem) {
		final FXPatient patient = patientRecordItem.getPatient();
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		final FXEpisode processedItem = processBeforeAttach(patientRecordItem);
		// delete matches update except for two steps: the processed item is outdated before its
		// link ids are built, and logDelete is used. It still PUTs the episode to the item
		// endpoint rather than sending an HTTP DELETE.
		outdate(processedItem);
		processedItem.buildLinkIDs();
		processedItem.acceptNested(fetchIdFromLocalIdVisitor);

		final String wsPath = Configuration.getPropertyWithContext(getItemURI(),
			context.getOnBehalfof().getId(), patient.getId(), processedItem.getId());
		assert wsPath != null;

		final FXEpisodeRequest request = new FXEpisodeRequest();
		request.setEpisode(processedItem);
		final TarifPlusApplicationSessionKey applicationSession = accessManager
			.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES)
			? injector.getInstance(TarificationServiceOnline.class)
			.getApplicationSession()
			: null;
		request.setTarifPlusApplicationSessionKey(applicationSession);

		CRUDLogger.getInstance().logDelete(this, processedItem);

		final Response response = restClient.resource().path(wsPath)
			.request(restClient.getDefaultMediaType())
			.put(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPutOK(response);

		final FXEpisode itemResponse = response.readEntity(getItemType());
		return syncAndDetach(itemResponse, patient, processedItem);
	}

	@Override
	public void delete(final FXPatient patient, final FXContact contact, final List<FXEpisode> episodesToDelete) {
		// A null or empty list returns before any visitor runs or any request is sent.
		if (CollectionUtils.isEmpty(episodesToDelete)) {
			return;
		}

		patient.acceptNested(fetchIdFromLocalIdVisitor);
		contact.acceptNested(fetchIdFromLocalIdVisitor);
		// Every episode is visited before the list is serialized into the POST body.
		for (FXEpisode episode : episodesToDelete) {
			episode.acceptNested(fetchIdFromLocalIdVisitor);
		}

		final FXEpisodesDeleteRequest request = new FXEpisodesDeleteRequest();
		// The contact id is read after its visitor has run. Only this id is sent, not the contact
		// itself.
		request.setCurrentContactId(contact.getId());
		request.setEpisodes(episodesToDelete);
		final TarifPlusApplicationSessionKey applicationSession = accessManager
			.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES)
			? injector.getInstance(TarificationServiceOnline.class).getApplicationSession()
			: null;
		request.setTarifPlusApplicationSessionKey(applicationSession);

		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.episode.deleteAll",
			context.getOnBehalfof().getId(), patient.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
			.post(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPostOK(response);

		// The server answers with a list of record items, which dynamicService syncs against the
		// patient. Nothing is returned to the caller.
		dynamicService.syncAndDetachAll(response.readEntity(FXRecordItemListType), patient);
	}

	@Override
	public FXMedicationMonitoringResponse monitorEpisode(FXPatient patient, FXMedicationMonitoringEpisodeRequest request) {
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		// The request is also visited before it is sent as the POST body. The monitoring response
		// is returned as read, without syncAndDetach.
		request.acceptNested(fetchIdFromLocalIdVisitor);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.episode.monitor",
			context.getOnBehalfof().getId(), patient.getId());

		final Response response = restClient.resource().path(wsPath)
			.request(restClient.getDefaultMediaType())
			.post(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPostOK(response);

		return response.readEntity(FXMedicationMonitoringsResponseType);
	}

	@Override
	public JsonNode evaluateCondition(final FXPatient patient, final FXEpisode episode) {
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		episode.acceptNested(fetchIdFromLocalIdVisitor);

		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.medicationMonitoring.evaluateCondition",
			context.getOnBehalfof().getId(), patient.getId());
		// The single episode is wrapped in a one-element list inside an anonymous GenericEntity,
		// so it is written as a List<FXEpisode>, that is, a JSON array holding one episode.
		Response response = restClient.resource().path(wsPath)
			.request(restClient.getDefaultMediaType())
			.post(Entity.entity(new GenericEntity<List<FXEpisode>>(List.of(episode)) {
			}, restClient.getDefaultMediaType()));
		checkPostOK(response);

		try {
			// The body is read as text and parsed into a tree. A reply that is not valid JSON
			// becomes an IllegalStateException with the parse error as its cause.
			return MAPPER.readTree(response.readEntity(String.class));
		} catch (JsonProcessingException e) {
			throw new IllegalStateException("Health returned an unreadable evaluation", e);
		}
	}

	@Override
	protected GenericType<List<FXEpisode>> getListType() {
		return FXEpisodeListType;
	}

	@Override
	protected GenericType<FXEpisode> getItemType() {
		return FXEpisodeType;
	}
}
