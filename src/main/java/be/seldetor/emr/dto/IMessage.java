/*
 * Versionable message record that links a patient, a list of receivers, a metadata list and a
 * documents Index. It carries direction, type, status and external status enums, and two
 * IMessageLocation objects for its own location and for the requestor. Long IDs tie it to a
 * letter, a letter patient and an owner.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.communication.ExternalStatus;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageStatus;
import be.seldetor.emr.common.enums.communication.MessageType;

import java.util.Date;
import java.util.List;

public interface IMessage extends IVersionableEntity {

	public Long getLetterPatientID();
	public IMessageLocation getMessageLocation();
	public MessageDirectionType getDirection();
	public MessageType getType();
	public String getSubject();
	public String getSummary();
	public String getLink();
	public Date getInsertDate();
    /**
     * The action date and its mask are separate getters and are read together.
     */
    public Date getActionDate();
    public DateMaskEnum getActionDateMask();
	public IMessagePatient getPatient();
	public List<? extends IMessageReceiver> getMessageReceivers();
	/**
	 * The encrypted, important and integrated flags are primitive booleans and so are never null.
	 */
	public boolean getEncrypted();
	public boolean getImportant();
	public List<? extends IMessageMetadata> getMessageMetadatas();
	public Index getDocumentsIndex();
	public String getMessageId();
	/**
	 * This boxed sequence number comes alongside the string message ID and can be null.
	 */
	public Integer getMessageSeqNr();
	public boolean getIntegrated();
	public IMessageLocation getRequestor();
	public MessageStatus getStatus();
	public ExternalStatus getExternalStatus();
	public Long getLetterID();
	public Long getOwnerID();

}
