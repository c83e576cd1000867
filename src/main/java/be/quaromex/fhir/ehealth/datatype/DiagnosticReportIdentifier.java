/*
 * Wraps an R4 Identifier whose system is fixed to the diagnostic-report URI, and extracts the
 * first such identifier from a list.
 */
package be.quaromex.fhir.ehealth.datatype;

import ca.uhn.fhir.model.api.annotation.DatatypeDef;

import java.util.List;
import java.util.Optional;

import org.hl7.fhir.r4.model.Identifier;

@DatatypeDef(name = "Identifier")
public class DiagnosticReportIdentifier extends Identifier {
  public static final String PROFILE = "https://www.ehealth.belrarex.be/lab-report/diagnostic-report-id";

  public DiagnosticReportIdentifier(final String value) {
    super();
    this.setSystem(PROFILE);
    this.setValue(value);
  }

  /**
   * Only an exact system string matches, and the first match in list order wins. A null system
   * never matches, an empty list gives an empty result, and only the value is copied into the new
   * instance.
   */
  public static Optional<DiagnosticReportIdentifier> of(final List<Identifier> identifiers) {
    return identifiers.stream()
        .filter(identifier -> PROFILE.equals(identifier.getSystem()))
        .findFirst()
        .map(identifier -> new DiagnosticReportIdentifier(identifier.getValue()));
  }
}
