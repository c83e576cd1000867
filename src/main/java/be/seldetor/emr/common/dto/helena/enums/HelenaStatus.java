/*
 * Sorts a status into groups through static predicates. NOT_FOUND answers false to isActive,
 * isInactive and isExcluded, so only isNotExcluded accepts it.
 */
package be.seldetor.emr.common.dto.helena.enums;

public enum HelenaStatus {

  REGISTERED_WITH_ACCOUNT, REGISTERED_WITHOUT_ACCOUNT, NOT_REGISTERED, DELETED, BLOCKED_CAREGIVER, NOT_FOUND;


  public static boolean isActive(final HelenaStatus helenaStatus) {
    return helenaStatus == REGISTERED_WITH_ACCOUNT || helenaStatus == REGISTERED_WITHOUT_ACCOUNT;
  }

  public static boolean isInactive(final HelenaStatus helenaStatus) {
    return helenaStatus == NOT_REGISTERED;
  }

  /**
   * A null status counts as excluded, so isNotExcluded(null) is false, and isActive(null) is false
   * as well.
   */
  public static boolean isExcluded(final HelenaStatus helenaStatus) {
    return helenaStatus == null || helenaStatus == DELETED || helenaStatus == BLOCKED_CAREGIVER;
  }

  public static boolean isNotExcluded(final HelenaStatus helenaStatus) {
    return !isExcluded(helenaStatus);
  }

}
