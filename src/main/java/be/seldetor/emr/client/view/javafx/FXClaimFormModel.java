/*
 * Holds the editable state of a claim form as JavaFX properties so views can bind to them: start
 * date, primary and secondary prescriptions, comment, attachments and pathology series. Each value
 * has a plain getter and setter plus an accessor for the property itself. The attachments list and
 * the pathology-series visibility flag are the only parts with extra wiring.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.enums.PathologySeries;
import be.seldetor.emr.client.view.javafx.eagreement.Attachment;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class FXClaimFormModel {

	private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");
	private final SimpleObjectProperty<FXPhysioPrescription> primaryPrescription = new SimpleObjectProperty<>(this, "primaryPrescription");
	private final SimpleObjectProperty<FXPhysioPrescription> secondaryPrescription = new SimpleObjectProperty<>(this, "secondaryPrescription");
	/**
	 * Starts as an empty string rather than null, so a bound text field shows nothing and reading
	 * the value needs no null check.
	 */
	private final SimpleStringProperty comment = new SimpleStringProperty(this, "comment", "");
	/**
	 * Plain list that the attachments property wraps at construction; FXCollections.observableList
	 * wraps without copying, so items added through the property land here too.
	 */
	private List<Attachment> attachmentsValue = new ArrayList<>();
	private final SimpleListProperty<Attachment> attachments = new SimpleListProperty<>(this, "attachments", FXCollections.observableList(attachmentsValue));
	private final SimpleObjectProperty<PathologySeries> pathologySeries = new SimpleObjectProperty<>(this, "pathologySeries");
	/**
	 * Starts false until it is set through setPathologySeriesVisible or through the property.
	 */
	private final SimpleBooleanProperty pathologySeriesVisible = new SimpleBooleanProperty(false, "pathologySeriesVisible");

	public Date getStartDate() {
		return startDate.get();
	}

	public SimpleObjectProperty<Date> startDateProperty() {
		return startDate;
	}

	public void setStartDate(final Date startDate) {
		this.startDate.set(startDate);
	}

	public FXPhysioPrescription getPrimaryPrescription() {
		return primaryPrescription.get();
	}

	public void setPrimaryPrescription(final FXPhysioPrescription primaryPrescription) {
		this.primaryPrescription.set(primaryPrescription);
	}

	public SimpleObjectProperty<FXPhysioPrescription> primaryPrescriptionProperty() {
		return primaryPrescription;
	}

	public FXPhysioPrescription getSecondaryPrescription() {
		return secondaryPrescription.get();
	}

	public void setSecondaryPrescription(final FXPhysioPrescription secondaryPrescription) {
		this.secondaryPrescription.set(secondaryPrescription);
	}

	public SimpleObjectProperty<FXPhysioPrescription> secondaryPrescriptionProperty() {
		return secondaryPrescription;
	}

	public String getComment() {
		return comment.get();
	}

	public void setComment(final String comment) {
		this.comment.set(comment);
	}

	public SimpleStringProperty commentProperty() {
		return comment;
	}

	/**
	 * Returns this field as currently held, which at construction is the same list the attachments
	 * property exposes.
	 */
	public List<Attachment> getAttachmentsValue() {
		return attachmentsValue;
	}

	public void setAttachmentsValue(List<Attachment> attachmentsValue) {
		this.attachmentsValue = attachmentsValue;
	}

	public ObservableList<Attachment> getAttachments() {
		return attachments.get();
	}

	/**
	 * Replaces the whole observable list held by the property, so anything bound to
	 * attachmentsProperty sees the new list.
	 */
	public void setAttachments(final ObservableList<Attachment> attachments) {
		this.attachments.set(attachments);
	}

	public SimpleListProperty<Attachment> attachmentsProperty() {
		return attachments;
	}

	/**
	 * Unlike the other getters, this returns the property object rather than its value, so callers
	 * read or bind the series through it.
	 */
	public SimpleObjectProperty<PathologySeries> getPathologySeries() {
		return pathologySeries;
	}

	public void setPathologySeries(PathologySeries pathologySeriesProperty) {
		pathologySeries.set(pathologySeriesProperty);
	}

	public boolean isPathologySeriesVisible() {
		return pathologySeriesVisible.get();
	}

	public SimpleBooleanProperty pathologySeriesVisibleProperty() {
		return pathologySeriesVisible;
	}

	public void setPathologySeriesVisible(boolean pathologySeriesVisible) {
		this.pathologySeriesVisible.set(pathologySeriesVisible);
	}
}
