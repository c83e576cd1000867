/*
 * Shows the second step of the fallback registration: the user enters the code received by SMS and
 * may tick a box to register the device, with both inputs bound to an
 * FXMFAFallbackRegistrationVerify model. attach builds the layout once, hands the view to the
 * ViewManager and focuses the code field. setModel binds the inputs, rebuilds the instruction text
 * from the model's e-mail and phone, and registers both inputs with the FormValidator. save
 * notifies listeners through onSaved only when validation passes, and the no-SMS hyperlink
 * notifies them through onResendSMSClicked. That hyperlink and the SMS-sent label stay hidden
 * until their visibility setters show them.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.MFAFallbackRegistrationVerifyView;
import be.seldetor.emr.client.view.MFAFallbackRegistrationVerifyViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMFAFallbackRegistrationVerify;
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
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public class FXMFAFallbackRegistrationVerifyView extends BorderPane implements MFAFallbackRegistrationVerifyView {

	private final ViewManager viewManager;

	private final FormValidator<FXMFAFallbackRegistrationVerify> formValidator = new FormValidator<>();
	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
	/**
	 * The SMS code filter is set once in the constructor, so the field restricts input even before
	 * init builds the layout.
	 */
	private final TextField smsCodeField = new TextField();

	private final Set<MFAFallbackRegistrationVerifyViewListener> listeners = new LinkedHashSet<>();
	/**
	 * These three controls are created lazily by their getters, so setModel, the visibility
	 * setters and init all share the same instances, whichever is called first.
	 */
	private CheckBox registerDeviceCheckBox;
	private Hyperlink noSMSReceivedHyperlink;
	private Label smsSentLabel;

	private FXMFAFallbackRegistrationVerify model;
	/**
	 * Created empty at construction. init places it at the top and bindProperties fills it, so it
	 * shows nothing until a model is set.
	 */
	private TextFlow introText = new TextFlow();

	@Inject
	public FXMFAFallbackRegistrationVerifyView(final ViewManager viewManager) {
		this.viewManager = viewManager;

		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		smsCodeField.setTextFormatter(new TextFormatter<>(FXTextFormattingFilters::filterMFASMSCode));
	}

	@Override
	public void attach() {
		init();
		// The focus request below runs on every attach, not only when the layout is first built,
		// so the code field gets focus each time the view is shown again.
		viewManager.attach(this, ViewLocation.MFA_FALLBACK_REGISTRATION);

		// Focus the SMS code field once the view is shown.
		Platform.runLater(smsCodeField::requestFocus);
	}

	@Override
	public void detach() {
		viewManager.detach(this, ViewLocation.MFA_FALLBACK_REGISTRATION);
	}

	// ***** ATTACH CHILDREN *****

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// The view has no child locations, so nesting a sub-view always fails.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void done() {
		FXTools.checkFxApplicationThread();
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
		// On success every listener gets onSaved in registration order. On failure auto-validating
		// is turned on until setModel resets it.
		boolean valid = formValidator.validate();

		if (valid) {
			listeners.forEach(MFAFallbackRegistrationVerifyViewListener::onSaved);
		} else {
			formValidator.setAutoValidating(true);
		}
	}

	@Override
	public void addListener(final MFAFallbackRegistrationVerifyViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final MFAFallbackRegistrationVerifyViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setNoSMSReceivedVisible(final boolean visible) {
		FXTools.checkFxApplicationThread();
		// Visible and managed are switched together, so a hidden link also gives up its space in
		// the layout. For example, setNoSMSReceivedVisible(false) removes the gap under the code
		// box.
		getNoSMSReceivedHyperlink().setVisible(visible);
		getNoSMSReceivedHyperlink().setManaged(visible);
	}

	@Override
	public void setSMSSentVisible(final boolean visible) {
		FXTools.checkFxApplicationThread();
		getSmsSentLabel().setVisible(visible);
		getSmsSentLabel().setManaged(visible);
	}

	public CheckBox getRegisterDeviceCheckBox() {
		// Created on first use, and setModel may call this before init. init then places this same
		// check box in the layout.
		if (registerDeviceCheckBox == null) {
			registerDeviceCheckBox = new CheckBox(I18NUtility.getMessage("mfa.fallbackregistration.validate.registerDevice"));
		}

		return registerDeviceCheckBox;
	}

	public Hyperlink getNoSMSReceivedHyperlink() {
		if (noSMSReceivedHyperlink == null) {
			Hyperlink hyperlink = new Hyperlink(I18NUtility.getMessage("mfa.fallbackregistration.validate.noSMSReceived"));
			hyperlink.getStyleClass().add("linkText");
			// Clicking notifies every listener through onResendSMSClicked. The link starts hidden
			// and unmanaged and is left out of keyboard focus traversal.
			hyperlink.setOnAction(action -> listeners.forEach(MFAFallbackRegistrationVerifyViewListener::onResendSMSClicked));
			hyperlink.setVisible(false);
			hyperlink.setManaged(false);
			hyperlink.setFocusTraversable(false);

			noSMSReceivedHyperlink = hyperlink;
		}

		return noSMSReceivedHyperlink;
	}

	public Label getSmsSentLabel() {
		if (smsSentLabel == null) {
			// Starts hidden and unmanaged like the hyperlink, so it takes no space until
			// setSMSSentVisible(true).
			Label label = new Label(I18NUtility.getMessage("mfa.fallbackregistration.validate.newSMSReceived"));
			label.setVisible(false);
			label.setManaged(false);

			smsSentLabel = label;
		}

		return smsSentLabel;
	}

	protected FXMFAFallbackRegistrationVerify getModel() {
		return model;
	}

	@Override
	public void setModel(final FXMFAFallbackRegistrationVerify model) {
		FXTools.checkFxApplicationThread();

		FXMFAFallbackRegistrationVerify oldModel = getModel();

		if (oldModel != null) {
			// The old model is unbound and the validator reset before the new model is bound and
			// its fields registered.
			unbindProperties(oldModel);

			formValidator.clear();
			formValidator.setAutoValidating(false);
		}

		this.model = model;
		if (model != null) {
			bindProperties(model);

			formValidator.setResourceBundle(I18NUtility.getResourceBundle());
			formValidator.setModel(model);

			// Register the generic form fields.
			formValidator.registerFormField("smsCode", formFieldContainerHelper.get(smsCodeField));
			// The check box is registered through its getter, so registration works even if init
			// has not run yet.
			formValidator.registerFormField("registerDevice", formFieldContainerHelper.get(getRegisterDeviceCheckBox()));
		}
	}

	private void init() {
		// The centre is null only before the first attach, so the layout is built once and later
		// attaches reuse it.
		if (getCenter() == null) {
			Label smsCodeLabel = new Label(I18NUtility.getMessage("mfa.fallbackregistration.validate.smsCode"));

			HBox smsCodeBox = new HBox(FXTools.calculatePixelSize(1, LengthUnit.EM), smsCodeLabel, formFieldContainerHelper.get(smsCodeField));
			smsCodeBox.setAlignment(Pos.CENTER_LEFT);

			// The hyperlink and label sit under the code box with half-em spacing, and while
			// hidden and unmanaged they add no space.
			VBox smsCodeBoxContainer = new VBox(FXTools.calculatePixelSize(0.5, LengthUnit.EM), smsCodeBox, getNoSMSReceivedHyperlink(), getSmsSentLabel());

			VBox vBox = new VBox(FXTools.calculatePixelSize(3.0, LengthUnit.EM), smsCodeBoxContainer, formFieldContainerHelper.get(getRegisterDeviceCheckBox()));
			vBox.setAlignment(Pos.CENTER);

			HBox hBox = new HBox(vBox);
			hBox.setAlignment(Pos.CENTER);

			setTop(introText);
			setCenter(hBox);
		}
	}

	private void bindProperties(final FXMFAFallbackRegistrationVerify model) {
		smsCodeField.textProperty().bindBidirectional(SyncProperties.sync(model.smsCodeProperty()));
		getRegisterDeviceCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.registerDeviceProperty()));

		// The instructions are rebuilt on every bind, with the model's personal e-mail and
		// formatted mobile phone filled into the translated message. This keeps them matched to
		// the model currently shown.
		List<Text> introTexts = FXTools.htmlToText(I18NUtility.getMessage("mfa.fallbackregistration.validate.instructions", model.getPersonalEMail(), model.getMobilePhone().toFormattedString()));
		introTexts.forEach(text -> text.getStyleClass().add("text"));
		introText.getChildren().setAll(introTexts);
	}

	private void unbindProperties(final FXMFAFallbackRegistrationVerify model) {
		smsCodeField.textProperty().unbindBidirectional(SyncProperties.sync(model.smsCodeProperty()));
		// Only the SMS code is cleared. The check box keeps its state until the next binding sets
		// it from the new model.
		smsCodeField.clear();

		getRegisterDeviceCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.registerDeviceProperty()));
	}
}
