/*
 * Talks to the server's Chapter IV agreement endpoints for one patient: asking for a medical
 * advisor agreement, consulting existing ones, and listing stored requests and responses. The ask
 * and consult calls follow the same order. They check eHealth preconditions, copy the keystore
 * password into the request, run the id visitor over the patient, build the path from the
 * on-behalf-of id and the patient id, attach the STS token and POST. The list calls skip the
 * eHealth steps and use GET. Results are then given paragraph data through a
 * MedicationLookupService taken from the injector, with text in the patient's record language.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.Chapter4AgreementService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.impl.Chapter4AgreementServiceBase;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponseWrapper;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

@ContextScoped
public class Chapter4AgreementServiceOnline extends Chapter4AgreementServiceBase implements Chapter4AgreementService{

	/**
	 * The empty anonymous subclasses keep the full generic type at runtime, so readEntity can turn
	 * the response body into the wrapper or list type without a cast.
	 */
	private static final GenericType<FXChapterIVAskResponseWrapper> askChap4MedicalAdvisorAgreementResponseType = new GenericType<FXChapterIVAskResponseWrapper>() {};
	private static final GenericType<FXChapterIVConsultResponseWrapper> consultChap4MedicalAdvisorAgreementResponseType = new GenericType<FXChapterIVConsultResponseWrapper>() {};
	
	/**
	 * The element type of each List is kept by the same anonymous-subclass trick; a plain
	 * List.class would lose it.
	 */
	private static final GenericType<List<FXChapterIVAskRequest>> findAllRequestsResponseType = new GenericType<List<FXChapterIVAskRequest>>() {};
	private static final GenericType<List<FXChapterIVAskResponse>> findAllResponseResponseType = new GenericType<List<FXChapterIVAskResponse>>() {};
	
	// ----------------------------------------------------------------------------
	// | Instance Data
	// ----------------------------------------------------------------------------
	protected final RestClient restClient;
	protected final LocalContext context;
	protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;
	/**
	 * Used only to fetch a MedicationLookupService each time paragraph data is filled in; that
	 * service is looked up at call time rather than passed to the constructor.
	 */
	private final Injector injector;

	// ----------------------------------------------------------------------------
	// | Constructor
	// ----------------------------------------------------------------------------
	@Inject
	public Chapter4AgreementServiceOnline(final Injector injector, final RestClient restClient, final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
		this.injector = injector;
		this.restClient = restClient;
		this.context = context;
		this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
	}

	// ----------------------------------------------------------------------------
	// | Use Cases
	// ----------------------------------------------------------------------------
	@Override
	public FXChapterIVAskResponseWrapper askChap4MedicalAdvisorAgreement(final FXPatient patient, final FXChapterIVAskRequest request) {		
		// Runs before anything is read from the context or sent, so a missing eHealth setup stops
		// the call before the request object is changed.
		context.checkEHealthPreconditions();
		request.setKeystorePassword(new String(context.getEHealthKeystorePassword()));
		// Must come before patient.getId() is read for the path below, because the visitor walks
		// the patient and its nested objects first.
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		
		// The endpoint is a configuration key; the on-behalf-of id and the patient id are passed
		// in as context values for that path.
		final String wsPath =  Configuration.getPropertyWithContext("rest.endpoint.chapter4Agreement.askChap4MedicalAdvisorAgreement", context.getOnBehalfof().getId(), patient.getId());
		
		request.setSts(context.getStsToken());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
		
		// The status is checked with checkCreateOK before the body is read into the wrapper type.
		checkCreateOK(response);
		
		return response.readEntity(askChap4MedicalAdvisorAgreementResponseType);
	}

	@Override
	public FXChapterIVConsultResponseWrapper consultChap4MedicalAdvisorAgreement(final FXPatient patient, final FXChapterIVConsultRequest request) {
		
		// The whole call depends on the patient's INSS. If getInss() is null or empty, nothing is
		// sent and the method returns null, so callers must handle a null wrapper.
		if(StringUtils.isNotEmpty(patient.getPerson().getInss())) {
			
			context.checkEHealthPreconditions();
			request.setKeystorePassword(new String(context.getEHealthKeystorePassword()));
			patient.acceptNested(fetchIdFromLocalIdVisitor);
			
			final String wsPath =  Configuration.getPropertyWithContext("rest.endpoint.chapter4Agreement.consultChap4MedicalAdvisorAgreement", context.getOnBehalfof().getId(), patient.getId());
			request.setSts(context.getStsToken());
			final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
			
			checkCreateOK(response);
			
			final FXChapterIVConsultResponseWrapper wrapper = response.readEntity(consultChap4MedicalAdvisorAgreementResponseType);
			
			for (final FXChapterIVConsultResponse consultResponse : wrapper.getResponses()) {
				// Each consult response gets its paragraph text in the patient's record language;
				// null entries in the list are skipped inside process.
				process(consultResponse, context.getPatientContext(patient).getRecordLanguage());
			}
			
			return wrapper;
		}else {
			return null;
		}
	}
	
	@Override
	public List<FXChapterIVAskRequest> findAllRequests(final FXPatient patient) {

		// This and the other list method use GET with no eHealth precondition check and no STS
		// token; only the id visitor runs before the path is built.
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		
		final String wsPath =  Configuration.getPropertyWithContext("rest.endpoint.chapter4Agreement.findAllRequests", context.getOnBehalfof().getId(), patient.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		
		checkCreateOK(response);
		
		// The deserialized requests are returned in the same list, each with its paragraph
		// resolved from its paragraph code.
		return processRequestsAllAfterDetach(response.readEntity(findAllRequestsResponseType));
	}
	
	@Override
	public List<FXChapterIVAskResponse> findAllResponses(final FXPatient patient) {

		patient.acceptNested(fetchIdFromLocalIdVisitor);
		
		final String wsPath =  Configuration.getPropertyWithContext("rest.endpoint.chapter4Agreement.findAllResponses", context.getOnBehalfof().getId(), patient.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		
		checkCreateOK(response);
		
		return processAllResponsesAfterDetach(response.readEntity(findAllResponseResponseType), patient);
	}
	
	// ----------------------------------------------------------------------------
	// | Data Transformations
	// ----------------------------------------------------------------------------
	protected FXChapterIVAskResponseWrapper processAfterDetach(final FXChapterIVAskResponseWrapper responseWrapper, final FXPatient patient) {
		processAfterDetach(responseWrapper.getResponse(), patient);
		return responseWrapper;
	}
	
	protected List<FXChapterIVAskResponse> processAllResponsesAfterDetach(final List<FXChapterIVAskResponse> askResponses, final FXPatient patient) {
		
		// Read once, before the loop, so every response in the list uses the same record language.
		final Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();
		
		for (final FXChapterIVAskResponse askResponse : askResponses) {
			// A lookup miss leaves the paragraph null. For example, an unknown paragraph code
			// gives a null paragraph, and the next line then stores null text rather than calling
			// getDescription.
			final Paragraph paragraph = injector.getInstance(MedicationLookupService.class).findParagraphByCode(askResponse.getParagraphCode());
			askResponse.setParagraph(paragraph);
			askResponse.setParagraphText(paragraph != null ? paragraph.getDescription(recordLanguage) : null);
		}
		
		return askResponses;
	}
	
	protected FXChapterIVAskResponse processAfterDetach(final FXChapterIVAskResponse askResponse, final FXPatient patient) {
		// Single-response form of the list step above, but here the record language is read from
		// the patient context on each call.
		final Paragraph paragraph = injector.getInstance(MedicationLookupService.class).findParagraphByCode(askResponse.getParagraphCode());
		askResponse.setParagraph(paragraph);
		askResponse.setParagraphText(paragraph != null ? paragraph.getDescription(context.getPatientContext(patient).getRecordLanguage()) : null);
		return askResponse;
	}
	
	/**
	 * Sets only the Paragraph object on each request. Unlike the response variant, no description
	 * text is filled in, so no language is needed.
	 */
	protected List<FXChapterIVAskRequest> processRequestsAllAfterDetach(final List<FXChapterIVAskRequest> askRequests) {
		for (final FXChapterIVAskRequest askRequest : askRequests) {
			askRequest.setParagraph(injector.getInstance(MedicationLookupService.class).findParagraphByCode(askRequest.getParagraphCode()));
		}
		
		return askRequests;
	}
	
	protected FXChapterIVAskRequest processAfterDetach(final FXChapterIVAskRequest askRequest) {
		askRequest.setParagraph(injector.getInstance(MedicationLookupService.class).findParagraphByCode(askRequest.getParagraphCode()));
		return askRequest;
	}
	
	/**
	 * A null entity is ignored. Otherwise the paragraph text becomes whatever
	 * findParagraphKeyByCode returns for the code in the given language, with no fallback if that
	 * language is null.
	 */
	private void process(final FXChapterIVConsultResponse entity, final Language language){
		if (entity != null) {
			entity.setParagraphText(injector.getInstance(MedicationLookupService.class).findParagraphKeyByCode(entity.getParagraphCode(), language));
		}
	}
	
}
