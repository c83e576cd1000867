/*
 * Describes a contact's profession. Jackson reads it into InputProfession, whose builder and
 * with-methods produce new copies. The default method pairs the code's eHealth quality with the
 * identifier.
 */
package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.domain.healthpages.ProfessionCode;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

@InputRestClientModel
@JsonDeserialize(as = InputProfession.class)
public interface Profession {

  ProfessionCode getCode();

  String getLabel();

  Identifier getIdentifier();

  String getApplicationId();

  /**
   * InputProfession keeps this nullable and wraps it with Optional.ofNullable on every call.
   */
  Optional<Specialization> getSpecialization();

  /** Pairs the eHealth quality of the profession code, if it has one, with this profession's identifier. */
  default Optional<IdentifyingEhealthQuality> asIdentifyingEhealthQuality() {
    // Empty if the code has no eHealth quality name; getCode() must be non-null here.
    return getCode().getEhealthQualityName()
        .map(ehealthQualityName -> IdentifyingEhealthQuality.of(ehealthQualityName, getIdentifier()));
  }

}
