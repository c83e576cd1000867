/*
 * Wrapper holding a single indication text for a medication.
 */
package be.seldetor.emr.common.dto.medication;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IndicationType {

  private String indication;
}
