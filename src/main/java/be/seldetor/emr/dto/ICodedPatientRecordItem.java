/*
 * Patient record item carrying three parallel codes, each with its own matching description
 * getter.
 */
package be.seldetor.emr.dto;

public interface ICodedPatientRecordItem extends IPatientRecordItem {
	String getIbuiCode();

	String getIcpc2Code();

	String getIcd10Code();

	String getIcpc2CodeDescription();

	String getIcd10CodeDescription();

	String getIbuiCodeDescription();
}
