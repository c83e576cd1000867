/*
 * Common medication fields on top of a codified item: start and end dates, prescription and
 * narcotic flags, and a standard posology.
 */
package be.seldetor.emr.common.dto.medication;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class AbstractMedication extends AbstractCodifiedItem {

  private Date startDate;
  private Date endDate;
  private Boolean prescriptionRequired;
  private Boolean narcotic;
  private StandardPosology posology;
}
