/*
 * Versionable document of a message, with a MessageDocumentType and a title. Its content is either
 * text or a byte array with a media type and charset. It also carries a functional type, a linked
 * IMessageLabResult, an error message and an external ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.communication.MessageDocumentType;

public interface IMessageDocument extends IVersionableEntity {

	public MessageDocumentType getType();
	public String getTitle();
	public String getTextContent();
	public byte[] getBinaryContent();
	public String getMediaType();
	public String getCharset();
	public String getFunctionalType();
	public IMessageLabResult getMessageLabResult();
	public String getErrorMessage();
	public String getExternalId();

}
