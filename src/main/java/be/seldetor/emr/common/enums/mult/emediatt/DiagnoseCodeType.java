/*
 * Four bare constants with no code value or mapping attached.
 */
package be.seldetor.emr.common.enums.mult.emediatt;

public enum DiagnoseCodeType {

    SNOMED,

    IBUI,

    ICD10,

    ICPC2;

}
