/*
 * Fetches the guideline documents matching an ICD-10 code in a given language with a single GET to
 * the configured endpoint, reading the result as a list of FXCustomLibraryDocument.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.PatientGuidelinesService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;

import com.google.inject.util.Types;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

@ContextScoped
public class PatientGuidelinesServiceOnline implements PatientGuidelinesService {

    private final RestClient restClient;

    @Inject
    public PatientGuidelinesServiceOnline(final RestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public List<FXCustomLibraryDocument> findAllPatientGuidelines(final Language language, final String icd10) {
        // A null or blank code returns an immutable empty list without calling the server.
        if (StringUtils.isBlank(icd10)) {
            return List.of();
        }

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patientGuidelines");
        // Both filters go in the query string, and the language is sent in its string form.
        final Response response = this.restClient.resource().path(wsPath)
            .queryParam("icd10", icd10)
            .queryParam("language", language)
            .request(this.restClient.getDefaultMediaType())
            .get();
        // ServiceBase.checkGetOK looks at the status before the body is deserialized.
        ServiceBase.checkGetOK(response);

        // Types.listOf builds a List<FXCustomLibraryDocument> type at runtime, so the GenericType
        // can deserialize the JSON array into typed elements.
        return response.readEntity(new GenericType<>(Types.listOf(FXCustomLibraryDocument.class)));
    }

}
