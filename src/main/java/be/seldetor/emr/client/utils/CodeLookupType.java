/*
 * Selects which code chapters a code lookup searches.
 */
package be.seldetor.emr.client.utils;

public enum CodeLookupType {
    ALL,
    Z_CHAPTER,
    L_CHAPTER,
    RESTRICTED_30
}
