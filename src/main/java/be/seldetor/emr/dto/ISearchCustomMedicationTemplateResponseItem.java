/*
 * One search hit: a custom medication template and the indication that matched the search, with
 * visitor hooks returning the visitor's type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface ISearchCustomMedicationTemplateResponseItem {

	ICustomIndication getMatchingIndication();

	ICustomMedicationTemplate getMedicationTemplate();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
