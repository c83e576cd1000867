/*
 * Plain enum naming three kinds of user, with no value, name or literal fields.
 */
package be.seldetor.emr.common.enums.security;

public enum UserType {
    /**
     * human user
     */
    USER,
    /**
     * Certain technical users
     */
    EXTERNAL_USER,
    /**
     * Programmatic access
     */
    PROCESS,
    ;
}
