package be.seldetor.emr.common.validation.group;

/**
 * Validation group for fields that should be checked for other insurance values.
 */ 
public interface OtherInsuranceGroup {
}
