/*
 * Fixed set of nine constants identifying sections of an encounter view.
 */
package be.seldetor.emr.dto.javafx;

public enum EncounterViewSection {
  TELE, REASON, SUBJECTIVE, OBJECTIVE, EVALUATION, TREATMENT, PLANNING, CARE_ELEMENT, PARAMETER_OBJECTIVE
}
