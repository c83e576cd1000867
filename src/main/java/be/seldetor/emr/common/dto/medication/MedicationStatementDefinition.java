/*
 * Statement of how a medication is taken: a temporality with a free-text note, plus a dosage.
 */
package be.seldetor.emr.common.dto.medication;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MedicationStatementDefinition {

  private Temporality temporality;
  private String temporalityNote;
  private Dosage dosage;
}
