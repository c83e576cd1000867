/*
 * Three query kinds, EXTERNAL, INTERNAL and BAROMETER, as plain constants.
 */
package be.seldetor.emr.common.enums.statistics;

public enum QueryType {

    EXTERNAL,
    INTERNAL,
    BAROMETER

}
