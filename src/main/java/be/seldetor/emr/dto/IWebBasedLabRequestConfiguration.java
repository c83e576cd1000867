/*
 * Versioned configuration holding an application name, user name and password.
 */
package be.seldetor.emr.dto;

public interface IWebBasedLabRequestConfiguration extends IVersionableEntity {

	public String getAppName();

	public String getUserName();

	public String getPassword();

}
