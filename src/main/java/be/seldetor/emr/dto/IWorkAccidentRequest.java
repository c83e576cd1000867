/*
 * Request pairing a work accident with a TarifPlusApplicationSessionKey, traversable by a Visitor
 * that returns a typed result.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.util.Visitor;

public interface IWorkAccidentRequest  {

	public IWorkAccident getWorkAccident();
	public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey();

	public <T> T accept(Visitor<T> visitor);

	public <T> T acceptNested(Visitor<T> visitor);

}
