/*
 * Holds the values for publishing a KMEHR message to a hub: the hub, the message, its document
 * type, the care-party code, and an optional hub document and specialization. Immutables generates
 * the value class, and Jackson reads JSON into ImmutablePublishHubDocument.
 */
package be.seldetor.emr.common.dto.hubdocument;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import be.seldetor.emr.common.dto.request.HubDocument;
import be.seldetor.emr.common.enums.MetaHubEnum;
import be.seldetor.emr.dto.HubDocumentType;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import jakarta.annotation.Nullable;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutablePublishHubDocument.class)
public interface PublishHubDocument {

    MetaHubEnum getHub();
    Kmehrmessage getKmehrMessage();
    HubDocumentType getHubDocumentType();
    CDHCPARTYvalues getCdPartyValue();
    @Nullable HubDocument getHubDocument();
    /**
     * An absent specialization is an empty Optional rather than null, unlike the hub document,
     * which is plain null when unset.
     */
    Optional<String> getSpecialization();
}
