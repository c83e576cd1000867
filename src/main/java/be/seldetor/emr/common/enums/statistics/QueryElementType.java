/*
 * Value kinds for query elements; each kind decides which QueryOperator values apply.
 */
package be.seldetor.emr.common.enums.statistics;

public enum QueryElementType {

    STRING, ENUM, NUMERIC, DATE;

}
