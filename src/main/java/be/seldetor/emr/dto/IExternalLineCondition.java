/*
 * Versionable condition that pairs a QueryOperator with an untyped value.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.statistics.QueryOperator;

public interface IExternalLineCondition extends IVersionableEntity {
    QueryOperator getCondition();

    Object getValue();

    /**
     * Gives a string form next to the raw Object from getValue.
     */
    String getFormattedValue();
}
