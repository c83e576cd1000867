/*
 * A plain enum of three diagnosis kinds, with no data or behaviour.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.diagnosis;

/**
 * Three relevant types of diagnosis.
 */
public enum DiagnosisType {
    EPISODE,
    EVALUATION,
    OTHER
}
