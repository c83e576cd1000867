/*
 * Two bare constants with no attached data.
 */
package be.seldetor.emr.common.enums.mult.emediatt;

public enum DiagnoseInclusionType {

    WITH_DIAGNOSIS,

    WITHOUT_DIAGNOSIS;

}
