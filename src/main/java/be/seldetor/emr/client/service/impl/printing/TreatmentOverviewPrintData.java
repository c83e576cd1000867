/*
 * Holds the rows and column captions for a printed treatment overview, for JAXB marshalling under
 * a fixed root element. The two constructors only forward to GeneralPrintData, either without a
 * patient or with the given FXPatient, and values stays null until setValues is called.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "TreatmentOverviewPrintData")
public class TreatmentOverviewPrintData extends GeneralPrintData {
	private String titleLabel;

	private String dateLabel;

	private String authorLabel;

	private List<TreatmentOverviewData> values;

	/**
	 * JAXB requires a no-argument constructor, so keep this one when adding others.
	 */
	public TreatmentOverviewPrintData() {
		super();
	}

	public TreatmentOverviewPrintData(final FXPatient patient) {
		super(patient);
	}

	public String getTitleLabel() {
		return titleLabel;
	}

	public void setTitleLabel(final String titleLabel) {
		this.titleLabel = titleLabel;
	}

	public String getDateLabel() {
		return dateLabel;
	}

	public void setDateLabel(final String dateLabel) {
		this.dateLabel = dateLabel;
	}

	public String getAuthorLabel() {
		return authorLabel;
	}

	public void setAuthorLabel(final String authorLabel) {
		this.authorLabel = authorLabel;
	}

	public List<TreatmentOverviewData> getValues() {
		return values;
	}

	/**
	 * Stores the caller's list without copying it.
	 */
	public void setValues(final List<TreatmentOverviewData> values) {
		this.values = values;
	}

}
