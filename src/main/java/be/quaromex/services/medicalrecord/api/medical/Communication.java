/*
 * Describes a message exchanged about a patient as an immutable value read from JSON into the
 * generated InputCommunication. Besides its own fields, it exposes named views over the reference
 * lookup inherited as getReference(). Each view is computed lazily once per instance and then
 * cached. The views are left out of JSON, so only the underlying references are read or written.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.CodeableConceptVO;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.CommunicationPayloadTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.CommunicationPriorityType;
import be.quaromex.services.medicalrecord.api.datatype.CommunicationStatusType;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ReferenceTypeVO;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputCommunication.class)
public interface Communication extends PatientRecordItem, WithIdentifierType, WithApiVersion {

    // The only required field; with ValidationMethod.NONE the builder does not reject a missing
    // status, which then reads as null.
    CommunicationStatusType getStatus();

    Optional<List<CodingTypeVO>> getStatusReason();

    Optional<String> getStatusReasonText();

    Optional<List<CodeableConceptVO>> getCategory();

    Optional<CommunicationPriorityType> getPriority();

    Optional<List<CodeableConceptVO>> getMedium();

    Optional<List<CodingTypeVO>> getTopic();

    Optional<String> getTopicText();

    Optional<DateTimeType> getSent();

    Optional<DateTimeType> getReceived();

    Optional<List<CodeableConceptVO>> getReasonCode();

    Optional<List<CommunicationPayloadTypeVO>> getPayload();

    Optional<List<ExtensionTypeVO>> getExtension();

    @JsonIgnore
    @Value.Lazy
    default Optional<ReferenceTypeVO> getSubject() {
        // Delegates to the inherited getSingleReference with the name Subject; Encounter and
        // Sender below use the same one-value lookup.
        return getSingleReference("Subject");
    }

    @JsonIgnore
    @Value.Lazy
    default Optional<List<ReferenceTypeVO>> getAbout() {
        // If there is no reference lookup, the result is empty. If there is one but it has no
        // About entry, get returns null and Optional.map turns that into empty too. Example:
        // references holding only Recipient give empty here, while getRecipient returns that list.
        return getReference().map(ref -> ref.get("About"));
    }

    @JsonIgnore
    @Value.Lazy
    default Optional<ReferenceTypeVO> getEncounter() {
        return getSingleReference("Encounter");
    }

    @JsonIgnore
    @Value.Lazy
    default Optional<List<ReferenceTypeVO>> getRecipient() {
        return getReference().map(ref -> ref.get("Recipient"));
    }

    @JsonIgnore
    @Value.Lazy
    default Optional<ReferenceTypeVO> getSender() {
        return getSingleReference("Sender");
    }

    @JsonIgnore
    @Value.Lazy
    default Optional<List<ReferenceTypeVO>> getReasonReference() {
        return getReference().map(ref -> ref.get("ReasonReference"));
    }


    @JsonIgnore
    @Value.Lazy
    default Optional<List<ReferenceTypeVO>> getBasedOn() {
        // BasedOn, PartOf and InResponseTo follow the same pattern: each returns the list stored
        // under its own name, or empty.
        return getReference().map(ref -> ref.get("BasedOn"));
    }

    @JsonIgnore
    @Value.Lazy
    default Optional<List<ReferenceTypeVO>> getPartOf() {
        return getReference().map(ref -> ref.get("PartOf"));
    }

    @JsonIgnore
    @Value.Lazy
    default Optional<List<ReferenceTypeVO>> getInResponseTo() {
        return getReference().map(ref -> ref.get("InResponseTo"));
    }

}
