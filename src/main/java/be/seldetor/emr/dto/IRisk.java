/*
 * Sub-contact item carrying a risk coded as Ibui, ICPC-2 and ICD-10 strings.
 */
package be.seldetor.emr.dto;

public interface IRisk extends ISubContactItem {

	String getIbuiCode();

	String getIcpc2Code();

	String getIcd10Code();

}
