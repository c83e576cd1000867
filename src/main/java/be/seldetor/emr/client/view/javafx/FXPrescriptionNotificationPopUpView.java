/*
 * Shows a modal dialog for sending a prescription notification, with a pharmacist field, an
 * attach-prescription checkbox and a notification text area bound bidirectionally to an
 * FXPrescriptionNotification model. setModel moves the bindings and the validator's field
 * registrations from the old model to the new one, and edits to the two text controls mark the
 * current model dirty. Send validates first and notifies listeners only on success, while Cancel
 * and closing the dialog both notify onCancel. attach builds the content on first use, opens the
 * dialog and assigns the default and cancel buttons, and detach reverses this.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_100;
import static be.seldetor.javafx.util.FXConstants.PIXELS_270;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_600;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.PrescriptionNotificationPopUpView;
import be.seldetor.emr.client.view.PrescriptionNotificationPopUpViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPrescriptionNotification;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * An implementation of {@link PrescriptionNotificationPopUpView}.
 * 
 *
 */
@Singleton
public class FXPrescriptionNotificationPopUpView extends ModalDialog implements PrescriptionNotificationPopUpView {

  /**
   * A LinkedHashSet keeps notification order and ignores duplicate registrations.
   */
  protected final Collection<PrescriptionNotificationPopUpViewListener> listeners = new LinkedHashSet<>();

  /**
   * The owner stage, which is also handed to ModalDialog.
   */
  protected final Stage root;

  /**
   * Validates the model fields registered under "pharmacyNihii" and "content" and reports problems
   * as tooltips in the current language.
   */
  private final FormValidator<FXPrescriptionNotification> formValidator;

  private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
  private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

  private FXPrescriptionNotification model;
  /**
   * Shared by the pharmacist and notification text properties; the checkbox has no such listener.
   * Because setModel assigns this.model before binding, text copied from the new model into the
   * fields during binding can mark that model dirty.
   */
  private final InvalidationListener invalidationListener = (o) -> setDirty();

  private BorderPane detailsPane;

  private TextArea notification;
  private CheckBox attachPrescription;
  private TextField pharmacist;

  private Button sendButton;
  private Button cancelButton;

  private LoadingMask loadingMask;

  @Inject
  public FXPrescriptionNotificationPopUpView(@Root final Stage root) {
    super(root);
    this.root = root;
    // languageProperty is already set here, because field initializers run before the constructor
    // body.
    formValidator = I18NControlDecorator.I18N(new FormValidator<>(), languageProperty());
    formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
    setCloseVisible(true);
    // Closing the dialog through its close control is reported to listeners exactly like the
    // Cancel button.
    setOnDialogClosed(event -> {
      listeners.forEach(PrescriptionNotificationPopUpViewListener::onCancel);
    });
    setTitleVisible(true);
    setTitleAlignment(Pos.CENTER_LEFT);
    setBodyPrefWidth(PIXELS_600, LengthUnit.PX);
    setBodyPrefHeight(PIXELS_270, LengthUnit.PX);
  }

  public FXPrescriptionNotification getModel() {
    return model;
  }

  @Override
  public void setModel(final FXPrescriptionNotification model) {
    // The same instance is a no-op, which avoids double bindings and duplicate field
    // registrations.
    if (this.model == model) {
      return;
    }

    // Unbinds first so the controls stop writing into the outgoing model. The validator is then
    // cleared and auto-validation is turned off, so errors from a failed send do not carry over to
    // the next model.
    if (this.model != null) {
      unbindProperties(this.model);
      formValidator.clear();
      formValidator.setAutoValidating(false);
    }
    this.model = model;

    // With a null model the controls stay unbound and keep whatever text they last showed. The
    // registered containers come from the same helper as the ones placed in the grid, so errors
    // appear on the visible fields.
    if (model != null) {
      formValidator.setModel(model);
      formValidator.registerFormField("pharmacyNihii", formFieldContainerHelper.get(getPharmacist()));
      formValidator.registerFormField("content", formFieldContainerHelper.get(getNotification()));
      bindProperties(model);
    }
  }

  // ==============================
  // View
  // ==============================

  @Override
  public void attachChild(final Object subView, final ViewLocation location) {
    // The dialog has fixed content and accepts no child views.
    throw new UnsupportedOperationException();
  }

  @Override
  public void detachChild(final Object subView) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void attach() {
    // init must precede open so the dialog has content. Enter and Escape are bound to Send and
    // Cancel only while the dialog is attached.
    init();
    open();
    getSendButton().setDefaultButton(true);
    getCancelButton().setCancelButton(true);

  }

  @Override
  public void detach() {
    // Reverses attach, then calls done, so a reopened dialog starts enabled and without a mask.
    getSendButton().setDefaultButton(false);
    getCancelButton().setCancelButton(false);
    hide();
    done();
  }

  @Override
  public void done() {
    setDisable(false);
    getLoadingMask().hideMask();
  }

  @Override
  public void disable() {
    // Unlike done, this both disables the dialog and shows the mask over the details pane.
    setDisable(true);
    getLoadingMask().showMask();
  }

  @Override
  public void addListener(final PrescriptionNotificationPopUpViewListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(final PrescriptionNotificationPopUpViewListener listener) {
    listeners.remove(listener);
  }

  public Language getLanguage() {
    return languageProperty.get();
  }

  @Override
  public void setLanguage(final Language language) {
    languageProperty.set(language);
  }

  protected void init() {
    // Content is built only once. The title and buttons follow languageProperty, but the grid
    // labels read getLanguage() at build time, so they keep the language that was current on the
    // first attach.
    if (getContents() == null) {
      I18NControlDecorator.I18N(titleLabel, "Medical.Medication.popup.notification.title", languageProperty());
      // The StackPane layers the loading mask over the details pane.
      setContents(new StackPane(getDetailsPane(), getLoadingMask()));
    }
  }

  protected BorderPane getDetailsPane() {
    if (detailsPane == null) {
      BorderPane borderPane = new BorderPane();

      GridPane gridPane = new GridPane();
      gridPane.setGridLinesVisible(false);
      gridPane.setHgap(PIXELS_10);
      gridPane.setVgap(PIXELS_10);
      gridPane.setPadding(new Insets(PIXELS_10, PIXELS_10, 0, PIXELS_10));

      // There are four rows: pharmacist, checkbox (top-aligned), notification, and buttons. The
      // last row takes the spare vertical space.
      RowConstraints rc1 = new RowConstraints();
      RowConstraints rc2 = new RowConstraints();
      rc2.setValignment(VPos.TOP);
      RowConstraints rc3 = new RowConstraints();
      RowConstraints rc4 = new RowConstraints();
      rc4.setVgrow(Priority.ALWAYS);

      gridPane.getRowConstraints().addAll(rc1, rc2, rc3, rc4);

      ColumnConstraints cc1 = new ColumnConstraints();
      // Labels fill a right-aligned 45% column next to a 55% field column.
      cc1.setPercentWidth(45);
      cc1.setHalignment(HPos.RIGHT);
      ColumnConstraints cc2 = new ColumnConstraints();
      cc2.setPercentWidth(55);

      gridPane.getColumnConstraints().addAll(cc1, cc2);

      gridPane.add(new Label(I18NUtility.getMessageForLanguage("Medical.Medication.popup.notification.pharmacist", getLanguage()) + ":"), 0, 0);
      gridPane.add(formFieldContainerHelper.get(getPharmacist()), 1, 0);

      gridPane.add(new Label(I18NUtility.getMessageForLanguage("Medication.sendnotification.attachprescription", getLanguage()) + ":"), 0, 1);
      gridPane.add(formFieldContainerHelper.get(getAttachPrescription()), 1, 1);

      gridPane
          .add(new Label(I18NUtility.getMessageForLanguage("Medication.prescriptions.rightclickmenu.sendnotification", getLanguage()) + ":"), 0, 2);
      gridPane.add(formFieldContainerHelper.get(getNotification()), 1, 2);

      HBox hbox = new HBox(getCancelButton(), getSendButton());
      hbox.setSpacing(PIXELS_5);
      hbox.setPadding(new Insets(PIXELS_10, 0, 0, 0));
      // The buttons sit in the field column under the notification, with Cancel before Send.
      gridPane.add(hbox, 1, 3);

      borderPane.setCenter(gridPane);

      VBox.setVgrow(borderPane, Priority.ALWAYS);
      detailsPane = borderPane;
    }
    return detailsPane;
  }

  protected LoadingMask getLoadingMask() {
    if (loadingMask == null) {
      // Created lazily so that init, done and disable all share one instance, even when done runs
      // before the first attach.
      loadingMask = new LoadingMask();
    }
    return loadingMask;
  }

  protected ObjectProperty<Language> languageProperty() {
    return languageProperty;
  }

  private TextField getPharmacist() {
    if (this.pharmacist == null) {
      TextField pharmacist = new TextField();
      pharmacist.setPrefHeight(PIXELS_100);
      pharmacist.textProperty().addListener(invalidationListener);
      // The prompt text follows the language, unlike the grid labels.
      pharmacist.promptTextProperty()
          .bind(I18NControlDecorator.createStringBinding("Medication.sendnotification.emptyfill", languageProperty()));
      this.pharmacist = pharmacist;
    }
    return this.pharmacist;
  }

  private TextArea getNotification() {
    if (this.notification == null) {
      TextArea notification = new TextArea();
      notification.setWrapText(true);
      notification.textProperty().addListener(invalidationListener);
      this.notification = notification;
    }
    return this.notification;
  }

  private CheckBox getAttachPrescription() {
    if (attachPrescription == null) {
      attachPrescription = new CheckBox();
    }
    return attachPrescription;
  }

  /**
   * Edits made while no model is set change nothing.
   */
  private void setDirty() {
    FXPrescriptionNotification model = getModel();
    if (model != null) {
      model.setDirty(true);
    }
  }

  private void bindProperties(final FXPrescriptionNotification model) {
    // On binding, each control takes the model's current value, and later edits flow both ways
    // until unbindProperties.
    getPharmacist().textProperty().bindBidirectional(model.pharmacyNihiiProperty());
    getNotification().textProperty().bindBidirectional(model.contentProperty());
    getAttachPrescription().selectedProperty().bindBidirectional(model.attachPrescriptionProperty());
  }

  private void unbindProperties(final FXPrescriptionNotification model) {
    // Must receive the same model that was bound; setModel passes the outgoing model for this
    // reason.
    getPharmacist().textProperty().unbindBidirectional(model.pharmacyNihiiProperty());
    getNotification().textProperty().unbindBidirectional(model.contentProperty());
    getAttachPrescription().selectedProperty().unbindBidirectional(model.attachPrescriptionProperty());

  }

  private Button getCancelButton() {
    if (cancelButton == null) {
      Button cancelButton = I18NControlDecorator.I18N(new Button(), "popup.btn.cancel", languageProperty());
      cancelButton.getStyleClass().addAll("emr-button");
      cancelButton.setGraphic(FXTools.buildCancelGraphic());
      cancelButton.setPrefHeight(PIXELS_30);
      cancelButton.setMinHeight(PIXELS_30);
      // Only notifies listeners; the handler itself neither hides the dialog nor resets the model.
      cancelButton.setOnAction(event -> {
        listeners.forEach(PrescriptionNotificationPopUpViewListener::onCancel);
      });

      this.cancelButton = cancelButton;
    }
    return cancelButton;
  }

  private Button getSendButton() {
    if (sendButton == null) {
      Button sendButton = I18NControlDecorator.I18N(new Button(), "Medical.Medication.popup.notification.send", languageProperty());
      sendButton.getStyleClass().add("emr-button");
      sendButton.setGraphic(FXTools.buildEnvelopeGraphic());
      sendButton.setPrefHeight(PIXELS_30);
      sendButton.setMinHeight(PIXELS_30);
      sendButton.setOnAction(event -> {
        // Listeners are told to send only when validation passes. On failure, auto-validation is
        // switched on so the error tooltips update as the user corrects the fields, and it is
        // switched off again only when the model changes.
        if (formValidator.validate()) {
          listeners.forEach(PrescriptionNotificationPopUpViewListener::onSendNotification);
        } else {
          formValidator.setAutoValidating(true);
        }
      });
      this.sendButton = sendButton;
    }
    return sendButton;
  }
}
