/*
 * Plain enum of three vaccine type values, with no codes or lookups.
 */
package be.seldetor.emr.common.enums.medical;

public enum VaccineType {
    ALL, ADENOVIRUS, M_RNA
}
