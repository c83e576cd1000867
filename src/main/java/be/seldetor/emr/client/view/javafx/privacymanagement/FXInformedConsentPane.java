/*
 * Builds the section of the privacy management screen that shows a patient's eHealth informed
 * consent: a translated title, an option label, a box with the consent date, status, info icon and
 * revoke button, a put button, an error label and a progress indicator. init() assembles the
 * layout and fills the hover popup, and setModel(...) ties visibility, disable state and label
 * texts to a PrivacyManagementViewData, unbinding the previous model first. Button clicks are
 * forwarded to every registered listener. The record language property drives all translated
 * texts, and some bindings recompute when it changes. Lazy getters make each control a single
 * instance, so init, bindProperties and unbindProperties all act on the same nodes.
 */
package be.seldetor.emr.client.view.javafx.privacymanagement;

import static be.seldetor.emr.common.enums.DateMaskEnum.DDMMYYYY;
import static be.seldetor.emr.common.utils.DateTimeUtils.toEuropeanDate;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_400;
import static be.seldetor.javafx.util.FXConstants.PIXELS_7;
import static be.seldetor.javafx.util.FXTools.buildInfoGraphic;
import static javafx.geometry.Pos.BOTTOM_RIGHT;
import static javafx.geometry.Pos.CENTER;
import static javafx.geometry.Pos.CENTER_LEFT;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.AbstractPrivacyManagementViewListener;
import be.seldetor.emr.client.view.data.PrivacyManagementViewData;
import be.seldetor.emr.client.view.javafx.FXUtils;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.javafx.controls.FXProgressIndicator;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Line;
import javafx.stage.Popup;

public class FXInformedConsentPane extends VBox {

	/**
	 * Read rights on the medical hubs module; init uses them to pick the option label text, and
	 * the getter exposes them.
	 */
	private final AccessAttributes readAccessAttributesForHubs = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MEDICAL_HUBS)
			.crudTypes(CRUDType.READ)
			.build();

	private final AccessManager accessManager;

	/**
	 * The LinkedHashSet notifies listeners in the order they were added, and a listener added
	 * twice still gets only one callback per click.
	 */
	private final Collection<AbstractPrivacyManagementViewListener> listeners = new LinkedHashSet<>();
	private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");

	/**
	 * The popup is shared by every hover on the info icon and is filled once by buildICPopup; the
	 * five labels below are its value cells, whose texts bindProperties sets.
	 */
	private final Popup icInfoPopup = PrivacyManagementViewHelper.buildInfoPopup();
	private final Label icInfoAuthorLabel = new Label();
	private final Label icInfoTypeLabel = new Label();
	private final Label icInfoStatusLabel = new Label();
	private final Label icInfoRegistrationDateLabel = new Label();
	private final Label icInfoRevokeDateLabel = new Label();

	private PrivacyManagementViewData model;

	private HBox alreadyRegisteredEHealthICBox;
	private Button eHealthICPutButton;
	private Label eHealthICErrorLabel;
	private FXProgressIndicator eHealthICProgressIndicator;
	private Label eHealthICDateLabel;
	private Label eHealthICStatusLabel;
	private Label eHealthICInfoLabel;
	private Button eHealthICRevokeButton;

	public FXInformedConsentPane(final AccessManager accessManager) {
		this.accessManager = accessManager;
	}

	/**
	 * Call once before the pane is shown; the popup content check below keeps its rows from being
	 * added a second time.
	 */
	public void init() {
		final GridPane gridPane = PrivacyManagementViewHelper.buildGridPane();
		final Label titleLabel = PrivacyManagementViewHelper.buildTitleLabel("Medical.privacyMgt.ehealth.title.ic", recordLanguageProperty());
		final Line blueLine = PrivacyManagementViewHelper.buildBlueLine();
		final VBox titleBox = new VBox(titleLabel, blueLine);

		// Without hub read access the option label uses the ".noHub" variant of the text key.
		final boolean hasHubAccess = accessManager.hasAccess(getReadAccessAttributesForHubs());
		final String optionLabelTextKey = hasHubAccess ? "Medical.privacyMgt.option.ic" : "Medical.privacyMgt.option.ic.noHub";
		gridPane.add(PrivacyManagementViewHelper.buildOptionLabel(optionLabelTextKey, recordLanguageProperty()), 0, 0);

		// Left-to-right order of the inline controls: existing-consent box, put button, error
		// label, progress indicator; each hides itself through the bindings made in
		// bindProperties.
		final HBox eHealthICBox = new HBox(PIXELS_10, getAlreadyRegisteredEHealthICBox(), getEHealthICPutButton(), getEhealthICErrorLabel(), getEHealthICProgressIndicator());
		eHealthICBox.setAlignment(CENTER);
		gridPane.add(eHealthICBox, 1, 0);

		// Binding managed to visible makes a hidden pane take no layout space.
		managedProperty().bind(visibleProperty());
		setSpacing(PIXELS_7);
		getChildren().addAll(titleBox, gridPane);

		if (icInfoPopup.getContent() == null || icInfoPopup.getContent().isEmpty()) {
			buildICPopup();
		}
	}

	public void addListener(final AbstractPrivacyManagementViewListener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(final AbstractPrivacyManagementViewListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * The old bindings are released before the new model is bound, so no control keeps following
	 * the previous model; with a null model the controls stay unbound and keep their last values.
	 */
	public void setModel(final PrivacyManagementViewData model) {
		if (this.model != null) {
			unbindProperties();
		}
		this.model = model;
		if (model != null) {
			bindProperties(model);
		}
	}

	public AccessAttributes getReadAccessAttributesForHubs() {
		return readAccessAttributesForHubs;
	}

	public Language getRecordLanguage() {
		return recordLanguage.get();
	}

	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage.set(recordLanguage);
	}

	/**
	 * Releases the bindings made by bindProperties; an unbound property keeps its current value
	 * until something sets it again.
	 */
	protected void unbindProperties() {
		getAlreadyRegisteredEHealthICBox().visibleProperty().unbind();
		getEHealthICPutButton().visibleProperty().unbind();
		getEHealthICPutButton().disableProperty().unbind();
		getEhealthICErrorLabel().visibleProperty().unbind();
		getEHealthICProgressIndicator().visibleProperty().unbind();
		getEHealthICDateLabel().textProperty().unbind();
		getEHealthICStatusLabel().textProperty().unbind();
		getEHealthICRevokeButton().visibleProperty().unbind();
		getEHealthICRevokeButton().disableProperty().unbind();
		icInfoAuthorLabel.textProperty().unbind();
		icInfoTypeLabel.textProperty().unbind();
		icInfoRegistrationDateLabel.textProperty().unbind();
		icInfoStatusLabel.textProperty().unbind();
		icInfoRevokeDateLabel.textProperty().unbind();
	}

	private void bindProperties(final PrivacyManagementViewData privacyManagementViewData) {
		getEHealthICProgressIndicator().visibleProperty().bind(privacyManagementViewData.showEHealthICProgressProperty());
		getEHealthICPutButton().visibleProperty().bind(privacyManagementViewData.showEHealthICPutProperty());
		getEHealthICRevokeButton().visibleProperty().bind(privacyManagementViewData.showEHealthICRevokeProperty());
		// Put is disabled when either the informed consent error flag or the therapeutic
		// relationship error flag is set, e.g. IC error false and TR error true still disables it.
		getEHealthICPutButton().disableProperty().bind(privacyManagementViewData.showEHealthICErrorProperty().or(privacyManagementViewData.showEHealthTRErrorProperty()));
		// Revoke mirrors the put button's disable state, so both buttons are always enabled or
		// disabled together.
		getEHealthICRevokeButton().disableProperty().bind(getEHealthICPutButton().disableProperty());
		// The existing-consent box appears only once a consent response is present; its managed
		// flag follows visibility, so it collapses otherwise.
		getAlreadyRegisteredEHealthICBox().visibleProperty().bind(privacyManagementViewData.eHealthICResponseProperty().isNotNull());

		// Recomputes when the response or the record language changes; the consent status value is
		// used as a message key for the current language.
		getEHealthICStatusLabel().textProperty().bind(new StringBinding() {
			{
				bind(privacyManagementViewData.eHealthICResponseProperty());
				bind(recordLanguageProperty());
			}

			@Override
			protected String computeValue() {
				final FXEHealthResponse response = privacyManagementViewData.geteHealthICResponse();
				if (response == null || response.getEHealthConsentStatus() == null) {
					return "";
				}
				return I18NUtility.getMessageForLanguage(response.getEHealthConsentStatus(), getRecordLanguage());
			}
		});
		// Shows the consent start date in day-month-year form followed by " -", which separates it
		// from the status label next to it in the same box; it is empty when there is no response
		// or no start date.
		getEHealthICDateLabel().textProperty().bind(new StringBinding() {
			{
				bind(privacyManagementViewData.eHealthICResponseProperty());
			}

			@Override
			protected String computeValue() {
				final FXEHealthResponse response = privacyManagementViewData.geteHealthICResponse();
				if (response == null || response.getConsentStartDate() == null) {
					return "";
				}
				return toEuropeanDate(response.getConsentStartDate(), DDMMYYYY) + " -";
			}
		});
		getEhealthICErrorLabel().visibleProperty().bind(privacyManagementViewData.showEHealthICErrorProperty());

		// Passes the author straight through, so a response without an author gives a null text.
		icInfoAuthorLabel.textProperty().bind(new StringBinding() {
			{
				bind(privacyManagementViewData.eHealthICResponseProperty());
			}

			@Override
			protected String computeValue() {
				final FXEHealthResponse response = privacyManagementViewData.geteHealthICResponse();
				if (response != null) {
					return response.getConsentAuthor();
				}
				return "";
			}
		});

		// Depends on the language as well, so the type text is translated again when the record
		// language changes.
		icInfoTypeLabel.textProperty().bind(new StringBinding() {
			{
				bind(privacyManagementViewData.eHealthICResponseProperty());
				bind(recordLanguageProperty());
			}

			@Override
			protected String computeValue() {
				final FXEHealthResponse response = privacyManagementViewData.geteHealthICResponse();
				if (response == null || response.getEHealthConsentType() == null) {
					return "";
				}
				// The message key is "pc.type." plus the type literal; a type whose literal is
				// null yields a null text rather than an empty one.
				final String literal = response.getEHealthConsentType().getLiteral();
				return literal == null ? null : I18NUtility.getMessageForLanguage("pc.type." + literal, getRecordLanguage());
			}
		});

		// Same start date as the inline date label but without the trailing separator.
		icInfoRegistrationDateLabel.textProperty().bind(new StringBinding() {
			{
				bind(privacyManagementViewData.eHealthICResponseProperty());
			}

			@Override
			protected String computeValue() {
				final FXEHealthResponse response = privacyManagementViewData.geteHealthICResponse();
				if (response == null || response.getConsentStartDate() == null) {
					return "";
				}
				return toEuropeanDate(response.getConsentStartDate(), DDMMYYYY);
			}
		});

		// Stays empty without a revoke date, which also hides the revoke caption in the popup (see
		// buildICPopup).
		icInfoRevokeDateLabel.textProperty().bind(new StringBinding() {
			{
				bind(privacyManagementViewData.eHealthICResponseProperty());
			}

			@Override
			protected String computeValue() {
				final FXEHealthResponse response = privacyManagementViewData.geteHealthICResponse();
				if (response == null || response.getConsentRevokeDate() == null) {
					return "";
				}
				return toEuropeanDate(response.getConsentRevokeDate(), DDMMYYYY);
			}
		});

		// Observes both the response and the language, so a language change re-translates the
		// status.
		icInfoStatusLabel.textProperty().bind(new StringBinding() {
			{
				bind(privacyManagementViewData.eHealthICResponseProperty());
				bind(recordLanguageProperty());
			}

			@Override
			protected String computeValue() {
				final FXEHealthResponse response = privacyManagementViewData.geteHealthICResponse();
				if (response != null) {
					return I18NUtility.getMessageForLanguage(response.getEHealthConsentStatus(), getRecordLanguage());
				}
				return "";
			}
		});
	}

	/**
	 * Fills the info popup with five caption/value rows. Each row is its own GridPane, and all of
	 * them share the same two column constraints (20% right-aligned caption, 80% value), so
	 * captions and values line up across rows. The captions are translated through the record
	 * language property.
	 */
	private void buildICPopup() {
		final ColumnConstraints column1 = new ColumnConstraints();
		column1.setHalignment(HPos.RIGHT);
		column1.setPercentWidth(20);
		final ColumnConstraints column2 = new ColumnConstraints();
		column2.setPercentWidth(80);

		final VBox vBox = new VBox();
		vBox.getStyleClass().add("dashboard-pane-popup");
		vBox.setAlignment(CENTER_LEFT);

		final GridPane row1 = new GridPane();
		row1.setHgap(PIXELS_10);
		row1.getColumnConstraints().addAll(column1, column2);
		row1.add(I18NControlDecorator.I18N(new Label(), "pc.info.auteur", recordLanguageProperty()), 0, 0);
		row1.add(icInfoAuthorLabel, 1, 0);

		final GridPane row2 = new GridPane();
		row2.setHgap(PIXELS_10);
		row2.getColumnConstraints().addAll(column1, column2);
		row2.add(I18NControlDecorator.I18N(new Label(), "pc.info.type", recordLanguageProperty()), 0, 0);
		row2.add(icInfoTypeLabel, 1, 0);

		final GridPane row3 = new GridPane();
		row3.setHgap(PIXELS_10);
		row3.getColumnConstraints().addAll(column1, column2);
		row3.add(I18NControlDecorator.I18N(new Label(), "pc.info.status", recordLanguageProperty()), 0, 0);
		row3.add(icInfoStatusLabel, 1, 0);

		final GridPane row4 = new GridPane();
		row4.setHgap(PIXELS_10);
		row4.getColumnConstraints().addAll(column1, column2);
		final Label registrationDateLabel = new Label();
		// Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the caption never shrinks below
		// its preferred width and is not cut off by the 20% column.
		registrationDateLabel.setMinWidth(Double.NEGATIVE_INFINITY);
		row4.add(I18NControlDecorator.I18N(registrationDateLabel, "pc.info.registrationdate", recordLanguageProperty()), 0, 0);
		row4.add(icInfoRegistrationDateLabel, 1, 0);

		final GridPane row5 = new GridPane();
		row5.setHgap(PIXELS_10);
		row5.getColumnConstraints().addAll(column1, column2);
		final Label revokeDateLabel = new Label();
		revokeDateLabel.setMinWidth(Double.NEGATIVE_INFINITY);
		// The caption is shown only when there is a revoke date to show beside it.
		revokeDateLabel.visibleProperty().bind(icInfoRevokeDateLabel.textProperty().isNotEmpty());
		row5.add(I18NControlDecorator.I18N(revokeDateLabel, "pc.info.revokedate", recordLanguageProperty()), 0, 0);
		row5.add(icInfoRevokeDateLabel, 1, 0);

		vBox.getChildren().addAll(row1, row2, row3, row4, row5);
		// Caps the popup width so long values wrap or truncate instead of widening the popup.
		vBox.setMaxWidth(PIXELS_400);
		icInfoPopup.getContent().add(vBox);
	}

	/**
	 * Groups the date, status, info icon and revoke button so that one visibility binding shows or
	 * hides them all.
	 */
	private HBox getAlreadyRegisteredEHealthICBox() {
		if (alreadyRegisteredEHealthICBox == null) {
			alreadyRegisteredEHealthICBox = new HBox(PIXELS_10, getEHealthICDateLabel(), getEHealthICStatusLabel(), getEHealthICInfoLabel(), getEHealthICRevokeButton());
			alreadyRegisteredEHealthICBox.managedProperty().bind(alreadyRegisteredEHealthICBox.visibleProperty());
			alreadyRegisteredEHealthICBox.setAlignment(CENTER);
		}
		return alreadyRegisteredEHealthICBox;
	}

	private Label getEHealthICDateLabel() {
		if (eHealthICDateLabel == null) {
			final Label eHealthConsentLabel = new Label();
			eHealthConsentLabel.setAlignment(CENTER);
			eHealthICDateLabel = eHealthConsentLabel;
		}
		return eHealthICDateLabel;
	}

	private Label getEHealthICStatusLabel() {
		if (eHealthICStatusLabel == null) {
			final Label eHealthICStatusLabel = new Label();
			eHealthICStatusLabel.setAlignment(CENTER);
			this.eHealthICStatusLabel = eHealthICStatusLabel;
		}
		return eHealthICStatusLabel;
	}

	/**
	 * Hovering the info icon shows the shared popup anchored to the icon's bottom-right, and
	 * leaving the icon hides it again.
	 */
	private Label getEHealthICInfoLabel() {
		if (eHealthICInfoLabel == null) {
			final Label eHealthPatientConsentInfoLabel = buildInfoGraphic();
			eHealthPatientConsentInfoLabel.setOnMouseEntered(event -> FXUtils.showPopup(eHealthPatientConsentInfoLabel, icInfoPopup, BOTTOM_RIGHT));
			eHealthPatientConsentInfoLabel.setOnMouseExited(event -> icInfoPopup.hide());
			eHealthPatientConsentInfoLabel.setAlignment(CENTER);
			eHealthICInfoLabel = eHealthPatientConsentInfoLabel;
		}
		return eHealthICInfoLabel;
	}

	/**
	 * A click calls onRevokeEHealthConsent on every registered listener; the id gives the button a
	 * fixed lookup and styling handle.
	 */
	private Button getEHealthICRevokeButton() {
		if (eHealthICRevokeButton == null) {
			final Button eHealthICRevokeButton = PrivacyManagementViewHelper.buildButton("Medical.privacyMgt.ehealth.revokepatientconsent", recordLanguageProperty(),
					action -> listeners.forEach(AbstractPrivacyManagementViewListener::onRevokeEHealthConsent));
			eHealthICRevokeButton.setId("PRIVACY_REVOKE_EHEALTH_PC");
			eHealthICRevokeButton.getStyleClass().add("emr-button");
			this.eHealthICRevokeButton = eHealthICRevokeButton;
		}
		return eHealthICRevokeButton;
	}

	/**
	 * A click calls onPutEHealthConsent on every registered listener, in registration order.
	 */
	private Button getEHealthICPutButton() {
		if (eHealthICPutButton == null) {
			final Button eHealthICPutButton = PrivacyManagementViewHelper.buildButton("Medical.privacyMgt.hubs.putpatientconsent", recordLanguageProperty(),
					action -> listeners.forEach(AbstractPrivacyManagementViewListener::onPutEHealthConsent));
			eHealthICPutButton.setId("PRIVACY_CREATE_EHEALTH_PC");
			eHealthICPutButton.getStyleClass().add("emr-button");
			this.eHealthICPutButton = eHealthICPutButton;
		}
		return eHealthICPutButton;
	}

	/**
	 * The error text follows the record language; managed follows visible, so the label takes no
	 * space while no error is flagged.
	 */
	private Label getEhealthICErrorLabel() {
		if (eHealthICErrorLabel == null) {
			eHealthICErrorLabel = I18NControlDecorator.I18N(new Label(), "Medical.privacyMgt.hubs.error.plasetryagainlater", recordLanguageProperty());
			eHealthICErrorLabel.setAlignment(CENTER);
			eHealthICErrorLabel.managedProperty().bind(eHealthICErrorLabel.visibleProperty());
		}
		return eHealthICErrorLabel;
	}

	/**
	 * Kept at 15 px square so it fits inline next to the buttons; it takes layout space only while
	 * visible.
	 */
	private FXProgressIndicator getEHealthICProgressIndicator() {
		if (eHealthICProgressIndicator == null) {
			final FXProgressIndicator hubTRProgressIndicator = new FXProgressIndicator();
			hubTRProgressIndicator.setPrefWidth(PIXELS_15);
			hubTRProgressIndicator.setPrefHeight(PIXELS_15);
			hubTRProgressIndicator.setAlignment(CENTER);
			hubTRProgressIndicator.managedProperty().bind(hubTRProgressIndicator.visibleProperty());
			eHealthICProgressIndicator = hubTRProgressIndicator;
		}
		return eHealthICProgressIndicator;
	}

	private ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguage;
	}
}
