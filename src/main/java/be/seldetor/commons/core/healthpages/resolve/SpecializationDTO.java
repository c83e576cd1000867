/*
 * Specialization text read from JSON as InputSpecializationDTO; ResolvedProfileDTO copies its
 * label and summary into an InputSpecialization.
 */
package be.seldetor.commons.core.healthpages.resolve;

import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@InputRestClientModel
@JsonDeserialize(as = InputSpecializationDTO.class)
public interface SpecializationDTO {

  String getLabel();

  String getSummary();
}
