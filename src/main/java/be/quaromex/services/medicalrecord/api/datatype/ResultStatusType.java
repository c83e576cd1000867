package be.quaromex.services.medicalrecord.api.datatype;

/**
 * The medical result of an external clinical body.
 */
public enum ResultStatusType {

  /**
   * The action has been executed and went correctly.
   */
  SUCCESSFUL,

  /**
   * The action has been executed, but went partially wrong.
   */
  PARTIALLY_SUCCESSFUL,

  /**
   * The action has been executed, but went completely wrong.
   */
  UNSUCCESSFUL,

  /**
   * The action can not be fulfilled and/or not executed.
   */
  NOT_APPLICABLE

}
