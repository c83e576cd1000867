/*
 * Plain Java enum of eight sources, without value, name or literal fields.
 */
package be.seldetor.emr.common.enums.medical;

public enum Source {
    CIN_NIC,
    GP,
    COBRHA,
    REGION_ESSENTIAL_WORKER,
    RESERVATION_TOOL,
    MEDIPRIO1,
    HOSPITAL,
    OTHER
}
