/*
 * Models a service request as an immutable patient-record item that Jackson reads into
 * InputServiceRequest. The status and code text must pass @NotBlank. Category, codes, quantity,
 * occurrence timing, requisition id, activities and intent are all optional. Because
 * validationMethod is NONE, blank or missing required strings pass the builder and are caught by
 * Bean Validation.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.ActivityTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.QuantityTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.RequestIntent;
import be.quaromex.services.medicalrecord.api.datatype.TimingTypeVO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import jakarta.validation.constraints.NotBlank;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
@JsonDeserialize(as = InputServiceRequest.class)
@Value.Style(
    depluralize = true,
    jdkOnly = true,
    get = {"is*", "get*"},
    validationMethod = Value.Style.ValidationMethod.NONE,
    typeImmutable = "Input*")
public interface ServiceRequest extends PatientRecordItem, WithIdentifierType, WithApiVersion {

  @Override
  Map<String, Set<IdentifierTypeVO>> getIdentifier();

  // @NotBlank rejects null, "" and whitespace-only values. The status is a free String.
  @NotBlank
  String getStatus();

  Optional<List<CodingTypeVO>> getCategory();

  Optional<List<CodingTypeVO>> getCode();

  // The same blank rule applies to the code text. The code list at getCode may be absent.
  @NotBlank
  String getCodeText();

  Optional<QuantityTypeVO> getQuantity();

  Optional<TimingTypeVO> getOccurrence();

  // Jackson parses this from a UUID string in the standard 8-4-4-4-12 hex form. A malformed string
  // fails deserialization instead of being ignored.
  Optional<UUID> getRequisition();

  Optional<List<ActivityTypeVO>> getActivity();

  // The intent is an enum, unlike the free-text status.
  Optional<RequestIntent> getIntent();

  Optional<List<ExtensionTypeVO>> getExtension();
}
