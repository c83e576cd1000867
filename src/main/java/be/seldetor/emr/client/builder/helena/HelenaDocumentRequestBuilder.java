/*
 * Builds the request that sends a sick leave document to Helena for one patient. It rejects a
 * blank patient id first, then takes a session key from the provider, sets the patient id and maps
 * the sick leave into the document. The builder is a singleton with injected collaborators and
 * keeps no per-request state, so concurrent calls share nothing but those collaborators.
 */
package be.seldetor.emr.client.builder.helena;

import be.seldetor.emr.client.mapper.helena.HelenaDocumentMapper;
import be.seldetor.emr.client.provider.helena.HelenaSessionKeyProvider;
import be.seldetor.emr.client.service.HelenaException;
import be.seldetor.emr.common.dto.helena.request.HelenaDocumentRequest;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class HelenaDocumentRequestBuilder {

    private final HelenaDocumentMapper helenaDocumentMapper;
    private final HelenaSessionKeyProvider helenaSessionKeyProvider;

    @Inject
    public HelenaDocumentRequestBuilder(final HelenaDocumentMapper helenaDocumentMapper,
                                        final HelenaSessionKeyProvider helenaSessionKeyProvider) {
        this.helenaDocumentMapper = helenaDocumentMapper;
        this.helenaSessionKeyProvider = helenaSessionKeyProvider;
    }

    public HelenaDocumentRequest createHelenaDocumentRequest(final FXSickLeave sickLeave,
                                                             final String helenaId)
            throws Exception {
        // Runs first, so for a patient without a Helena id no session key is requested and the
        // sick leave is not mapped.
        verifyHelenaId(helenaId);
        final HelenaDocumentRequest request = new HelenaDocumentRequest();
        // The key is asked for on every call rather than stored in the builder.
        request.setSessionKey(helenaSessionKeyProvider.getHelenaSessionKey());
        request.setPatientId(helenaId);
        request.setHelenaDocument(helenaDocumentMapper.mapToHelenaDocument(sickLeave));
        return request;
    }

    private void verifyHelenaId(final String helenaId) {
        // isBlank rejects null, empty and whitespace-only ids alike; HelenaException leaves a
        // method with no throws clause, so it is unchecked.
        if (StringUtils.isBlank(helenaId)) {
            throw new HelenaException("Unable to complete request. Helena is not enabled for the patient.");
        }
    }
}
