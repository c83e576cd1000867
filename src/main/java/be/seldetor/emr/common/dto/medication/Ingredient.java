/*
 * Ingredient entry that pairs a substance with its strength and ingredient type.
 */
package be.seldetor.emr.common.dto.medication;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Ingredient {

  private IngredientType type;
  private Amount strength;
  private Substance substance;
}
