/*
 * Holds one row of a letter or document overview as JavaFX properties, so a table or form can bind
 * to its status, subject, correspondent, date and date mask, direction and outgoing status.
 * Getters and setters read and write through those properties, so listeners see every change made
 * through a setter. The document type and the sub-contact are ordinary fields and raise no change
 * events. accept hands the object to a LetterOverviewDataVisitor and returns whatever that visitor
 * produces.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.enums.DocumentStatus;
import be.seldetor.emr.client.enums.NewDocumentType;
import be.seldetor.emr.client.service.impl.printing.LetterOverviewDataVisitor;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * The XML root element is named FXLetterOverviewData rather than after the class, so marshalled
 * output and any code that parses it depend on that name.
 */
@XmlRootElement(name = "FXLetterOverviewData")
public class FXDocumentOverviewData
{
	/**
	 * This is the only property created with an owning bean and a name, so a listener can identify
	 * it as dateMask on this object; its value starts as null.
	 */
	private final SimpleObjectProperty<DateMaskEnum>	dateMask	= new SimpleObjectProperty<DateMaskEnum>(this, "dateMask");

	private SimpleObjectProperty<DocumentStatus>		status		= new SimpleObjectProperty<>();

	/**
	 * subject and toFrom start as empty strings while the object properties start as null, so a
	 * fresh instance returns "" for its text fields and null for the rest.
	 */
	private SimpleStringProperty		subject						= new SimpleStringProperty("");

	private SimpleStringProperty		toFrom						= new SimpleStringProperty("");

	private SimpleObjectProperty<Date>	date						= new SimpleObjectProperty<>();

	private SimpleObjectProperty<LetterDirectionType>			directionType	= new SimpleObjectProperty<>();

	private SimpleObjectProperty<LetterStatusOUTType>			statusType		= new SimpleObjectProperty<>();
	
	private NewDocumentType			type;

	private FXSubContactItem					subContactItem;
	

	public SimpleObjectProperty<DocumentStatus> statusProperty()
	{
		return status;
	}

	public DocumentStatus getStatus()
	{
		return status.get();
	}

	public void setStatus(DocumentStatus status)
	{
		this.status.set(status);
	}

	public String getSubject()
	{
		return subject.get();
	}

	public void setSubject(String subject)
	{
		this.subject.set(subject);
	}

	public SimpleStringProperty subjectProperty()
	{
		return subject;
	}

	public String getToFrom()
	{
		return toFrom.get();
	}

	public void setToFrom(String toFrom)
	{
		this.toFrom.set(toFrom);
	}

	public SimpleStringProperty toFromProperty()
	{
		return toFrom;
	}

	public Date getDate()
	{
		return date.get();
	}

	public void setDate(Date date)
	{
		this.date.set(date);
	}

	public SimpleObjectProperty<Date> dateProperty()
	{
		return date;
	}

	public DateMaskEnum getDateMask()
	{
		return dateMask.getValue();
	}

	public void setDateMask(final DateMaskEnum dateMask)
	{
		this.dateMask.setValue(dateMask);
	}

	public SimpleObjectProperty<DateMaskEnum> dateMaskProperty()
	{
		return dateMask;
	}

	public NewDocumentType getType()
	{
		return this.type;
	}

	public void setType(NewDocumentType type)
	{
		this.type = type;
	}

	public FXSubContactItem getSubContactItem() {
		return subContactItem;
	}

	public void setSubContactItem(FXSubContactItem subContactItem) {
		this.subContactItem = subContactItem;
	}

	/**
	 * The result is whatever visitLetter returns, not necessarily this instance, so callers must
	 * use the returned value.
	 */
	public FXDocumentOverviewData accept(LetterOverviewDataVisitor visitor)
	{
		return visitor.visitLetter(this);
	}

	public LetterDirectionType getDirectionType()
	{
		return directionType.get();
	}

	public void setDirectionType(LetterDirectionType directionType)
	{
		this.directionType.set(directionType);
	}

	public LetterStatusOUTType getStatusType()
	{
		return statusType.get();
	}

	public void setStatusType(LetterStatusOUTType statusType)
	{
		this.statusType.set(statusType);
	}
}
