/*
 * Price categories a search result can fall into, held by its priceCategory field.
 */
package be.seldetor.emr.common.dto.medication;

public enum PriceCategory {

  CHEAP, NO_SUPPLEMENT, SUPPLEMENT
}
