/*
 * Search result listing custom medication template items, each pairing a template with the
 * indication that matched it.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface ISearchCustomMedicationTemplateResponse {

	List<? extends ISearchCustomMedicationTemplateResponseItem> getItems();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
