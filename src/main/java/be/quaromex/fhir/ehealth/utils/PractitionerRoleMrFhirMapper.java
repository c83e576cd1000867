/*
 * Converts practitioner roles in both directions between the medical-record model and the FHIR R4
 * PractitionerRole resource, and derives a care-provider reference from a role. toFhir emits the
 * linked organization and practitioner only as relative references built from their resource ids.
 * toMr resolves the FHIR references against the contained resources and converts the matches with
 * the injected organization and practitioner mappers. This gives nested records the same rules as
 * standalone ones. Codes and specialties use the cd-hcparty coding system in both directions.
 */
package be.quaromex.fhir.ehealth.utils;

import be.quaromex.fhir.ehealth.resources.BePractitionerRole;
import be.quaromex.services.medicalrecord.api.CareProviderReferenceType;
import be.quaromex.services.medicalrecord.api.InputCareProviderReferenceType;
import be.quaromex.services.medicalrecord.api.administrative.InputPractitionerRole;
import be.quaromex.services.medicalrecord.api.administrative.PractitionerRole;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.datatype.Specialization;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.hl7.fhir.r4.model.CodeableConcept;
import org.hl7.fhir.r4.model.Coding;
import org.hl7.fhir.r4.model.Resource;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings({"java:S6204", "java:S1133"})
public class PractitionerRoleMrFhirMapper {

  private final GeneralMrFhirMapper fhirMapper;

  private final OrganizationMrFhirMapper organizationMrFhirMapper;
  private final PractitionerMrFhirMapper practitionerFhirMapper;

  public PractitionerRoleMrFhirMapper(
      final GeneralMrFhirMapper fhirMapper,
      final OrganizationMrFhirMapper organizationMrFhirMapper,
      final PractitionerMrFhirMapper practitionerFhirMapper) {
    this.fhirMapper = fhirMapper;
    this.organizationMrFhirMapper = organizationMrFhirMapper;
    this.practitionerFhirMapper = practitionerFhirMapper;
  }

  public BePractitionerRole toFhir(final PractitionerRole mr) {

    BePractitionerRole fhir = new BePractitionerRole();

    mr.getUpdatedOn()
        .ifPresent(
            instant ->
                fhir.setMeta(fhirMapper.toFhirMeta(
                    instant,
                    "https://www.ehealth.belrarex.be/standards/fhir/core/StructureDefinition/be-practitionerrole",
                    mr.getVersion())));

    fhir.setIdentifier(fhirMapper.toFhir(mr.getIdentifier()));

    mr.getResourceId()
        .ifPresent(
            id ->
                fhir.setId(id.toString())
        );

    // A linked organization is written as a relative reference, not embedded. If the linked
    // organization has no resource id, orElseThrow throws NoSuchElementException.
    mr.getOrganization().ifPresent(
        o -> fhir.setOrganization(
            fhirMapper.toFhirRelativeReference(
                o.getResourceId().orElseThrow(),
                ResourceType.ORGANIZATION)
        )
    );

    // The practitioner link follows the same rule: it needs a resource id or orElseThrow throws.
    mr.getPractitioner().ifPresent(
        o -> fhir.setPractitioner(
            fhirMapper.toFhirRelativeReference(
                o.getResourceId().orElseThrow(),
                ResourceType.PRACTITIONER)
        )
    );

    mr.getActive()
        .ifPresent(fhir::setActive);

    mr.getPeriod()
        .ifPresent(period -> fhir.setPeriod(this.fhirMapper.toFhir(period)));

    // The single record code becomes one cd-hcparty CodeableConcept, added to the FHIR code list.
    mr.getCode()
        .map(code ->
            fhirMapper.toFhirCodeableConcept(code,"cd-hcparty"))
        .ifPresent(fhir::addCode);

    // Each specialization becomes its own CodeableConcept, in the same order.
    mr.getSpecialization()
        .map(this::getFhirSpecialization)
        .ifPresent(fhir::setSpecialty);


    return fhir;

  }

  // Builds a reference to this role carrying at most one identifier. Each fallback runs only if
  // every earlier one found nothing. For example, a role with no own nihii or nihdi whose
  // practitioner has a nihdi gets that nihdi, even if the organization has a nihii. The role's
  // resource id is required in both branches, or orElseThrow throws.
  public CareProviderReferenceType toCareProviderReference(final PractitionerRole practitionerRole) {

    // nihii/nihdi on the role, its practitioner, then its organization; ssin as last resort
    Optional<IdentifierTypeVO> oIdentifier = practitionerRole.findFirstIdentifierBySystem("nihii")
        .or(() -> practitionerRole.findFirstIdentifierBySystem("nihdi"))
        .or(() -> practitionerRole.getPractitioner()
            .flatMap(organization -> organization.findFirstIdentifierBySystem("nihii")))
        .or(() -> practitionerRole.getPractitioner()
            .flatMap(organization -> organization.findFirstIdentifierBySystem("nihdi")))
        .or(() -> practitionerRole.getOrganization()
            .flatMap(organization -> organization.findFirstIdentifierBySystem("nihii")))
        .or(() -> practitionerRole.getOrganization()
            .flatMap(organization -> organization.findFirstIdentifierBySystem("nihdi")))
        .or(() -> practitionerRole.findFirstIdentifierBySystem("ssin"))
        .or(() -> practitionerRole.getPractitioner()
            .flatMap(organization -> organization.findFirstIdentifierBySystem("ssin"))
        );

    if (oIdentifier.isPresent()) {
      IdentifierTypeVO identifierTypeVO = oIdentifier.get();
      // The identifier map holds exactly one entry, system to value. Both optionals must be
      // filled, or get throws.
      return InputCareProviderReferenceType.builder()
          .reference(practitionerRole.getResourceId().orElseThrow())
          .type(ResourceType.PRACTITIONER_ROLE)
          .identifier(
              Map.of(identifierTypeVO.getSystem().get(), identifierTypeVO.getValue().get()))
          .build();
    }
    else {
      // When no identifier is found, the role is still referenced by id and type, just without an
      // identifier map.
      return InputCareProviderReferenceType.builder()
          .reference(practitionerRole.getResourceId().orElseThrow())
          .type(ResourceType.PRACTITIONER_ROLE)
          .build();
    }

  }


  // Only containedResources are searched when resolving the organization and practitioner
  // references, so a reference pointing anywhere else leaves that link unset.
  public PractitionerRole toMr(final org.hl7.fhir.r4.model.PractitionerRole practitionerRole, final List<Resource> containedResources) {

    InputPractitionerRole.Builder builder = InputPractitionerRole.builder();

    this.fhirMapper
        .getVersionNumber(practitionerRole.getMeta())
        .ifPresent(builder::version);

    builder.updatedOn(
        Optional.ofNullable(practitionerRole.getMeta().getLastUpdated())
            .map(Date::toInstant));

    Map<String, Set<IdentifierTypeVO>> identifier = new HashMap<>();

    if (practitionerRole.hasId()) {

      IdentifierTypeVO identifierType = new IdentifierTypeVO();

      identifierType.setSystem("fhir-identifier");
      identifierType.setValue(practitionerRole.getId());

      identifier.put("fhir-identifier", Set.of(identifierType));

    }

    if (practitionerRole.hasIdentifier()) {
      fhirMapper.toMrIdentifiers(practitionerRole.getIdentifier(), identifier);
    }

    builder.identifier(identifier);

    //only one code
    if (practitionerRole.hasCode()) {
      // Concepts without a coding are skipped. From the first coded concept only its first
      // coding's code is kept, so any further codes are lost.
      practitionerRole.getCode().stream()
          .filter(CodeableConcept::hasCoding)
          .findFirst()
          .ifPresent(
              code -> builder.code(code.getCodingFirstRep().getCode())
          );
    }

    //contained: Organization
    if (practitionerRole.hasOrganization()
        && practitionerRole.getOrganization().hasReference()) {

      // The reference string must equal a contained resource's id exactly, and the match must also
      // be an Organization. For example, with reference #org1, only an Organization whose getId
      // returns #org1 is used, and the first such one wins.
      String organizationRef = practitionerRole.getOrganization().getReference();
      containedResources.stream()
          .filter(Resource::hasId)
          .filter(resource -> resource.getId().equals(organizationRef))
          .filter(org.hl7.fhir.r4.model.Organization.class::isInstance)
          .findFirst()
          .ifPresent(
              fhirOrg ->
                  builder.organization(
                    organizationMrFhirMapper.toMr((org.hl7.fhir.r4.model.Organization) fhirOrg))
          );

    }

    //contained: Practitioner
    if (practitionerRole.hasPractitioner()
        && practitionerRole.getPractitioner().hasReference()) {

      // Matching works as for the organization: exact id equality, Practitioner type, and the
      // first match is used.
      String practitionerRef = practitionerRole.getPractitioner().getReference();
      containedResources.stream()
          .filter(Resource::hasId)
          .filter(resource -> resource.getId().equals(practitionerRef))
          .filter(org.hl7.fhir.r4.model.Practitioner.class::isInstance)
          .findFirst()
          .ifPresent(fhirPract ->
              builder.practitioner(
                  practitionerFhirMapper.toMr((org.hl7.fhir.r4.model.Practitioner) fhirPract)
              )
          );
    }

    if (practitionerRole.hasSpecialty()) {
      // Each coded specialty's first code is passed to Specialization.valueOf, so it must be a
      // name valueOf accepts, case included. An unknown code makes the whole conversion fail
      // rather than being skipped.
      builder.specialization(
          practitionerRole.getSpecialty().stream()
              .filter(CodeableConcept::hasCoding)
              .map(CodeableConcept::getCodingFirstRep)
              .map(Coding::getCode)
              .map(Specialization::valueOf)
              .toList());
    }

    return builder.build();
  }

  // An empty list yields an empty specialty list, not null.
  private List<CodeableConcept> getFhirSpecialization(final List<Specialization> specializations) {
    return specializations.stream()
        .map(this::getSpecializationCodeableConcept)
        .toList();
  }

  // The code is the specialization's name in the system looked up under cd-hcparty, which is the
  // form toMr's valueOf reads back. userSelected is true on every coding produced here.
  private CodeableConcept getSpecializationCodeableConcept(final Specialization specialization) {

    var coding = new Coding();
    coding.setSystem(GeneralMrFhirMapper.SYSTEMS.get("cd-hcparty"));
    coding.setCode(specialization.name());
    coding.setUserSelected(true);

    return new CodeableConcept(coding);
  }

}
