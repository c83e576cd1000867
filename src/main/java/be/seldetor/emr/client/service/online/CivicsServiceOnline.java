/*
 * Requests Chapter IV paragraph data from the server. One call fetches the details of a single
 * paragraph from a start date; the other lists the paragraphs linked to a set of CNK codes. Both
 * check eHealth preconditions first, pass the language as a query parameter, and POST their
 * payload in the client's default media type. The response status is checked with checkPostOK
 * before the typed body is read.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CivicsService;
import be.seldetor.emr.client.service.impl.CivicsServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.ParagraphAndVersesRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXParagraphCNKResponse;
import be.seldetor.emr.dto.javafx.FXParagraphDataResponse;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

@ContextScoped
public class CivicsServiceOnline extends CivicsServiceBase implements CivicsService {
	
	private static final GenericType<FXParagraphDataResponse> responseFXParagraphMedicationType = new GenericType<FXParagraphDataResponse>() {};
	private static final GenericType<List<FXParagraphCNKResponse>> responseFXPragraphCNKResponseListType = new GenericType<List<FXParagraphCNKResponse>>() {};
	// ----------------------------------------------------------------------------
	// | Instance Data
	// ----------------------------------------------------------------------------
	protected final RestClient restClient;
	protected final LocalContext context;
	
	// ----------------------------------------------------------------------------
	// | Constructor
	// ----------------------------------------------------------------------------
	@Inject
	public CivicsServiceOnline(final RestClient restClient, final LocalContext context) {
		this.restClient = restClient;
		this.context = context;
	}
	// ----------------------------------------------------------------------------
	// | Use Cases
	// ----------------------------------------------------------------------------
	
	@Override
	public FXParagraphDataResponse findParagraphData(final Paragraph paragraph, Calendar startDate, final Language language) {
		// Runs before the request is built, so the keystore password is read from the context only
		// after the eHealth precondition check.
		context.checkEHealthPreconditions();
		
		final ParagraphAndVersesRequest request = new ParagraphAndVersesRequest();
		
		request.setChapterName(paragraph.getChapter());
		request.setParagraphName(paragraph.getParagraph());
		// The password is placed in the request body itself, unlike the chapter 4 agreement calls,
		// which also attach an STS token.
		request.seteHealthCertificatePassword(context.getEHealthKeystorePassword());
		request.setStartDate(startDate);
		
		// This path key is read with getPropertyWithContext and no context values. The paragraph
		// and chapter go in the body, not the path.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.civics.findParagraphData");
		
		// The language is sent as a query parameter next to the request body.
		final Response response = restClient.resource().path(wsPath).queryParam("language", language).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
		
		checkPostOK(response);
		
		return response.readEntity(responseFXParagraphMedicationType);
	}

	@Override
	public List<FXParagraphCNKResponse> findParagraphs(final Set<String> cnkCodes, final Language language) {
		context.checkEHealthPreconditions();
				
		// Read with getProperty, not getPropertyWithContext. The CNK code set itself is the POST
		// body, and the reply is a list with one FXParagraphCNKResponse type per element.
		final String wsPath = Configuration.getProperty("rest.endpoint.civics.findParagraphs");
		
		final Response response = restClient.resource().path(wsPath).queryParam("language", language).request(restClient.getDefaultMediaType()).post(Entity.entity(cnkCodes, restClient.getDefaultMediaType()));
		
		checkPostOK(response);
		
		return response.readEntity(responseFXPragraphCNKResponseListType);
	}
}
