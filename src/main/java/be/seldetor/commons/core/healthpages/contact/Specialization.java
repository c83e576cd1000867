/*
 * Gives a specialization's label and summary; JSON becomes InputSpecialization, whose toString
 * prints both even when null.
 */
package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@InputRestClientModel
@JsonDeserialize(as = InputSpecialization.class)
public interface Specialization {

  String getLabel();

  String getSummary();

}
