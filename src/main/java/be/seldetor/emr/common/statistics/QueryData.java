/*
 * Describes a statistics query: its keys, applicable product types and tags.
 */
package be.seldetor.emr.common.statistics;

import be.seldetor.emr.common.enums.ProductType;

import java.util.Set;

public record QueryData(String queryKey, String titleKey, String descriptionKey, Set<ProductType> productTypes, QueryTagData tags) {
}
