/*
 * Three access levels, from full to none, that AccessState.getLevel derives from a state key.
 */
package be.seldetor.commons.core.account;

public enum AccessLevel {
    /**
     * The normal access level.
     */
    FULL_ACCESS,

    /**
     * Access is given, but functionality will be limited.
     */
    DEGRADED_ACCESS,

    /**
     * Access is not given.
     */
    NO_ACCESS;
}
