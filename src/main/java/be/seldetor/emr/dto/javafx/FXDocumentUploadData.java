/*
 * Collects what a document upload form gathers before submission: the letter type, sender
 * location, receiving user, subject, conclusion, episode, and the action date with its mask. All
 * of these are JavaFX properties a form can bind to. The patient, source file, eForm type, lab
 * objects, raw bytes, probed content type and text content are plain fields that the surrounding
 * flow fills in. getRequestDate derives a date from the attached lab result, and getActionDate
 * carries the only validation rule.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.medidocfile.MedidocFile;
import be.seldetor.emr.medidoclab.LabResult;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.validation.constraints.NotNull;

import java.io.File;
import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class FXDocumentUploadData
{
	/**
	 * These properties have no owning bean or name. Apart from actionDate they start as null, and
	 * that includes subject and conclusion, which are not initialised to empty strings.
	 */
	private final SimpleObjectProperty<LetterType>	documentType	= new SimpleObjectProperty<>();
	private final SimpleObjectProperty<FXLetterLocation>	from			= new SimpleObjectProperty<>();
	private final SimpleObjectProperty<FXUser>				to				= new SimpleObjectProperty<>();
	private final SimpleStringProperty				subject			= new SimpleStringProperty();
	private final SimpleStringProperty				conclusion		= new SimpleStringProperty();
	private final SimpleObjectProperty<FXEpisode>	episode			= new SimpleObjectProperty<>();
	/**
	 * Defaults to the moment the object is constructed, so the NotNull check on getActionDate
	 * passes unless a caller clears it.
	 */
	private final SimpleObjectProperty<Date>		actionDate		= new SimpleObjectProperty<>(new Date());
	private final SimpleObjectProperty<DateMaskEnum>	actionDateMask	= new SimpleObjectProperty<DateMaskEnum>(this, "actionDateMask");

	/**
	 * Plain fields rather than properties, so setting them notifies no listener; a view that
	 * depends on them must be refreshed separately.
	 */
	private FXPatient								patient;
	private File									fileToUpload;
	private String									eFormType;
	private FXLabResultPreview						labResultPreview;
	private MedidocFile								medidocFile;
	private LabResult								labResult;

	/**
	 * rawContent, probedContentType and stringContent are set independently, and nothing here
	 * keeps them consistent with each other or with fileToUpload.
	 */
	private byte[]					rawContent;
	private String					probedContentType;
	private String					stringContent;

	public FXPatient getPatient()
	{
		return patient;
	}

	public void setPatient(final FXPatient patient)
	{
		this.patient = patient;
	}

	public LetterType getDocumentType()
	{
		return documentType.get();
	}

	public void setDocumentType(final LetterType documentType)
	{
		this.documentType.set(documentType);
	}

	public SimpleObjectProperty<LetterType> documentTypeProperty()
	{
		return documentType;
	}

	public FXLetterLocation getFrom()
	{
		return from.get();
	}

	public void setFrom(final FXLetterLocation from)
	{
		this.from.set(from);
	}

	public SimpleObjectProperty<FXLetterLocation> fromProperty()
	{
		return from;
	}

	public FXUser getTo()
	{
		return to.get();
	}

	public void setTo(final FXUser to)
	{
		this.to.set(to);
	}

	public SimpleObjectProperty<FXUser> toProperty()
	{
		return to;
	}

	public String getSubject()
	{
		return subject.get();
	}

	public void setSubject(final String subject)
	{
		this.subject.set(subject);
	}

	public SimpleStringProperty subjectProperty()
	{
		return subject;
	}

	public String getConclusion()
	{
		return conclusion.get();
	}

	public void setConclusion(final String conclusion)
	{
		this.conclusion.set(conclusion);
	}

	public SimpleStringProperty conclusionProperty()
	{
		return conclusion;
	}

	public FXEpisode getEpisode()
	{
		return episode.get();
	}

	public void setEpisode(final FXEpisode episode)
	{
		this.episode.set(episode);
	}

	public SimpleObjectProperty<FXEpisode> episodeProperty()
	{
		return episode;
	}

	public File getFileToUpload()
	{
		return fileToUpload;
	}

	public void setFileToUpload(final File fileToUpload)
	{
		this.fileToUpload = fileToUpload;
	}

	public String getEFormType()
	{
		return eFormType;
	}

	public void setEFormType(final String eFormType)
	{
		this.eFormType = eFormType;
	}

	public FXLabResultPreview getLabResultPreview()
	{
		return labResultPreview;
	}

	public void setLabResultPreview(final FXLabResultPreview labResultPreview)
	{
		this.labResultPreview = labResultPreview;
	}

	public MedidocFile getMedidocFile()
	{
		return medidocFile;
	}

	public void setMedidocFile(final MedidocFile medidocFile)
	{
		this.medidocFile = medidocFile;
	}

	public LabResult getLabResult()
	{
		return labResult;
	}

	/**
	 * Returns a date only when labResult, its request header and the header's request date string
	 * are all non-null, converting that string with LabResultUtils.stringToDate. A missing link
	 * anywhere in the chain yields null instead of an exception.
	 */
	public Date getRequestDate()
	{
		if (labResult != null && labResult.getRequestHeader() != null && labResult.getRequestHeader().getRequestDate() != null)
		{
			return LabResultUtils.stringToDate(labResult.getRequestHeader().getRequestDate());
		}
		else
		{
			return null;
		}
	}

	/**
	 * The request date is computed on each call and not cached, so replacing the lab result
	 * changes what getRequestDate returns next.
	 */
	public void setLabResult(final LabResult labResult)
	{
		this.labResult = labResult;
	}

	public byte[] getRawContent()
	{
		return rawContent;
	}

	public void setRawContent(final byte[] rawContent)
	{
		this.rawContent = rawContent;
	}

	public String getProbedContentType()
	{
		return probedContentType;
	}

	public void setProbedContentType(final String probedContentType)
	{
		this.probedContentType = probedContentType;
	}

	public String getStringContent()
	{
		return stringContent;
	}

	public void setStringContent(final String stringContent)
	{
		this.stringContent = stringContent;
	}

	/**
	 * Checked only when validation runs with the ViewGroup group; validation.error.notnull is a
	 * message key.
	 */
	@NotNull(message = "validation.error.notnull", groups = ViewGroup.class)
	public Date getActionDate()
	{
		return actionDate.getValue();
	}

	public void setActionDate(final Date date)
	{
		actionDate.setValue(date);
	}

	public SimpleObjectProperty<Date> actionDateProperty()
	{
		return actionDate;
	}

	public DateMaskEnum getActionDateMask()
	{
		return actionDateMask.getValue();
	}

	public void setActionDateMask(final DateMaskEnum actionDateMask)
	{
		this.actionDateMask.setValue(actionDateMask);
	}

	public SimpleObjectProperty<DateMaskEnum> actionDateMaskProperty()
	{
		return actionDateMask;
	}
}
