/*
 * A modal dialog for entering a barometer subscription. Its layout has four sub-panels (circle,
 * practice, contact and general info), a consent checkbox with a link, and close and submit
 * buttons, and it reports user actions to registered listeners. setModel hands each part of the
 * DTO to its sub-panel and clears the previous DTO first. attach builds the layout once, sizes the
 * dialog and opens it; detach hides it. Every control is created on first use by its getter, so
 * the layout, the bindings and the handlers always share one instance of each control.
 */
package be.seldetor.emr.client.view.javafx.barometer.popup;

import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberDto;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

@Singleton
public class FXBarometerSubscriberPopupView extends ModalDialog implements BarometerSubscriberPopupView {
	/**
	 * A LinkedHashSet notifies listeners in the order they were registered and ignores a second
	 * registration of the same listener.
	 */
	private final Collection<BarometerSubscriberPopupViewListener> listeners = new LinkedHashSet<>();
	private Button closeButton;
	private Button submitButton;
	private CheckBox gdprConsentCheckbox;
	private Label gdprConsentLink;
	private TextFlow gdprConsentTextFlow;

	/**
	 * Null means no DTO is bound and every sub-panel model has been cleared.
	 */
	private BarometerSubscriberDto model;

	private FXBarometerSubscriberCircleInfoPopupView fxBarometerSubscriberCircleInfoPopupView;
	private FXBarometerSubscriberContactInfoPopupView fxBarometerSubscriberContactInfoPopupView;
	private FXBarometerSubscriberPracticeInfoPopupView fxBarometerSubscriberPracticeInfoPopupView;
	private FXBarometerSubscriberGeneralInfoPopupView fxBarometerSubscriberGeneralInfoPopupView;

	@Inject
	public FXBarometerSubscriberPopupView(@Root final Stage root) {
		super(root);
		setCloseVisible(true);
		// Closing the dialog through its own close control fires the close button, so listeners
		// get onCancel just as when Close is clicked.
		setOnDialogClosed(event -> getCloseButton().fire());
		setTitleVisible(true);
		setTitleAlignment(Pos.CENTER_LEFT);
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// The layout is fixed in init, so child views can be neither attached nor detached.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void done() {
		setDisable(false);
	}

	@Override
	public void disable() {
		setDisable(true);
	}

	@Override
	public void addListener(final BarometerSubscriberPopupViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final BarometerSubscriberPopupViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void detach() {
		// Clearing the cancel flag before hiding stops the Escape key from firing this button
		// while the dialog is hidden; attach sets the flag again after opening.
		getCloseButton().setCancelButton(false);
		hide();
		done();
	}

	@Override
	public void attach() {
		// init has to run before sizing and opening so the contents exist; a later attach reuses
		// the nodes already built, along with their state.
		init();
		setBodyMinWidth(FXConstants.PIXELS_900, LengthUnit.PX);
		setBodyMinHeight(FXConstants.PIXELS_300, LengthUnit.PX);
		// Re-enables the dialog in case disable() was left in effect from an earlier showing.
		done();
		open();
		getCloseButton().setCancelButton(true);
	}

	public void init() {
		// This guard builds the layout only on the first call, so the sub-panels and controls stay
		// the same nodes across openings.
		if (getContents() == null) {
			setTitle(I18NUtility.getMessage("statistics.barometer.pop-up.title"));
			// The left column keeps a fixed minimum width of 500 pixels and has 50 pixels of right
			// padding, which keeps it apart from the general-info column.
			final VBox circlePracticeContactPersonInfoVBox = new VBox(getFXBarometerSubscriberCircleInfoPopupView(),
			                                                          getFXBarometerSubscriberPracticeInfoPopupView(),
			                                                          getFXBarometerSubscriberContactPopupView());
			circlePracticeContactPersonInfoVBox.setPrefWidth(FXConstants.PIXELS_500);
			circlePracticeContactPersonInfoVBox.setMinWidth(FXConstants.PIXELS_500);
			circlePracticeContactPersonInfoVBox.setPadding(new Insets(0, FXConstants.PIXELS_50, 0, 0));

			final HBox generalHBox = new HBox(circlePracticeContactPersonInfoVBox,
			                                  getFXBarometerSubscriberGeneralInfoPopupView());

			final HBox closeSubmitHbox = new HBox(getCloseButton(), getSubmitButton());
			closeSubmitHbox.setAlignment(Pos.BOTTOM_RIGHT);
			closeSubmitHbox.setSpacing(FXConstants.PIXELS_10);
			closeSubmitHbox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, 0));

			// The consent line and the buttons stack at the bottom right, below both info columns.
			final VBox consentVBox = new VBox(getGDPRConsentTextFlow(), closeSubmitHbox);
			consentVBox.setAlignment(Pos.BOTTOM_RIGHT);
			consentVBox.setSpacing(FXConstants.PIXELS_10);
			BorderPane.setMargin(consentVBox, new Insets(FXConstants.PIXELS_10, 0, 0, 0));
			consentVBox.setPadding(new Insets(FXConstants.PIXELS_10));

			final VBox contents = new VBox(generalHBox, consentVBox);
			BorderPane.setMargin(contents, new Insets(FXConstants.PIXELS_10, 0, 0, 0));
			contents.setPadding(new Insets(FXConstants.PIXELS_30));
			setContents(contents);
			VBox.setVgrow(contents, Priority.ALWAYS);
		}
	}

	@Override
	public BarometerSubscriberDto getModel() {
		return model;
	}

	@Override
	public void setModel(final BarometerSubscriberDto barometerSubscriberDto) {
		// Unbinding first unchecks consent and clears every sub-panel model, so nothing from the
		// previous DTO carries over; passing null only clears.
		if (model != null) {
			unbindProperties();
		}

		model = barometerSubscriberDto;

		if (model != null) {
			bindProperties(model);
		}
	}

	@Override
	public void setZipCities(final List<ZipCity> zipCities) {
		getFXBarometerSubscriberPracticeInfoPopupView().setZipCities(zipCities);
	}

	@Override
	public void setCircles(final List<String> circles) {
		getFXBarometerSubscriberCircleInfoPopupView().setCircles(circles);
	}

	/**
	 * The constructor's close handler, attach, detach and init all reach the button through this
	 * getter.
	 */
	protected Button getCloseButton() {
		if (closeButton == null) {
			final Button cancelButton = new Button(I18NUtility.getMessage("statistics.barometer.pop-up.button.close"));
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			// The button only notifies listeners; hiding the dialog is left to them.
			cancelButton.setOnAction(action -> listeners.forEach(BarometerSubscriberPopupViewListener::onCancel));
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());

			closeButton = cancelButton;
		}

		return closeButton;
	}

	protected Button getSubmitButton() {
		if (submitButton == null) {
			final Button submitButton = new Button(I18NUtility.getMessage("statistics.barometer.pop-up.button.submit"));
			submitButton.setPrefHeight(FXConstants.PIXELS_30);
			submitButton.setMaxHeight(FXConstants.PIXELS_30);
			// Because disable is bound, submit is enabled exactly while consent is checked, and
			// calling setDisable on this button afterwards would throw.
			submitButton.disableProperty().bind(getGdprConsentCheckbox().selectedProperty().not());
			// Validation runs once per listener, so with two listeners every panel validates
			// twice, and with none, nothing validates. The &= operator still calls each panel's
			// validate after an earlier one returns false.
			submitButton.setOnAction(action -> listeners.forEach(l -> {
				boolean valid = getFXBarometerSubscriberCircleInfoPopupView().validate();
				valid &= getFXBarometerSubscriberContactPopupView().validate();
				valid &= getFXBarometerSubscriberPracticeInfoPopupView().validate();
				valid &= getFXBarometerSubscriberGeneralInfoPopupView().validate();

				if (valid) {
					// Listeners receive the same DTO instance whose parts the sub-panels were
					// given in bindProperties.
					l.onSubmit(getModel());
				}
			}));
			submitButton.getStyleClass().addAll("emr-button");

			this.submitButton = submitButton;
		}

		return this.submitButton;
	}

	private TextFlow getGDPRConsentTextFlow() {
		if (gdprConsentTextFlow == null) {
			gdprConsentTextFlow = new TextFlow();
			gdprConsentTextFlow.setTextAlignment(TextAlignment.RIGHT);
			gdprConsentTextFlow.getChildren().addAll(getGdprConsentCheckbox(), getGdprConsentLink());
		}
		return gdprConsentTextFlow;
	}

	private CheckBox getGdprConsentCheckbox() {
		if (gdprConsentCheckbox == null) {
			gdprConsentCheckbox = new CheckBox();
			gdprConsentCheckbox.setVisible(true);
			gdprConsentCheckbox.setId("BAROMETER_CONSENT_CHKBOX");
			// The box starts unchecked, so submit starts disabled.
			gdprConsentCheckbox.setSelected(false);
		}
		return gdprConsentCheckbox;
	}

	private Label getGdprConsentLink() {
		if (gdprConsentLink == null) {
			gdprConsentLink = new Label(I18NUtility.getMessage("statistics.overview.barometer.diabetes.gdpr.consent.link"));
			gdprConsentLink.getStyleClass().addAll("parameter-title", "label-hyperlink", "bold-text");
			// A click on the link only notifies listeners; what the link opens is left to them.
			gdprConsentLink.setOnMouseClicked(event -> listeners.forEach(BarometerSubscriberPopupViewListener::onGDPRConsentLinkClick));
		}
		return gdprConsentLink;
	}

	private FXBarometerSubscriberCircleInfoPopupView getFXBarometerSubscriberCircleInfoPopupView() {
		if (fxBarometerSubscriberCircleInfoPopupView == null) {
			fxBarometerSubscriberCircleInfoPopupView = new FXBarometerSubscriberCircleInfoPopupView();
		}

		return fxBarometerSubscriberCircleInfoPopupView;
	}

	private FXBarometerSubscriberContactInfoPopupView getFXBarometerSubscriberContactPopupView() {
		if (fxBarometerSubscriberContactInfoPopupView == null) {
			fxBarometerSubscriberContactInfoPopupView = new FXBarometerSubscriberContactInfoPopupView();
		}

		return fxBarometerSubscriberContactInfoPopupView;
	}

	private FXBarometerSubscriberPracticeInfoPopupView getFXBarometerSubscriberPracticeInfoPopupView() {
		if (fxBarometerSubscriberPracticeInfoPopupView == null) {
			fxBarometerSubscriberPracticeInfoPopupView = new FXBarometerSubscriberPracticeInfoPopupView();
		}

		return fxBarometerSubscriberPracticeInfoPopupView;
	}

	private FXBarometerSubscriberGeneralInfoPopupView getFXBarometerSubscriberGeneralInfoPopupView() {
		if (fxBarometerSubscriberGeneralInfoPopupView == null) {
			fxBarometerSubscriberGeneralInfoPopupView = new FXBarometerSubscriberGeneralInfoPopupView();
		}

		return fxBarometerSubscriberGeneralInfoPopupView;
	}

	private void bindProperties(final BarometerSubscriberDto barometerSubscriberDto) {
		// The checkbox label comes from the DTO. The trailing space separates it from the link
		// label that follows in the text flow.
		getGdprConsentCheckbox().setText(barometerSubscriberDto.getBarometerGDPRConsent() + " ");
		getFXBarometerSubscriberCircleInfoPopupView().setModel(barometerSubscriberDto.getCircleInfo());
		getFXBarometerSubscriberContactPopupView().setModel(barometerSubscriberDto.getContactInfo());
		getFXBarometerSubscriberPracticeInfoPopupView().setModel(barometerSubscriberDto.getPracticeInfo());
		getFXBarometerSubscriberGeneralInfoPopupView().setModel(barometerSubscriberDto.getGeneralInfo());
	}

	private void unbindProperties() {
		// Only the selection is reset; the checkbox text keeps the old value until the next bind
		// replaces it.
		getGdprConsentCheckbox().setSelected(false);
		getFXBarometerSubscriberCircleInfoPopupView().setModel(null);
		getFXBarometerSubscriberContactPopupView().setModel(null);
		getFXBarometerSubscriberPracticeInfoPopupView().setModel(null);
		getFXBarometerSubscriberGeneralInfoPopupView().setModel(null);
	}
}
