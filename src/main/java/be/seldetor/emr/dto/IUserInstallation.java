/*
 * Versioned entity exposing raw byte-array pass keys for the database and the filestore.
 */
package be.seldetor.emr.dto;

public interface IUserInstallation extends IVersionableEntity {

	public byte[] getDatabasePassKey();

	public byte[] getFilestorePassKey();

}
