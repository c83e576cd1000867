/*
 * Result of a vaccination call: the vaccination, any warnings and a stock count, with Visitor
 * traversal.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IVaccinnetResponse {

	public IVaccination getVaccination();

	public List<? extends IWarning> getWarnings();
	public Integer getStock();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
