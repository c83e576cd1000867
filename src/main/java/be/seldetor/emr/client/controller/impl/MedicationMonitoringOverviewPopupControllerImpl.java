/*
 * Drives a popup that lists the medication monitoring response entries of one patient record item,
 * either a medication entry or an episode, and lets the user narrow them by filter type and select
 * one. Model, selected entry, filter type and language are always stored in fields but pushed to
 * the view only while active. Activate replays all four, so values set while inactive appear on
 * the next activation. Selecting an entry derives the matching filter, which re-filters the list
 * through filterModel. The back action clears filter and selection before handing control to
 * listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MedicationMonitoringOverviewControllerListener;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.MedicationMonitoringFilterType;
import be.seldetor.emr.client.utils.FXMedicationMonitoringResponseEntryComparator;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MedicationMonitoringOverviewPopupView;
import be.seldetor.emr.client.view.MedicationMonitoringOverviewPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.EpisodeUtility;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class MedicationMonitoringOverviewPopupControllerImpl extends ControllerWithListenersImpl<MedicationMonitoringOverviewPopupControllerListener>
      implements MedicationMonitoringOverviewPopupController, MedicationMonitoringOverviewPopupViewListener, MedicationMonitoringOverviewControllerListener {

   private final MedicationMonitoringOverviewPopupView view;

   private FXPatientRecordItem model;
   private FXMedicationMonitoringResponseEntry selectedMonitoringResponseEntry;
   private MedicationMonitoringFilterType selectedFilterType;
   private Language language;

   @Inject
   public MedicationMonitoringOverviewPopupControllerImpl(final Injector injector,
                                                          final LocalContext context,
                                                          final Dialogs dialogs,
                                                          final MedicationMonitoringOverviewPopupView view) {
      super(injector, context, dialogs, view);
      this.view = view;
   }

   @Override
   public void activate() {
      super.activate();
      updateViewDisable(isViewDisable());
      view.addListener(this);
      view.attach();

      view.setLanguage(getLanguage());

      // Set model and selection
      this.setModelToView(getModel());
      view.filterOn(getSelectedFilterType());
      view.select(getSelectedMonitoringResponseEntry());
   }

   @Override
   public void deactivate() {
      // The view is cleared in reverse order of activate while this controller's fields are kept,
      // so the next activate restores the same model, filter and selection.
      view.select(null);
      view.filterOn(null);
      view.setMedicationTitle(null);
      view.setModel(null, false);
      view.detach();
      view.removeListener(this);
      updateViewDisable(false);
      super.deactivate();
   }

   @Override
   public void select(final FXMedicationMonitoringResponseEntry monitoringResponseEntry) {
      this.selectedMonitoringResponseEntry = monitoringResponseEntry;
      if (isActive()) {
         view.select(monitoringResponseEntry);
      }
      // The filter becomes the first constant, in declaration order, whose entry class is the
      // entry's class or a supertype of it, and setting it re-filters the list. If none matches,
      // the filter becomes null and the full list is shown. A null entry leaves the current filter
      // as it is.
      if (monitoringResponseEntry != null) {
         setSelectedFilterType(Arrays.stream(MedicationMonitoringFilterType.values())
                                     .filter(filter -> filter.getResponseEntryClass().isAssignableFrom(monitoringResponseEntry.getClass()))
                                     .findFirst()
                                     .orElse(null));
      }
   }

   @Override
   public void onMedicationMonitoringBack() {
      // reset clears the filter first, which shows the full list, and then the selection, before
      // listeners are told to go back.
      reset();
      listeners.forEach(l -> l.onMedicationMonitoringBack());
   }

   @Override
   public void onMonitoringFilterChanged(final MedicationMonitoringFilterType type, final boolean selected) {
      // Unchecking a filter re-pushes the stored model, which shows the full list again but leaves
      // selectedFilterType unchanged; checking one stores it and applies it.
      if (! selected) {
         this.setModel(getModel());
      } else {
         this.setSelectedFilterType(type);
      }
   }

   @Override
   public void onMonitoringContinue(final FXMedicationEntry medicationEntry) {
   }

   @Override
   public void onMonitoringCancel() {

   }

   @Override
   public void setPatient(final FXPatient patient) {
      // A null patient keeps the previous language.
      if (patient != null) {
         setLanguage(context.getPatientContext(patient).getRecordLanguage());
      }
   }

   protected Language getLanguage() {
      return language;
   }

   protected void setLanguage(final Language language) {
      this.language = language;
      if (isActive()) {
         view.setLanguage(language);
      }
   }

   private void setModelToView(final FXPatientRecordItem model) {
      // Does nothing while inactive or without a model, since activate calls it again. A model
      // that is neither a medication entry nor an episode gets no title and no list.
      if ((model != null) && this.isActive()) {
         if (model instanceof FXMedicationEntry) {
            final FXMedicationEntry entry = (FXMedicationEntry) model;
            view.setMedicationTitle(entry.getMedication().getName());

            // The list is filled only when a monitoring response exists, because filterModel reads
            // its entries.
            if (entry.getMonitoringResponse() != null) {
               this.filterModel(null);
            }
         } else {
            if (model instanceof FXEpisode) {
               FXEpisode episode = (FXEpisode) model;
               // Pregnancy and breastfeeding episodes get their own localized title; any other
               // episode gets the generic localized title followed by the episode's own title.
               if (EpisodeUtility.isPregnancyIbuiCode(episode.getIbuiCode())) {
                  view.setTitle(I18NUtility.getMessageForLanguage("TheramidI.secondscreen.title.bidirectional.title.pregnancy", this.getLanguage()));
               } else if (EpisodeUtility.isBreastFeedingIbuiCode(episode.getIbuiCode())) {
                  view.setTitle(I18NUtility.getMessageForLanguage("TheramidI.secondscreen.title.bidirectional.title.breastfeeding", this.getLanguage()));
               } else {
                  view.setTitle(I18NUtility.getMessageForLanguage("TheramidI.secondscreen.title.bidirectional.title", this.getLanguage())
                                + episode.getTitle());
               }
               if (((FXEpisode) model).getMedicationMonitoringResponse() != null) {
                  this.filterModel(null);
               }
            }
         }
      }
   }

   private FXPatientRecordItem getModel() {
      return this.model;
   }

   @Override
   public void setModel(final FXPatientRecordItem model) {
      this.model = model;
      this.setModelToView(model);
   }

   private FXMedicationMonitoringResponseEntry getSelectedMonitoringResponseEntry() {
      return this.selectedMonitoringResponseEntry;
   }

   private MedicationMonitoringFilterType getSelectedFilterType() {
      return this.selectedFilterType;
   }

   private void setSelectedFilterType(final MedicationMonitoringFilterType filterType) {
      this.selectedFilterType = filterType;
      this.filterModel(filterType);
   }

   private void reset() {
      this.setSelectedFilterType(null);
      this.select(null);
   }

   private void filterModel(final MedicationMonitoringFilterType type) {
      // Expects the model, if any, to be a medication entry or, failing that, an episode; does
      // nothing without a model or monitoring response.
      FXPatientRecordItem model = this.getModel();
      FXMedicationMonitoringResponse response = null;
      if (model instanceof FXMedicationEntry) {
         response = ((FXMedicationEntry) model).getMonitoringResponse();
      } else if (model != null) {
         response = ((FXEpisode) model).getMedicationMonitoringResponse();
      }
      if (response == null) {
         return;
      }
      if (type != null) {
         // Builds a new list holding only entries whose class is assignable to the filter's entry
         // class, sorted by the comparator, and shows it with the flag true, but only while
         // active.
         List<FXMedicationMonitoringResponseEntry> filtered =
               response.getMedicationMonitoringResponseEntries()
                       .stream()
                       .filter(entry -> type.getResponseEntryClass().isAssignableFrom(entry.getClass()))
                       .sorted(new FXMedicationMonitoringResponseEntryComparator())
                       .collect(Collectors.toList());
         if (this.isActive()) {
            view.setModel(filtered, true);
         }
      } else if (this.isActive()) {
         // Without a filter, the response's own entry list is sorted and handed to the view with
         // the flag false.
         view.setModel(this.sortEntries(response.getMedicationMonitoringResponseEntries()), false);
      }
   }

   /**
    * Sorts the given list in place and returns the same reference, so the response's entries stay
    * reordered afterwards; the list must be modifiable.
    */
   private List<FXMedicationMonitoringResponseEntry> sortEntries(final List<FXMedicationMonitoringResponseEntry> entries) {
      entries.sort(new FXMedicationMonitoringResponseEntryComparator());
      return entries;
   }
}
