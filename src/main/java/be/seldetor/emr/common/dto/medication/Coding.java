/*
 * One code of a medication in a code system, with its display text and the version of the
 * system it comes from.
 */
package be.seldetor.emr.common.dto.medication;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Coding {

  private CodeType system;
  private String code;
  private String display;
  private String version;
}
