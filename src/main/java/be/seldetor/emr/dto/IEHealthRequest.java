/*
 * Base eHealth request carrying an Sts token and a keystore password; the recipe requests extend
 * it.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IEHealthRequest {
	String getStsToken();

	String getKeystorePassword();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
