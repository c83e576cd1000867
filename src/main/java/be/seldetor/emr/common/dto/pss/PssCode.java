/*
 * A coded piece of patient data for the PSS module: its code, the code system it belongs to and,
 * when it applies, the patient's age in years.
 */
package be.seldetor.emr.common.dto.pss;

public record PssCode(String code, String system, Integer age) {
}
