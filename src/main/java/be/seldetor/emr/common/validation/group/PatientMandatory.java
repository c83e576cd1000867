package be.seldetor.emr.common.validation.group;

/**
 * Marker/validation interface for mandatory patient data.
 */ 
public interface PatientMandatory {
}
