/*
 * Manages a patient's consents on top of the generic sub-contact item service, configured with the
 * consent endpoint keys and item placeholder. Extra operations search consents with a request
 * object and fetch the current version of one consent. The lookup service enriches consents in
 * both directions: processAfterDetach updates consent values and sets the coded subtype, and
 * processBeforeSync sets the coded subtype only. The GenericType constants and GenericEntity give
 * the base class runtime types for reading and sending bodies.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@ContextScoped
public class ConsentServiceOnline extends SubContactItemServiceOnline<FXConsent> implements ConsentService {

	private static final GenericType<List<FXConsent>> FXConsentListType = new GenericType<>() {
	};
	private static final GenericType<FXConsent>       FXConsentType     = new GenericType<>() {
	};
	/**
	 * Maps a consent's subtype code to its coded subtype, and updates consent values after detach.
	 */
	protected final LookupService lookupService;

	@Inject
	public ConsentServiceOnline(
		final Injector injector,
		final SyncAndDetachStrategy<FXConsent> syncAndDetachStrategy,
		final RestClient restClient,
		final LocalContext context,
		final AccessManager accessManager,
		final LookupService lookupService,
		final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
		super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_CONSENT, accessManager, fetchIdFromLocalIdVisitor);
		this.lookupService = lookupService;
		setIndexURI("rest.endpoint.patient.consent.index");
		setItemURI("rest.endpoint.patient.consent");
		setAllURI("rest.endpoint.patient.consent.all");
		setAllRevisionsURI("rest.endpoint.patient.consent.allRevisions");
		setSubContactURI("rest.endpoint.patient.consent.subcontact");
		setFindByIdsURI("rest.endpoint.patient.consent.findByIds");
		setItemPlaceholder("(consentId)");
	}

	@Override
	public List<FXConsent> find(final FXPatient patient, final SearchConsentsRequest searchConsentsRequest) {
		// Runs the id-fetching visitor over the patient and its nested objects before
		// patient.getId() is used in the path.
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.consent.find", context.getOnBehalfof().getId(), patient.getId());

		// The search criteria travel in the POST body; the path carries only the on-behalf-of id
		// and the patient id.
		Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(searchConsentsRequest, restClient.getDefaultMediaType()));
		checkPostOK(response);
		List<FXConsent> items = response.readEntity(getListType());

		// The results are synced against the patient, just as in the other patient-scoped calls.
		return syncAndDetach(items, patient);
	}

	@Override
	public FXConsent processAfterDetach(final FXConsent entity) {
		// Base processing runs first. After that, lookupService.updateConsentValues runs, and then
		// the coded subtype is set from the subtype code of the incoming entity.
		FXConsent consent = super.processAfterDetach(entity);
		lookupService.updateConsentValues(consent);
		consent.setCodedConsentSubType(lookupService.getCodedConsentSubTypeByCode(entity.getSubType()));
		return consent;
	}

	@Override
	public FXConsent processBeforeSync(final FXConsent entity) {
		// Sets the same coded subtype as processAfterDetach, so consents carry it on both paths.
		FXConsent consent = super.processBeforeSync(entity);
		consent.setCodedConsentSubType(lookupService.getCodedConsentSubTypeByCode(entity.getSubType()));
		return consent;
	}

	@Override
	public FXConsent findCurrent(final FXPatient patient, final FXConsent consent) {
		// Both the patient and the consent are visited, because the path needs both of their ids.
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		consent.acceptNested(fetchIdFromLocalIdVisitor);
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.consent.current", context.getOnBehalfof().getId(), patient.getId(), consent.getId());

		// This check runs only when the JVM has assertions enabled.
		assert wsPath != null;
		Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		FXConsent itemResponse = response.readEntity(getItemType());

		// Returns a single consent, synced against the patient in the same way as list results.
		return syncAndDetach(itemResponse, patient);
	}

	@Override
	protected GenericType<List<FXConsent>> getListType() {
		return FXConsentListType;
	}

	@Override
	protected GenericType<FXConsent> getItemType() {
		return FXConsentType;
	}

	@Override
	protected GenericEntity<List<FXConsent>> getListGenericEntity(final List<FXConsent> items) {
		// The anonymous subclass keeps List<FXConsent> at runtime, so the list can be sent as a
		// typed request body.
		return new GenericEntity<>(items) {
		};
	}

}
