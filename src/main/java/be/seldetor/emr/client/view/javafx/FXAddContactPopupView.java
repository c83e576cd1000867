/*
 * A singleton popup that shows a journal overview pane with its filter controls above Cancel and
 * Add buttons, and passes every user action on to the registered listeners. The pane, the buttons
 * and the loading mask are each created lazily by their getters, and init assembles them into the
 * popup only once. Filter choices made in the pane reach the listeners through its selection
 * callbacks, and each one updates lastSelectionFilterChangeInstant. setJournalFilterDate reloads
 * the filter options when the language changes and re-arms selectJournalFilters, which then
 * applies a given selection once. The record language property is bound into the pane and the
 * button labels.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.journal.JournalUtils;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AbstractJournalView;
import be.seldetor.emr.client.view.AbstractJournalViewListener;
import be.seldetor.emr.client.view.AddContactPopupView;
import be.seldetor.emr.client.view.AddContactPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXJournalEntriesContainerData;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.time.Instant;
import java.util.LinkedHashSet;
import java.util.Set;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXAddContactPopupView extends FXPopupView implements AddContactPopupView {

   /**
    * A LinkedHashSet ignores a listener that is registered twice and notifies listeners in the
    * order they were added.
    */
   private final Set<AddContactPopupViewListener> listeners = new LinkedHashSet<>();
   /**
    * The overview pane binds to this property and the button labels follow it, so setting it
    * relabels both.
    */
   private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>(this, "recordLanguage");

   private final Context context;

   private FXJournalOverviewPane journalOverviewPane;
   private Button cancelButton;
   private Button addButton;
   private LoadingMask loadingMask;

   /**
    * Language for which the filter option lists were last loaded. It starts as null, so a first
    * call with a null language matches it and loads nothing.
    */
   private Language languageOfFilters;

   /**
    * Becomes true once selectJournalFilters has applied a selection. setJournalFilterDate resets
    * it, so a preset selection is applied at most once per load of the filter options.
    */
   private boolean selectedFromUserConfig = false;

   /**
    * Stays null until the first selection is applied or a filter changes in the pane.
    */
   private Instant lastSelectionFilterChangeInstant;

   @Inject
   public FXAddContactPopupView(@Root final Stage root,
                                final Context context) {
      super(root, 100d, 60d, LengthUnit.EM);
      this.context = context;

      setTitleVisible(true);
      setTitle(I18NUtility.getMessage("lettertemplates.contact.popup.title"));
      setTitleAlignment(Pos.CENTER_LEFT);
      setCloseVisible(true);

      // Closing the dialog is reported to listeners as a cancel, the same as pressing the Cancel
      // button.
      setOnDialogClosed(event -> listeners.forEach(AddContactPopupViewListener::onCancel));
   }

   @Override
   public void done() {
      super.done();
      // Hides the mask that disable() shows, so the two calls are meant to be paired.
      getLoadingMask().hideMask();
   }

   @Override
   public void disable() {
      super.disable();
      getLoadingMask().showMask();
   }

   @Override
   public void setModel(final FXJournalEntriesContainerData fxJournalEntriesContainer) {
      getJournalOverviewPane().setModel(fxJournalEntriesContainer);
   }

   @Override
   public void addMoreData(final FXJournalEntriesContainerData fxJournalEntriesContainer) {
      getJournalOverviewPane().addMoreData(fxJournalEntriesContainer);
   }

   @Override
   public boolean needsMoreData() {
      return getJournalOverviewPane().needsMoreData();
   }

   @Override
   public void addListener(final AddContactPopupViewListener listener) {
      listeners.add(listener);
   }

   @Override
   public void removeListener(final AddContactPopupViewListener listener) {
      listeners.remove(listener);
   }

   public ObjectProperty<Language> recordLanguageProperty() {
      return recordLanguageProperty;
   }

   public Language getRecordLanguage() {
      return recordLanguageProperty.get();
   }

   @Override
   public void setRecordLanguage(final Language recordLanguage) {
      recordLanguageProperty.set(recordLanguage);
   }

   @Override
   public void setJournalFilterDate(final JournalUtils.JournalFilterData journalFilterData,
                                    final Language language) {
      // The options are reloaded only when the language changes. A call with the same language
      // drops the new journalFilterData and keeps selectedFromUserConfig unchanged, so no preset
      // selection is applied again.
      if (languageOfFilters == language) return;

      getJournalOverviewPane().setContactTypes(journalFilterData.contactTypes());
      getJournalOverviewPane().setMedicalRoleTypes(journalFilterData.roleTypes());
      getJournalOverviewPane().setAuthors(journalFilterData.users());
      getJournalOverviewPane().setSpecialities(journalFilterData.specialities());

      languageOfFilters = language;
      // Re-arms selectJournalFilters for the option lists that were just loaded.
      selectedFromUserConfig = false;
   }

   @Override
   public void selectJournalFilters(final AbstractJournalView.JournalSelectionData journalSelectionData) {
      // Example: after setJournalFilterDate(data, FR), the first selectJournalFilters call selects
      // in all four filters and any later call is ignored. This lasts until setJournalFilterDate
      // is called with a language other than FR.
      if (!selectedFromUserConfig) {
         getJournalOverviewPane().selectContactTypes(journalSelectionData.contactTypes());
         getJournalOverviewPane().selectMedicalRoleTypes(journalSelectionData.roleTypes());
         getJournalOverviewPane().selectSpecialities(journalSelectionData.specialties());
         getJournalOverviewPane().selectAuthors(journalSelectionData.authors());
         // An applied preset selection counts as a filter change, just as a user selection does.
         lastSelectionFilterChangeInstant = Instant.now();
         selectedFromUserConfig = true;
      }
   }

   @Override
   public Instant getLastSelectionFilterChangeInstant() {
      return lastSelectionFilterChangeInstant;
   }

   @Override
   protected void init() {
      // The contents are built only once. Later init calls keep the existing nodes and their
      // bindings.
      if (getContents() == null) {
         HBox buttonBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getAddButton());
         buttonBox.setAlignment(Pos.CENTER_RIGHT);

         VBox contents = new VBox(FXConstants.PIXELS_10, getJournalOverviewPane(), buttonBox);
         // The journal pane takes all the extra vertical space, and the button row keeps its
         // preferred height.
         VBox.setVgrow(getJournalOverviewPane(), Priority.ALWAYS);

         // The mask is stacked above the contents, so when shown it covers both the pane and the
         // buttons.
         StackPane pane = new StackPane(contents, getLoadingMask());
         pane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_30, FXConstants.PIXELS_10, FXConstants.PIXELS_30));

         setContents(pane);
      }
   }

   /**
    * Creates and wires the pane on first use and returns the same instance after that. Because its
    * language property is bound to the popup's, setting it directly throws while the binding
    * lasts.
    */
   private FXJournalOverviewPane getJournalOverviewPane() {
      if (journalOverviewPane == null) {
         FXJournalOverviewPane journalOverviewPane = new FXJournalOverviewPane(context);
         journalOverviewPane.setDragEnabled(false);
         journalOverviewPane.setCollapseEnabled(false);
         journalOverviewPane.recordLanguageProperty().bind(recordLanguageProperty());
         // Each filter callback first notifies the listeners and then records the time of the
         // change, which getLastSelectionFilterChangeInstant reports.
         journalOverviewPane.setOnMedicalRolesSelected(roles -> {
            listeners.forEach(l -> l.onMedicalRoleTypeFilter(roles));
            lastSelectionFilterChangeInstant = Instant.now();
         });
         journalOverviewPane.setOnSpecialitiesSelected(specialities -> {
            listeners.forEach(l -> l.onSpecialityFilter(specialities));
            lastSelectionFilterChangeInstant = Instant.now();
         });
         journalOverviewPane.setOnAuthorsSelected(authors -> {
            listeners.forEach(l -> l.onAuthorFilter(authors));
            lastSelectionFilterChangeInstant = Instant.now();
         });
         journalOverviewPane.setOnContactTypesSelected(types -> {
            listeners.forEach(l -> l.onContactTypeFilter(types));
            lastSelectionFilterChangeInstant = Instant.now();
         });
         // Requests for the next page of journal data are passed on to listeners. The rows they
         // send come back through addMoreData.
         journalOverviewPane.setOnRequestMoreData(aVoid -> listeners.forEach(AbstractJournalViewListener::onRequestMoreData));
         journalOverviewPane.setEditColumnVisibleProperty(false);
         this.journalOverviewPane = journalOverviewPane;
      }
      return journalOverviewPane;
   }

   private Button getCancelButton() {
      if (cancelButton == null) {
         Button cancelButton = I18NControlDecorator.I18N(new Button(), "lettertemplates.contact.popup.cancel", recordLanguageProperty());
         cancelButton.setGraphic(FXTools.buildCancelGraphic());
         cancelButton.getStyleClass().add("emr-button");
         // Cancel takes the same listener path as closing the dialog.
         cancelButton.setOnAction(event -> listeners.forEach(AddContactPopupViewListener::onCancel));
         this.cancelButton = cancelButton;
      }
      return cancelButton;
   }

   private Button getAddButton() {
      if (addButton == null) {
         Button addButton = I18NControlDecorator.I18N(new Button(), "lettertemplates.contact.popup.add", recordLanguageProperty());
         addButton.getStyleClass().addAll("emr-button", "pref-width-12");
         addButton.setGraphic(FXTools.getLabel("ui-icon-send"));
         addButton.setOnAction(event -> listeners.forEach(AddContactPopupViewListener::onAdd));
         // Add is enabled only while the journal pane reports dirty. If the pane does not exist
         // yet, this call creates it.
         addButton.disableProperty().bind(getJournalOverviewPane().dirtyProperty().not());
         this.addButton = addButton;
      }
      return addButton;
   }

   private LoadingMask getLoadingMask() {
      if (loadingMask == null) {
         loadingMask = new LoadingMask();
      }
      return loadingMask;
   }
}
