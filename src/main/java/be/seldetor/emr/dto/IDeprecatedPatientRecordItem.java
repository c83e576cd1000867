/*
 * Patient-record layer of the deprecated hierarchy, adding nothing to the record item.
 */
package be.seldetor.emr.dto;

public interface IDeprecatedPatientRecordItem extends IDeprecatedRecordItem {
}
