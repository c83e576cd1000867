/*
 * Entity pairing a boxed template ID and an eForm type with an int rank.
 */
package be.seldetor.emr.dto;

public interface IDocumentRank extends IAbstractEntity {
	Long getTemplateId();

	String getEFormType();

	int getRank();
}
