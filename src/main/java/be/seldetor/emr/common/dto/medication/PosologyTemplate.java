/*
 * Reusable posology in a single language: a title, patient instructions, a repeat period and a
 * list of intake entries.
 */
package be.seldetor.emr.common.dto.medication;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PosologyTemplate {

  private String language;
  private String title;
  private String instructionsPatient;
  private Period repeatPeriod;
  private List<PosologyTemplateEntry> entries;
}
