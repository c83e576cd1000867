/*
 * Enum type declaring no constants, so values() returns an empty array.
 */
package be.seldetor.emr.dto;

public enum TimeIndicationUnit {

}
