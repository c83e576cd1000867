/*
 * One scheme line: the medication entry it refers to, with its posologies and its stops kept as
 * separate lists, so one medication can have several of each.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IMedicationSchemeEntry {

	public IMedicationEntry getMedicationEntry();
	public List<? extends IPosology> getPosologies();
	public List<? extends IMedicationStop> getStops();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
