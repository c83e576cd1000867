/*
 * Response telling whether data is available and giving a link, traversable by a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IWGKResponse {
	public boolean getDataAvailable();
	public String getLink();

	public <T> T accept(Visitor<T> visitor);

	public <T> T acceptNested(Visitor<T> visitor);

}
