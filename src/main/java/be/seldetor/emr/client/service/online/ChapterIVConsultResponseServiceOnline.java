/*
 * Manages Chapter IV consult responses stored as sub-contact items, on top of the inherited item
 * service. It adds three things: a POST query for active responses matching a set of CNK codes, an
 * eHealth-backed synchronisation trigger, and a post-detach step. That step fills each response's
 * paragraph text through a MedicationLookupService fetched from the injector. Results from the
 * active query go through syncAndDetach with the patient, and the overridden processAfterDetach
 * methods apply base processing and then paragraph text.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ChapterIVConsultResponseService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.exceptions.NoTherapeuticRelationException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXHubEntity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class ChapterIVConsultResponseServiceOnline extends SubContactItemServiceOnline<FXChapterIVConsultResponse> implements ChapterIVConsultResponseService {

	private static final GenericType<List<FXChapterIVConsultResponse>> FXChapterIVConsultResponseListType = new GenericType<List<FXChapterIVConsultResponse>>() {};
	private static final GenericType<FXChapterIVConsultResponse> FXChapterIVConsultResponseType = new GenericType<FXChapterIVConsultResponse>() {};

	
	@Inject
	public ChapterIVConsultResponseServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXChapterIVConsultResponse> syncAndDetachStrategy, final RestClient restClient,
			final LocalContext context, final AccessManager accessManager, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
		
		super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_CHAPTER_IV, accessManager, fetchIdFromLocalIdVisitor);
		
		setItemURI("rest.endpoint.patient.chapterIVConsultResponse");
		setIndexURI("rest.endpoint.patient.chapterIVConsultResponse.index");
		setAllURI("rest.endpoint.patient.chapterIVConsultResponse.all");
		setAllRevisionsURI("rest.endpoint.patient.chapterIVConsultResponse.allRevisions");
		setSubContactURI("rest.endpoint.patient.chapterIVConsultResponse.subcontact");
		setItemPlaceholder("(chapterIVConsultResponseId)");
	}

	@Override
	public List<FXChapterIVConsultResponse> findActiveConsultResponses(final FXPatient patient, final Set<String> cnkCodes) {
	
		// Runs before the empty check, so the patient's ids are processed even when no request is
		// made.
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		
		// CollectionUtils.isEmpty treats null as empty. So a null or empty CNK set returns a new
		// empty, mutable list without calling the server.
		if(CollectionUtils.isEmpty(cnkCodes)) {
			return new ArrayList<>();
		}
		
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.chapterIVConsultResponse.active", context.getOnBehalfof().getId(), patient.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(cnkCodes, restClient.getDefaultMediaType()));
		
		checkPostOK(response);
		List<FXChapterIVConsultResponse> subContactItems = response.readEntity(getListType());
		// Items from the server are synced and detached against the patient before they are
		// returned, rather than handed back as read.
		return syncAndDetach(subContactItems, patient);
	}
	
	@Override
	public FXChapterIVConsultResponse processAfterDetach(final FXChapterIVConsultResponse entity, final FXPatient patient) {
		
		// The base class's one-argument overload is called, so this call does not land back
		// in the two-argument override.
		final FXChapterIVConsultResponse processedEntity = super.processAfterDetach(entity);
		
		process(processedEntity, context.getPatientContext(patient).getRecordLanguage());
		
		return processedEntity;
	}
	
	@Override
	public List<FXChapterIVConsultResponse> processAfterDetach(final List<FXChapterIVConsultResponse> entities, final FXPatient patient) {
		// Each entity goes through the single-entity override, so every item gets base processing
		// plus paragraph text. The result is a new list in the same order.
		return entities.stream().map(entity -> processAfterDetach(entity, patient)).collect(Collectors.toList());
	}
	
	@Override
	public void synchroniseConsults(final FXPatient patient) {
		
		// Synchronisation is allowed only when the patient context reports an eHealth therapeutic
		// link. Otherwise NoTherapeuticRelationException is thrown before any request is built.
		if (context.getPatientContext(patient).isEhealthTherLink()) {
			patient.acceptNested(fetchIdFromLocalIdVisitor);
			
			// This check runs only when the JVM has assertions enabled; without them a null INSS
			// passes through.
			assert patient.getPerson().getInss() != null;
			
			context.checkEHealthPreconditions();
			
			// The body carries only the keystore password and the STS token; the patient and the
			// on-behalf-of party are identified by the path.
			final FXHubEntity eHealthSecurityEntity = new FXHubEntity();
			
			eHealthSecurityEntity.setKeystorePassword(new String(context.getEHealthKeystorePassword()));
			eHealthSecurityEntity.setStsToken(context.getStsToken());
			
			final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.chapterIVConsultResponse.synchroniseConsults", context.getOnBehalfof().getId(), patient.getId());
			
			final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(eHealthSecurityEntity, restClient.getDefaultMediaType()));
			
			checkPostOK(response);
			// The body is never read here, so the response is closed explicitly once its status
			// has been checked.
			response.close();
		} else {
			throw new NoTherapeuticRelationException();
		}
	}

	@Override
	protected GenericType<List<FXChapterIVConsultResponse>> getListType() {
		return FXChapterIVConsultResponseListType;
	}

	@Override
	protected GenericType<FXChapterIVConsultResponse> getItemType() {
		return FXChapterIVConsultResponseType;
	}

	@Override
	protected GenericEntity<List<FXChapterIVConsultResponse>> getListGenericEntity(final List<FXChapterIVConsultResponse> items) {
		return new GenericEntity<List<FXChapterIVConsultResponse>>(items) {
		};
	}
	
	private void process(final FXChapterIVConsultResponse entity, final Language language){		
		if (entity != null) {
			// Falls back to the entity's own language when no record language is given. For
			// example, a null record language with entity language FR looks up the paragraph key
			// in FR.
			entity.setParagraphText(injector.getInstance(MedicationLookupService.class).findParagraphKeyByCode(entity.getParagraphCode(), language != null ? language : entity.getLanguage()));
		}
	}
}
