/*
 * Three constants without fields; parsing relies on the built-in valueOf, which throws for unknown
 * names.
 */
package be.seldetor.emr.common.enums.mult.emediatt;

public enum AccidentType {

    PRIVATE,

    WORK,

    FROM_TO_WORK;

}
