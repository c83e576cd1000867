package be.seldetor.emr.common.validation.group;

/**
 * Validation group for fields that should be checked for mutuality values.
 */ 
public interface MutualityGroup {

}
