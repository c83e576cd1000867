/*
 * Client for the hub document endpoints: it searches, downloads, publishes and revokes documents
 * for a patient through REST calls. Each operation first runs the context's precondition checks.
 * It applies fetchIdFromLocalIdVisitor to the patient before patient.getId() is read into the
 * endpoint path. It then puts the context's STS token and keystore password, converted with
 * String.valueOf, into the request body. Publish and revoke turn the view model into a HubDocument
 * with mapToHubDocument.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MetaHubService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.view.data.HubDocumentAttachment;
import be.seldetor.emr.client.view.data.HubDocumentData;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.HubDocument;
import be.seldetor.emr.common.dto.request.PublishHubDocumentRequest;
import be.seldetor.emr.common.dto.request.SearchHubDocumentRequest;
import be.seldetor.emr.common.dto.request.hubDocumentAttachment;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchHubDocumentData;
import be.seldetor.emr.dto.javafx.hubdocument.FXMetaHubDocumentReport;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class MetaHubServiceOnline extends ServiceBase implements MetaHubService {

	/**
	 * Type token used to read the search report from the response body.
	 */
	private static final GenericType<FXMetaHubDocumentReport> FXHubDocumentListMetaHubDocumentReportType = new GenericType<FXMetaHubDocumentReport>() {
	};
	private static final GenericType<FXHubDocument> FXHubDocumentType = new GenericType<FXHubDocument>() {
	};
	protected final RestClient restClient;
	protected final LocalContext context;
	/**
	 * Applied to the patient before its id goes into a path, so each method visits first and reads
	 * the id afterwards.
	 */
	protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;


	@Inject
	public MetaHubServiceOnline(final RestClient restClient, final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
		this.restClient = restClient;
		this.context = context;
		this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
	}

	@Override
	public FXMetaHubDocumentReport findDocuments(final FXPatient patient, final FXSearchHubDocumentData searchHubDocumentData, final String breakTheGlassReason) {
		// Here the visitor runs before the context checks, while the other methods check first.
		// Like them, this search calls checkStsToken before it copies the token into the request.
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		context.checkHubConfigured();
		context.checkEHealthPreconditions();
		context.checkStsToken();
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.metahub.documents", context.getOnBehalfof().getId(), patient.getId());
		final SearchHubDocumentRequest request = searchHubDocumentData.toRequest();
		// A blank or null reason leaves the request as toRequest produced it. A non-blank reason
		// is set on the request and sent.
		if (StringUtils.isNotBlank(breakTheGlassReason)) {
			request.setBreakTheGlassReason(breakTheGlassReason);
		}
		request.setStsToken(context.getStsToken());
		request.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));

		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPostOK(response);
		final FXMetaHubDocumentReport report = response.readEntity(FXHubDocumentListMetaHubDocumentReportType);
		// Every returned document is linked to the caller's patient instance, so later calls such
		// as downloadDocument can be made with the report's documents.
		for (final FXHubDocument hubDocument : report.getHubDocuments()) {
			hubDocument.setPatient(patient);
		}
		return report;
	}

	@Override
	public FXHubDocument downloadDocument(final FXPatient patient, final FXHubDocument hubDocument, final String breakTheGlassReason) {
		context.checkHubConfigured();
		context.checkEHealthPreconditions();
		context.checkStsToken();
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.metahub.document", context.getOnBehalfof().getId(), patient.getId());
		// The caller's hubDocument is changed in place: the token, the password and the optional
		// reason become part of the posted body.
		hubDocument.setStsToken(context.getStsToken());
		hubDocument.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));
		if (StringUtils.isNotBlank(breakTheGlassReason)) {
			hubDocument.setBreakTheGlassReason(breakTheGlassReason);
		}

		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(hubDocument, restClient.getDefaultMediaType()));
		checkPostOK(response);
		final FXHubDocument result = response.readEntity(FXHubDocumentType);
		// The server result is mapped back into the same instance. The contents are then copied
		// explicitly, and the caller's object is returned, not the deserialized one.
		hubDocument.map(result);
		hubDocument.setContents(result.getContents());
		return hubDocument;
	}

	@Override
	public void revokeSumehr(final FXPatient patient, final FXHubDocument hubDocument) {
		context.checkHubConfigured();
		context.checkEHealthPreconditions();
		context.checkStsToken();
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.metahub.sumehr.revoke", context.getOnBehalfof().getId(), patient.getId());
		hubDocument.setStsToken(context.getStsToken());
		hubDocument.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));
		// The hubDocument itself is the request body, carrying the token and password set just
		// above. A successful call returns nothing.
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(hubDocument, restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();
	}

	@Override
	public void publishHubDocument(final FXPatient patient, final HubDocumentData hubdocumentData) {
		context.checkHubConfigured();
		context.checkEHealthPreconditions();
		context.checkStsToken();
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.metahub.hubdocument", context.getOnBehalfof().getId(), patient.getId());
		assert wsPath != null;
		// The publish and revoke requests are built the same way and differ only in the endpoint
		// template.
		final PublishHubDocumentRequest request = new PublishHubDocumentRequest();
		request.setStsToken(context.getStsToken());
		request.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));
		request.setHubDocument(mapToHubDocument(hubdocumentData));

		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();
	}
	@Override
	public void revokeHubDocument(final FXPatient patient, final HubDocumentData hubDocumentData) {
		context.checkHubConfigured();
		context.checkEHealthPreconditions();
		context.checkStsToken();
		patient.acceptNested(fetchIdFromLocalIdVisitor);
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.metahub.hubdocument.revoke", context.getOnBehalfof().getId(), patient.getId());
		assert wsPath != null;
		final PublishHubDocumentRequest request = new PublishHubDocumentRequest();
		request.setStsToken(context.getStsToken());
		request.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));
		request.setHubDocument(mapToHubDocument(hubDocumentData));

		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();
	}

	/**
	 * Copies the scalar fields one to one. Each true flag then appends a fixed tag string in the
	 * order written. For example, with only the diabetic and oncology flags true, the tags get
	 * "diabetes" then "oncology" appended. The attachments are converted one by one, keeping their
	 * order.
	 */
	private HubDocument mapToHubDocument(final HubDocumentData model) {
		final HubDocument hubDocument = new HubDocument();

		hubDocument.setSv(model.getSv());
		hubDocument.setSl(model.getSl());
		hubDocument.setHubId(model.getHubId());
		hubDocument.setVaultId(model.getVaultId());
		hubDocument.setContent(model.getText());
		hubDocument.setHubDocumentType(model.getType());

		if (model.isTagDiabetic()) {
			hubDocument.getTags().add("diabetes");
		}
		if (model.isTagCare()) {
			hubDocument.getTags().add("woundcare");
		}
		if (model.isTagFood()) {
			hubDocument.getTags().add("nutrition");
		}
		if (model.isTagKidney()) {
			hubDocument.getTags().add("renalinsufficiency");
		}
		if (model.isTagMedication()) {
			hubDocument.getTags().add("medication");
		}
		if (model.isTagMovement()) {
			hubDocument.getTags().add("movement");

		}
		if (model.isTagAntibiotherapy()) {
			hubDocument.getTags().add("antibiotherapy");
		}
		if (model.isTagDentalCare()) {
			hubDocument.getTags().add("dentalcare");
		}
		if (model.isTagInfectiology()) {
			hubDocument.getTags().add("infectiology");
		}
		if (model.isTagOncology()) {
			hubDocument.getTags().add("oncology");
		}
		if (model.isTagPregnancy()) {
			hubDocument.getTags().add("pregnancy");
		}

		hubDocument.setAttachments(model.getHubDocumentAttachments().stream().map(this::convertToHubDocumentAttachment).collect(Collectors.toList()));

		return hubDocument;
	}

	/**
	 * Carries only the media type and the content over into the request attachment type.
	 */
	private hubDocumentAttachment convertToHubDocumentAttachment(final HubDocumentAttachment attachment) {
		return new hubDocumentAttachment(attachment.getMediaType(), attachment.getContent());
	}
}
