/*
 * Dose given as a ratio of two decimal values, the nominator over the denominator.
 */
package be.seldetor.emr.common.dto.medication;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DosePerPeriod {

  private BigDecimal nominator;
  private BigDecimal denominator;
}
