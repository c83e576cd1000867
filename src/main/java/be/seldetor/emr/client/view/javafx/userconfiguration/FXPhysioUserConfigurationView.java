/*
 * Builds and drives the physiotherapist user-configuration form in JavaFX, binding its controls to
 * two models at once: a user configuration and a vault configuration. setModel is the entry point:
 * it detaches any previous models (bindings, validators, dirty listeners), binds the new ones,
 * registers the session-timeout field with the validator, ties the save button's disabled state to
 * the models' dirty flags, and only then re-attaches the dirty listeners. Controls are created
 * lazily by their getters, so the layout in buildApplicationUsageView and the bindings in setModel
 * always share the same instances. Any tracked control change marks the user model dirty through
 * one shared listener, and choosing a hub rewrites the hub information panel and the Flemish
 * vaccination controls.
 */
package be.seldetor.emr.client.view.javafx.userconfiguration;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.HubUtility;
import be.seldetor.emr.client.view.PhysioUserConfigurationView;
import be.seldetor.emr.client.view.PhysioUserConfigurationViewListener;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.common.enums.management.LetterCreationPreferenceType;
import be.seldetor.emr.common.lookup.LookupHub;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;

import jakarta.inject.Inject;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.Property;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.util.StringConverter;
import javafx.util.converter.IntegerStringConverter;

public class FXPhysioUserConfigurationView extends FXAbstractUserConfigurationView<PhysioUserConfigurationViewListener> implements PhysioUserConfigurationView {

   /**
    * Kept as a single stored instance so that removeDirtyListeners can detach exactly the listener
    * that addDirtyListeners attached; a fresh lambda on each call would not match and would stay
    * registered. It marks only the user model dirty, even for vault-backed controls such as the
    * hub combo.
    */
   protected final InvalidationListener formChangeListener = observable -> setDirty();

   @Inject
   public FXPhysioUserConfigurationView(ViewManager viewManager, Context context) {
      super(viewManager, context);
   }

   @Override
   public void setHubs(List<LookupHub> hubs) {
      // The items are copied into a new observable list, replacing any earlier list. The hub
      // binding made in bindVaultProperties reads these items but does not observe them, so a hub
      // is only matched once hubID is next recomputed.
      getHubCombo().setItems(FXCollections.observableArrayList(hubs));
   }

   @Override
   public void setModel(FXUserConfiguration userConfiguration, FXVaultUserConfiguration vaultConfiguration) {
      // The previous models are kept so their bindings can be undone before the fields are
      // overwritten; without this the controls would keep writing into the old models.
      FXUserConfiguration oldModel = this.model;
      FXVaultUserConfiguration oldVaultConfiguration = this.vaultConfiguration;

      if (oldModel != null) {
         unbindUserProperties(oldModel);
         // Validation state from the old model is cleared and auto-validation switched off so that
         // no errors from the previous model are shown against the new one.
         formValidator.clear();
         formValidator.setAutoValidating(false);
      }
      if ( oldVaultConfiguration != null ) {
         unbindVaultProperties(oldVaultConfiguration);
         formVaultValidator.clear();
         formVaultValidator.setAutoValidating(false);
      }
      // Runs when either side was set, because the save-button binding and the dirty listeners are
      // shared by both models.
      if ( oldModel != null || oldVaultConfiguration != null ) {
         unbindCommonProperties();
         // Dirty listeners are detached before rebinding, so that copying the new model's values
         // into the controls does not immediately mark the new model dirty.
         removeDirtyListeners();
      }

      this.model = userConfiguration;
      this.vaultConfiguration = vaultConfiguration;
      if (this.model != null) {
         bindUserProperties(userConfiguration);
         formValidator.setModel(userConfiguration);
         // The timeout field is registered here, after the model is set, so its validation runs
         // against the newly bound user configuration.
         formValidator.registerFormField("sessionTimeout", formFieldContainerHelper.get(getTimeout()));
      }
      if (this.vaultConfiguration != null) {
         bindVaultProperties(vaultConfiguration);
         formVaultValidator.setModel(vaultConfiguration);
      }
      // The save binding and dirty listeners come last, so they only see changes made after the
      // new values are already in the controls; either model may be null, and the save binding
      // then follows whichever one is present.
      if ( this.model != null || this.vaultConfiguration != null ) {
         bindCommonProperties(model, vaultConfiguration);
         addDirtyListeners();
      } else {
         getSaveButton().setDisable(true);
      }
   }

   @Override
   protected void addDirtyListeners() {
      // Every tracked control shares formChangeListener; this list must stay in step with
      // removeDirtyListeners or a listener will outlive its model.
      getLetterCreationPreferenceCombo().valueProperty().addListener(formChangeListener);
      getMessageAutoIntegrate().selectedProperty().addListener(formChangeListener);
      getSendDiagnosticInformationCheckBox().selectedProperty().addListener(formChangeListener);
      getShowParameterPanelCheckBox().selectedProperty().addListener(formChangeListener);
      getFlemishVaccinationPolicyCheckBox().selectedProperty().addListener(formChangeListener);
      getTaskListsCheckBox().selectedProperty().addListener(formChangeListener);
      getTimeout().textProperty().addListener(formChangeListener);
      getUseNoReplyEmail().selectedProperty().addListener(formChangeListener);
      getUseRepAsDocumentType().selectedProperty().addListener(formChangeListener);
      getHelenaEnabledCheckBox().selectedProperty().addListener(formChangeListener);

      // A hub change also goes through formChangeListener, so it marks the user model dirty even
      // though the hub ID lives in the vault model.
      getHubCombo().valueProperty().addListener(formChangeListener);

   }

   @Override
   protected void removeDirtyListeners() {
      // Mirrors addDirtyListeners one for one; a control missing here would keep marking the next
      // model dirty.
      getLetterCreationPreferenceCombo().valueProperty().removeListener(formChangeListener);
      getMessageAutoIntegrate().selectedProperty().removeListener(formChangeListener);
      getSendDiagnosticInformationCheckBox().selectedProperty().removeListener(formChangeListener);
      getShowParameterPanelCheckBox().selectedProperty().removeListener(formChangeListener);
      getFlemishVaccinationPolicyCheckBox().selectedProperty().removeListener(formChangeListener);
      getTaskListsCheckBox().selectedProperty().removeListener(formChangeListener);
      getTimeout().textProperty().removeListener(formChangeListener);
      getUseNoReplyEmail().selectedProperty().removeListener(formChangeListener);
      getUseRepAsDocumentType().selectedProperty().removeListener(formChangeListener);
      getHelenaEnabledCheckBox().selectedProperty().removeListener(formChangeListener);

      getHubCombo().valueProperty().removeListener(formChangeListener);
   }

   /**
    * Bidirectional bindings push the model's values into the controls when made and then carry
    * user edits back into the model. The Helena checkbox is bound even when its row is not shown.
    */
   protected void bindUserProperties(FXUserConfiguration model) {
      getMessageAutoIntegrate().selectedProperty().bindBidirectional(SyncProperties.sync(model.messageAutoIntegrateProperty()));
      getLetterCreationPreferenceCombo().valueProperty().bindBidirectional(SyncProperties.sync(model.letterCreationPrefProperty()));
      getTaskListsCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.taskListsEnabledProperty()));
      getShowParameterPanelCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.showParameterPanelProperty()));
      getSendDiagnosticInformationCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.sendDiagnosticInformationProperty()));
      getUseNoReplyEmail().selectedProperty().bindBidirectional((Property<Boolean>) SyncProperties.sync(model.useNoReplyEmailProperty()));
      getUseRepAsDocumentType().selectedProperty().bindBidirectional(SyncProperties.sync(model.useRepAsDocumentTypeProperty()));

      // The converter turns the Integer session timeout into text and back; parsing comes from
      // IntegerStringConverter, only display is overridden.
      getTimeout().textProperty().bindBidirectional(SyncProperties.sync(model.sessionTimeoutProperty()), new IntegerStringConverter() {

         // A missing or negative timeout is reset to the default of 30 minutes
         @Override
         public String toString(Integer paramInteger) {
            // Besides returning text, this writes the default back into the model. For example, a
            // stored value of -5 sets the model's timeout to 30 and shows "30"; a stored 45 shows
            // "45" and leaves the model as it is.
            if (paramInteger == null || paramInteger < 0) {
               getModel().setSessionTimeout(Integer.valueOf("30"));
               return "30";
            } else {
               return Integer.toString(paramInteger);
            }

         }
      });
      getHelenaEnabledCheckBox().selectedProperty().bindBidirectional((Property<Boolean>) SyncProperties.sync(model.helenaEnabledProperty()));
   }

   private InvalidationListener hubSelectionListener;

   protected void bindVaultProperties(FXVaultUserConfiguration model) {
      // This binding is temporary: setModel later calls bindCommonProperties, and binding the
      // property again replaces it.
      getSaveButton().disableProperty().bind(model.dirtyProperty().not());
      getFlemishVaccinationPolicyCheckBox().selectedProperty().bindBidirectional((Property<Boolean>) SyncProperties.sync(model.flemishVaccinationPolicyProperty()));
      // Derives the combo's value from the model's hubID: computeValue scans the combo items and
      // returns the hub whose ID equals hubID. Only the hubID property is observed, not the items
      // list.
      ObjectBinding<LookupHub> hubIdBinding = new ObjectBinding<LookupHub>() {
         {
            bind(SyncProperties.sync(model.hubIDProperty()));
         }

         @Override
         protected LookupHub computeValue() {
            LookupHub result = null;
            // Null items are skipped; if several hubs share an ID the last one wins, and with no
            // match the result is null, which the converter shows as the "no hub" message. For
            // example, with hubs A and B and hubID B, the B hub is returned.
            for (LookupHub hub : getHubCombo().getItems()) {
               if (hub != null && hub.getId().equals(model.getHubID())) {
                  result = hub;
               }
            }
            return result;
         }
      };
      // One-way binding: the combo's value follows hubID, and user selections reach the model only
      // through the listener below.
      getHubCombo().valueProperty().bind(hubIdBinding);
      // Writes the selected hub's ID back into the vault model. The current vault model is looked
      // up at event time through getVaultModel rather than the parameter, and no write happens
      // while there is none.
      hubSelectionListener = new InvalidationListener() {
         @Override
         public void invalidated(Observable selectedHub) {
            if (getVaultModel() != null) {
               // The observable here is the selection model's selectedItemProperty, hence the cast
               // to read the chosen hub.
               LookupHub selected = ((ReadOnlyObjectProperty<LookupHub>) selectedHub).get();
               if (selected != null) {
                  getVaultModel().setHubID(selected.getId());
               } else {
                  // Clearing the selection also clears the stored hub ID, so "no hub" is saved as
                  // null.
                  getVaultModel().setHubID(null);
               }
            }
         }
      };
      getHubCombo().selectionModelProperty().get().selectedItemProperty().addListener(hubSelectionListener);
   }

   /**
    * The save button is enabled while any present model is dirty: with both models it stays
    * disabled only when neither is dirty. With no model at all setModel disables it instead.
    */
   protected void bindCommonProperties(FXUserConfiguration userConfiguration, FXVaultUserConfiguration vaultConfiguration) {
      if (userConfiguration != null && vaultConfiguration != null) {
         getSaveButton().disableProperty().bind(userConfiguration.dirtyProperty().or(vaultConfiguration.dirtyProperty()).not());
      } else if (userConfiguration != null) {
         getSaveButton().disableProperty().bind(userConfiguration.dirtyProperty().not());
      } else if (vaultConfiguration != null) {
         getSaveButton().disableProperty().bind(vaultConfiguration.dirtyProperty().not());
      }
   }

   protected void unbindUserProperties(FXUserConfiguration model) {
      // The save button is unbound here as well as in unbindCommonProperties, so it is free even
      // when only the user model is being detached.
      getSaveButton().disableProperty().unbind();

      getMessageAutoIntegrate().selectedProperty().unbindBidirectional(SyncProperties.sync(model.messageAutoIntegrateProperty()));
      getLetterCreationPreferenceCombo().valueProperty().unbindBidirectional(SyncProperties.sync(model.letterCreationPrefProperty()));
      getTaskListsCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.taskListsEnabledProperty()));
      getShowParameterPanelCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.showParameterPanelProperty()));
      getSendDiagnosticInformationCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.sendDiagnosticInformationProperty()));
      // Undoes the converter-based text binding created in bindUserProperties.
      getTimeout().textProperty().unbindBidirectional(SyncProperties.sync(model.sessionTimeoutProperty()));
      getUseNoReplyEmail().selectedProperty().unbindBidirectional(SyncProperties.sync(model.useNoReplyEmailProperty()));
      getUseRepAsDocumentType().selectedProperty().unbindBidirectional(SyncProperties.sync(model.useRepAsDocumentTypeProperty()));
      getHelenaEnabledCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.helenaEnabledProperty()));
   }

   protected void unbindVaultProperties(FXVaultUserConfiguration model) {
      getFlemishVaccinationPolicyCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.flemishVaccinationPolicyProperty()));
      // The value binding and the selection listener added in bindVaultProperties are both undone.
      getHubCombo().valueProperty().unbind();
      if (hubSelectionListener != null) {
         getHubCombo().selectionModelProperty().get().selectedItemProperty().removeListener(hubSelectionListener);
      }
   }

   protected void unbindCommonProperties() {
      getSaveButton().disableProperty().unbind();
   }

   @Override
   protected void focusOnFirstField() {
      // Deferred to a later turn of the FX thread, after the current event handling is done, so
      // the hub combo can take focus once the view is in place.
      Platform.runLater(() -> getHubCombo().requestFocus());
   }

   @Override
   protected Node buildApplicationUsageView() {
      Button saveButton = getSaveButton();
      saveButton.setId("saveButton");
      // The save button sits in a ClipContainer next to the progress indicator and may grow across
      // the button bar.
      HBox.setHgrow(saveButton, Priority.ALWAYS);
      HBox buttonBar = new HBox();
      buttonBar.getStyleClass().add("user-configuration-button-bar");
      buttonBar.getChildren().addAll(progressIndicator, new ClipContainer(Pos.CENTER_LEFT, saveButton));

      Node individualTitle = FxComponentFactory.USER_CONFIG.buildTitle("configuration.application.individual.title");
      GridPane individualForm = FxComponentFactory.USER_CONFIG.buildForm();
      // The row index is counted rather than fixed because the Helena row exists only for users
      // with a medical role. With that role, hub is row 1 and timeout row 9; without it, hub is
      // row 0 and timeout row 8.
      int i = 0;
      if (context.getMainLocalContext().hasMedicalRole()) {
         individualForm.addRow(i++, buildLabelText("Configuration.Helena"), getHelenaVBox());
      }
      individualForm.addRow(i++, buildLabelText("Configuration.Hub"), getHubInfo());
      // The vaccination-policy row under the hub; the hub value listener shows it for an RSB hub.
      individualForm.addRow(i++, getFlemishVaccinationPolicyLabel(), new VBox(FXConstants.PIXELS_5, getFlemishVaccinationPolicyCheckBox(), getFlemishVaccinationPolicyInfoLabel()));

      Text messageAutoIntegrateLabel = buildLabelText("Configuration.messageintegration");
      // The tooltip repeats the label's own message, so the full text is still readable when the
      // bound label width cuts it off.
      TooltipHelper.install(messageAutoIntegrateLabel, new Tooltip(I18NUtility.getMessage("Configuration.messageintegration")));
      StackPane messageAutoIntegratePane = new StackPane();
      messageAutoIntegratePane.getChildren().add(getMessageAutoIntegrate());
      messageAutoIntegratePane.setAlignment(Pos.CENTER_LEFT);
      individualForm.addRow(i++, messageAutoIntegrateLabel, messageAutoIntegratePane);
      individualForm.addRow(i++, buildLabelText("Configuration.sendmailthroughnoreply"), getUseNoReplyEmail());
      individualForm.addRow(i++, buildLabelText("Configuration.letteroptions"), getLetterCreationPreferenceCombo());
      individualForm.addRow(i++, buildLabelText("Configuration.repAsDocumentType"), getUseRepAsDocumentType());
      individualForm.addRow(i++, buildLabelText("parameters.panel.show.configuration"), getShowParameterPanelCheckBox());
      individualForm.addRow(i++, buildLabelText("Configuration.sendDiagnosticInformation"), getSendDiagnosticInformationCheckBox());

      HBox timeoutFormFieldHBox = new HBox();
      // The timeout field is wrapped by formFieldContainerHelper, the same container that setModel
      // registers with the validator, so validation messages appear around it.
      timeoutFormFieldHBox.getChildren().addAll(formFieldContainerHelper.get(getTimeout()), buildLabelText("Configuration.autologout.minutes"));
      timeoutFormFieldHBox.setAlignment(Pos.CENTER_LEFT);
      timeoutFormFieldHBox.setSpacing(FXConstants.PIXELS_5);
      timeoutFormFieldHBox.setPadding(new Insets(0d));
      // The last row uses i without incrementing, since no row follows it.
      individualForm.addRow(i, buildLabelText("Configuration.autologout.timer"), timeoutFormFieldHBox);

      Node tenantTitle = FxComponentFactory.USER_CONFIG.buildTitle("configuration.application.tenant.title");
      GridPane tenantForm = FxComponentFactory.USER_CONFIG.buildForm();
      // Task lists sit in a separate tenant form with its own title, unlike the individual
      // settings above.
      tenantForm.addRow(0, buildLabelText("Configuration.tasks"), getTaskListsCheckBox());

      VBox formVBox = new VBox(FXConstants.PIXELS_5);
      formVBox.getChildren().addAll(individualTitle, individualForm, tenantTitle, tenantForm, buttonBar);
      formVBox.setAlignment(Pos.TOP_LEFT);
      formVBox.setPadding(new Insets(FXConstants.PIXELS_20));

      return formVBox;
   }

   private VBox helenaVBox;

   private VBox getHelenaVBox() {
      if (helenaVBox == null) {
         // The local variable shadows the field until it is fully built; the field is assigned
         // only after the box has its children and spacing.
         VBox helenaVBox = new VBox();
         helenaVBox.getChildren().add(getHelenaEnabledCheckBox());
         helenaVBox.getChildren().addAll(buildHtmlInfoText("Configuration.physio.Helenaline1"));
         helenaVBox.getChildren().addAll(buildInfoText("Configuration.Helenaline2"), buildInfoHyperlink("Configuration.physio.HelenaLine3"));
         // Spacing is given in ems and scaled to the screen, so it follows the display scaling
         // instead of a fixed pixel count.
         helenaVBox.setSpacing(FXTools.scaleEmsToScreen(0.42));
         this.helenaVBox = helenaVBox;
      }
      return helenaVBox;
   }

   private CheckBox helenaEnabledCheckBox;

   private CheckBox getHelenaEnabledCheckBox() {
      if (helenaEnabledCheckBox == null) {
         helenaEnabledCheckBox = new CheckBox();
      }
      return helenaEnabledCheckBox;
   }

   private VBox hubInfo;

   private VBox getHubInfo() {
      if (hubInfo == null) {
         // The combo is always child 0; the hub value listener removes and adds information lines
         // after it.
         VBox vbox = new VBox(getHubCombo());
         vbox.setSpacing(FXConstants.PIXELS_5);
         this.hubInfo = vbox;
      }
      return hubInfo;
   }

   private ComboBox<LookupHub> hub;

   private ComboBox<LookupHub> getHubCombo() {
      if (hub == null) {
         ComboBox<LookupHub> hub = new ComboBox<>();
         hub.setPrefWidth(FXConstants.PIXELS_300);
         hub.setOnKeyPressed(new EventHandler<KeyEvent>() {

            // Shift+Tab on the hub combo, the first field, wraps focus to the end of the form: to
            // the save button when it is enabled, otherwise to the timeout field.
            final KeyCombination tabShiftCombo = new KeyCodeCombination(KeyCode.TAB, KeyCombination.SHIFT_DOWN);

            @Override
            public void handle(KeyEvent key) {
               if (tabShiftCombo.match(key)) {
                  if (getSaveButton().isDisabled()) {
                     // The focus request is deferred until after this key event has been
                     // processed.
                     Platform.runLater(() -> getTimeout().requestFocus());
                  } else {
                     Platform.runLater(() -> getSaveButton().requestFocus());
                  }
               }
            }
         });
         hub.setConverter(new StringConverter<LookupHub>() {
            @Override
            public String toString(LookupHub hub) {
               if (hub == null) {
                  // A null hub is shown as the localized "no hub" text rather than an empty cell.
                  return I18NUtility.getMessage("Medical.privacyMgt.hubs.nohub");
               } else {
                  return hub.getName();
               }
            }

            @Override
            public LookupHub fromString(String hubName) {
               // Always returns null; the combo is left non-editable, so text is never typed in to
               // be turned back into a hub.
               return null;
            }
         });
         hub.valueProperty().addListener((ObservableValue<? extends LookupHub> observable, LookupHub oldValue, LookupHub newValue) -> {
            // Drops every line after the combo, so information from the previous hub does not pile
            // up. For example, with the combo plus three RSW lines, children 1 to 3 are removed.
            if (getHubInfo().getChildren().size() > 1) {
               getHubInfo().getChildren().remove(1, getHubInfo().getChildren().size());
            }
            // The Flemish vaccination controls are hidden first and shown again only for an RSB
            // hub.
            getFlemishVaccinationPolicyCheckBox().setVisible(false);
            getFlemishVaccinationPolicyInfoLabel().setVisible(false);
            getFlemishVaccinationPolicyLabel().setVisible(false);
            // An RSB hub shows the vaccination-policy controls and three information lines, one of
            // them a hyperlink.
            if (HubUtility.isRSB(newValue)) {
               getFlemishVaccinationPolicyCheckBox().setVisible(true);
               getFlemishVaccinationPolicyInfoLabel().setVisible(true);
               getFlemishVaccinationPolicyLabel().setVisible(true);
               getHubInfo().getChildren().add(buildInfoText("Configuration.Hub.abrumet.line1"));
               getHubInfo().getChildren().add(buildInfoHyperlink("Configuration.Hub.abrumet.line2"));
               getHubInfo().getChildren().add(buildInfoText("Configuration.Hub.abrumet.line3"));
            } else if (HubUtility.isRSW(newValue)) {
               // For RSW and any other hub the vaccination-policy checkbox is cleared; through its
               // bidirectional binding this also clears the vault model's value and, via the dirty
               // listener, marks the user model dirty.
               getFlemishVaccinationPolicyCheckBox().setSelected(false);
               getHubInfo().getChildren().add(buildInfoText("Configuration.Hub.RSW.line1"));
               getHubInfo().getChildren().add(buildInfoHyperlink("Configuration.Hub.RSW.line2"));
               getHubInfo().getChildren().add(buildInfoText("Configuration.Hub.RSW.line3"));
            } else {
               getFlemishVaccinationPolicyCheckBox().setSelected(false);
            }
         });
         hub.setId("HUB_COMBOBOX");
         this.hub = hub;
      }
      return hub;
   }

   private CheckBox messageAutoIntegrate;

   private CheckBox getMessageAutoIntegrate() {
      if (messageAutoIntegrate == null) {
         messageAutoIntegrate = new CheckBox();
      }
      return messageAutoIntegrate;
   }

   private CheckBox noReplyEmail;

   private CheckBox getUseNoReplyEmail() {
      if (noReplyEmail == null) {
         noReplyEmail = new CheckBox();
      }
      return noReplyEmail;
   }

   private ComboBox<LetterCreationPreferenceType> letterCreationPreference;

   private ComboBox<LetterCreationPreferenceType> getLetterCreationPreferenceCombo() {
      if (letterCreationPreference == null) {
         letterCreationPreference = FxComponentFactory.USER_CONFIG.buildLetterCreationPreferenceCombo(FXConstants.PIXELS_300);
      }
      return letterCreationPreference;

   }

   private CheckBox useRepAsDocumentType;

   private CheckBox getUseRepAsDocumentType() {
      if (useRepAsDocumentType == null) {
         useRepAsDocumentType = new CheckBox();
      }
      return useRepAsDocumentType;
   }

   private CheckBox showParameterPanelCheckBox;

   private CheckBox getShowParameterPanelCheckBox() {
      if (showParameterPanelCheckBox == null) {
         showParameterPanelCheckBox = new CheckBox();
      }
      return showParameterPanelCheckBox;
   }

   private CheckBox sendDiagnosticInformationCheckBox;

   private CheckBox getSendDiagnosticInformationCheckBox() {
      if (sendDiagnosticInformationCheckBox == null) {
         sendDiagnosticInformationCheckBox = new CheckBox();
      }
      return sendDiagnosticInformationCheckBox;
   }

   private CustomTextField timeout;

   private CustomTextField getTimeout() {
      if (timeout == null) {
         // The field starts with "30", the same default that the timeout converter writes back for
         // a missing or negative value.
         timeout = FxComponentFactory.USER_CONFIG.buildTimeoutTextField("30");
      }
      return timeout;
   }
   
   private CheckBox taskListsCheckBox;

   private CheckBox getTaskListsCheckBox() {
      if (taskListsCheckBox == null) {
         taskListsCheckBox = new CheckBox();
      }
      return taskListsCheckBox;
   }

   private CheckBox flemishVaccinationPolicyCheckBox;

   private CheckBox getFlemishVaccinationPolicyCheckBox() {
      if (flemishVaccinationPolicyCheckBox == null) {
         flemishVaccinationPolicyCheckBox = new CheckBox();
         // Starts hidden; the hub value listener makes it visible only when an RSB hub is chosen.
         flemishVaccinationPolicyCheckBox.setVisible(false);
      }
      return flemishVaccinationPolicyCheckBox;
   }

   private Text flemishVaccinationPolicyInfoLabel;

   private Text getFlemishVaccinationPolicyInfoLabel() {
      if (flemishVaccinationPolicyInfoLabel == null) {
         flemishVaccinationPolicyInfoLabel = buildInfoText("Configuration.vaccination.flemishvaccinationpolicyinfo");
         // Starts hidden like the checkbox, and so does the policy label; the hub value listener
         // shows all three for an RSB hub.
         flemishVaccinationPolicyInfoLabel.setVisible(false);
      }
      return flemishVaccinationPolicyInfoLabel;
   }

   private Text flemishVaccinationPolicyLabel;

   private Text getFlemishVaccinationPolicyLabel() {
      if (flemishVaccinationPolicyLabel == null) {
         flemishVaccinationPolicyLabel = buildLabelText("Configuration.vaccination.flemishvaccinationpolicylabel");
         flemishVaccinationPolicyLabel.setVisible(false);
      }
      return flemishVaccinationPolicyLabel;
   }

   // Building helper methods

   private TextFlow buildHtmlInfoText(String key) {
      // Width is bound to half of this view's width, so the text reflows on resize; for a
      // 1000-pixel-wide view that is 500 pixels.
      return FxComponentFactory.USER_CONFIG.buildHtmlInfoTextWithBoundWith(key, widthProperty().multiply(0.5));
   }

   private Text buildLabelText(String key) {
      // Labels are bound to 30% of the view width, 300 pixels for a 1000-pixel-wide view, so the
      // label column stays in proportion to the form.
      return FxComponentFactory.USER_CONFIG.buildLabelTextWithBoundWidth(key, widthProperty().multiply(0.3));
   }

   private Text buildInfoHyperlink(String key) {
      // The hyperlink receives the view's listeners, so a click is handled by the listeners
      // attached to this view.
      return FxComponentFactory.USER_CONFIG.buildInfoHyperlinkWithBoundWidth(key, widthProperty().multiply(0.5), listeners);
   }

   private Text buildInfoText(String key) {
      return FxComponentFactory.USER_CONFIG.buildInfoTextWithBoundWidth(key, widthProperty().multiply(0.5));
   }

   /**
    * Called by formChangeListener for every tracked control change; it only marks the user model,
    * and does nothing while no user model is set.
    */
   private void setDirty() {
      FXUserConfiguration model = getModel();
      if (model != null) {
         model.setDirty(true);
      }
   }
}
