/*
 * Four bare constants with no fields or lookup helpers.
 */
package be.seldetor.emr.common.enums.mult.emediatt;

public enum Dataset {

    A,

    B,

    C,

    D;

}
