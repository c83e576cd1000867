/*
 * Fetches a patient's contact overview from the server, scoped by the patient alone or by health
 * approach, episode, contact, sub contact or physio prescription, and turns the returned items
 * into detached client entities. Every method first applies the FetchIdFromLocalIdVisitor to the
 * patient and, in most variants, to the scoping entity. It then reads their ids into a configured
 * endpoint path together with the on-behalf-of id. The list variants use GET and hand the items to
 * the inherited syncAndDetachAll. The paginated variants POST a PaginatedRequest and rebuild the
 * response around the detached items. findMostRecentContacts and findContactByIndex also route
 * contacts and sub contacts through the ContactService and SubContactService resolved from the
 * injector.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ContactOverviewService;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactOverviewResponse;
import be.seldetor.emr.dto.javafx.FXContactsAndSubContacts;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXIndexedContactSearchResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@ContextScoped
public class ContactOverviewServiceOnline extends DynamicServiceBase implements ContactOverviewService {

	private static final Logger LOGGER = LogManager.getLogger(ContactOverviewServiceOnline.class);
	/**
	 * These anonymous GenericType subclasses keep the full type so that readEntity can deserialize
	 * into it; they hold no state, so all instances share them.
	 */
	private static final GenericType<FXContactOverviewResponse> FXContactOverviewResponseType = new GenericType<>() {
	};
	private static final GenericType<FXContactsAndSubContacts> FXContactsAndSubContacts = new GenericType<>() {
	};
	private static final GenericType<FXIndexedContactSearchResponse> FXIndexedContactSearchResponseType = new GenericType<>() {
	};

	protected final RestClient restClient;
	protected final LocalContext context;
	/**
	 * This visitor is applied to each entity before its id is read for a path, and the same
	 * instance serves every call.
	 */
	protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

	@Inject
	public ContactOverviewServiceOnline(final Injector injector,
			final RecordItemServiceVisitor recordItemServiceVisitor,
			final DynamicTransactionStrategy dynamicTransactionStrategy,
			final RestClient restClient,
			final LocalContext context,
			final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
		// The injector passed up is the one later used to look up ContactService and
		// SubContactService on demand.
		super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
		this.restClient = restClient;
		this.context = context;
		this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
	}

	@Override
	public List<FXSubContactItem> find(final FXPatient patient) {
		// The visitor must run before getId() below, because the id it leaves on the patient is
		// the one placed in the URL.
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.overview", context.getOnBehalfof().getId(), patient.getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		FXContactOverviewResponse contactOverviewResponse = response.readEntity(FXContactOverviewResponseType);
		// Items are detached against the same patient whose id built the path; the overview
		// wrapper itself is discarded and only the list is returned.
		return syncAndDetachAll(contactOverviewResponse.getItems(), patient);
	}

	@Override
	public List<FXSubContactItem> findByHealthApproach(final FXHealthApproach healthApproach) {
		FXPatient patient = healthApproach.getPatient();
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		// Both the patient and the health approach are visited because both ids go into the path;
		// the patient is taken from the health approach, so the two always belong together.
		healthApproach.acceptNested(fetchIdFromLocalIdVisitor);
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.overview.healthApproach", context.getOnBehalfof().getId(), patient.getId(),
				healthApproach.getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		FXContactOverviewResponse contactOverviewResponse = response.readEntity(FXContactOverviewResponseType);
		return syncAndDetachAll(contactOverviewResponse.getItems(), patient);
	}

	@Override
	public List<FXContact> findMostRecentContacts(final FXPatient patient) {
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.overview.mostRecentContactsAndSubContacts", context.getOnBehalfof().getId(),
				patient.getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		final FXContactsAndSubContacts contactsAndSubContacts = response.readEntity(FXContactsAndSubContacts);
		final List<FXContact> contacts = contactsAndSubContacts.getContacts();
		final List<FXSubContact> subContacts = contactsAndSubContacts.getSubContacts();
		// Contacts and sub contacts are detached in two separate calls, so the parent links on the
		// detached sub contacts are not relied on; the loop below rewires them.
		final List<FXContact> detachedContacts = injector.getInstance(ContactService.class).syncAndDetach(contacts, patient);
		final List<FXSubContact> detachedSubContacts = injector.getInstance(SubContactService.class).syncAndDetach(subContacts, patient);
		// Link each detached sub contact to its detached parent contact
		final Map<Long, FXContact> contactsByOrigId = new HashMap<>();
		for (FXContact detachedContact : detachedContacts) {
			// Contacts are keyed by origId; if two contacts share one, the later contact in the
			// list replaces the earlier one.
			contactsByOrigId.put(detachedContact.getOrigId(), detachedContact);
		}
		for (FXSubContact detachedSubContact : detachedSubContacts) {
			// The lookup goes through the origId of the sub contact's own contact. For example,
			// with detached contacts of origIds 7 and 9, a sub contact whose contact has origId 9
			// is attached to the detached contact 9.
			final FXContact currentContact = contactsByOrigId.get(detachedSubContact.getContact().getOrigId());
			// This assertion is evaluated only when the JVM runs with assertions enabled.
			assert currentContact != null : "currentContact should be found for subContact " + detachedSubContact.getId();
			detachedSubContact.setContactCurrent(currentContact);
			// The contains check keeps a sub contact from being added twice when the detached
			// contact already lists it.
			if (!currentContact.getSubContactsCurrent().contains(detachedSubContact)) {
				currentContact.getSubContactsCurrent().add(detachedSubContact);
			}
		}
		// Only the contacts are returned; the sub contacts are reachable through each contact's
		// current sub contact list.
		return detachedContacts;
	}

	@Override
	public FXIndexedContactSearchResponse findContactByIndex(final FXPatient patient, final int index) {
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		// The index is passed as one more value into the configured path, after the on-behalf-of
		// id and the patient id.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.overview.contactindex", context.getOnBehalfof().getId(), patient.getId(), index);
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get(Response.class);
		checkGetOK(response);
		FXIndexedContactSearchResponse searchResponse = response.readEntity(FXIndexedContactSearchResponseType);
		FXContact contact = searchResponse.getContact();
		// Each part of the search response is detached only when present: a null contact, or a
		// null or empty sub contact or item list, is left as the server sent it.
		if (contact != null) {
			searchResponse.setContact(injector.getInstance(ContactService.class).syncAndDetach(contact, patient));
		}
		List<FXSubContact> subContacts = searchResponse.getSubContacts();
		if (CollectionUtils.isNotEmpty(subContacts)) {
			searchResponse.setSubContacts(injector.getInstance(SubContactService.class).syncAndDetach(subContacts, patient));
		}
		List<FXSubContactItem> subContactItems = searchResponse.getSubContactItems();
		if (CollectionUtils.isNotEmpty(subContactItems)) {
			searchResponse.setSubContactItems(syncAndDetachAll(subContactItems, patient));
		}
		// Diagnostic logging runs only when this feature flag is set. For each item it records the
		// simple class name, the origId and whether the free text is blank, never the text itself.
		if (context.isFeatureFlagEnabled("emrserver.debug.contact.overview.visibility")) {
			List<FXSubContactItem> loggedItems = searchResponse.getSubContactItems() == null ? List.of() : searchResponse.getSubContactItems();
			LOGGER.info(
					"CONTOVW-DIAG-CLIENT DASHBOARD_OR_PICKER ONLINE patientId={} index={} subContacts={} items={} freeTextContentByItem={}",
					patient.getId(),
					index,
					searchResponse.getSubContacts() == null ? 0 : searchResponse.getSubContacts().size(),
					loggedItems.size(),
					loggedItems.stream()
							.map(item -> item.getClass().getSimpleName() + ":" + item.getOrigId()
									+ "=" + (StringUtils.isBlank(item.getFreeTextContent()) ? "BLANK" : "SET"))
							.toList());
		}
		return searchResponse;
	}

	@Override
	public FXContactOverviewResponse findByPatient(final FXPatient patient, final PaginatedRequest searchRequest) {
		// This uses the same overview path as find, but with POST and the paging request as the
		// body.
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.overview", context.getOnBehalfof().getId(), patient.getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
		checkPostOK(response);
		// The whole response is rebuilt by syncAndDetach below rather than returned as read.
		return syncAndDetach(response.readEntity(FXContactOverviewResponseType), patient);
	}

	@Override
	public FXContactOverviewResponse findByEpisode(final FXEpisode episode, final PaginatedRequest searchRequest) {
		FXPatient patient = episode.getPatient();
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		// Both the patient and the episode are visited before their ids are read into the path.
		episode.acceptNested(fetchIdFromLocalIdVisitor);
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.overview.episode", context.getOnBehalfof().getId(), patient.getId(),
				episode.getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
		checkPostOK(response);
		return syncAndDetach(response.readEntity(FXContactOverviewResponseType), patient);
	}

	@Override
	public FXContactOverviewResponse findByHealthApproach(final FXHealthApproach healthApproach, final PaginatedRequest searchRequest) {
		FXPatient patient = healthApproach.getPatient();
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		healthApproach.acceptNested(fetchIdFromLocalIdVisitor);
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.overview.healthApproach", context.getOnBehalfof().getId(), patient.getId(),
				healthApproach.getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
		checkPostOK(response);
		return syncAndDetach(response.readEntity(FXContactOverviewResponseType), patient);
	}

	@Override
	public FXContactOverviewResponse findByContact(final FXContact contact, final PaginatedRequest searchRequest) {
		FXPatient patient = contact.getPatient();
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		contact.acceptNested(fetchIdFromLocalIdVisitor);
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.overview.contact", context.getOnBehalfof().getId(), patient.getId(),
				contact.getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
		checkPostOK(response);
		return syncAndDetach(response.readEntity(FXContactOverviewResponseType), patient);
	}

	@Override
	public FXContactOverviewResponse findBySubContact(final FXPatient patient, final FXSubContact subContact, final PaginatedRequest searchRequest) {
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		// Here the patient comes in as a parameter rather than from the sub contact, so the path
		// and the detaching use whichever patient the caller supplies.
		subContact.acceptNested(fetchIdFromLocalIdVisitor);
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.overview.subContact", context.getOnBehalfof().getId(), patient.getId(),
				subContact.getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
		checkPostOK(response);
		return syncAndDetach(response.readEntity(FXContactOverviewResponseType), patient);
	}

	@Override
	public FXContactOverviewResponse findByPhysioPrescription(final FXPhysioPrescription physioPrescription, final PaginatedRequest searchRequest) {
		FXPatient patient = physioPrescription.getPatient();
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		// Unlike the other scoped variants, only the patient is visited; the prescription's id is
		// read as it stands.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.overview.physioPrescription", context.getOnBehalfof().getId(),
				patient.getId(), physioPrescription.getId());
		Response response = restClient.resource().path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
		checkPostOK(response);
		return syncAndDetach(response.readEntity(FXContactOverviewResponseType), patient);
	}

	private FXContactOverviewResponse syncAndDetach(final FXContactOverviewResponse response, final FXPatient patient) {
		// Detached items are collected into a map keyed by id, and Collectors.toMap throws
		// IllegalStateException if two items share an id.
		Map<Long, FXSubContactItem> detachedItems = syncAndDetachAll(response.getItems(), patient)
				.stream()
				.collect(Collectors.toMap(FXAbstractEntity::getId, Function.identity(), (first, second) -> {
					throw new IllegalStateException("Duplicate key " + first.getId());
				}, LinkedHashMap::new));
		// Because the items pass through a LinkedHashMap, their order in the returned response
		// follows the order the server sent.
		return createCopyWithDetachedItems(response, detachedItems);
	}

	private FXContactOverviewResponse createCopyWithDetachedItems(final FXContactOverviewResponse response, final Map<Long, FXSubContactItem> detachedItems) {
		// A fresh response is built rather than mutating the original, and only the processed ids,
		// processed local ids and items are set on it.
		FXContactOverviewResponse result = new FXContactOverviewResponse();
		result.setProcessedIds(response.getProcessedIds());
		result.setProcessedLocalIds(response.getProcessedLocalIds());
		result.setItems(new ArrayList<>(detachedItems.values()));
		return result;
	}

}
