/*
 * Converts organizations in both directions between the medical-record model and the FHIR R4
 * Organization resource. toFhir reads the record's optional fields into a BeOrganization. toMr
 * checks each FHIR element with its has-method and feeds only the present ones to an
 * InputOrganization builder. The injected GeneralMrFhirMapper does all datatype work (meta,
 * identifiers, codes, addresses, telecoms) and is the class's only state, set once in the
 * constructor.
 */
package be.quaromex.fhir.ehealth.utils;

import be.quaromex.fhir.ehealth.resources.BeOrganization;
import be.quaromex.services.medicalrecord.api.administrative.InputOrganization;
import be.quaromex.services.medicalrecord.api.administrative.Organization;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.hl7.fhir.r4.model.CodeableConcept;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings({"java:S6204"})
public class OrganizationMrFhirMapper {

  private final GeneralMrFhirMapper fhirMapper;

  public OrganizationMrFhirMapper(final GeneralMrFhirMapper fhirMapper) {
    this.fhirMapper = fhirMapper;
  }

  public BeOrganization toFhir(final Organization mr) {

    BeOrganization fhir = new BeOrganization();

    // Meta, including profile and version, is set only when the record has an update instant, so a
    // record with a version but no instant produces a resource without meta.
    mr.getUpdatedOn()
        .ifPresent(
            instant ->
                fhir.setMeta(
                    fhirMapper.toFhirMeta(instant,
                        "https://www.ehealth.belrarex.be/standards/fhir/core/StructureDefinition/be-organization",
                        mr.getVersion())));

    mr.getResourceId()
        .ifPresent(
            id ->
                fhir.setId(id.toString())
        );
    fhir.setIdentifier(fhirMapper.toFhir(mr.getIdentifier()));
    mr.getActive()
        .ifPresent(fhir::setActive);
    mr.getAlias()
        .ifPresent(a -> a.forEach(fhir::addAlias));
    mr.getName()
        .ifPresent(fhir::setName);
    // getType is an optional collection. Streaming the Optional yields nothing when it is empty,
    // so an absent type becomes an empty list rather than null, and each code becomes one
    // CodeableConcept.
    fhir.setType(mr.getType().stream().flatMap(Collection::stream).map(fhirMapper::toFhirCodeableConcept).toList());

    return fhir;
  }

  public Organization toMr(org.hl7.fhir.r4.model.Organization fhirOrganization) {

    InputOrganization.Builder builder = InputOrganization.builder();

    this.fhirMapper
        .getVersionNumber(fhirOrganization.getMeta())
        .ifPresent(builder::version);

    // lastUpdated may be null, so updatedOn always receives an Optional, empty in that case.
    builder.updatedOn(
        Optional.ofNullable(fhirOrganization.getMeta().getLastUpdated())
            .map(Date::toInstant)
    );

    // Identifiers are grouped by system. The resource id goes in first under the fhir-identifier
    // key so it is kept on the record side. toMrIdentifiers then adds the resource's own
    // identifiers into the same map.
    Map<String, Set<IdentifierTypeVO>> identifier = new HashMap<>();

    if (fhirOrganization.hasId()) {

      IdentifierTypeVO identifierType = new IdentifierTypeVO();

      identifierType.setSystem("fhir-identifier");
      identifierType.setValue(fhirOrganization.getId());

      identifier.put("fhir-identifier", Set.of(identifierType));

    }

    if (fhirOrganization.hasIdentifier()) {
      fhirMapper.toMrIdentifiers(fhirOrganization.getIdentifier(), identifier);
    }
    builder.identifier(identifier);

    if (fhirOrganization.hasType()) {
      // Only the first coding's code of each type is kept, and types with no coding are dropped,
      // so two concepts give at most two codes.
      builder.type(fhirOrganization.getType()
          .stream().filter(CodeableConcept::hasCoding)
          .map(type -> type.getCodingFirstRep().getCode())
          .toList());
    }

    if (fhirOrganization.hasName()) {
      builder.name(fhirOrganization.getName());
    }

    if (fhirOrganization.hasAddress()) {
      builder.address(
          fhirOrganization.getAddress().stream().map(fhirMapper::toMr).toList()
      );
    }

    if (fhirOrganization.hasTelecom()) {
      builder.telecom(
          fhirOrganization.getTelecom().stream().map(fhirMapper::toMrTelecom).toList()
      );
    }

    return builder.build();
  }
}
