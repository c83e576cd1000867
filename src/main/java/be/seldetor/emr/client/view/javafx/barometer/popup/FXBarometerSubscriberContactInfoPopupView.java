/*
 * Popup section that shows the subscriber's contact persons as read-only text and an editable
 * email field, under a bold title in a 30/70 two-column grid. The constructor configures the
 * validator and builds the layout once. setModel unbinds the previous model, binds the names label
 * and its tooltip to a comma-joined list of user names, binds the email field two-way to the
 * model's email property, and registers that field with the validator. validate reports false and
 * shows a not-null error when the email is blank. Components are created lazily, so layout and
 * binding code reuse the same instances.
 */
package be.seldetor.emr.client.view.javafx.barometer.popup;

import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberContactInfoDto;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;
import be.seldetor.javafx.validation.ViewGroup;

import javafx.beans.binding.StringBinding;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class FXBarometerSubscriberContactInfoPopupView extends VBox {

	/**
	 * Shared by layout, validator registration and error display to reach the email field's
	 * container.
	 */
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
	/**
	 * Validates under ViewGroup with tooltip messages; its model and its registered email field
	 * follow setModel.
	 */
	private final FormValidator<BarometerSubscriberContactInfoDto> validator = new FormValidator<>();
	private BarometerSubscriberContactInfoDto model;

	private Label contactPersonTitleLabel;

	private Label contactPersonsLabel;

	private PermanentTooltipLabel contactPersonsValueLabel;

	private Label contactPersonsEmailLabel;


	private TextField contactPersonsEmailText;

	public FXBarometerSubscriberContactInfoPopupView() {
		validator.setResourceBundle(I18NUtility.getResourceBundle());
		validator.setValidationGroups(ViewGroup.class);
		validator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		init();
	}

	public boolean validate() {
		// Only blankness is checked here, and null text counts as blank; the text's format is not
		// examined.
		return toggleErrorDisplay(getContactPersonsEmailText(), StringUtils.isBlank(getContactPersonsEmailText().getText()));
	}

	private void init() {
		// The guard keeps the title and grid from being added twice if init runs again.
		if (getChildren().isEmpty()) {
			getChildren().addAll(
					getContactPersonTitleLabel(), buildContactPersonInfoGridPane());
		}
	}

	private GridPane buildContactPersonInfoGridPane() {
		GridPane gridPane = buildBaseGridPane();
		VBox contactPersonBox = new VBox();
		// Caps the box height so a long wrapped list of names does not stretch the row; the
		// permanent tooltip carries the same full text.
		contactPersonBox.setMaxHeight(FXConstants.PIXELS_50);
		// A spacing of one em is converted to pixels for the current font.
		contactPersonBox.setSpacing(FXTools.calculatePixelSize(1.0, LengthUnit.EM));
		contactPersonBox.getChildren().add(getContactPersonsValueLabel());
		gridPane.add(getContactPersonsLabel(), 0, 0);
		gridPane.add(contactPersonBox, 1, 0);
		gridPane.add(getContactPersonsEmailLabel(), 0, 1);
		gridPane.add(formFieldContainerHelper.get(getContactPersonsEmailText()), 1, 1);
		return gridPane;
	}

	private GridPane buildBaseGridPane() {
		GridPane gridPane = new GridPane();
		gridPane.setPadding(new Insets(FXConstants.PIXELS_10));
		gridPane.setHgap(FXConstants.PIXELS_10);
		gridPane.setVgap(FXConstants.PIXELS_10);

		ColumnConstraints col1 = new ColumnConstraints();
		col1.setHalignment(HPos.RIGHT);
		col1.setPercentWidth(30.0);

		ColumnConstraints col2 = new ColumnConstraints();
		col2.setHalignment(HPos.LEFT);
		col2.setPercentWidth(70.0);

		gridPane.getColumnConstraints().addAll(col1, col2);
		return gridPane;
	}

	public BarometerSubscriberContactInfoDto getModel() {
		return model;
	}

	public void setModel(final BarometerSubscriberContactInfoDto model) {
		// Unbinding the old model first stops the email field from still writing into a replaced
		// model.
		if (this.model != null) {
			unbindProperties();
		}

		this.model = model;
		validator.setModel(model);
		// A null model leaves every field unbound and unregistered while the validator holds null.
		if (model != null) {
			bindProperties(model);
		}
	}

	private void bindProperties(final BarometerSubscriberContactInfoDto barometerSubscriberContactInfoDto) {
		// The binding declares no dependencies, so computeValue runs on first read and stays
		// cached until setModel builds a new binding. For user names A and B the text is "A, B";
		// an empty list gives an empty string.
		StringBinding contactPersonBinding = new StringBinding() {

			@Override
			protected String computeValue() {
				return String.join(", ", barometerSubscriberContactInfoDto.getUserNames());
			}
		};
		// Label and tooltip share one binding, so both show the same text.
		getContactPersonsValueLabel().textProperty().bind(contactPersonBinding);
		getContactPersonsValueLabel().getPermanentTooltip().textProperty().bind(contactPersonBinding);
		// The field takes the model's current email at once, and each edit writes back into the
		// model.
		getContactPersonsEmailText().textProperty().bindBidirectional(barometerSubscriberContactInfoDto.emailProperty());
		validator.registerFormField("email", formFieldContainerHelper.get(getContactPersonsEmailText()));
	}

	private void unbindProperties() {
		// A plain unbind suffices for the one-way label bindings. The email needs
		// unbindBidirectional with the same model instance, so this runs before the model field is
		// replaced.
		getContactPersonsValueLabel().textProperty().unbind();
		getContactPersonsValueLabel().getPermanentTooltip().textProperty().unbind();
		getContactPersonsEmailText().textProperty().unbindBidirectional(model.emailProperty());
		validator.unRegisterFormField("email");
	}

	/**
	 * Public so callers can reach the email field; created on first use with a preferred width of
	 * PIXELS_300.
	 */
	public TextField getContactPersonsEmailText() {
		if (contactPersonsEmailText == null) {
			contactPersonsEmailText = new TextField();
			contactPersonsEmailText.setPrefWidth(FXConstants.PIXELS_300);
		}
		return contactPersonsEmailText;
	}

	private Label getContactPersonTitleLabel() {
		if (contactPersonTitleLabel == null) {
			contactPersonTitleLabel = new Label(I18NUtility.getMessage("statistics.barometer.pop-up.contact.title"));
			contactPersonTitleLabel.getStyleClass().addAll("bold-text", "font15");
		}
		return contactPersonTitleLabel;
	}

	private Label getContactPersonsLabel() {
		if (contactPersonsLabel == null) {
			contactPersonsLabel = new Label(I18NUtility.getMessage("statistics.barometer.pop-up.contact.person"));
		}
		return contactPersonsLabel;
	}

	/**
	 * The tooltip wraps at PIXELS_600, so a long comma-joined list stays readable when the label
	 * itself is cut short.
	 */
	private PermanentTooltipLabel getContactPersonsValueLabel() {
		if (contactPersonsValueLabel == null) {
			contactPersonsValueLabel = new PermanentTooltipLabel();
			Tooltip permanentTooltip = new Tooltip();
			permanentTooltip.setMaxWidth(FXConstants.PIXELS_600);
			permanentTooltip.setWrapText(true);
			contactPersonsValueLabel.setPermanentTooltip(permanentTooltip);
			contactPersonsValueLabel.setWrapText(true);
		}
		return contactPersonsValueLabel;
	}

	private Label getContactPersonsEmailLabel() {
		if (contactPersonsEmailLabel == null) {
			contactPersonsEmailLabel = new Label(I18NUtility.getMessage("statistics.barometer.pop-up.contact.email"));
		}
		return contactPersonsEmailLabel;
	}

	/**
	 * Shows or clears the not-null error on the node's container and returns the negation, so true
	 * means valid.
	 */
	private boolean toggleErrorDisplay(final Node node, final boolean show) {
		FormFieldContainer formFieldContainer = formFieldContainerHelper.get(node);
		formFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP);
		FXApplicationUtility.showOrHideValidationError(show, formFieldContainer, "validation.error.notnull");
		return !show;
	}
}
