/*
 * Request carrying an STS token and keystore password, traversable by a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IWGKRequest {
	public String getStsToken();
	public String getKeystorePassword();

	public <T> T accept(Visitor<T> visitor);

	public <T> T acceptNested(Visitor<T> visitor);

}
