/*
 * Two-valued count category: exactly one, or more than one.
 */
package be.seldetor.emr.client.enums;

public enum PathologySeries {
    ONE, MORE_THAN_ONE
}
