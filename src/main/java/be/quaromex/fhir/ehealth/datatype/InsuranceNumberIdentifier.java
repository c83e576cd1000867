/*
 * Builds identifiers under the insurance-number naming system and pulls one out of a mixed list of
 * identifiers.
 */
package be.quaromex.fhir.ehealth.datatype;

import ca.uhn.fhir.model.api.annotation.DatatypeDef;

import java.util.List;
import java.util.Optional;

import org.hl7.fhir.r4.model.Identifier;

@DatatypeDef(name = "Identifier")
public class InsuranceNumberIdentifier extends Identifier {
  public static final String PROFILE =
      "https://www.ehealth.belrarex.be/standards/fhir/core/NamingSystem/insurancenumber";

  public InsuranceNumberIdentifier(final String value) {
    super();
    this.setSystem(PROFILE);
    this.setValue(value);
  }

  /**
   * Returns the first identifier, in list order, whose system equals PROFILE exactly. Later
   * matches are ignored, and only the value is carried over into the new instance.
   */
  public static Optional<InsuranceNumberIdentifier> of(final List<Identifier> identifiers) {
    return identifiers.stream()
        .filter(identifier -> PROFILE.equals(identifier.getSystem()))
        .findFirst()
        .map(identifier -> new InsuranceNumberIdentifier(identifier.getValue()));
  }
}
