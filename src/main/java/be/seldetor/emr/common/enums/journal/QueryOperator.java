/*
 * Names the comparisons a journal filter can apply, published to JAXB as the schema type
 * JournalQueryOperator.
 */
package be.seldetor.emr.common.enums.journal;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "JournalQueryOperator")
public enum QueryOperator {
    IS_EQUAL_TO,
    IS_NOT_EQUAL_TO,
    IS_GREATER_THAN,
    IS_GREATER_THAN_EQUAL_TO,
    IS_LESS_THAN,
    IS_LESS_THAN_EQUAL_TO,
    IS_EMPTY,
    IS_NOT_EMPTY,
    CONTAINS,
    DOES_NOT_CONTAIN
}
