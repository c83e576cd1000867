/*
 * Distinguishes three kinds of user: USER, PROCESS and EXTERNAL.
 */
package be.seldetor.emr.dto;

public enum UserType {
    USER,
    PROCESS,
    EXTERNAL;
}
