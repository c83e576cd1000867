/*
 * Fetches, saves and cancels a patient's contacts over REST for the context's on-behalf-of user,
 * and turns each server reply into detached client objects. The constructor gives the base class
 * the endpoint property keys it uses for generic CRUD. The methods here build their paths from
 * Configuration keys filled with the on-behalf-of id, the patient id and a contact id or orig id.
 * Before a path is built, fetchIdFromLocalIdVisitor resolves ids on the contact and patient. Each
 * response is checked, read and passed through syncAndDetach with the patient, and create and
 * update then save AI metadata through MetadataContactAiServiceOnline once the contact is stored.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.DynamicService;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.ai.MetadataContactAiVO;
import be.seldetor.emr.common.dto.contact.ContactWarningResponse;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactWithItems;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

@ContextScoped
public class ContactServiceOnline extends PatientRecordItemServiceOnline<FXContact>
		implements ContactService {

	/**
	 * Name of the query parameter that carries the UUID in findByUUID.
	 */
	private static final String QUERY_PARAM_UUID = "uuid";

	/**
	 * GenericType keeps the generic element type so readEntity can deserialize lists, and
	 * getListType and getItemType hand these to the base class.
	 */
	private static final GenericType<List<FXContact>> FXContactListType = new GenericType<List<FXContact>>() {};
	private static final GenericType<FXContact> FXContactType = new GenericType<FXContact>() {};
	private static final GenericType<FXContactWithItems> FXContactWithItems = new GenericType<FXContactWithItems>() {};

	protected final DynamicService dynamicService;

	@Inject
	public ContactServiceOnline(
            Injector injector,
            SyncAndDetachStrategy<FXContact> syncAndDetachStrategy,
            RestClient restClient,
            LocalContext context,
            AccessManager accessManager,
            FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor,
            DynamicService dynamicService) {
		// MEDICAL_CONTACT is the module domain the base class is built with for this service.
		super(injector, syncAndDetachStrategy, restClient, context, accessManager, ModuleDomainEnum.MEDICAL_CONTACT, fetchIdFromLocalIdVisitor);

		// These are property keys resolved through Configuration, not literal paths.
		setIndexURI("rest.endpoint.patient.contact.index");
		setItemURI("rest.endpoint.patient.contact");
		setAllURI("rest.endpoint.patient.contacts.all");
		setAllRevisionsURI("rest.endpoint.patient.contacts.allRevisions");
		setFindByIdsURI("rest.endpoint.patient.contact.findByIds");
		setItemPlaceholder("(contactId)");
		this.dynamicService = dynamicService;
	}

	@Override
	public FXContact findCurrent(FXContact contact) {
		// Ids are resolved on both contact and patient before their ids and orig id are put into
		// the path.
		contact.acceptNested(fetchIdFromLocalIdVisitor);
		FXPatient patient = contact.getPatient();
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		// The contact is addressed by its orig id rather than its own id.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.currentByOrigId",
				context.getOnBehalfof().getId(),
				patient.getId(),
				contact.getOrigId());

		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		FXContact itemResponse = response.readEntity(this.getItemType());
		return syncAndDetach(itemResponse, patient);
	}

	@Override
	public FXContact update(final FXContact patientRecordItem) {
	    // The contact is stored first so the returned contact carries the resource id the metadata
	    // must reference. Metadata is read from the argument and saved only when it was set, and
	    // the saved result replaces the metadata on the returned contact.
	    FXContact updatedContact = super.update(patientRecordItem);
		if(patientRecordItem.getMetadataContactAi() != null) {
            MetadataContactAiVO updatedMetadata = enrichWithResourceId(patientRecordItem.getMetadataContactAi(), updatedContact);
            updatedContact.setMetadataContactAi(injector.getInstance(MetadataContactAiServiceOnline.class).save(updatedMetadata));
		}
        return updatedContact;
	}

	@Override
	public FXContact create(final FXContact patientRecordItem) {
	    // Same order as update: the contact is created first so its resource id can be copied into
	    // the metadata before the metadata is saved.
	    FXContact createdContact = super.create(patientRecordItem);
		if(patientRecordItem.getMetadataContactAi() != null) {
			MetadataContactAiVO updatedMetadata = enrichWithResourceId(patientRecordItem.getMetadataContactAi(), createdContact);
			createdContact.setMetadataContactAi(injector.getInstance(MetadataContactAiServiceOnline.class).save(updatedMetadata));
		}
        return createdContact;
	}

	/**
	 * Builds a new metadata value from the given one with resourceId taken from the stored
	 * contact.
	 */
	private MetadataContactAiVO enrichWithResourceId(MetadataContactAiVO metadataContactAiVO, FXContact updatedContact) {
	    return metadataContactAiVO.toBuilder()
                .resourceId(updatedContact.getResourceId())
                .build();
	}

	@Override
	public List<FXContact> findCurrent(List<FXContact> contacts) {
		// An empty list is returned as is, without a request.
		if(contacts.isEmpty()) return contacts;
		// The patient is taken from the first contact only, so every contact in the list must
		// belong to that patient.
		FXContact firstContact = contacts.get(0);
		firstContact.acceptNested(fetchIdFromLocalIdVisitor);
		FXPatient patient = firstContact.getPatient();
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		// acceptNested returns the visited entity, so the stream can read its orig id next.
		// distinct drops repeats, so two revisions sharing orig id 7 send 7 once.
		List<Long> contactOrigIds = contacts.stream()
				.map(contact -> (FXRevisionableEntity) contact.acceptNested(fetchIdFromLocalIdVisitor))
				.map(FXRevisionableEntity::getOrigId)
				.distinct()
				.toList();

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.currentByOrigIds",
				context.getOnBehalfof().getId(),
				patient.getId());

		// The orig ids go in a POST body wrapped in JaxbList rather than in the path.
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(Entity.entity(new JaxbList(contactOrigIds), restClient.getDefaultMediaType()));

		checkGetOK(response);
		return syncAndDetach(response.readEntity(FXContactListType), patient);
	}

	@Override
	public FXContact cancel(FXContact contact) {
		// An unsaved contact with no id is returned unchanged and no request is made.
		if (contact.getId() == null) {
			return contact;
		}
		FXPatient patient = contact.getPatient();
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.cancel",
				context.getOnBehalfof().getId(),
				patient.getId(),
				contact.getId());

		// The cancel POST sends no body, and the contact is identified only by the id in the path.
		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.post(null);
		checkPostOK(response);
		FXContact itemResponse = response.readEntity(this.getItemType());
		return syncAndDetach(itemResponse, patient);
	}

	@Override
	public FXContactWithItems findCurrentWithItems(FXContact contact) {
		FXPatient patient = contact.getPatient();
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		contact.acceptNested(fetchIdFromLocalIdVisitor);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.currentWithItems",
				context.getOnBehalfof().getId(),
				patient.getId(),
				contact.getOrigId());

		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		// A 204 reply has no entity and yields null, so checkGetOK must accept 204 for this branch
		// to be reached.
		if (response.getStatus() == 204) return null;
		FXContactWithItems contactWithItems = response.readEntity(FXContactWithItems);
		FXContact currentContact = contactWithItems.getContact();
		List<FXSubContact> subContacts = contactWithItems.getSubContacts();
		List<FXSubContactItem> items = contactWithItems.getItems();
		// The three parts are detached by different services: the contact by this one, sub
		// contacts by SubContactService and items by DynamicService.
		FXContact detachedContact = syncAndDetach(currentContact, patient);

		List<FXSubContact> detachedSubContacts = injector.getInstance(SubContactService.class).syncAndDetach(subContacts, patient);

		List<FXSubContactItem> detachedItems = dynamicService.syncAndDetachAll(items, patient);

		// Each letter gets its documents through one extra request per letter, stored as a set.
		for (FXSubContactItem detachedItem : detachedItems) {
			if (detachedItem instanceof FXLetter fxLetter) {
				List<FXLetterDocument> documents = injector.getInstance(LetterDocumentService.class).findDocuments(fxLetter);
				fxLetter.setDocuments(new HashSet<>(documents));
			}
		}
		// The current sub contact comes from the caller's contact, because the detached contact
		// holds new instances. It is matched by orig id, and the first match wins.
		FXSubContact currentSubContact = contact.getCurrentSubContact();

		// Restore the current sub contact on the detached contact
		if (currentSubContact != null) {
			Long scOrigId = currentSubContact.getOrigId();
			if (scOrigId != null) {
				for (FXSubContact subContact : detachedContact.getSubContacts()) {
					if (scOrigId.equals(subContact.getOrigId())) {
						detachedContact.setCurrentSubContact(subContact);
						break;
					}
				}
			}
		}

		// Restore the health approach created from the current sub contact
		if (currentSubContact != null && currentSubContact.getCreatedHealthApproach() != null) {
			Long haOrigId = currentSubContact.getCreatedHealthApproach().getOrigId();
			if (haOrigId != null) {
				for (FXSubContact subContact : detachedContact.getSubContacts()) {
					if (subContact.getHealthApproach() != null && haOrigId.equals(subContact.getHealthApproach().getOrigId())) {
						subContact.setCreatedHealthApproach(subContact.getHealthApproach());
						subContact.setCreateNewEpisode(true);
					}
				}
			}
		}

		// These asserts run only with assertions enabled, and expect current entities with no
		// revision and with orig ids set.
		assert detachedContact.getRevision() == null;
		for (FXSubContact detachedSubContact : detachedSubContacts) {
			assert detachedSubContact.getRevision() == null;
			assert detachedSubContact.getOrigId() != null;

			// Each sub contact is linked back to the contact, and it is added to the contact's
			// current list only if absent, so the list holds no duplicates.
			detachedSubContact.setContactCurrent(detachedContact);
			if (!detachedContact.getSubContactsCurrent().contains(detachedSubContact)) {
				detachedContact.getSubContactsCurrent().add(detachedSubContact);
			}
		}

		// A new wrapper is returned holding the detached parts instead of the server's instances.
		FXContactWithItems detachedContactWithItems = new FXContactWithItems();
		detachedContactWithItems.setContact(detachedContact);
		detachedContactWithItems.setSubContacts(detachedSubContacts);
		detachedContactWithItems.setItems(detachedItems);

		return detachedContactWithItems;
	}

	@Override
	public FXContact findByUUID(FXPatient patient, UUID uuid) {
		patient.acceptNested(fetchIdFromLocalIdVisitor);

		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.findByUUID",
				context.getOnBehalfof().getId(),
				patient.getId());
		assert wsPath != null;
		final Response response = restClient.resource()
				.path(wsPath)
				.queryParam(QUERY_PARAM_UUID, uuid)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);

		// No content means no contact has this UUID, and the method returns null.
		if (response.getStatus() == 204) return null;

		FXContact itemResponse = response.readEntity(this.getItemType());
		return syncAndDetach(itemResponse, patient);
	}

	@Override
	public ContactWarningResponse getWarnings(FXPatient patient, ContactType contactType) {
		// Unlike the other methods, no local-id resolution runs here, so the patient id must
		// already be set. The reply is returned as read, without syncAndDetach.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.contact.warnings",
				context.getOnBehalfof().getId(),
				patient.getId(),
				contactType);

		Response response = restClient.resource()
				.path(wsPath)
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		return response.readEntity(ContactWarningResponse.class);
	}

	@Override
	protected GenericType<List<FXContact>> getListType() {
		return FXContactListType;
	}

	@Override
	protected GenericType<FXContact> getItemType() {
		return FXContactType;
	}
}
