/*
 * Grid pane that shows the details of one prescription proposal reply, chosen by the document's
 * media type. The constructor sets three columns (name, separator, value), then dispatches to one
 * build method. That method parses the document's binary content as JSON into the matching
 * response type, adds the rows, and fills the value labels. The value labels are fields so that
 * build code and the parse-failure fallback can reach them. Only one build path runs per instance,
 * so each label is placed in the grid at most once.
 */
package be.seldetor.emr.client.view.javafx.proposal;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.prescriptionproposal.PrescriptionProposalAcceptResponse;
import be.seldetor.emr.common.dto.prescriptionproposal.PrescriptionProposalErrorResponse;
import be.seldetor.emr.common.dto.prescriptionproposal.PrescriptionProposalResponse;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.javafx.util.FXConstants;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

public class FXPrescriptionProposalDocumentDetailsPane extends GridPane {

	private final Context context;
	/**
	 * JavaTimeModule lets the date-time returned by getTime() be deserialized, and Jdk8Module
	 * handles the JDK 8 types. Disabling WRITE_DATES_AS_TIMESTAMPS affects only serialization,
	 * which this class does not do.
	 */
	private final ObjectMapper objectMapper = new ObjectMapper().registerModule(new JavaTimeModule())
			.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS).registerModule(new Jdk8Module());

	private final Label idLabel = new Label();
	private final Label dateLabel = new Label();
	private final Label statusLabel = new Label();
	private final Label recipeId = new Label();
	private final Label errorId = new Label();

	/**
	 * Created lazily by getMessageLabel; read it only through that method, because the field is
	 * null until the first call.
	 */
	private Label messageLabel;

	public FXPrescriptionProposalDocumentDetailsPane(final Context context, final FXMessageDocument fxMessageDocument) {

		this.context = context;

		// The percent widths 10, 5 and 85 add up to 100, matching the three cells addRow places
		// per row. The first column also keeps at least PIXELS_60, even when 10 percent would be
		// narrower.
		ColumnConstraints col1 = new ColumnConstraints();
		col1.setPercentWidth(10);
		col1.setHalignment(HPos.LEFT);
		col1.setMinWidth(FXConstants.PIXELS_60);
		ColumnConstraints col2 = new ColumnConstraints();
		col2.setPercentWidth(5);
		col2.setHalignment(HPos.CENTER);
		ColumnConstraints col3 = new ColumnConstraints();
		col3.setPercentWidth(85);
		col3.setHgrow(Priority.ALWAYS);
		col3.setHalignment(HPos.LEFT);

		setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
		getStyleClass().add("overview-details-gridpane");
		getColumnConstraints().addAll(col1, col2, col3);

		try {

			// A media type that matches no case adds no rows and leaves the pane empty.
			switch (fxMessageDocument.getMediaType()) {
				case "application/vnd.be.healthconnect.pharmaceutical-prescription-proposal-accepted+json" -> buildAccepted(fxMessageDocument);
				case "application/vnd.be.healthconnect.pharmaceutical-prescription-proposal-modified+json" -> buildModified(fxMessageDocument);
				case "application/vnd.be.healthconnect.pharmaceutical-prescription-proposal-denied+json" -> buildRejected(fxMessageDocument);
				case "application/vnd.be.healthconnect.pharmaceutical-prescription-proposal-error+json" -> buildError(fxMessageDocument);
			}

		} catch (JsonProcessingException exception) {

			addRow(4, buildOverviewPaneLabel("messages.proposal.details.errorid"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), this.errorId);
			this.errorId.setText(fxMessageDocument.getTextContent());

		}

	}

	/**
	 * Rows 0 to 4 show id, date, status, message and recipe id. Status is a fixed translated
	 * "accepted" text, not a value taken from the response.
	 */
	private void buildAccepted(final FXMessageDocument fxMessageDocument)
			throws JsonProcessingException {

		PrescriptionProposalAcceptResponse prescriptionProposalResponse = objectMapper.readValue(
				new String(fxMessageDocument.getBinaryContent(), StandardCharsets.UTF_8), PrescriptionProposalAcceptResponse.class);

		addRow(0, buildOverviewPaneLabel("messages.proposal.details.id"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.idLabel);
		addRow(1, buildOverviewPaneLabel("messages.proposal.details.date"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.dateLabel);
		addRow(2, buildOverviewPaneLabel("messages.proposal.details.status"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.statusLabel);
		addRow(3, buildOverviewPaneLabel("messages.proposal.details.message"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), getMessageLabel());
		addRow(4, buildOverviewPaneLabel("messages.proposal.details.recipeid"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.recipeId);

		this.idLabel.setText(prescriptionProposalResponse.getId());
		// The pattern gives day/month/four-digit year with 24-hour hours and minutes.
		this.dateLabel.setText(
				prescriptionProposalResponse.getTime().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
		this.statusLabel.setText(
				I18NUtility.getMessage("messages.proposal.details.status.accepted", this.context.getUserLanguage()));
		getMessageLabel().setText(prescriptionProposalResponse.getData().getMessage());
		this.recipeId.setText(prescriptionProposalResponse.getData().getRid());

	}

	/**
	 * Same as buildAccepted, including the parse into PrescriptionProposalAcceptResponse. Only the
	 * status message key differs.
	 */
	private void buildModified(final FXMessageDocument fxMessageDocument)
			throws JsonProcessingException {

		PrescriptionProposalAcceptResponse prescriptionProposalResponse = objectMapper.readValue(
				new String(fxMessageDocument.getBinaryContent(), StandardCharsets.UTF_8), PrescriptionProposalAcceptResponse.class);

		addRow(0, buildOverviewPaneLabel("messages.proposal.details.id"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.idLabel);
		addRow(1, buildOverviewPaneLabel("messages.proposal.details.date"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.dateLabel);
		addRow(2, buildOverviewPaneLabel("messages.proposal.details.status"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.statusLabel);
		addRow(3, buildOverviewPaneLabel("messages.proposal.details.message"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), getMessageLabel());
		addRow(4, buildOverviewPaneLabel("messages.proposal.details.recipeid"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.recipeId);

		this.idLabel.setText(prescriptionProposalResponse.getId());
		this.dateLabel.setText(
				prescriptionProposalResponse.getTime().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
		this.statusLabel.setText(I18NUtility.getMessage("messages.proposal.details.status.modified", this.context.getUserLanguage()));
		getMessageLabel().setText(prescriptionProposalResponse.getData().getMessage());
		this.recipeId.setText(prescriptionProposalResponse.getData().getRid());

	}

	/**
	 * Parses the plain PrescriptionProposalResponse and adds only rows 0 to 3. A rejected reply
	 * has no recipe id row.
	 */
	private void buildRejected(final FXMessageDocument fxMessageDocument)
			throws JsonProcessingException {

		PrescriptionProposalResponse prescriptionProposalResponse = objectMapper.readValue(
				new String(fxMessageDocument.getBinaryContent(), StandardCharsets.UTF_8), PrescriptionProposalResponse.class);

		addRow(0, buildOverviewPaneLabel("messages.proposal.details.id"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.idLabel);
		addRow(1, buildOverviewPaneLabel("messages.proposal.details.date"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.dateLabel);
		addRow(2, buildOverviewPaneLabel("messages.proposal.details.status"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.statusLabel);
		addRow(3, buildOverviewPaneLabel("messages.proposal.details.message"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), getMessageLabel());

		this.idLabel.setText(prescriptionProposalResponse.getId());
		this.dateLabel.setText(
				prescriptionProposalResponse.getTime().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
		this.statusLabel
				.setText(I18NUtility.getMessage("messages.proposal.details.status.rejected", this.context.getUserLanguage()));
		getMessageLabel().setText(prescriptionProposalResponse.getData().getMessage());

	}

	/**
	 * Row 4 shows the error id from the error response, instead of the recipe id shown on the
	 * accepted and modified paths.
	 */
	private void buildError(final FXMessageDocument fxMessageDocument)
			throws JsonProcessingException {

		PrescriptionProposalErrorResponse prescriptionProposalResponse = objectMapper.readValue(
				new String(fxMessageDocument.getBinaryContent(), StandardCharsets.UTF_8), PrescriptionProposalErrorResponse.class);

		addRow(0, buildOverviewPaneLabel("messages.proposal.details.id"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.idLabel);
		addRow(1, buildOverviewPaneLabel("messages.proposal.details.date"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.dateLabel);
		addRow(2, buildOverviewPaneLabel("messages.proposal.details.status"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.statusLabel);
		addRow(3, buildOverviewPaneLabel("messages.proposal.details.message"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), getMessageLabel());
		addRow(4, buildOverviewPaneLabel("messages.proposal.details.errorid"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), this.errorId);

		this.idLabel.setText(prescriptionProposalResponse.getId());
		this.dateLabel.setText(
				prescriptionProposalResponse.getTime().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
		this.statusLabel.setText(I18NUtility.getMessage("messages.proposal.details.status.error", this.context.getUserLanguage()));
		getMessageLabel().setText(prescriptionProposalResponse.getData().getMessage());
		this.errorId.setText(prescriptionProposalResponse.getData().getErrorID());

	}

	/**
	 * The label key is translated with the user language property from the context, so these row
	 * names follow that language. The value texts are set once and do not follow it.
	 */
	private Label buildOverviewPaneLabel(final String labelText) {

		Label label = I18NControlDecorator.I18N(new Label(), labelText, this.context.userLanguageProperty());
		label.getStyleClass().add("overview-details-label");
		label.setAlignment(Pos.CENTER);
		return label;

	}

	/**
	 * Returns a single shared instance on every call, so the addRow and setText calls in each
	 * build method refer to the same label. Text wraps and the width is capped at PIXELS_650, so
	 * long messages grow downward instead of widening the grid.
	 */
	private Label getMessageLabel() {
		if (this.messageLabel == null) {
			Label label = new Label();
			label.setWrapText(true);
			label.setMaxWidth(FXConstants.PIXELS_650);
			this.messageLabel = label;
		}
		return this.messageLabel;
	}

}
