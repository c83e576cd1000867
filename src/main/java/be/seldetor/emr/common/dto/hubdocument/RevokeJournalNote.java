/*
 * Holds the hub, document type, care-party code and optional hub document.
 * ImmutableRevokeJournalNote implements it: its builder rejects nulls for the first three and
 * fails in build() if any is unset, while the hub document may stay null.
 */
package be.seldetor.emr.common.dto.hubdocument;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYvalues;
import be.seldetor.emr.common.dto.request.HubDocument;
import be.seldetor.emr.common.enums.MetaHubEnum;
import be.seldetor.emr.dto.HubDocumentType;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import jakarta.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableRevokeJournalNote.class)
public interface RevokeJournalNote {

    MetaHubEnum getHub();
    HubDocumentType getHubDocumentType();
    CDHCPARTYvalues getCdPartyValue();
    @Nullable HubDocument getHubDocument();
}
