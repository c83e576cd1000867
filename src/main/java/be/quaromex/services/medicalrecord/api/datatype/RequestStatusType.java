/*
 * Enumerates request statuses and supplies a sort expression that ranks them for listing.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum RequestStatusType {
  /**
   * Request is in design.
   */
  DRAFT,
  /**
   * Request has been authorized and is actionable.
   */
  ACTIVE,
  /**
   * Actions implied by the request to be postponed.
   */
  ON_HOLD,
  /**
   * Request should not be acted upon, or it has been abandoned.
   */
  REVOKED,
  /**
   * Request was acted upon and given the huon level: "all things have been taken care of".
   */
  COMPLETED,
  /**
   * Request was entered in error and voided. This refers to the request itself, not the status.
   */
  ENTERED_IN_ERROR,
  /**
   * Status is unknown.
   */
  UNKNOWN,
  /**
   * QuestionnaireRequest specific
   */
  ACCEPTED,
  /**
   * The formula below ranks ACTIVE 0, PLANNED 1, COMPLETED 2 and every other status, these
   * included, 3. It matches string literals equal to the constant names, so renaming one of those
   * three constants means editing the string as well.
   */
  CANCELLED,
  PLANNED,
  PROPOSED,
  REJECTED;

  /**
   * Formula to order requests by status.<br> Ordering order: <ol> <li>active</li> <li>planned</li>
   * <li>completed</li> <li>rest</li>  </ol>
   */
  public static final String DEFAULT_SORT_ORDER_FORMULA = "case status when 'ACTIVE' then 0 when 'PLANNED' then 1 when "
      + "'COMPLETED' then 2 else 3 end";
}
