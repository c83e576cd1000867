package be.seldetor.emr.dto;

/**
 * JSON serializable AbstractPatientRecordItem
 */
public interface IPatientRecordItem extends IRecordItem {

}
