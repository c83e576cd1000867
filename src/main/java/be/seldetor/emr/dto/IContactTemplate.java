/*
 * Contact template with a description, three codes and a list of access-to entries.
 */
package be.seldetor.emr.dto;

import java.util.List;

public interface IContactTemplate extends ITemplate {
	String getDescription();

	String getIbuiCode();

	String getIcpc2Code();

	String getIcd10Code();

	List<? extends IContactTemplateAccessTo> getContactTemplateAccessTos();
}
