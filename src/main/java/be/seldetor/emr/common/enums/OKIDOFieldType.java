/*
 * Lists the input kinds that OKIDOCombinationType assigns to each type/subtype pair.
 */
package be.seldetor.emr.common.enums;

public enum OKIDOFieldType {
    TEXT,COMBOBOX,AUTOFILL_COMBOBOX,BOOLEAN
}
