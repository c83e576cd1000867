/*
 * Declares four plain constants with no codes and no lookups beyond the built-in enum methods.
 */
package be.seldetor.emr.common.enums.medical;

public enum AntibiogramResistanceType {

    S,

    R,

    I,

    M;
}
