/*
 * Drives the adult vaccination scheme view for one patient, which must be set before activation.
 * On activation it pushes the patient and record language to the view and loads two things in the
 * background. The first is the validated vaccinations and planned vaccination items, grouped into
 * rows keyed by indication. The second is the patient's HELENA vaccination sync record. Printing
 * turns the current rows into a PDF, which is then opened, printed in landscape, or uploaded to
 * HELENA with the vaccination ids. Setters store the value and push it to the view only while the
 * controller is active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.VaccinationAdultSchemeController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientSyncService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.VaccinationService;
import be.seldetor.emr.client.utils.CustomBeVaccineDescription;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.VaccinationAdultSchemeView;
import be.seldetor.emr.client.view.VaccinationAdultSchemeViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PageOrientation;
import be.seldetor.emr.common.enums.management.PrintPreferenceType;
import be.seldetor.emr.common.enums.management.SyncServiceType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationAdultSchemeRowData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javafx.util.Pair;

public class VaccinationAdultSchemeControllerImpl extends ControllerWithListenersImpl<VaccinationAdultSchemeViewListener> implements VaccinationAdultSchemeController, VaccinationAdultSchemeViewListener {
   private final VaccinationAdultSchemeView view;
   private final HostServicesDelegate hostServicesDelegate;
   private FXPatient patient;
   private Language recordLanguage;
   /**
    * This is a TreeMap from loading, so rows are ordered by indication text. It stays null until
    * the first load completes.
    */
   private Map<String, FXVaccinationAdultSchemeRowData> vaccinationAdultSchemeRowDataMap;

   @Inject
   public VaccinationAdultSchemeControllerImpl(final Injector injector, final LocalContext context, final VaccinationAdultSchemeView view,
                                               final Dialogs dialogs, final HostServicesDelegate hostServicesDelegate) {
      super(injector, context, dialogs, view);
      this.view = view;
      this.hostServicesDelegate = hostServicesDelegate;
   }

   @Override
   public void activate() {
      super.activate();
      // The stored disable flag is re-applied to the newly activated view.
      this.updateViewDisable(this.isViewDisable());
      this.view.setPatient(getPatient());
      this.view.setRecordLanguage(getRecordLanguage());
      // Loads start before the listener is added and the view attached. Their results are applied
      // only through checks on the patient or the active state.
      loadVaccinations();
      loadPatientSync();
      // The listener is added on each activation and removed in deactivate, so it is never
      // registered twice.
      this.view.addListener(this);
      this.view.attach();
   }

   @Override
   public void deactivate() {
      view.detach();
      view.removeListener(this);
      // The model is cleared with an empty vaccination list rather than null.
      view.setModel(null, List.of());
      view.setPatient(null);
      view.setPatientSync(null);
      updateViewDisable(false);
      super.deactivate();
   }

   @Override
   public void onPrintClicked(final PrintPreferenceType printPreference) {
      // The patient, HELENA id and row map are captured on the calling thread before the
      // background task. The view stays disabled until the success callback.
      FXPatient patient = getPatient();
      String helenaId = context.getHelenaIdFor(patient);
      Map<String, FXVaccinationAdultSchemeRowData> vaccinationAdultSchemeRowDataMap = getVaccinationAdultSchemeRowDataMap();
      if (vaccinationAdultSchemeRowDataMap == null) {
         return;
      }
      setViewDisable(true);
      doAsync(() -> {
         File pdf = injector.getInstance(PDFCreationService.class).createAdultVaccinationScheme(vaccinationAdultSchemeRowDataMap, patient);
         switch (printPreference) {
            case PDF:
               hostServicesDelegate.showDocument(pdf);
               break;
            case PRINT:
               injector.getInstance(PrinterService.class).printLetter(pdf, PageOrientation.LANDSCAPE);
               break;
            case HELENA:
               // The ids are collected from every row, so a vaccination filed under two
               // indications appears twice. For example, one vaccination with indications A and B
               // yields its id twice.
               List<Long> vaccinationIds = vaccinationAdultSchemeRowDataMap.values().stream()
                     .map(FXVaccinationAdultSchemeRowData::getVaccinationList)
                     .flatMap(Collection::stream)
                     .map(FXAbstractEntity::getId)
                     .collect(Collectors.toList());
               // The upload sends the PDF's raw bytes together with the ids and the HELENA id.
               injector.getInstance(HelenaService.class).uploadVaccinations(patient, vaccinationIds, Files.readAllBytes(pdf.toPath()), helenaId);
               break;
         }
         return null;
      }, nothing -> {
         setViewDisable(false);
         // After an upload the sync record is reloaded, so the view shows the new HELENA sync
         // state.
         if (printPreference == PrintPreferenceType.HELENA) loadPatientSync();
      });
   }

   public FXPatient getPatient() {
      return patient;
   }

   @Override
   public void setPatient(final FXPatient patient) {
      this.patient = patient;
      if (isActive()) {
         view.setPatient(patient);
      }
      // The record language follows the patient's context. Clearing the patient keeps the previous
      // language.
      if (patient != null) {
         setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
      }
   }

   @Override
   public void onPrintOverview() {
      // The overview print is always sent to the printer.
      this.onPrintClicked(PrintPreferenceType.PRINT);
   }

   protected Language getRecordLanguage() {
      return recordLanguage;
   }

   protected void setRecordLanguage(final Language recordLanguage) {
      this.recordLanguage = recordLanguage;
      if (isActive()) {
         view.setRecordLanguage(recordLanguage);
      }
   }

   protected Map<String, FXVaccinationAdultSchemeRowData> getVaccinationAdultSchemeRowDataMap() {
      return vaccinationAdultSchemeRowDataMap;
   }

   /**
    * The view model needs the rows and the flat vaccination list together, so both are passed in
    * one call.
    */
   protected void setVaccinationAdultSchemeRowDataMap(final Map<String, FXVaccinationAdultSchemeRowData> vaccinationAdultSchemeRowDataMap, final List<FXVaccination> vaccinations) {
      this.vaccinationAdultSchemeRowDataMap = vaccinationAdultSchemeRowDataMap;
      if (isActive()) {
         view.setModel(vaccinationAdultSchemeRowDataMap, vaccinations);
      }
   }

   private void loadVaccinations() {
      FXPatient patient = getPatient();
      doAsync(() -> {
         // Only validated vaccinations are kept. Planned items are limited to the "Vaccination"
         // type code with PLANNED status.
         List<FXVaccination> vaccinations = this.injector.getInstance(VaccinationService.class)
               .findByPatient(patient).stream().filter(FXVaccination::getValidated).collect(Collectors.toList());

         List<FXPlannedItem> plannedItems = this.injector.getInstance(PlannedItemService.class).findByTypeCodeAndStatus(patient, "Vaccination", StatusLifecycleType.PLANNED);

         Map<String, FXVaccinationAdultSchemeRowData> vaccinationAdultSchemeRowDataMap = new TreeMap<>();

         // One vaccination can map to several indications, and it is added to each of their rows.
         // computeIfAbsent builds a missing row from the indication string.
         for (FXVaccination vaccination : vaccinations) {
            List<String> indicationsForVaccination = CustomBeVaccineDescription.getIndicationsForVaccination(vaccination, getRecordLanguage(), this.context.getContext());
            for (String indication : indicationsForVaccination) {
               vaccinationAdultSchemeRowDataMap.computeIfAbsent(indication, FXVaccinationAdultSchemeRowData::new).addVaccinationToList(vaccination);
            }
         }
         // A planned item is filed under its title. It shares a row with vaccinations only when
         // the title equals one of their indication strings exactly; otherwise it gets its own
         // row.
         for (FXPlannedItem plannedItem : plannedItems) {
            String plannedItemIndication = plannedItem.getTitle();
            vaccinationAdultSchemeRowDataMap.computeIfAbsent(plannedItemIndication, FXVaccinationAdultSchemeRowData::new).setPlannedItem(plannedItem);
         }
         return new Pair<>(vaccinationAdultSchemeRowDataMap, vaccinations);
      }, result -> {
         // The result is dropped if the patient was cleared or changed while loading. The check is
         // for the patient the load used.
         if (this.getPatient() != null && this.getPatient() == patient) {
            setVaccinationAdultSchemeRowDataMap(result.getKey(), result.getValue());
         }
      });
   }


   private void loadPatientSync() {
      FXPatient patient = getPatient();
      doAsync(() -> {
         List<FXPatientSync> patientSyncs = this.injector.getInstance(PatientSyncService.class)
               .findByPatient(patient);
         // The result is the first sync record of type HELENA_VACCINATION, or null when the
         // patient has none.
         return patientSyncs.stream()
               .filter(sync -> sync.getServiceType() == SyncServiceType.HELENA_VACCINATION)
               .findFirst()
               .orElse(null);
      }, helenaVaccinationSync -> {
         // This is applied only while active and for the same patient, so a result arriving after
         // deactivate or a patient change is discarded.
         if (isActive() && getPatient() == patient) {
            view.setPatientSync(helenaVaccinationSync);
         }
      });
   }
}
