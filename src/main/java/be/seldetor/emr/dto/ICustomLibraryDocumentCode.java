/*
 * Single code held in the codes list of a custom library document.
 */
package be.seldetor.emr.dto;

public interface ICustomLibraryDocumentCode extends IAbstractEntity {
	String getIcpc2Code();
}
