/*
 * Dosage instruction made of an administration route, free text and timing.
 */
package be.seldetor.emr.common.dto.medication;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Dosage {

  private AdministrationRoute route;
  private String text;
  private Timing timing;
}
