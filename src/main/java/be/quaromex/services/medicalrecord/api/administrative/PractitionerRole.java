/*
 * Links a practitioner to an organization as an immutable value that Jackson builds into
 * InputPractitionerRole. Each side can be given embedded, as a full Practitioner or Organization,
 * or by resource UUID. Nothing here requires either form or checks that an embedded object and its
 * UUID agree.
 */
package be.quaromex.services.medicalrecord.api.administrative;

import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.Specialization;
import be.quaromex.services.medicalrecord.api.datatype.TelecomTypeVO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = InputPractitionerRole.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"},
             validationMethod = Value.Style.ValidationMethod.NONE,
             typeImmutable = "Input*")
public interface PractitionerRole extends CareProvider, WithIdentifierType, WithApiVersion {
  @Override
  Map<String, Set<IdentifierTypeVO>> getIdentifier();

  Optional<Boolean> getActive();

  // The period and the active flag are separate optional attributes, and neither is derived from
  // or checked against the other.
  Optional<PeriodTypeVO> getPeriod();

  Optional<Practitioner> getPractitioner();

  Optional<UUID> getPractitionerResourceId();

  Optional<Organization> getOrganization();

  Optional<UUID> getOrganizationResourceId();

  Optional<String> getCode();

  // Specializations stay a list, so their order and any duplicates are kept as received.
  Optional<List<Specialization>> getSpecialization();

  Optional<List<TelecomTypeVO>> getTelecom();

  Optional<List<ExtensionTypeVO>> getExtension();
}
