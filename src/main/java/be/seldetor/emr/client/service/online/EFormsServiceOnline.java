/*
 * Talks to the backend's eForms endpoints to create a form for a patient, delete and export forms,
 * fetch a form's PDF, add and remove attachments, and read the form-definition catalogue. Every
 * method fills a configured endpoint with the on-behalf-of id from LocalContext, sends the call
 * through RestClient and passes the response to checkResponse before reading a body. checkResponse
 * lets 200 to 202 through with the body still open and closes 204 responses. It turns 422 and
 * every other status into exceptions carrying localized message keys. The catalogue is read page
 * by page by following next links, with a cap on follow-up requests.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.bindings.healthconnect.adr.v1_0.ADR;
import be.seldetor.emr.bindings.healthconnect.adr.v1_0.Attachment;
import be.seldetor.emr.bindings.healthconnect.eforms.ErrorResponse;
import be.seldetor.emr.bindings.healthconnect.eforms.ResponseValidationError;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.HTTPException;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.utils.QueryParamExtracterUtils;
import be.seldetor.emr.client.ws.PageLinks;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.eforms.AddAttachmentResponse;
import be.seldetor.emr.common.dto.eforms.CatalogueEntry;
import be.seldetor.emr.common.dto.eforms.CreateRequest;
import be.seldetor.emr.common.dto.eforms.CreateResponse;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.glassfish.jersey.media.multipart.Boundary;
import org.glassfish.jersey.media.multipart.FormDataMultiPart;
import org.glassfish.jersey.media.multipart.MultiPartMediaTypes;
import org.glassfish.jersey.media.multipart.file.FileDataBodyPart;

@Singleton
public class EFormsServiceOnline {
    private static final MediaType TEXT_WILDCARD_TYPE = new MediaType("text", MediaType.MEDIA_TYPE_WILDCARD);

    private static final Logger LOG = Logger.getLogger(EFormsServiceOnline.class.getName());

    /**
     * These query parameter names are used on the first catalogue request and when copying values
     * out of next links.
     */
    private static final String PER_PAGE = "per_page";
    private static final String PAGE = "page";
    /**
     * The page size is requested only on the first catalogue request; later pages use whatever
     * per_page the next link carries.
     */
    private static final int NB_PER_PAGE = 200;
    /**
     * Starting value of the follow-up counter in getCatalogue; the loop there shows how many
     * requests it actually allows.
     */
    private static final int MAX_PAGES_EFORMS_CATALOGUE = 10;
    private static final String LATEST_VERSION_ONLY_QUERY = "latest_version_only";
    /**
     * Only these server error codes get their own message key, documents.eforms.error.<code>. Any
     * other code, or none, maps to documents.eforms.error.general.msg.
     */
    private static final List<String> TRANSLATED_EFORMS_ERROR_CODES = List.of(
            "attachment_count_exceeded",
            "attachment_size_exceeded"
    );
    private static final String DEFAULT_EFORMS_ERROR_CODE = "general.msg";

    private static final GenericType<List<CatalogueEntry>> EFormsCatalogueEntryListType = new GenericType<List<CatalogueEntry>>() {};

    private final RestClient restClient;
    private final LocalContext context;
    private final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    @Inject
    public EFormsServiceOnline(final RestClient restClient, final LocalContext context,
                               final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        this.restClient = restClient;
        this.context = context;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }

    public CreateResponse create(FXPatient patient, final CreateRequest request) {
        // Runs before patient.getId() is read for the path, so the URL uses the id as it stands
        // after the visitor.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.eforms.patient.create.complete", context.getOnBehalfof().getId(),
                patient.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkResponse(response);

        return response.readEntity(CreateResponse.class);
    }

    public void delete(final String formId) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.eforms.delete", context.getOnBehalfof().getId(),
                formId);
        // Only the status matters here; the reply is closed once checkResponse has passed it.
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).delete();

        checkResponse(response);
        response.close();
    }

    public ADR export(final String formId) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.eforms.export", context.getOnBehalfof().getId(),
                formId);
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkResponse(response);
        return response.readEntity(ADR.class);
    }

    public CatalogueEntry getEformsByName(final String name, final Language language) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.eforms.catalogue.form-definitions", context.getOnBehalfof().getId());

        // The form name is appended as an extra path segment after the definitions path, with the
        // language as a query parameter.
        final Response response = restClient.resource().path(wsPath + "/" + name).queryParam("language", language.getName())
                .request(restClient.getDefaultMediaType()).get();

        checkResponse(response);

        final List<CatalogueEntry> catalogueEntries = response.readEntity(EFormsCatalogueEntryListType);
        // The first entry counts as the match, and null comes back when the list is empty or null.
        return CollectionUtils.isNotEmpty(catalogueEntries) ? catalogueEntries.get(0) : null;
    }

    public List<CatalogueEntry> getCatalogue(final Language language) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.eforms.catalogue.form-definitions", context.getOnBehalfof().getId());

        // The first page asks for 200 entries, latest versions only, in the requested language.
        final Response response = restClient.resource().path(wsPath).queryParam(PER_PAGE, NB_PER_PAGE)
                .queryParam(LATEST_VERSION_ONLY_QUERY, Boolean.TRUE).queryParam("language", language.getName())
                .request(restClient.getDefaultMediaType()).get();

        checkResponse(response);

        // Copied into an ArrayList so later pages can be appended, whatever list type readEntity
        // returned.
        final List<CatalogueEntry> result = new ArrayList<>(response.readEntity(EFormsCatalogueEntryListType));

        // The next link of the latest response drives the loop, and a null next link ends it.
        PageLinks pageLinks = new PageLinks(response);

        int i = MAX_PAGES_EFORMS_CATALOGUE;
        // The post-decrement compares 10, 9, ... 0 before lowering the counter, so at most eleven
        // follow-up pages are fetched after the first: up to 12 pages, or 2400 entries at 200 per
        // page. When getNext() is null, the && stops before the decrement and i is left unchanged.
        while (pageLinks.getNext() != null && i-- >= 0) {

            final Map<String, String> queryParams = QueryParamExtracterUtils.extractQueryParams(pageLinks.getNext());
            // Each follow-up target is rebuilt from wsPath and gets only the page, per_page and
            // latest_version_only values present in the next link, plus the requested language.
            // No other parameter of the link is copied.
            WebTarget webTarget = restClient.resource().path(wsPath).queryParam("language", language.getName());

            if (queryParams.containsKey(PAGE)) {
                webTarget = webTarget.queryParam(PAGE, queryParams.get(PAGE));
            }

            if (queryParams.containsKey(PER_PAGE)) {
                webTarget = webTarget.queryParam(PER_PAGE, queryParams.get(PER_PAGE));
            }

            if (queryParams.containsKey(LATEST_VERSION_ONLY_QUERY)) {
                webTarget = webTarget.queryParam(LATEST_VERSION_ONLY_QUERY, queryParams.get(LATEST_VERSION_ONLY_QUERY));
            }

            final Response nextResponse = webTarget.request(restClient.getDefaultMediaType()).get();
            // Every page goes through the same status check, so one failing page ends the whole
            // call with an exception and no partial list is returned.
            checkResponse(nextResponse);
            result.addAll(nextResponse.readEntity(EFormsCatalogueEntryListType));
            // Replaced every round so the loop follows the newest response's links.
            pageLinks = new PageLinks(nextResponse);
        }

        // i only drops below zero once all eleven follow-up requests have been spent; the error is
        // logged only when a next link is still left unread.
        if (i < 0 && pageLinks.getNext() != null) {
            LOG.severe("Max number of iterations reached while fetching catalogue from eFroms. Is this a loop?");
        }

        return result;
    }

    public Attachment getPDF(final String messageId) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.eforms.pdf", context.getOnBehalfof().getId(),
                messageId);

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();

        checkResponse(response);

        // The whole body is read as bytes and wrapped with a fixed PDF mime type, encoding and
        // file name, whatever headers the server sent.
        final Attachment attachment = new Attachment();
        attachment.setContent(response.readEntity(byte[].class));
        attachment.setMimeType("application/pdf");
        attachment.setEncoding("UTF-8");
        attachment.setName("attachment.pdf");

        return attachment;
    }

    public AddAttachmentResponse addAttachment(final String formId, final File file) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.eforms.attachments", context.getOnBehalfof().getId(), formId);

        // try-with-resources closes the multipart after the call; an IOException from it is
        // rethrown unchecked as IllegalStateException.
        try (FormDataMultiPart multiPart = new FormDataMultiPart()) {
            // With a null file, an empty form-data multipart is still posted.
            if (file != null) {
                multiPart.bodyPart(new FileDataBodyPart("file", file));
            }

            // The Accept header is the multipart's own media type with a boundary added, while the
            // body is sent as multipart/form-data.
            final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).accept(
                    Boundary.addBoundary(multiPart.getMediaType())).post(Entity.entity(multiPart, MultiPartMediaTypes.createFormData()));

            checkResponse(response);

            return response.readEntity(AddAttachmentResponse.class);

        } catch (final IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteAttachment(final String formId, final String attachmentId) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.eforms.attachments.delete", context.getOnBehalfof().getId(), formId,
                attachmentId);
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).delete();

        checkResponse(response);
        response.close();
    }

    /**
     * Example: a 422 carrying validation errors "a" and "b" becomes HTTPClientException(422) with
     * detail "a\nb" under the documents.eforms.error.msg text. With no validation errors, the
     * top-level message becomes the detail instead.
     */
    private void checkResponse(final Response response) {

        switch (response.getStatus()) {
            // The body stays open because every caller reads the entity right after this returns.
            case 200, 201, 202:
                break;
            case 204:
                // A 204 carries no body, so the response is closed here to release it.
                response.close();
                break;
            case 422:
                final ErrorResponse entity = response.readEntity(ErrorResponse.class);

                String message;
                // isEmpty is true for both a null and an empty list.
                if (CollectionUtils.isEmpty(entity.getValidationErrors())) {
                    message = entity.getMessage();
                } else {
                    message = entity.getValidationErrors().stream().map(ResponseValidationError::getMessage)
                            .collect(Collectors.joining("\n"));
                }

                throw new HTTPClientException(422, I18NUtility.getMessage("documents.eforms.error.msg"), message);
            default:
                // Any other status ends up here, including success codes outside 200 to 202 and
                // 204. Trace: a 500 with a JSON body whose code is attachment_size_exceeded gives
                // key documents.eforms.error.attachment_size_exceeded. An unknown code or a
                // non-JSON body gives documents.eforms.error.general.msg.
                final StringBuilder serverMessage = new StringBuilder("eForms communication error with status " + response.getStatus());
                final String eFormsErrorCode = extractErrorFromResponse(response, serverMessage);
                throw new HTTPException(response.getStatus(), I18NUtility.getMessage(buildMessageKey(eFormsErrorCode)), serverMessage.toString());
        }
    }

    private String buildMessageKey(final String eFormsErrorCode) {
        // For example, a null code gives "documents.eforms.error.general.msg" and
        // "attachment_count_exceeded" gives "documents.eforms.error.attachment_count_exceeded".
        return "documents.eforms.error." + ((eFormsErrorCode != null) ? eFormsErrorCode : DEFAULT_EFORMS_ERROR_CODE);
    }

    /**
     * Appends ": " and the body to serverMessage only when there is an entity. Text bodies are
     * appended verbatim, and JSON bodies as the ErrorResponse's string form; only JSON bodies can
     * yield an error code. The response is closed in every case, since the caller throws right
     * after.
     */
    private String extractErrorFromResponse(final Response response, final StringBuilder serverMessage) {
        final MediaType responseType = response.getMediaType();
        String eFormsErrorCode = null;
        if (response.hasEntity()) {
            serverMessage.append(": ");
            if (responseType.isCompatible(TEXT_WILDCARD_TYPE)) {
                serverMessage.append(response.readEntity(String.class));
            } else if (responseType.isCompatible(MediaType.APPLICATION_JSON_TYPE)) {
                final ErrorResponse errorResponse = response.readEntity(ErrorResponse.class);
                serverMessage.append(errorResponse);
                eFormsErrorCode = getEFormsErrorCode(errorResponse);
            }
        }
        response.close();
        return eFormsErrorCode;
    }

    /**
     * Returns the code only when it is in TRANSLATED_EFORMS_ERROR_CODES, so buildMessageKey never
     * builds a key for a code without its own translation.
     */
    private String getEFormsErrorCode(final ErrorResponse errorResponse) {
        final String code = errorResponse.getCode();
        if (TRANSLATED_EFORMS_ERROR_CODES.contains(code)) {
            return code;
        }
        return null;
    }

}
