/*
 * A length of time: a value with its unit, such as 2 weeks.
 */
package be.seldetor.emr.common.dto.medication;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Period {

  private BigDecimal value;
  private String unit;
}
