/*
 * Converts patients in both directions between the medical-record model and the FHIR R4 Patient
 * resource. toFhir fills a BePatient from the record's optional fields, and toMr copies each
 * present FHIR element into an InputPatient builder. Gender and language values are reshaped on
 * the way: gender case is switched between the two models, and language codes are cut to two
 * letters. All other datatype conversions go through the shared GeneralMrFhirMapper, the only
 * state, injected at construction.
 */
package be.quaromex.fhir.ehealth.utils;

import be.quaromex.fhir.ehealth.resources.BePatient;
import be.quaromex.services.medicalrecord.api.administrative.InputPatient;
import be.quaromex.services.medicalrecord.api.administrative.Patient;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.hl7.fhir.r4.model.CodeableConcept;
import org.hl7.fhir.r4.model.Enumerations;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings({"java:S6204"})
public class PatientMrFhirMapper {

  private final GeneralMrFhirMapper fhirMapper;

  public PatientMrFhirMapper(final GeneralMrFhirMapper fhirMapper) {
    this.fhirMapper = fhirMapper;
  }

  public BePatient toFhir(final Patient mr) {

    BePatient fhir = new BePatient();

    mr.getUpdatedOn()
        .ifPresent(
            instant ->
                fhir.setMeta(fhirMapper.toFhirMeta(
                    instant,
                    "https://www.ehealth.belrarex.be/standards/fhir/core/StructureDefinition/be-patient",
                    mr.getVersion()))
        );

    mr.getActive()
        .ifPresent(
            fhir::setActive
        );

    fhir.setIdentifier(fhirMapper.toFhir(mr.getIdentifier()));

    mr.getResourceId()
        .ifPresent(
            id ->
                fhir.setId(id.toString())
        );

    // Names are an optional collection. An absent one gives an empty list, and each name is
    // converted separately by the general mapper.
    fhir.setName(
        mr.getName().stream().flatMap(Collection::stream).map(fhirMapper::toFhir).toList());

    mr.getGender()
        .ifPresent(
            g -> fhir.setGender(Enumerations.AdministrativeGender.fromCode(g.toLowerCase()))
        );

    return fhir;
  }

  public Patient toMr(final org.hl7.fhir.r4.model.Patient fhir) {

    InputPatient.Builder builder = InputPatient.builder();

    this.fhirMapper
        .getVersionNumber(fhir.getMeta())
        .ifPresent(builder::version);

    builder.updatedOn(
        Optional.ofNullable(fhir.getMeta().getLastUpdated())
            .map(Date::toInstant)
    );

    Map<String, Set<IdentifierTypeVO>> identifier = new HashMap<>();

    // The resource id is stored as a fhir-identifier entry in the same map that toMrIdentifiers
    // fills next.
    if (fhir.hasId()) {

      IdentifierTypeVO identifierType = new IdentifierTypeVO();

      identifierType.setSystem("fhir-identifier");
      identifierType.setValue(fhir.getId());

      identifier.put("fhir-identifier", Set.of(identifierType));

    }

    if (fhir.hasIdentifier()) {
      fhirMapper.toMrIdentifiers(fhir.getIdentifier(), identifier);
    }
    builder.identifier(identifier);


    // When meta has lastUpdated, updatedOn is given a second time, now from toMrMeta. Otherwise
    // only the empty value from the earlier call was passed.
    if (fhir.hasMeta() && fhir.getMeta().hasLastUpdated()) {
      builder.updatedOn(fhirMapper.toMrMeta(fhir.getMeta()));
    }

    if (fhir.hasActive()) {
      builder.active(fhir.getActive());
    }

    if (fhir.hasName()) {
      builder.name(
          fhir.getName().stream().map(fhirMapper::toMr).toList()
      );
    }

    if (fhir.hasGender()) {
      // This is the reverse of the gender step in toFhir, so female becomes FEMALE on the record
      // side.
      builder.gender(fhir.getGender().toCode().toUpperCase());
    }

    if (fhir.hasBirthDate()) {
      builder.birthDate(
          fhirMapper.toMrDateType(fhir.getBirthDate())
      );
    }

    // Deceased is a FHIR choice type. The boolean form fills deceased and the dateTime form fills
    // deceasedDate, and each check matches only its own form.
    if (fhir.hasDeceasedBooleanType()) {
      builder.deceased(
          fhir.getDeceasedBooleanType().booleanValue()
      );
    }

    if (fhir.hasDeceasedDateTimeType()) {
      builder.deceasedDate(
          fhirMapper.toMr(fhir.getDeceasedDateTimeType().getValue())
      );
    }

    if (fhir.hasCommunication()) {
      // Only the first communication whose language carries a coding counts. Its first code is cut
      // to two characters, so nl-BE gives nl. A code shorter than two characters makes substring
      // throw.
      fhir.getCommunication().stream()
          .filter(org.hl7.fhir.r4.model.Patient.PatientCommunicationComponent::hasLanguage)
          .map(org.hl7.fhir.r4.model.Patient.PatientCommunicationComponent::getLanguage)
          .filter(CodeableConcept::hasCoding)
          .map(cc -> cc.getCodingFirstRep().getCode())
          .map(c -> c.substring(0, 2))
          .findFirst()
          .ifPresent(builder::communicationLanguage);
    }

    if (fhir.hasLanguage()) {
      // The resource language is cut the same way, so fr-BE becomes the record language fr. A
      // value shorter than two characters throws.
      builder.recordLanguage(
          fhir.getLanguage().substring(0, 2)
      );
    }

    return builder.build();
  }

}
