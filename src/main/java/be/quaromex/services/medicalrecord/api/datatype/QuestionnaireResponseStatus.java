/*
 * Lists the lifecycle states a questionnaire response can be in.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum QuestionnaireResponseStatus {
  IN_PROGRESS,
  COMPLETED,
  AMENDED,
  ENTERED_IN_ERROR,
  STOPPED
}
