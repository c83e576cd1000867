/*
 * Fixed set of reimbursement category codes, matched by constant name.
 */
package be.seldetor.emr.common.dto.medication;

public enum ReimbursementCategory {
    A,
    A4,
    B,
    B2,
    B4,
    C,
    C2,
    C4,
    CS,
    CS4,
    H,
    CX,
    J,
    AJ,
    CHR
}
