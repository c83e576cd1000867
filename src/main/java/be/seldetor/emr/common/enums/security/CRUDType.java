/*
 * Names five data operations as a plain enum, without numeric values or lookups.
 */
package be.seldetor.emr.common.enums.security;

public enum CRUDType
{
    CREATE,
    READ,
    UPDATE,
    DELETE,
    MERGE
}
