/*
 * Builds and runs the screen for creating a substitution, which is a details pane above a
 * Cancel/Save bar, with a loading mask stacked on top. The presenter pushes data in through
 * setModel, setSearchResults, setTenantUsers and setPrices, and each is forwarded to the details
 * pane. Events from the pane come back through the SubstitutionDetailsPaneListener callbacks and
 * go out to every registered CreateSubstitutionViewListener. Getters create the pane, buttons and
 * mask the first time they are called, so every caller shares the same nodes. attach must run
 * before the view is shown, because init builds the content then.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AbstractEditSubstitutionViewListener;
import be.seldetor.emr.client.view.CreateSubstitutionView;
import be.seldetor.emr.client.view.CreateSubstitutionViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.SubstitutionDetailsPaneListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;
import be.seldetor.emr.dto.javafx.FXTenantSearchResponse;
import be.seldetor.emr.dto.javafx.FXTenantUser;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public class FXCreateSubstitutionView extends StackPane implements CreateSubstitutionView, SubstitutionDetailsPaneListener {

   /**
    * A LinkedHashSet notifies listeners in the order they registered, and it ignores a second
    * registration of the same listener.
    */
   protected final Collection<CreateSubstitutionViewListener> listeners = new LinkedHashSet<>();
   private final ViewManager viewManager;
   private final LocalContext context;
   private final Stage window;
   private Button saveButton;
   private Button cancelButton;
   private LoadingMask loadingMask;
   private FXSubstitutionDetailsPane substitutionDetailsPane;

   @Inject
   public FXCreateSubstitutionView(final ViewManager viewManager, final LocalContext context,
                                   @Root final Stage window)
   {
      this.viewManager = viewManager;
      this.context = context;

      // Padding is only on the right: top, right, bottom and left are 0, 20 px, 0 and 0.
      this.setPadding(new Insets(0, FXConstants.PIXELS_20, 0, 0));
      this.window = window;
   }

   public void setModel(final FXSubstitutionAccess model) {
      getSubstitutionDetailsPane().setModel(model);
   }

   public void attachChild(final Object subView, final ViewLocation location) {
      // This always throws, so no sub-view can be placed inside this view.
      throw new UnsupportedOperationException();
   }

   public void detachChild(final Object subView) {
      throw new UnsupportedOperationException();
   }

   public void attach() {
      // init adds the content only while the pane has no children, so attaching again after a
      // detach reuses the same nodes.
      this.init();
      this.viewManager.attach(this, ViewLocation.SUBSTITUTION_NEW);
      // The Save button is made the default button only while the view is attached, so Enter
      // triggers it only then.
      this.getSaveButton().setDefaultButton(true);
   }

   public void detach() {
      // The default-button flag is cleared before detaching, so a hidden view no longer reacts to
      // Enter.
      this.getSaveButton().setDefaultButton(false);
      this.viewManager.detach(this, ViewLocation.SUBSTITUTION_NEW);
   }

   public void done() {
      // done reverses disable: the view becomes usable again and the mask is hidden.
      this.setDisable(false);
      this.getLoadingMask().hideMask();
   }

   public void disable() {
      this.setDisable(true);
      this.getLoadingMask().showMask();
   }

   public void addListener(final CreateSubstitutionViewListener listener) {
      this.listeners.add(listener);
   }

   public void removeListener(final CreateSubstitutionViewListener listener) {
      this.listeners.remove(listener);
   }

   /**
    * The details pane calls this because it registered this view as its listener; the call is
    * passed on to every view listener.
    */
   public void onTextChange(final String text) {
      this.listeners.forEach(l -> l.onTextChange(text));
   }

   public void setSearchResults(final List<FXTenantSearchResponse> results) {
      this.getSubstitutionDetailsPane().setSearchResults(results);
   }

   public void onSearchResponseSelected(final FXTenantSearchResponse response) {
      this.listeners.forEach(l -> l.onSearchResponseSelected(response));
   }

   public void setTenantUsers(final List<FXTenantUser> users) {
      this.getSubstitutionDetailsPane().setTenantUsers(users);
   }

   public void showTenantUsersLoadingMask() {
      this.getSubstitutionDetailsPane().showTenantUsersLoadingMask();
   }

   public void hideTenantUsersLoadingMask() {
      this.getSubstitutionDetailsPane().hideTenantUsersLoadingMask();
   }

   public void setPrices(final Map<UserLicenseType, BigDecimal> prices) {
      // Only the PERMANENT_CAREGIVER entry is used. If the map lacks that key, Map.get gives null
      // and null is passed to setPrice.
      this.getSubstitutionDetailsPane().setPrice(prices.get(UserLicenseType.PERMANENT_CAREGIVER));
   }

   public void onOpenConditions() {
      this.listeners.forEach(CreateSubstitutionViewListener::onOpenConditions);
   }

   protected Button getSaveButton() {
      if (this.saveButton == null) {
         Button saveButton = new Button();
         saveButton.setText(I18NUtility.getMessage("substitution.new.save"));
         // The binding a few lines below takes over the disabled state, so Save is enabled only
         // while the payment check box is selected.
         saveButton.setDisable(true);

         saveButton.setOnAction(event -> {
            // Listeners hear about the save only if the details pane validates; otherwise the
            // click does nothing here.
            if (this.getSubstitutionDetailsPane().validate()) {
               this.listeners.forEach(AbstractEditSubstitutionViewListener::onSave);
            }
         });
         saveButton.disableProperty().bind(this.getSubstitutionDetailsPane().getPaymentCheckBox().selectedProperty().not());
         saveButton.getStyleClass().add("emr-button");
         saveButton.setGraphic(FXTools.buildSaveGraphic());
         this.saveButton = saveButton;
      }
      return this.saveButton;
   }

   protected Button getCancelButton() {
      if (this.cancelButton == null) {
         Button cancelButton = new Button();
         cancelButton.setText(I18NUtility.getMessage("substitution.new.cancel"));

         cancelButton.setOnAction(event -> this.listeners.forEach(AbstractEditSubstitutionViewListener::onCancel));
         cancelButton.getStyleClass().addAll("emr-button");
         cancelButton.setGraphic(FXTools.buildCancelGraphic());
         this.cancelButton = cancelButton;
      }
      return this.cancelButton;
   }

   protected LoadingMask getLoadingMask() {
      if (this.loadingMask == null) {
         this.loadingMask = new LoadingMask();
      }
      return this.loadingMask;
   }

   private void init() {
      // The empty-children check keeps repeated attach calls from adding the content twice.
      if (this.getChildren().isEmpty()) {
         // In a StackPane later children are drawn on top, so the mask is added after the contents
         // to cover them.
         this.getChildren().addAll(
                 this.buildContents(),
                 this.getLoadingMask()
         );
      }
   }

   private BorderPane buildContents() {
      BorderPane borderPane = new BorderPane();
      FXSubstitutionDetailsPane substitutionDetailsPane = this.getSubstitutionDetailsPane();
      Button saveButton = this.getSaveButton();
      Button cancelButton = this.getCancelButton();

      // Spacing of 12 between the buttons; Cancel is added first, so it sits to the left of Save,
      // and both are aligned bottom-right.
      HBox actionBox = new HBox(12d);
      actionBox.setAlignment(Pos.BOTTOM_RIGHT);
      actionBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXTools.scaleEmsToScreen(0.417d), FXConstants.PIXELS_10));
      actionBox.getChildren().addAll(cancelButton, saveButton);

      borderPane.setCenter(new StackPane(substitutionDetailsPane, this.getLoadingMask()));
      borderPane.setBottom(actionBox);

      return borderPane;
   }

   private FXSubstitutionDetailsPane getSubstitutionDetailsPane() {
      if (this.substitutionDetailsPane == null) {
         // The pane gets the root window and the context, and it registers this view as its
         // listener so that its text, selection and conditions events reach this view.
         FXSubstitutionDetailsPane substitutionDetailsPane = new FXSubstitutionDetailsPane(this.window, this.context);
         substitutionDetailsPane.addListener(this);
         this.substitutionDetailsPane = substitutionDetailsPane;
      }
      return this.substitutionDetailsPane;
   }

}
