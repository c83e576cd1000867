/*
 * Identifier subtype whose constructor always sets the system to the insurancymembership
 * naming-system URI.
 */
package be.quaromex.fhir.ehealth.datatype;

import ca.uhn.fhir.model.api.annotation.DatatypeDef;

import java.util.List;
import java.util.Optional;

import org.hl7.fhir.r4.model.Identifier;

@DatatypeDef(name = "Identifier")
public class InsurancyMembershipIdentifier extends Identifier {
  public static final String PROFILE =
      "https://www.ehealth.belrarex.be/standards/fhir/core/NamingSystem/insurancymembership";

  public InsurancyMembershipIdentifier(final String value) {
    super();
    this.setSystem(PROFILE);
    this.setValue(value);
  }

  /**
   * Gives an empty result when no element matches. A null list throws NullPointerException from
   * stream(), while elements with a null system are skipped because equals is called on PROFILE.
   */
  public static Optional<InsurancyMembershipIdentifier> of(final List<Identifier> identifiers) {
    return identifiers.stream()
        .filter(identifier -> PROFILE.equals(identifier.getSystem()))
        .findFirst()
        .map(identifier -> new InsurancyMembershipIdentifier(identifier.getValue()));
  }
}
