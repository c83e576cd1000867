/*
 * Builds the user-configuration form for hub and vault settings and keeps it in sync with an
 * FXVaultUserConfiguration model. Widgets are created lazily by their getters and assembled once
 * by getContent, then bindProperties ties them to a model and unbindProperties undoes that, while
 * the dirty-listener methods flag the model as changed on edits. The chosen hub decides which
 * extra hub text, the Flemish vaccination policy option and the stock-location rows are shown. The
 * vaccination checkboxes cascade: with no hub, vaccinnet upload is disabled and cleared, and
 * clearing that also clears and disables vault sync. Stock locations are an editable list of rows,
 * each mirrored by position in the model's stock location list.
 */
package be.seldetor.emr.client.view.javafx.userconfiguration.individual;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.HubUtility;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.client.view.javafx.userconfiguration.FXConfigurationPane;
import be.seldetor.emr.common.lookup.LookupHub;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.TooltipHelper;

import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class FXHubVaultConfigurationPane extends FXConfigurationPane<FXVaultUserConfiguration>
{
   /**
    * Read once, when the form is first built, to decide whether the medical-only rows are added.
    */
   private final Context context;

   /**
    * Holds the hub combo at child 0; the combo's value listener adds or removes the hub-specific
    * lines after it.
    */
   private VBox hubInfo;
   private ComboBox<LookupHub> hub;
   private InvalidationListener hubSelectionListener;
   private CheckBox vaccinnetUpload;
   private CheckBox flemishVaccinationPolicyCheckBox;
   private Text flemishVaccinationPolicyInfoLabel;
   private Text flemishVaccinationPolicyLabel;
   /**
    * Drives visibility of the stock-location label, info text and row box. Example: no hub gives
    * false; an RSB hub gives the Flemish policy checkbox's state; an RSW hub gives false; any
    * other hub gives true. The initializer block calls the lazy getters, so the combo and checkbox
    * already exist when the binding is built during construction.
    */
   private final ObjectBinding<Boolean> showStockLocationBinding = new ObjectBinding<Boolean>()
   {
      {
         bind(getHubCombo().valueProperty());
         bind(getFlemishVaccinationPolicyCheckBox().selectedProperty());
      }

      @Override
      protected Boolean computeValue()
      {
         final LookupHub newHub = getHubCombo().getValue();
         if (newHub == null)
         {
            return false;
         }
         if (HubUtility.isRSB(newHub))
         {
            return getFlemishVaccinationPolicyCheckBox().isSelected();
         }
         else
         {
            return !HubUtility.isRSW(newHub);
         }
      }
   };
   /**
    * Added and removed together with a model in bind/unbind. Selection is cleared here because the
    * checkbox is only disabled, not deselected, when no hub is chosen; the vault sync listener
    * then clears that box too.
    */
   private final InvalidationListener disableVaccinnetUpload = observable -> {
      if (getHubCombo().getValue() == null)
      {
         getVaccinnetUpload().setSelected(false);
      }
   };
   private CheckBox vitalinkSync;
   private CheckBox eVaxPCC;
   private VBox stockLocationBox;
   private Text stockLocationLabel;
   private Text stockLocationInfoLabel;
   private Label loadingIssueMessage;
   private GridPane hubVaultForm;

   public FXHubVaultConfigurationPane(final Context context)
   {
      this.context = context;
      // getContent is called here, during construction, so the whole form, including its
      // medical-only rows, is fixed for the lifetime of the pane.
      getChildren().addAll(FxComponentFactory.USER_CONFIG.buildSubTitle("configuration.application.individual.hubVault.title"), getloadingIssueLabel(), getContent());
   }

   /**
    * Must run before bindProperties: hubIdBinding depends only on the model's hub ID, so replacing
    * the items later does not recompute the selected hub.
    */
   public void setHubs(final List<LookupHub> hubs)
   {
      getHubCombo().setItems(FXCollections.observableArrayList(hubs));
   }

   @Override
   protected void bindProperties(final FXVaultUserConfiguration model)
   {
      // The error label and the form are bound to the same flag and its negation, so exactly one
      // of them is visible.
      getloadingIssueLabel().visibleProperty().bind((SyncProperties.sync(model.noExistingVaultConfigurationProperty())));
      getContent().visibleProperty().bind(SyncProperties.sync(model.noExistingVaultConfigurationProperty()).not());

      getFlemishVaccinationPolicyCheckBox().selectedProperty().bindBidirectional(SyncProperties.sync(model.flemishVaccinationPolicyProperty()));

      // Maps the model's hub ID to the matching combo item by scanning the items. It yields null
      // when the ID is null, no item matches, or the items are still empty; if several items share
      // the ID, the last one wins.
      final ObjectBinding<LookupHub> hubIdBinding = new ObjectBinding<LookupHub>()
      {
         {
            bind(SyncProperties.sync(model.hubIDProperty()));
         }

         @Override
         protected LookupHub computeValue()
         {
            LookupHub result = null;
            for (final LookupHub hub : getHubCombo().getItems())
            {
               if (hub != null && hub.getId().equals(model.getHubID()))
               {
                  result = hub;
               }
            }
            return result;
         }
      };
      getHubCombo().valueProperty().bind(hubIdBinding);

      // Writes the selected hub's ID back to the model, or null when the selection is cleared.
      // This is the reverse direction of hubIdBinding.
      hubSelectionListener = new InvalidationListener()
      {
         @Override
         public void invalidated(final Observable selectedHub)
         {
            if (model != null)
            {
               final LookupHub selected = (LookupHub) ((ReadOnlyObjectProperty) selectedHub).get();
               if (selected != null)
               {
                  model.setHubID(selected.getId());
               }
               else
               {
                  model.setHubID(null);
               }
            }
         }
      };
      getHubCombo().selectionModelProperty().get().selectedItemProperty().addListener(hubSelectionListener);

      getHubCombo().valueProperty().addListener(disableVaccinnetUpload);

      getVitalinkSync().selectedProperty().bindBidirectional(SyncProperties.sync(model.vitalinkSyncProperty()));

      getVaccinnetUpload().selectedProperty().bindBidirectional(SyncProperties.sync(model.vaccinnetUploadProperty()));

      getUseEVaxPCC().selectedProperty().bindBidirectional(SyncProperties.sync(model.useEVaxPCCProperty()));

      // Stock Location Name
      loadStockLocations(model);
   }

   @Override
   protected void unbindProperties(final FXVaultUserConfiguration model)
   {
      getloadingIssueLabel().visibleProperty().unbind();
      getContent().visibleProperty().unbind();

      getFlemishVaccinationPolicyCheckBox().selectedProperty().unbindBidirectional(SyncProperties.sync(model.flemishVaccinationPolicyProperty()));

      getHubCombo().selectionModelProperty().get().selectedItemProperty().removeListener(hubSelectionListener);
      getHubCombo().valueProperty().unbind();
      getHubCombo().valueProperty().removeListener(disableVaccinnetUpload);

      getVitalinkSync().selectedProperty().unbindBidirectional(SyncProperties.sync(model.vitalinkSyncProperty()));

      getVaccinnetUpload().selectedProperty().unbindBidirectional(SyncProperties.sync(model.vaccinnetUploadProperty()));

      getUseEVaxPCC().selectedProperty().unbindBidirectional(SyncProperties.sync(model.useEVaxPCCProperty()));

      //  Stock location
      getStockLocationBox().getChildren().clear();
   }

   /**
    * Stock-location text fields get formChangeListener in addStockLocationRow instead, and row
    * removal calls setDirty directly.
    */
   @Override
   protected void addDirtyListeners()
   {
      getFlemishVaccinationPolicyCheckBox().selectedProperty().addListener(formChangeListener);
      getHubCombo().valueProperty().addListener(formChangeListener);
      getUseEVaxPCC().selectedProperty().addListener(formChangeListener);
      getVaccinnetUpload().selectedProperty().addListener(formChangeListener);
      getVitalinkSync().selectedProperty().addListener(formChangeListener);
   }

   @Override
   protected void removeDirtyListeners()
   {
      getFlemishVaccinationPolicyCheckBox().selectedProperty().removeListener(formChangeListener);
      getHubCombo().valueProperty().removeListener(formChangeListener);
      getUseEVaxPCC().selectedProperty().removeListener(formChangeListener);
      getVaccinnetUpload().selectedProperty().removeListener(formChangeListener);
      getVitalinkSync().selectedProperty().removeListener(formChangeListener);
   }

   @Override
   protected ComboBox<LookupHub> getFirstField()
   {
      return getHubCombo();
   }

   @Override
   protected void setDirty()
   {
      final FXVaultUserConfiguration model = getModel();
      if (model != null)
      {
         model.setDirty(true);
      }
   }

   private GridPane getContent()
   {
      if (hubVaultForm == null)
      {
         hubVaultForm = FxComponentFactory.USER_CONFIG.buildForm();
         // Tying managed to visible makes the hidden form take no layout space while the loading
         // error is shown; the other hidden nodes below follow the same pattern.
         hubVaultForm.managedProperty().bind(hubVaultForm.visibleProperty());
         // Row counter, so rows stay contiguous whether or not the medical-only rows are added.
         int i = 0;
         hubVaultForm.addRow(i++, buildLabelText("Configuration.Hub"), getHubInfo());
         if (context.getMainLocalContext().hasMedicalRole())
         {
            hubVaultForm.addRow(i++, buildLabelText("Configuration.vaccination.vaccinnetupload.new"), getVaccinnetUpload());
            hubVaultForm.addRow(i++, getStockLocationLabel(), getStockLocationBox());
            // An empty VBox fills the label column so the stock info text lines up under the
            // stock-location rows.
            hubVaultForm.addRow(i++, new VBox(), getStockInfoLocationLabel());

            final Text flemishVaccinationPolicyLabel = getFlemishVaccinationPolicyLabel();
            TooltipHelper.install(flemishVaccinationPolicyLabel, new Tooltip(I18NUtility.getMessage("Configuration.vaccination.flemishvaccinationpolicylabel")));

            final VBox flemishVaccinationPolicyVBox = new VBox(FXConstants.PIXELS_5);
            flemishVaccinationPolicyVBox.getChildren().add(getFlemishVaccinationPolicyCheckBox());
            flemishVaccinationPolicyVBox.getChildren().add(getFlemishVaccinationPolicyInfoLabel());
            hubVaultForm.addRow(i++, flemishVaccinationPolicyLabel, flemishVaccinationPolicyVBox);

            // Sync
            hubVaultForm.addRow(i++, buildLabelText("Configuration.vaccination.vault.sync"), getVitalinkSync());
         }
         // E-Vax
         hubVaultForm.addRow(i++, buildLabelText("Configuration.eVax.pcc"), getUseEVaxPCC());
      }
      return hubVaultForm;
   }

   /**
    * The combo's value listener treats every child after index 0 as hub-specific text, so the
    * combo must stay the first child.
    */
   private VBox getHubInfo()
   {
      if (hubInfo == null)
      {
         final VBox vbox = new VBox(getHubCombo());
         vbox.setSpacing(FXConstants.PIXELS_5);
         hubInfo = vbox;
      }
      return hubInfo;
   }

   private ComboBox<LookupHub> getHubCombo()
   {
      if (this.hub == null)
      {
         final ComboBox<LookupHub> hub = new ComboBox<>();
         hub.setPrefWidth(PREF_WIDTH_COMBOBOX);

         // Display the name of the hub in the combobox view
         hub.setConverter(new StringConverter<LookupHub>()
         {
            @Override
            public String toString(final LookupHub hub)
            {
               if (hub == null)
               {
                  return I18NUtility.getMessage("Medical.privacyMgt.hubs.nohub");
               }
               else
               {
                  return hub.getName();
               }
            }

            @Override
            public LookupHub fromString(final String hubName)
            {
               // Text is never parsed back into a hub; always returns null.
               return null;
            }
         });

         // On each hub change this first removes the earlier hub-specific lines and hides the
         // Flemish policy controls, then shows what fits the new hub. Example: switching from RSB
         // to RSW removes the three abrumet lines, hides the policy controls, clears the checkbox
         // and adds the three RSW lines.
         hub.valueProperty().addListener((observable, oldValue, newValue) -> {
            if (getHubInfo().getChildren().size() > 1)
            {
               getHubInfo().getChildren().remove(1, getHubInfo().getChildren().size());
            }

            getFlemishVaccinationPolicyCheckBox().setVisible(false);
            getFlemishVaccinationPolicyInfoLabel().setVisible(false);
            getFlemishVaccinationPolicyLabel().setVisible(false);

            // For null or any hub other than RSB or RSW, no extra lines are added and the policy
            // checkbox is deselected, so a stale selection cannot keep the stock-location rows
            // visible via showStockLocationBinding.
            if (HubUtility.isRSB(newValue))
            {
               getFlemishVaccinationPolicyCheckBox().setVisible(true);
               getFlemishVaccinationPolicyInfoLabel().setVisible(true);
               getFlemishVaccinationPolicyLabel().setVisible(true);

               getHubInfo().getChildren().add(buildInfoText("Configuration.Hub.abrumet.line1"));
               getHubInfo().getChildren().add(buildInfoHyperlink("Configuration.Hub.abrumet.line2"));
               getHubInfo().getChildren().add(buildInfoText("Configuration.Hub.abrumet.line3"));
            }
            else if (HubUtility.isRSW(newValue))
            {
               getFlemishVaccinationPolicyCheckBox().setSelected(false);
               getHubInfo().getChildren().add(buildInfoText("Configuration.Hub.RSW.line1"));
               getHubInfo().getChildren().add(buildInfoHyperlink("Configuration.Hub.RSW.line2"));
               getHubInfo().getChildren().add(buildInfoText("Configuration.Hub.RSW.line3"));
            }
            else
            {
               getFlemishVaccinationPolicyCheckBox().setSelected(false);
            }
         });

         hub.setId("HUB_COMBOBOX");
         this.hub = hub;
      }
      return this.hub;
   }

   private CheckBox getVaccinnetUpload()
   {
      if (vaccinnetUpload == null)
      {
         final CheckBox vaccinnet = new CheckBox();
         // Disabled while no hub is selected; disableVaccinnetUpload also clears it.
         vaccinnet.disableProperty().bind(getHubCombo().valueProperty().isNull());
         vaccinnet.setId("VACCINATIONS_AUTOFILLVITALINK_UPLOAD");
         vaccinnetUpload = vaccinnet;
      }
      return vaccinnetUpload;
   }

   private CheckBox getFlemishVaccinationPolicyCheckBox()
   {
      if (flemishVaccinationPolicyCheckBox == null)
      {
         flemishVaccinationPolicyCheckBox = new CheckBox();
         flemishVaccinationPolicyCheckBox.setVisible(false);
      }
      return flemishVaccinationPolicyCheckBox;
   }

   private Text getFlemishVaccinationPolicyInfoLabel()
   {
      if (flemishVaccinationPolicyInfoLabel == null)
      {
         flemishVaccinationPolicyInfoLabel = buildInfoText("Configuration.vaccination.flemishvaccinationpolicyinfo");
      }
      return flemishVaccinationPolicyInfoLabel;
   }

   private Text getFlemishVaccinationPolicyLabel()
   {
      if (flemishVaccinationPolicyLabel == null)
      {
         flemishVaccinationPolicyLabel = buildLabelText("Configuration.vaccination.flemishvaccinationpolicylabel");
      }
      return flemishVaccinationPolicyLabel;
   }

   private CheckBox getVitalinkSync()
   {
      if (vitalinkSync == null)
      {
         final CheckBox vitaLinkSync = new CheckBox();
         // Vault sync can only be ticked while vaccinnet upload is ticked, and unticking upload
         // clears it as well. So a null hub clears both boxes.
         vitaLinkSync.disableProperty().bind(getVaccinnetUpload().selectedProperty().not());
         getVaccinnetUpload().selectedProperty().addListener((observable, oldValue, selected) -> {
            if (!selected)
            {
               vitaLinkSync.setSelected(false);
            }
         });
         vitaLinkSync.setId("VACCINATIONS_AUTOFILLVITALINK_SYNC");
         vitalinkSync = vitaLinkSync;
      }
      return vitalinkSync;
   }

   private CheckBox getUseEVaxPCC()
   {
      if (eVaxPCC == null)
      {
         eVaxPCC = new CheckBox();
      }
      return eVaxPCC;
   }

   // Stock location name
   private Text getStockLocationLabel()
   {
      if (stockLocationLabel == null)
      {
         stockLocationLabel = buildLabelText("configuration.vaccination.stocklocations");
         stockLocationLabel.managedProperty().bind(stockLocationLabel.visibleProperty());
         // Calling the getter here is harmless because the field is already assigned, so no second
         // label is built.
         getStockLocationLabel().visibleProperty().bind(showStockLocationBinding);
      }
      return stockLocationLabel;
   }

   private Text getStockInfoLocationLabel()
   {
      if (stockLocationInfoLabel == null)
      {
         stockLocationInfoLabel = buildLabelText("configuration.vaccination.stockinfo");
         stockLocationInfoLabel.managedProperty().bind(stockLocationInfoLabel.visibleProperty());
         getStockInfoLocationLabel().visibleProperty().bind(showStockLocationBinding);
      }
      return stockLocationInfoLabel;
   }

   private VBox getStockLocationBox()
   {
      if (stockLocationBox == null)
      {
         final VBox vbox = new VBox();
         vbox.setSpacing(FXConstants.PIXELS_5);
         stockLocationBox = vbox;
         stockLocationBox.managedProperty().bind(stockLocationBox.visibleProperty());
         getStockLocationBox().visibleProperty().bind(showStockLocationBinding);
      }
      return stockLocationBox;
   }

   /**
    * Creates one row per list entry, in list order, so row position equals list index. An empty
    * list still gets one blank row; addStockLocationRow then puts an empty string into the list so
    * rows and entries stay aligned.
    */
   private void loadStockLocations(final FXVaultUserConfiguration model)
   {
      getStockLocationBox().getChildren().clear();
      for (int i = 0; i < model.getStockLocationList().size(); i++)
      {
         int index = i;
         addStockLocationRow(model.getStockLocationList().get(index), index);
      }
      if (getStockLocationBox().getChildren().isEmpty())
      {
         addStockLocationRow(null, 0);
      }
   }

   /**
    * The row holds the text field, a warning icon, add and delete buttons, and for index 0 a
    * "default" label. It reads the box field directly, so the box must already exist through
    * getContent.
    */
   private void addStockLocationRow(final String stockLocationName, final Integer index)
   {
      final ObservableList<Node> executableRows = stockLocationBox.getChildren();
      final HBox hbox = new HBox();
      hbox.setSpacing(FXConstants.PIXELS_5);
      hbox.setAlignment(Pos.CENTER_LEFT);
      final TextField textField = buildStockLocationTextField(stockLocationName);
      final PermanentTooltipLabel warningIcon = new PermanentTooltipLabel();
      warningIcon.setPermanentTooltip(new Tooltip(I18NUtility.getMessage("configuration.vaccination.stocklocation.warning")));
      warningIcon.setGraphic(FXTools.buildWarningGraphic());
      warningIcon.setVisible(false);
      warningIcon.managedProperty().bind(warningIcon.visibleProperty());
      final TransparentButton addButton = FxComponentFactory.USER_CONFIG.buildAddButton(null, addStockLocationHandler(hbox));
      final TransparentButton deleteButton = FxComponentFactory.USER_CONFIG.buildDeleteButton(null, removeStockLocationHandler(hbox));
      // remove delete button from first row
      deleteButton.setVisible(!executableRows.isEmpty());
      hbox.getChildren().addAll(textField, warningIcon, addButton, deleteButton);
      if (index == 0)
      {
         hbox.getChildren().add(buildLabelText("configuration.vaccination.default.stocklocation"));
      }
      if (model.stockLocationListProperty().isEmpty())
      {
         model.stockLocationListProperty().add("");
      }
      // add listener
      textField.textProperty().addListener(formChangeListener);
      // add row
      if (index != null && index < executableRows.size())
      {
         executableRows.add(index, hbox);
      }
      else
      {
         executableRows.add(hbox);
      }
      // register listener
      textField.textProperty().addListener((observable, oldValue, newValue) -> {
         int currentIndex = executableRows.indexOf(hbox);
         if (currentIndex >= 0)
         {
            model.stockLocationListProperty().set(currentIndex, newValue);
         }
      });
      // Registered after the model-update listener, so the list holds the new text before the
      // warning is refreshed.
      textField.textProperty().addListener((observable, oldValue, newValue) -> applyStockLocationValidation(textField, warningIcon, newValue));
      // initial state
      applyStockLocationValidation(textField, warningIcon, textField.getText());
   }

   /**
    * A blank or whitespace-only value never warns; otherwise the icon and the "warning" style
    * class follow StockLocationFormat.isValid. The class is added only when missing, so repeated
    * edits do not stack duplicates.
    */
   private static void applyStockLocationValidation(final TextField textField, final Label warningIcon, final String value)
   {
      final String trimmed = StringUtils.trimToEmpty(value);
      final boolean showWarning = !trimmed.isEmpty() && !StockLocationFormat.isValid(trimmed);
      warningIcon.setVisible(showWarning);
      if (showWarning)
      {
         if (!textField.getStyleClass().contains("warning"))
         {
            textField.getStyleClass().add("warning");
         }
      }
      else
      {
         textField.getStyleClass().remove("warning");
      }
   }

   private TextField buildStockLocationTextField(final String stockLocationName)
   {
      final TextField stockLocation = new TextField();
      stockLocation.setMinHeight(FXConstants.PIXELS_25);
      stockLocation.setMaxWidth(FXConstants.PIXELS_300);
      stockLocation.setPrefWidth(PREF_WIDTH_COMBOBOX);

      // note: input is untrusted so it *always must* be sanitized.
      stockLocation.setTextFormatter(new TextFormatter<>(change -> {
         // Caret and selection moves pass through untouched.
         if (!change.isContentChange())
         {
            return change;
         }
         // "sanitize" input, which is untrusted user input
         final String sanitized = StringUtils.stripStart(change.getControlNewText(), null);
         if (sanitized.equals(change.getControlNewText()))
         {
            return change;
         }
         // sanitized new text differs inplace modification is required.
         // if no modification were applied the modified change is still untrusted.
         // this modification also takes care to properly update the caret position (cut or copy paste for example)
         change.setRange(0, change.getControlText().length());
         change.setText(sanitized);
         change.setCaretPosition(sanitized.length());
         change.setAnchor(sanitized.length());
         return change;
      }));

      // A null name leaves the field empty for a new row.
      if (stockLocationName != null)
      {
         stockLocation.setText(stockLocationName);
      }
      return stockLocation;
   }

   // Stock Location Handlers
   private EventHandler<ActionEvent> addStockLocationHandler(final HBox row)
   {
      // Inserts a blank row right after the clicked row and a matching empty entry at the same
      // list position. If the clicked row is the last entry, or cannot be found, both end up
      // appended. Example: rows A, B, C and a click on A gives index 0, so a blank row and an
      // empty entry go in at position 1.
      return event -> {
         final int index = getStockLocationBox().getChildren().indexOf(row);
         addStockLocationRow(null, index + 1);
         if (index >= 0 && index < model.stockLocationListProperty().size() - 1)
         {
            model.stockLocationListProperty().add(index + 1, "");
         }
         else
         {
            model.stockLocationListProperty().add("");
         }
      };
   }

   private EventHandler<ActionEvent> removeStockLocationHandler(final HBox row)
   {
      return new EventHandler<ActionEvent>()
      {
         @Override
         public void handle(final ActionEvent actionEvent)
         {
            // The index is read before removal so the same position can be removed from the model
            // list; if the row is no longer in the box, only the removal from the box is
            // attempted.
            final int index = stockLocationBox.getChildren().indexOf(row);
            stockLocationBox.getChildren().remove(row);
            if (index >= 0 && model.stockLocationListProperty().size() > index)
            {
               model.stockLocationListProperty().remove(index);
            }
            // Removing a row changes no property watched by the dirty listeners, so the model is
            // marked dirty explicitly.
            setDirty();
         }
      };
   }

   private Label getloadingIssueLabel()
   {
      if (loadingIssueMessage == null)
      {
         // Shown in place of the form when the model reports no existing vault configuration.
         loadingIssueMessage = new Label(I18NUtility.getMessage("configuration.fetch.vault.error.certificate"));
         loadingIssueMessage.getStyleClass().add("error-label");
         loadingIssueMessage.managedProperty().bind(loadingIssueMessage.visibleProperty());
      }
      return loadingIssueMessage;
   }

}
