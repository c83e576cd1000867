/*
 * One entry of a posology template, holding a number of intakes and a decimal amount.
 */
package be.seldetor.emr.common.dto.medication;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class PosologyTemplateEntry {

  private int nbOfIntakes;
  private BigDecimal amount;
}
