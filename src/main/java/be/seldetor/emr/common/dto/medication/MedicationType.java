/*
 * Kinds of medication that a search result can represent, held by MedicationSearchResponse's type
 * field.
 */
package be.seldetor.emr.common.dto.medication;

public enum MedicationType {
  PRODUCT_PACKAGE, VIRTUAL_PRODUCT_GROUP, MAGISTRAL_PREPARATION, FREETEXT
}
