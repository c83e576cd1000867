/*
 * Ingredient kinds, with the active substance as the only value.
 */
package be.seldetor.emr.common.dto.medication;

public enum IngredientType {

  ACTIVE_SUBSTANCE
}
