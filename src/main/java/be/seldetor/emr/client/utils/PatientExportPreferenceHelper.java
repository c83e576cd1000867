/*
 * Reads and writes a patient's export preferences, each keyed by a source type (such as SUMEHR or
 * medication schema) and a destination (such as hubs or Helena). Lookups find the first matching
 * entry in the patient's preference list and map its preference type to a yes or no. Only EXPORT
 * and EXPORT_WITH_PREVIEW count as exporting, and a null patient, null list or missing entry
 * counts as no export. Writing updates the matching entry in place or appends a new one. It also
 * mirrors the hubs preferences into the patient's dedicated SUMEHR and medication scheme fields.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.dto.javafx.FXExportPreference;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;
import java.util.Optional;

public class PatientExportPreferenceHelper {

  /**
   * All members are static, so the class is not instantiated.
   */
  private PatientExportPreferenceHelper() {
  }

  /**
   * True when the medication schema preference for either hubs or Helena is an exporting type.
   */
  public static boolean shouldExportMedication(final FXPatient patient) {
    return shouldExport(patient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS)
        || shouldExport(patient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HELENA);
  }

  /**
   * Null and every other preference type give false.
   */
  public static boolean shouldExport(final ExportPreferenceType exportPreferenceType) {
    return exportPreferenceType == ExportPreferenceType.EXPORT ||
        exportPreferenceType == ExportPreferenceType.EXPORT_WITH_PREVIEW;
  }

  public static boolean shouldExportSumehrToHubs(final FXPatient patient) {
    // Goes through the nullable type lookup, so a patient with no matching entry yields null and
    // therefore false.
    return shouldExport(getExportPreferenceType(patient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS));
  }

  public static boolean shouldExport(final FXPatient patient, final ExportPreferenceSourceType source, final ExportPreferenceDestinationType destination) {
    return patient != null && shouldExport(patient.getExportPreference(), source, destination);
  }

  public static boolean shouldExport(final List<FXExportPreference> exportPreferences, final ExportPreferenceSourceType source, final ExportPreferenceDestinationType destination) {
    return getExportPreferenceTypeOptional(exportPreferences, source, destination)
        .map(PatientExportPreferenceHelper::shouldExport).orElse(false);
  }

  private static Optional<FXExportPreference> getExportPreference(final FXPatient patient, final ExportPreferenceSourceType source, final ExportPreferenceDestinationType destination) {
    return patient == null
        ? Optional.empty()
        : getExportPreference(patient.getExportPreference(), source, destination);
  }

  private static Optional<FXExportPreference> getExportPreference(final List<FXExportPreference> exportPreferences, final ExportPreferenceSourceType source, final ExportPreferenceDestinationType destination) {
    if (exportPreferences == null) {
      return Optional.empty();
    }
    // Only the first entry for a source and destination pair is seen. Later duplicates are ignored
    // by every lookup and by setExportPreferenceType.
    return exportPreferences.stream()
        .filter(e -> e.getSourceType() == source)
        .filter(e -> e.getDestinationType() == destination)
        .findFirst();
  }

  public static ExportPreferenceType getExportPreferenceType(final FXPatient patient, final ExportPreferenceSourceType source, final ExportPreferenceDestinationType destination) {
    // Null when the patient is null or has no matching entry.
    return getExportPreferenceTypeOptional(patient, source, destination).orElse(null);
  }

  public static Optional<ExportPreferenceType> getExportPreferenceTypeOptional(final FXPatient patient, final ExportPreferenceSourceType source, final ExportPreferenceDestinationType destination) {
    return getExportPreference(patient, source, destination).map(FXExportPreference::getPreferenceType);
  }

  public static Optional<ExportPreferenceType> getExportPreferenceTypeOptional(final List<FXExportPreference> exportPreferences, final ExportPreferenceSourceType source, final ExportPreferenceDestinationType destination) {
    return getExportPreference(exportPreferences, source, destination).map(FXExportPreference::getPreferenceType);
  }

  public static void setExportPreferenceType(final FXPatient patient, final ExportPreferenceSourceType source, final ExportPreferenceDestinationType destination, final ExportPreferenceType exportPreferenceType) {
    // Keep the patient's dedicated export type fields in sync with the preference list
    if (ExportPreferenceSourceType.SUMEHR == source && ExportPreferenceDestinationType.HUBS == destination) {
      // Other source and destination pairs, including those for Helena, have no dedicated field
      // and live only in the list.
      patient.setSumehrExportType(exportPreferenceType);
    } else if (ExportPreferenceSourceType.MEDICATION_SCHEMA == source && ExportPreferenceDestinationType.HUBS == destination) {
      patient.setMedicationSchemeExportType(exportPreferenceType);
    }

    getExportPreference(patient, source, destination)
        .ifPresentOrElse(
            preference -> {
              // An unchanged type leaves both the list and the setter untouched.
              if (exportPreferenceType != preference.getPreferenceType()) {
                preference.setPreferenceType(exportPreferenceType);
                // Hands the same list back to the setter after changing one of its elements, so
                // the patient's setter runs even though the list reference is unchanged.
                patient.setExportPreference(patient.getExportPreference());
              }
            },
            () -> {
              // When no entry exists yet, the patient must be non-null and its preference list
              // non-null and modifiable, since the new entry is appended to it.
              FXExportPreference preference = new FXExportPreference();
              preference.setPatient(patient);
              preference.setSourceType(source);
              preference.setDestinationType(destination);
              preference.setPreferenceType(exportPreferenceType);
              patient.getExportPreference().add(preference);
              patient.setExportPreference(patient.getExportPreference());
            });
  }
}
