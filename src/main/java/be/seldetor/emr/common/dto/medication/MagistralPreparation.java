/*
 * Medication variant for magistral preparations, adding a content object and a quantity to the
 * shared medication fields.
 */
package be.seldetor.emr.common.dto.medication;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MagistralPreparation extends AbstractMedication {

  private Content content;
  private Quantity quantity;
}
