/*
 * Entity that ties a set of codes and a speciality ID to an int rank.
 */
package be.seldetor.emr.dto;

public interface ICodeRank extends IAbstractEntity {
	String getIcpc2Code();

	int getRank();

	long getSpecialityID();

	String getIbuiCode();

	String getIcd10();
}
