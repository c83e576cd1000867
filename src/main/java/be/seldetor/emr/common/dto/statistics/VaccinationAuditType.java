/*
 * Lists vaccination audit categories as plain constants with no fields, so name and ordinal are
 * their only data.
 */
package be.seldetor.emr.common.dto.statistics;

public enum VaccinationAuditType {
    GMD_RECENT,
    PLUS65,
    RISK_45_60,
    RISK_18_44,
    NO_RISK_RISK_45_60,
    NO_RISK_18_44,
    DIABETIC,
    CNI,
    LUNG,
    LIVER,
    CV,
    OBESE,
    NEUROLOGICAL,
    ONCOLOGICAL
}
