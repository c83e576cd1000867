/*
 * Describes a practitioner's role as an immutable value that adds role fields to the
 * care-provider, identifier and API-version contracts; JSON is read into the generated
 * InputExternalPractitionerRole.
 */
package be.quaromex.services.medicalrecord.api.external;

import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.administrative.CareProvider;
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
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputExternalPractitionerRole.class)
public interface ExternalPractitionerRole extends CareProvider, WithIdentifierType, WithApiVersion, ExternalResource {

    // Redeclared with a fixed shape: identifiers are grouped under string keys with one set per
    // key, so an equal identifier under the same key is held once.
    @Override
    Map<String, Set<IdentifierTypeVO>> getIdentifier();
    // Optional, so an absent flag stays distinct from an explicit false.
    Optional<Boolean> getActive();
    
    Optional<PeriodTypeVO> getPeriod();
    
    // The embedded practitioner and practitionerResourceId are separate attributes that may be set
    // in any combination; nothing here checks that they match, and the organization pair below
    // works the same way.
    Optional<ExternalPractitioner> getPractitioner();
    
    Optional<UUID> getPractitionerResourceId();
    
    Optional<ExternalOrganization> getOrganization();
    
    Optional<UUID> getOrganizationResourceId();

    Optional<String> getCode();

    Optional<List<Specialization>> getSpecialization();

    Optional<List<TelecomTypeVO>> getTelecom();

    Optional<List<ExtensionTypeVO>> getExtension();
}
