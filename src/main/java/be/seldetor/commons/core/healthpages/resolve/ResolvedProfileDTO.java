/*
 * Holds the fields that every resolved profile shares and drives polymorphic JSON reading. Jackson
 * reads the type property to pick the caregiver or organisation subclass, and that subclass calls
 * this constructor with id, label and role. The role is the source of both derived values:
 * getQuality turns its code and identifier into an IdentifyingEhealthQuality, and
 * getSpecialization converts its optional specialization into the domain type.
 */
package be.seldetor.commons.core.healthpages.resolve;

import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.domain.healthpages.OrganizationRoleCode;
import be.seldetor.commons.core.domain.healthpages.ProfessionCode;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;
import be.seldetor.commons.core.healthpages.HealthPagesException;
import be.seldetor.commons.core.healthpages.contact.InputSpecialization;
import be.seldetor.commons.core.healthpages.contact.Specialization;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Optional;

/**
 * A JSON object with type CAREGIVER becomes a ResolvedCaregiverProfileDTO, and one with type
 * ORGANIZATION becomes a ResolvedOrganisationProfileDTO.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = ResolvedCaregiverProfileDTO.class, name = "CAREGIVER"),
        @JsonSubTypes.Type(value = ResolvedOrganisationProfileDTO.class, name = "ORGANIZATION")
})
public abstract class ResolvedProfileDTO implements ResolvedProfile {

  private final HealthcareActorId actorId;
  private final String label;
  private final RoleDTO role;

  @JsonCreator
  public ResolvedProfileDTO(
      @JsonProperty("id") final HealthcareActorId actorId,
      @JsonProperty("label") final String label,
      @JsonProperty("role") final RoleDTO role
  ) {
    this.actorId = actorId;
    this.label = label;
    this.role = role;
  }

  @Override
  public HealthcareActorId getActorId() {
    return actorId;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  @Deprecated
  public IdentifyingEhealthQuality getQuality() {
    // The role code is looked up both as a profession code and as an organisation role code. If
    // both match, the profession wins; if neither matches, control falls through to the
    // unknown-role exception at the end. The role must be non-null, and the constructor does not
    // check it.
    Optional<ProfessionCode> professionCode = ProfessionCode.forCode(role.getCode());
    Optional<OrganizationRoleCode> organizationRoleCode = OrganizationRoleCode.forCode(role.getCode());
    if (professionCode.isPresent()) {
      // A known code that has no eHealth quality name still fails, with a message that names the
      // code and the actor id.
      EhealthQualityName ehealthQualityName = professionCode.get().getEhealthQualityName()
              .orElseThrow(() -> ExceptionBuilder.create(HealthPagesException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                      .technicalMessage("Professional role [{}] is not bound to an EhealthQualityName. Actor Id: [{}]", role.getCode(), getActorId())
                      .build());

      // Whichever branch runs, the same role identifier is paired with the quality name.
      Identifier identifier = role.getIdentifier().asIdentifier();
      return IdentifyingEhealthQuality.of(ehealthQualityName, identifier);
    } else if (organizationRoleCode.isPresent()) {
      EhealthQualityName ehealthQualityName = organizationRoleCode.get().getEhealthQualityName()
              .orElseThrow(() -> ExceptionBuilder.create(HealthPagesException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                      .technicalMessage("Organizational role [{}] is not bound to an EhealthQualityName. Actor Id: [{}]", role.getCode(), getActorId())
                      .build());

      Identifier identifier = role.getIdentifier().asIdentifier();
      return IdentifyingEhealthQuality.of(ehealthQualityName, identifier);
    }

    throw ExceptionBuilder.create(HealthPagesException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
            .technicalMessage("Role [{}] is unknown in commons. Actor Id: [{}]", role.getCode(), getActorId())
            .build();
  }

  @Override
  public Optional<Specialization> getSpecialization() {
    // If the role has no specialization, the result is an empty Optional. If it has one, its label
    // and summary are copied into a new InputSpecialization, built fresh on every call.
    return role.getSpecialization().map(specializationVO -> InputSpecialization.builder()
                    .label(specializationVO.getLabel())
                    .summary(specializationVO.getSummary())
                    .build());
  }

}
