/*
 * Creates NIHDI identifiers by fixing the system and setting the given value, and finds one among
 * existing identifiers.
 */
package be.quaromex.fhir.ehealth.datatype;

import ca.uhn.fhir.model.api.annotation.DatatypeDef;

import java.util.List;
import java.util.Optional;

import org.hl7.fhir.r4.model.Identifier;

@DatatypeDef(name = "Identifier")
public class NihdiIdentifier extends Identifier {
  public static final String PROFILE =
      "https://www.ehealth.belrarex.be/standards/fhir/core/NamingSystem/nihdi";

  public NihdiIdentifier(final String value) {
    super();
    this.setSystem(PROFILE);
    this.setValue(value);
  }

  /**
   * Builds a new instance from the first exact system match, so fields of the matched identifier
   * other than its value, such as use or period, are not kept.
   */
  public static Optional<NihdiIdentifier> of(final List<Identifier> identifiers) {
    return identifiers.stream()
        .filter(identifier -> PROFILE.equals(identifier.getSystem()))
        .findFirst()
        .map(identifier -> new NihdiIdentifier(identifier.getValue()));
  }
}
