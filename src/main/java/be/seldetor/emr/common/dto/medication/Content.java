/*
 * French and Dutch text variants of a single content value.
 */
package be.seldetor.emr.common.dto.medication;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Content {

  private String textFR;
  private String textNL;
}
