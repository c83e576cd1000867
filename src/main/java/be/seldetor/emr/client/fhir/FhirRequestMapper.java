/*
 * Turns one file's metadata into a lab integration request holding a single attachment, a fixed
 * text body descriptor and metadata marking the document as a request. Each content object and the
 * request itself are built twice: first without an id, then copied with an id taken from the hash
 * of that first build. As a result, equal inputs produce equal ids, and the id never feeds into
 * its own hash.
 */
package be.seldetor.emr.client.fhir;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.common.dto.request.fhir.FhirLabContent;
import be.seldetor.emr.common.dto.request.fhir.FhirLabIntegrationRequest;
import be.seldetor.emr.common.dto.request.fhir.ImmutableFhirLabContent;
import be.seldetor.emr.common.dto.request.fhir.ImmutableFhirLabIntegrationRequest;

import jakarta.inject.Singleton;

import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FhirRequestMapper {

    private static final String FHIR_LAB = "FHIR-LAB";
    private static final String CONTENT_TYPE_TEXT = "text/plain";

    public FhirLabIntegrationRequest map(FileMetadata fileMetadata) {
        ImmutableFhirLabIntegrationRequest fhirLabIntegrationRequest = ImmutableFhirLabIntegrationRequest.builder()
                .attachments(getAttachments(fileMetadata))
                .metadata(getMetaData())
                .body(getBody())
                .build();
        return ImmutableFhirLabIntegrationRequest.builder()
                .from(fhirLabIntegrationRequest)
                .id(String.valueOf(fhirLabIntegrationRequest.hashCode()))
                .build();
    }

    /**
     * The body descriptor has a name, a media type and a functional type but no content.
     */
    private FhirLabContent getBody() {
        ImmutableFhirLabContent fhirLabContent = ImmutableFhirLabContent.builder()
                .name("body.txt")
                .mediaType(CONTENT_TYPE_TEXT)
                .functionalType("text")
                .build();
        return ImmutableFhirLabContent.builder()
                .from(fhirLabContent)
                .id(String.valueOf(fhirLabContent.hashCode()))
                .build();
    }

    private Map<String, String> getMetaData() {
        return Map.of("DOCUMENT_TYPE", "REQUEST");
    }

    private Set<FhirLabContent> getAttachments(FileMetadata fileMetadata) {
        // An explicit MIME type wins; only a blank one falls back to guessing from the extension.
        ImmutableFhirLabContent fhirLabContentAttachment = ImmutableFhirLabContent.builder()
                .name(fileMetadata.getFullName())
                .content(fileMetadata.getContent())
                .functionalType(FHIR_LAB)
                .mediaType(StringUtils.isNotBlank(fileMetadata.getMimeType()) ? fileMetadata.getMimeType() : getMediaType(fileMetadata.getExtension()))
                .build();
        return Set.of(
                ImmutableFhirLabContent.builder()
                        .from(fhirLabContentAttachment)
                        .id(String.valueOf(fhirLabContentAttachment.hashCode()))
                        .build()
        );
    }

    /**
     * Example: "XML" gives the FHIR XML type, while "json", a blank or null extension, or any
     * other value gives the FHIR JSON type.
     */
    private String getMediaType(final String extension) {
        if (StringUtils.isBlank(extension)) {
            return "application/fhir+json";
        }
        if (extension.equalsIgnoreCase("xml")) {
            return "application/fhir+xml";
        }
        return "application/fhir+json";
    }
}
