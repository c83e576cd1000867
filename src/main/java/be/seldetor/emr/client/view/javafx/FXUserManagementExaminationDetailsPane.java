/*
 * Shows one exam student-tenant record read-only. The title label shows the student number, and
 * its tooltip shows the last name followed by the first name. Below it, a three-column grid pairs
 * each localized caption with a value label for first name, family name, email, tenant name and
 * generated password. setModel switches the shown record by unbinding every label from the
 * previous model and binding it to the new model's properties. A null model leaves the labels
 * unbound, so they keep the text they last showed. The grid sits in a scroll pane that stretches
 * it to the available size and never scrolls sideways.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExamStudentTenant;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import javafx.beans.binding.StringBinding;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

public class FXUserManagementExaminationDetailsPane extends BorderPane {

	/**
	 * Field initializers run before the constructor body, so this scroll pane already exists when
	 * the constructor sets its content and places it in the centre.
	 */
	private final ScrollPane bodyScrollPane = buildBodyScrollPane();

	/**
	 * Kept as a field so bindProperties and unbindProperties can reach the tooltip's text property
	 * for each model switch.
	 */
	private final Tooltip titleTooltip = new Tooltip();
	private final Label title = new Label();
	private final Label firstName = new Label();
	private final Label familyName = new Label();
	private final Label email = new Label();
	private final Label tenantName = new Label();
	private final Label generatedPassword = new Label();

	/**
	 * The record the labels are currently bound to, or null when nothing is bound.
	 */
	private FXExamStudentTenant model;

	@Inject
	public FXUserManagementExaminationDetailsPane() {
		super();

		getStyleClass().add("examination-details-pane");

		setTop(new BorderPane(title));
		title.getStyleClass().add("module-sub-title");
		title.setTooltip(titleTooltip);

		final GridPane propertyPane = new GridPane();
		propertyPane.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, FXConstants.PIXELS_5));
		propertyPane.getStyleClass().add("overview-details-gridpane");

		// The three column percentages add up to 100 (35 + 5 + 60). Captions align right against
		// the separator column and values align left, so each row reads caption, separator, value.
		final ColumnConstraints left = new ColumnConstraints();
		left.setPercentWidth(35);
		left.setHalignment(HPos.RIGHT);

		final ColumnConstraints middle = new ColumnConstraints();
		middle.setPercentWidth(5);
		middle.setHalignment(HPos.CENTER);

		final ColumnConstraints right = new ColumnConstraints();
		right.setPercentWidth(60);
		right.setHalignment(HPos.LEFT);

		propertyPane.getColumnConstraints().addAll(left, middle, right);

		// The post-increment places the five rows below at indexes 0 to 4, in source order.
		int rowCounter = 0;

		// Each value label starts empty here and gets its text only once bindProperties runs for a
		// non-null model.
		propertyPane.addRow(rowCounter++, new Node[] { buildOverviewPaneLabel(I18NUtility.getMessage("usermanagement.examination.details.firstName")), FXApplicationUtility.buildHorizontalSeparator(1, 10), firstName });
		propertyPane.addRow(rowCounter++, new Node[] { buildOverviewPaneLabel(I18NUtility.getMessage("usermanagement.examination.details.familyName")), FXApplicationUtility.buildHorizontalSeparator(1, 10), familyName });
		propertyPane.addRow(rowCounter++, new Node[] { buildOverviewPaneLabel(I18NUtility.getMessage("usermanagement.examination.details.email")), FXApplicationUtility.buildHorizontalSeparator(1, 10), email });
		propertyPane.addRow(rowCounter++, new Node[] { buildOverviewPaneLabel(I18NUtility.getMessage("usermanagement.examination.details.tenantName")), FXApplicationUtility.buildHorizontalSeparator(1, 10), tenantName });
		propertyPane.addRow(rowCounter++, new Node[] { buildOverviewPaneLabel(I18NUtility.getMessage("usermanagement.examination.details.generatedPassword")), FXApplicationUtility.buildHorizontalSeparator(1, 10), generatedPassword });

		bodyScrollPane.setContent(propertyPane);
		setCenter(bodyScrollPane);
	}

	public FXExamStudentTenant getModel() {
		return model;
	}

	/**
	 * The old bindings are released first, so a null argument leaves no label still tracking the
	 * previous record. Passing the same model again unbinds and then rebinds it, and the shown
	 * values stay the same.
	 */
	public void setModel(final FXExamStudentTenant model) {
		if (this.model != null) {
			unbindProperties();
		}

		this.model = model;

		if (model != null) {
			bindProperties(model);
		}
	}

	/**
	 * Builds a caption label with the overview caption style and centred content.
	 */
	private Label buildOverviewPaneLabel(final String labelText) {
		final Label label = new Label(labelText);
		label.getStyleClass().add("overview-details-label");
		label.setAlignment(Pos.CENTER);
		return label;
	}

	/**
	 * Fit-to-height and fit-to-width stretch the grid to the viewport. Because the bar policy is
	 * NEVER, only vertical scrolling can appear.
	 */
	private ScrollPane buildBodyScrollPane() {
		final ScrollPane scrollPane = new ScrollPane();
		scrollPane.getStyleClass().addAll("scroll-pane-transparentbg", "padding-top-3");
		scrollPane.setFitToHeight(true);
		scrollPane.setFitToWidth(true);
		scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		return scrollPane;
	}

	/**
	 * Every label follows a SyncProperties.sync wrapper around the matching model property, so
	 * later edits to the model show without another setModel call.
	 */
	private void bindProperties(final FXExamStudentTenant model) {
		title.textProperty().bind(SyncProperties.sync(model.studentNumberProperty()));
		// The anonymous binding's instance initializer registers both name properties as
		// dependencies, so a change to either one invalidates the tooltip. computeValue then reads
		// the current getters. For example, last name "X" and first name "Y" give "X Y".
		// StringBuilder appends a null name as the text "null".
		titleTooltip.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(model.studentLastNameProperty()));
				bind(SyncProperties.sync(model.studentFirstNameProperty()));
			}

			@Override
			protected String computeValue() {
				return new StringBuilder().append(model.getStudentLastName()).append(" ").append(model.getStudentFirstName()).toString();
			}
		});
		firstName.textProperty().bind(SyncProperties.sync(model.studentFirstNameProperty()));
		familyName.textProperty().bind(SyncProperties.sync(model.studentLastNameProperty()));
		email.textProperty().bind(SyncProperties.sync(model.studentEmailProperty()));
		tenantName.textProperty().bind(SyncProperties.sync(model.tenantNameProperty()));
		generatedPassword.textProperty().bind(SyncProperties.sync(model.generatedPasswordProperty()));
	}

	/**
	 * Unbinding keeps each property's current value, so the labels go on showing the last record's
	 * text until they are bound again.
	 */
	private void unbindProperties() {
		title.textProperty().unbind();
		titleTooltip.textProperty().unbind();
		firstName.textProperty().unbind();
		familyName.textProperty().unbind();
		email.textProperty().unbind();
		tenantName.textProperty().unbind();
		generatedPassword.textProperty().unbind();
	}
}
