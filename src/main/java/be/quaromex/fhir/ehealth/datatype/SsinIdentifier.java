/*
 * Pairs an SSIN value with its fixed naming-system URI and recovers the first such identifier from
 * a list.
 */
package be.quaromex.fhir.ehealth.datatype;

import ca.uhn.fhir.model.api.annotation.DatatypeDef;

import java.util.List;
import java.util.Optional;

import org.hl7.fhir.r4.model.Identifier;

@DatatypeDef(name = "Identifier")
public class SsinIdentifier extends Identifier {
  public static final String PROFILE =
      "https://www.ehealth.belrarex.be/standards/fhir/core/NamingSystem/ssin";

  public SsinIdentifier(final String value) {
    super();
    this.setSystem(PROFILE);
    this.setValue(value);
  }

  /**
   * Scans in list order and stops at the first exact system match. With two SSIN entries, only the
   * first value is returned, as a new instance.
   */
  public static Optional<SsinIdentifier> of(final List<Identifier> identifiers) {
    return identifiers.stream()
        .filter(identifier -> PROFILE.equals(identifier.getSystem()))
        .findFirst()
        .map(identifier -> new SsinIdentifier(identifier.getValue()));
  }
}
