/*
 * Key-value pair of strings attached to a message through its metadata list.
 */
package be.seldetor.emr.dto;

public interface IMessageMetadata extends IVersionableEntity {

	public String getMapkey();
	public String getMapvalue();

}
