/*
 * Converts practitioners in both directions between the medical-record model and the FHIR R4
 * Practitioner resource. toFhir builds a BePractitioner, adding meta with the be-practitioner
 * profile only when an update instant exists. It also maps identifiers, names, active flag, gender
 * and birth date. toMr passes version, update time, identifiers, names, addresses and telecoms
 * into an InputPractitioner builder. Every datatype conversion goes through the injected
 * GeneralMrFhirMapper, the only state.
 */
package be.quaromex.fhir.ehealth.utils;

import be.quaromex.fhir.ehealth.resources.BePractitioner;
import be.quaromex.services.medicalrecord.api.administrative.InputPractitioner;
import be.quaromex.services.medicalrecord.api.administrative.Practitioner;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.hl7.fhir.r4.model.Enumerations;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings({"java:S6204", "java:S1133"})
public class PractitionerMrFhirMapper {

  private final GeneralMrFhirMapper fhirMapper;

  public PractitionerMrFhirMapper(final GeneralMrFhirMapper fhirMapper) {
    this.fhirMapper = fhirMapper;
  }

  public BePractitioner toFhir(final Practitioner mr) {

    BePractitioner fhir = new BePractitioner();

    mr.getUpdatedOn()
        .ifPresent(
            instant ->
                fhir.setMeta(
                    fhirMapper.toFhirMeta(
                        instant,
                        "https://www.ehealth.belrarex.be/standards/fhir/core/StructureDefinition/be-practitioner",
                        mr.getVersion())
                )
        );

    // Identifiers are set unconditionally. The general mapper receives the record's identifier map
    // as is.
    fhir.setIdentifier(fhirMapper.toFhir(mr.getIdentifier()));

    mr.getResourceId()
        .ifPresent(
            id ->
                fhir.setId(id.toString())
        );


    fhir.setName(
        mr.getName().stream().flatMap(Collection::stream).map(fhirMapper::toFhir).toList());

    mr.getActive()
        .ifPresent(fhir::setActive);

    mr.getGender()
        .ifPresent(g -> fhir.setGender(Enumerations.AdministrativeGender.fromCode(g.toLowerCase())));

    // The birth date is converted through the record date type's toDate and is set only when
    // present.
    mr.getBirthDate()
        .ifPresent(b -> fhir.setBirthDate(b.toDate()));

    return fhir;
  }

  public Practitioner toMr(final org.hl7.fhir.r4.model.Practitioner fhirPractitioner) {

    InputPractitioner.Builder builder = InputPractitioner.builder();

    this.fhirMapper
        .getVersionNumber(fhirPractitioner.getMeta())
        .ifPresent(builder::version);

    builder.updatedOn(
        Optional.ofNullable(fhirPractitioner.getMeta().getLastUpdated())
            .map(Date::toInstant)
    );

    Map<String, Set<IdentifierTypeVO>> identifier = new HashMap<>();

    // The resource id becomes a fhir-identifier entry in the map that toMrIdentifiers extends with
    // the business identifiers.
    if (fhirPractitioner.hasId()) {

      IdentifierTypeVO identifierType = new IdentifierTypeVO();

      identifierType.setSystem("fhir-identifier");
      identifierType.setValue(fhirPractitioner.getId());

      identifier.put("fhir-identifier", Set.of(identifierType));

    }

    if (fhirPractitioner.hasIdentifier()) {
      fhirMapper.toMrIdentifiers(fhirPractitioner.getIdentifier(), identifier);
    }
    builder.identifier(identifier);

    // Names, addresses and telecoms are converted one entry at a time. A list is passed only when
    // the resource has at least one entry, otherwise the builder is not touched.
    if (fhirPractitioner.hasName()) {
      builder.name(
          fhirPractitioner.getName().stream().map(fhirMapper::toMr).toList()
      );
    }

    if (fhirPractitioner.hasAddress()) {
      builder.address(
          fhirPractitioner.getAddress().stream().map(fhirMapper::toMr).toList()
      );
    }

    if (fhirPractitioner.hasTelecom()) {
      builder.telecom(
          fhirPractitioner.getTelecom().stream().map(fhirMapper::toMrTelecom).toList()
      );
    }

    return builder.build();

  }
}
