/*
 * Shows the first step of a fallback multi-factor registration: a form for a personal e-mail
 * address, a mobile phone and a PIN typed twice, bound to an
 * FXMFAFallbackRegistrationInitialisation model. attach builds the controls once and then hands
 * the view to the ViewManager. setModel must be called to bind the fields and register them with
 * the FormValidator, and it can be called again to swap models. save runs the validator and then
 * compares the two PIN fields itself; only when both checks pass are the registered listeners
 * notified through onSaved. Every method that changes state expects the JavaFX application thread.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.MFAFallbackRegistrationInitView;
import be.seldetor.emr.client.view.MFAFallbackRegistrationInitViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMFAFallbackRegistrationInitialisation;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.apache.commons.lang3.StringUtils;

public class FXMFAFallbackRegistrationInitView extends VBox implements MFAFallbackRegistrationInitView {

	private final ViewManager viewManager;

	private final Label userIdentifierLabel = new Label();
	private final TextField personalEMailField = new TextField();
	/**
	 * Kept as a field because bindProperties ties its value property, not the field text, to the
	 * model's mobile phone.
	 */
	private final PhoneNumberTextFormatter phoneNumberTextFormatter = new PhoneNumberTextFormatter();
	private final TextField mobilePhoneField = new TextField();
	private final TextField pinField = new PasswordField();
	private final TextField confirmPinField = new PasswordField();

	private final FormValidator<FXMFAFallbackRegistrationInitialisation> formValidator = new FormValidator<>();
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
	/**
	 * Keeps insertion order and ignores duplicates, so listeners are notified in the order they
	 * were added, and a listener added twice is called once.
	 */
	private final Set<MFAFallbackRegistrationInitViewListener> listeners = new LinkedHashSet<>();

	/**
	 * Null until setModel is first called, and setModel(null) leaves the fields unbound.
	 */
	private FXMFAFallbackRegistrationInitialisation model;

	@Inject
	public FXMFAFallbackRegistrationInitView(final ViewManager viewManager) {
		// The VBox spacing is one em converted to pixels, so the gap between children scales with
		// the font size.
		super(FXTools.calculatePixelSize(1, LengthUnit.EM));
		this.viewManager = viewManager;

		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		// Registered once here rather than for each model, so it also fires when unbindProperties
		// clears the PIN fields or a new binding copies model values in.
		InvalidationListener samePinInvalidationListener = (observable) -> {
			// Hide the "PINs do not match" error as soon as either PIN changes.
			FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(pinField), "validation.error.pinnomatch", ValidationMessageTarget.TOOLTIP);
			FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(confirmPinField), "validation.error.pinnomatch", ValidationMessageTarget.TOOLTIP);
		};
		pinField.textProperty().addListener(samePinInvalidationListener);
		confirmPinField.textProperty().addListener(samePinInvalidationListener);
	}

	@Override
	public void attach() {
		init();
		// init runs first so the ViewManager always receives a fully built node.
		viewManager.attach(this, ViewLocation.MFA_FALLBACK_REGISTRATION);
	}

	@Override
	public void detach() {
		viewManager.detach(this, ViewLocation.MFA_FALLBACK_REGISTRATION);
	}

	// ***** ATTACH CHILDREN *****

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// The view has no child locations, so any attempt to nest a sub-view fails immediately.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void done() {
		FXTools.checkFxApplicationThread();
		// Re-enables every control in the view, undoing disable.
		setDisable(false);
	}

	@Override
	public void disable() {
		FXTools.checkFxApplicationThread();
		setDisable(true);
	}

	@Override
	public void save() {
		FXTools.checkFxApplicationThread();
		// Field validation runs first, and PIN equality is checked only afterwards, so a mismatch
		// is reported only once the individual fields pass.
		boolean valid = formValidator.validate();

		if (valid) {
			// StringUtils.equals is null-safe, so two null texts count as equal. With "1234" and
			// "1243", both fields get the mismatch error and onSaved is not fired; the
			// constructor's listener hides the error again as soon as either PIN is edited.
			if (!StringUtils.equals(pinField.getText(), confirmPinField.getText())) {
				FXApplicationUtility.showOrHideValidationError(true, formFieldContainerHelper.get(pinField), "validation.error.pinnomatch");
				FXApplicationUtility.showOrHideValidationError(true, formFieldContainerHelper.get(confirmPinField), "validation.error.pinnomatch");
			} else {
				listeners.forEach(MFAFallbackRegistrationInitViewListener::onSaved);
			}
		} else {
			// After a failed attempt the validator is switched to auto-validating, and setModel
			// switches it back off when the model is replaced.
			formValidator.setAutoValidating(true);
		}
	}

	@Override
	public void addListener(final MFAFallbackRegistrationInitViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final MFAFallbackRegistrationInitViewListener listener) {
		listeners.remove(listener);
	}

	protected FXMFAFallbackRegistrationInitialisation getModel() {
		return model;
	}

	@Override
	public void setModel(final FXMFAFallbackRegistrationInitialisation model) {
		FXTools.checkFxApplicationThread();

		FXMFAFallbackRegistrationInitialisation oldModel = getModel();

		if (oldModel != null) {
			// The old model is released before the new one is bound, and the validator is cleared,
			// so state from the previous model is reset first.
			unbindProperties(oldModel);

			formValidator.clear();
			formValidator.setAutoValidating(false);
		}

		this.model = model;
		if (model != null) {
			// Binding sets each field from the matching model value, so the form shows what the
			// model holds.
			bindProperties(model);

			// The resource bundle and model are set before any field is registered.
			formValidator.setResourceBundle(I18NUtility.getResourceBundle());
			formValidator.setModel(model);

			// Each key names a model property and is paired with the wrapped container of the
			// matching field.
			formValidator.registerFormField("personalEMail", formFieldContainerHelper.get(personalEMailField));
			formValidator.registerFormField("mobilePhone", formFieldContainerHelper.get(mobilePhoneField));
			formValidator.registerFormField("pin", formFieldContainerHelper.get(pinField));
			formValidator.registerFormField("confirmPin", formFieldContainerHelper.get(confirmPinField));
		}
	}

	private void init() {
		// The children list is empty only before the first attach, so later attach and detach
		// cycles reuse the same controls, and the initial focus request runs only once.
		if (getChildren().isEmpty()) {
			// *** Build Components ***
			TextFlow introText = new TextFlow();
			// The translated introduction is converted into Text nodes, and each one gets the
			// shared "text" style class.
			List<Text> introTexts = FXTools.htmlToText(I18NUtility.getMessage("mfa.fallbackregistration.init.introduction"));
			introTexts.forEach(text -> text.getStyleClass().add("text"));
			introText.getChildren().setAll(introTexts);

			personalEMailField.setTextFormatter(new TextFormatter<>(FXTextFormattingFilters::filterEmail));
			personalEMailField.setPrefWidth(FXTools.calculatePixelSize(30.0, LengthUnit.EM));

			mobilePhoneField.setTextFormatter(phoneNumberTextFormatter);
			mobilePhoneField.setPrefWidth(FXTools.calculatePixelSize(30.0, LengthUnit.EM));

			// Both PIN fields use the same filter, so they accept exactly the same characters.
			pinField.setTextFormatter(new TextFormatter<>(FXTextFormattingFilters::filterMFAPinCode));
			pinField.setPrefWidth(FXTools.calculatePixelSize(30.0, LengthUnit.EM));
			confirmPinField.setTextFormatter(new TextFormatter<>(FXTextFormattingFilters::filterMFAPinCode));
			confirmPinField.setPrefWidth(FXTools.calculatePixelSize(30.0, LengthUnit.EM));

			GridPane gridPane = new GridPane();
			gridPane.setHgap(FXTools.calculatePixelSize(0.833, LengthUnit.EM));
			gridPane.setVgap(FXTools.calculatePixelSize(0.833, LengthUnit.EM));

			gridPane.addRow(0, new Label(I18NUtility.getMessage("mfa.fallbackregistration.init.personalEMail")), formFieldContainerHelper.get(personalEMailField));
			gridPane.addRow(1, new Label(I18NUtility.getMessage("mfa.fallbackregistration.init.mobile")), formFieldContainerHelper.get(mobilePhoneField));
			// Row 2 spans both columns, so the PIN instruction sits above the two PIN rows across
			// the full grid width.
			gridPane.add(new TextFlow(buildText(I18NUtility.getMessage("mfa.fallbackregistration.init.pleaseEnterPIN"))), 0, 2, 2, 1);
			gridPane.addRow(3, new Label(I18NUtility.getMessage("mfa.fallbackregistration.init.pin")), formFieldContainerHelper.get(pinField));
			gridPane.addRow(4, new Label(I18NUtility.getMessage("mfa.fallbackregistration.init.confirmPIN")), formFieldContainerHelper.get(confirmPinField));

			// The order here is the vertical order in the VBox: introduction, identifier label,
			// then the form grid.
			getChildren().addAll(introText, userIdentifierLabel, gridPane);

			// Focus the e-mail field once the view is shown.
			Platform.runLater(personalEMailField::requestFocus);
		}
	}

	private void bindProperties(final FXMFAFallbackRegistrationInitialisation model) {
		personalEMailField.textProperty().bindBidirectional(SyncProperties.sync(model.personalEMailProperty()));
		// The formatter's value property is bound instead of the field text, so the model is
		// exchanged with the formatter's value rather than with raw text.
		phoneNumberTextFormatter.valueProperty().bindBidirectional(SyncProperties.sync(model.mobilePhoneProperty()));
		pinField.textProperty().bindBidirectional(SyncProperties.sync(model.pinProperty()));
		confirmPinField.textProperty().bindBidirectional(SyncProperties.sync(model.confirmPinProperty()));
	}

	private void unbindProperties(final FXMFAFallbackRegistrationInitialisation model) {
		personalEMailField.textProperty().unbindBidirectional(SyncProperties.sync(model.personalEMailProperty()));

		phoneNumberTextFormatter.valueProperty().unbindBidirectional(SyncProperties.sync(model.mobilePhoneProperty()));

		pinField.textProperty().unbindBidirectional(SyncProperties.sync(model.pinProperty()));
		// Only the PIN fields are cleared, and only after unbinding. The e-mail and phone fields
		// keep their text until the next binding overwrites them from the new model.
		pinField.clear();

		confirmPinField.textProperty().unbindBidirectional(SyncProperties.sync(model.confirmPinProperty()));
		confirmPinField.clear();
	}

	private Text buildText(final String string) {
		// Gives plain text the same "text" style class as the converted introduction lines.
		Text text = new Text(string);
		text.getStyleClass().add("text");
		return text;
	}
}
