/*
 * Defines the fixed set of feature flag keys as public string constants, so code refers to a flag
 * through a constant rather than a typed literal, plus a nested holder for JVM property names.
 * Most keys are dot-separated paths starting with emrserver., and a few use other prefixes. The
 * string value, not the constant name, is what identifies a flag. isAutomaticallyActive asks
 * getAutomaticStartDate for a start date and compares it with the current local date; since that
 * lookup returns empty for every key, it currently returns false for all of them.
 */
package be.seldetor.emr.common.utils;

import java.time.LocalDate;
import java.util.Optional;

/**
 * All Feature Flags which are known and defined.
 * This is not dynamic and needs to be explicitly defined in order to be used
 * Add your Feature Flag here, to ensure it is used in the code (and is not a typo somewhere)
 *
 */
public class FeatureFlagKey {
    /**
     * Disables caching of credentials
     */
    public final static String CACHE_CREDENTIAL_DISABLED = "emrserver.cache.credential.disabled";
    /**
     * Keys are plain strings with no type or grouping behind them, so constants with related names
     * are still independent flags.
     */
    public final static String QUICK_SEARCH_LUCENE = "emrserver.quicksearch.lucene";
    /**
     * Is the client in online only mode
     */
    public final static String ONLINE_ONLY = "emrserver.online.only";
    /**
     * Like the others, these values are case-sensitive strings, so a caller spelling the path
     * differently would be naming a different key.
     */
    public final static String SYNC_NEW_INDEX = "emrserver.sync.new.index";
    public final static String SYNC_CUSTOMRESULTCODE_UPFRONT = "emrserver.sync.customresultcode.upfront";
    public final static String PAGINATED_INDEX_MEDICATION = "emrserver.paginated.index.medication";
    public final static String JXBROWSER_HARDWARE = "emrserver.jxbrowser.hardware";
    /**
     * Logs out info failing / slower threads using summarized critical information
     */
    public final static String THREAD_LOGGING_SUMMARIZED = "emrserver.thread.logging.summarized";
    /**
     * The constant name starts with DISABLE while the value puts disable in the middle of the
     * path, so callers should use the constant rather than rebuild the string from its name.
     */
    public final static String DISABLE_HANGING_REPORTS = "emrserver.disable.hanging.reports";

    /**
     * Open Telemetry flags for monitoring backend server
     */
    public static final String OPEN_TELEMETRY_DISABLE = "emrserver.monitoring.otel.disable";
    /**
     * The trace and logs keys each extend the path of OPEN_TELEMETRY_DISABLE by one segment.
     * Nothing in this class links them, so each is a separate flag.
     */
    public static final String OPEN_TELEMETRY_TRACE_DISABLE = "emrserver.monitoring.otel.trace.disable";
    public static final String OPEN_TELEMETRY_TRACE_DEBUG = "emrserver.monitoring.otel.trace.debug";
    public static final String OPEN_TELEMETRY_TRACE_ALL = "emrserver.monitoring.otel.trace.all";
    public static final String OPEN_TELEMETRY_LOGS_DISABLE = "emrserver.monitoring.otel.logs.disable";
    /**
     * As with DISABLE_HANGING_REPORTS, the word order of the value differs from the constant name.
     */
    public static final String DISABLE_CONNECTION_LOGGING = "emrserver.disable.connection.logging";
    /**
     * The value leaves out the word upload that appears in the constant name, another reason to go
     * through the constant.
     */
    public static final String BUG_DOCUMENT_UPLOAD_SINGLE_FILE = "emrserver.bug.document.singlefile";
    public static final String DEBUG_CHRONIC_MEDICATION_PREFILL = "emrserver.debug.chronic.medication.prefill";
    public static final String DEBUG_CONTACT_OVERVIEW_VISIBILITY = "emrserver.debug.contact.overview.visibility";
    public static final String DEBUG_SUBCONTACT_CREATION = "emrserver.debug.subcontact.creation";

    /**
     * The value orders its segments as immunization.disable.ic, not in the order of the constant
     * name.
     */
    public static final String DISABLE_IC_FOR_IMMUNIZATION = "emrserver.immunization.disable.ic";
    /**
     * Feature Flag to enable deletion of a medication by non-author
     */
    public static final String DELETE_MEDICATION_NON_AUTHOR = "emrserver.medication.delete";
    /**
     * Flag to enable connections to Hospitals
     */
    public static final String HOSPITAL_CONNECTION = "emrserver.hospital.connection";
    /**
     * Feature Flag for taking requests from TAKEDA
     */
    public static final String TAKEDA_QUERIES_ENABLED = "emrserver.takeda.enabled";

    /**
     * Improved logging for MedicationSchema sync
     */
    public final static String LOGGING_MS_SYNC = "emrserver.logging.medicationschema";

    /**
     * Lab Results parsed to Helena
     */
    public final static String LAB_RESULTS_TO_HELENA = "emrserver.labresults.helena";
    /**
     * Retrieve SANOFI queries
     */
    public final static String SANOFI_QUERY = "emrserver.sanofi";
    public final static String TELEMATICS_CONTRIBUTION = "emrserver.telematicscontribution";
    public final static String STATISTICS_HEALTHSTAT = "emrserver.statistics.healthstat";
    public final static String GENERIC_PRESCRIPTION_REQUIRED = "emrserver.genericprescriptionrequired";
    public final static String DEBUG_EXPORT_PMF = "emrserver.pmf.export.debug";
    /**
     * This value is DEBUG_EXPORT_PMF's value plus one more segment. They remain two distinct keys,
     * and nothing here makes one imply the other.
     */
    public final static String DEBUG_EXPORT_PMF_SKIPLARGEFILES = "emrserver.pmf.export.debug.skiplargefiles";

    /**
     * The export and import shadow keys differ in a single segment, so swapping the constants
     * would silently name the other direction.
     */
    public final static String CORILUSXML_EXPORT_JAVA_SHADOW = "emrserver.corilusxml.export.javashadow";
    public final static String CORILUSXML_IMPORT_JAVA_SHADOW = "emrserver.corilusxml.import.javashadow";
    
    public final static String DEBUG_EXPORT_PRF = "emrserver.prf.export.debug";

    /**
     * Send documents to specific message bus for logging
     */
    public final static String MESSAGE_DOCUMENTS_LOGGING = "emrserver.message.documents.logging";
    public final static String IMPORT_PATIENT_NO_UPLOAD_LIMIT = "emrserver.patient.import.nouploadlimit";

    /**
     * Diagnostics shortcut of the CAVELL assistant
     */

    public final static String AI_ASSISTANT_DIAGNOSTICS_SHORTCUT = "emrserver.cavell.diagnostics.shortcut";

    /**
     * USER_FEEDBACK_TESTING is a sibling key, not a sub-path of this value, since the two values
     * end in enabled and testing respectively.
     */
    public final static String USER_FEEDBACK = "emrserver.feedback.enabled";
    public final static String USER_FEEDBACK_TESTING = "emrserver.feedback.testing";

    public final static String EHEALTH_PROBLEM_LIST_SEND = "emrserver.problemlist.send";

    public final static String PSS_BUTTON_SHOWN = "emrserver.pss.button.shown";

    public final static String PSS_WEB_COMPONENT_V2 = "emrserver.pss.webcomponent.v2";

    /**
     * Enabling of connection to Helena Pro API
     */
    public final static String HELENA_PRO_API = "emrserver.helena.pro.api";

    /**
     * Enabling HPC kiosk checkin functionality
     */
    public final static String HPC_KIOSK_CHECKIN = "emrserver.hpc.kiosk.checkin";

    /**
     * Enabling of the identifier destination endpoints
     */
    public final static String DAAS_DESTINATIONS_BY_IDENTIFIER = "absencebe.daas.destinations.identifier";

    /**
     * Enabling of the max duration mult emediatt types
     */
    public final static String MULT_EMEDIATT_MAX_DURATION_12_MONTHS = "absencebe.multemediatt.maxduration.12months";

    /**
     * Disabling of VITALINK 1
     */
    public final static String DISABLE_VITALINK_1 = "emrserver.immunization.vitalink1.disable";

    public final static String INSURABILITY_COVERAGE_SEARCH = "emrserver.insurability.coverage.search";

    public final static String CLIENT_DEVTOOLS = "emrserver.client.devtools";
    public final static String CLIENT_UPDATE_NOTIFICATION = "emrserver.client.update.notification";

    /**
     * The AI companion keys share the emrserver.aicompanion prefix. AI_COMPANION_ENABLED is just
     * one more key in the group, and this class expresses no dependency between them.
     */
    public final static String AI_COMPANION_ENABLED = "emrserver.aicompanion.enabled";
    public final static String AI_COMPANION_SIDEPANEL = "emrserver.aicompanion.sidepanel";
    public final static String AI_COMPANION_SPEEDBOAT_SIDEPANEL = "emrserver.aicompanion.speedboat.sidepanel";
    public final static String AI_COMPANION_SPEEDBOAT_DIRECT_SIDEPANEL = "emrserver.aicompanion.speedboat.direct.sidepanel";
    public final static String AI_COMPANION_LETTER_GENERATION = "emrserver.aicompanion.lettergeneration";
    public final static String AI_COMPANION_POST_CONSULTATION_NOTE = "emrserver.aicompanion.postconsultationnote";
    public final static String AI_COMPANION_SPEECH_TO_TEXT = "emrserver.aicompanion.speechtotext";
    public final static String AI_COMPANION_PATIENTQUERYING = "emrserver.aicompanion.patientquerying";

    /**
     * AI_CREDITS_COMPANION_PLANS extends this value by one segment and lives under ai.credits, not
     * under the aicompanion prefix above.
     */
    public final static String AI_CREDITS = "emrserver.ai.credits";
    public final static String AI_CREDITS_COMPANION_PLANS = "emrserver.ai.credits.companionplans";
    public final static String ABSENCE_WEB_COMPONENT = "emrserver.absence.webcomponent";
    public final static String MUTUALITY_FEDASIL_ENABLED = "emrserver.mutuality.fedasil.enabled";
    /**
     * The value is GENERIC_PRESCRIPTION_REQUIRED's value with a .stub segment appended, and it is
     * kept as a distinct key.
     */
    public final static String GENERIC_PRESCRIPTION_REQUIRED_STUB = "emrserver.genericprescriptionrequired.stub";
    public final static String CLIENT_REST_LOGGING_DISABLED = "emrserver.client.rest.logging.disabled";

    // Physio feature flags

    public final static String PHYSIO_REMOTE_CONSULTATION = "emrserver.physio.remoteConsultation";
    /**
     * Physio values mix camelCase segments such as importDataFromLast30Years with lowercase ones,
     * and the exact casing is part of the key.
     */
    public final static String PHYSIO_MIGRATION_IMPORT_DATA_FROM_LAST_30_YEARS = "emrserver.physio.migration.importDataFromLast30Years";
    public final static String PHYSIO_EMRSERVER_IMPORT_V2 = "emrserver.physio.import.v2";
    /**
     * Despite the PHYSIO prefix in the constant name, the value has no physio segment.
     */
    public final static String PHYSIO_MEDICAL_RECORD_WEB = "emrserver.medical.record.web";
    public final static String PHYSIO_DIAGNOSE_SNOMED = "emrserver.physio.diagnose.snomed";
    public final static String PHYSIO_EAGREEMENT = "emrserver.physio.eagreement";
    public final static String PHYSIO_EAGREEMENT_ENABLE_ACTIONS = "emrserver.physio.eagreement.enableActions";
    public final static String USER_MANDATORY_FIELD_CHECK_ENABLED = "emrserver.user.mandatoryFieldCheck.enabled";
    public final static String UHMEP_BUTTON_SHOWN = "emrserver.uhmep.button.shown";
    /**
     * Unlike almost every other key here, this value does not start with emrserver.
     */
    public final static String PHYSIO_WEB_EHEALTH_UPLOAD = "physio.web.ehealth.upload";
	public static final String PHYSIO_14_QUATER = "emrserver.physio.14quater";

    public final static String HEALTH_MEDICATION_MONITORING = "emrserver.health.medication.monitoring";


    /**
     * Private so the class serves only as a holder of constants and of the static activation
     * check.
     */
    private FeatureFlagKey() {
        //private
    }


    /**
     * Treats a present start date as active when it is today or earlier, so the boundary is
     * inclusive: a start date equal to today gives true, a date one day ahead gives false, and an
     * absent date gives false through orElse.
     */
    public static boolean isAutomaticallyActive(final String featureFlagKey) {
        // Read once from the system clock in the default time zone, so the result can flip at
        // local midnight and can differ between machines in different zones.
        final LocalDate today = LocalDate.now();
        return getAutomaticStartDate(featureFlagKey)
                .map(d -> d.equals(today) || d.isBefore(today))
                .orElse(false);
    }

    /**
     * return When this feature should be automatically activated
     *
     * @param featureFlagKey Key to check for
     * @return LocalDate where the feature flag will be activated if automatically activated
     */
    private static Optional<LocalDate> getAutomaticStartDate(final String featureFlagKey) {
        // Any key, including an unknown or null one, maps to empty here.
        return Optional.empty();
    }

    /**
     * Holds JVM property names, a separate namespace from the flag keys. Its ONLINE_ONLY shares
     * the outer constant's name but has the value onlineOnly, so callers must qualify which one
     * they mean.
     */
    public static class JVMProperties {

        /**
         * Is the client in online only mode
         */
        public static final String ONLINE_ONLY = "onlineOnly";
    }
}
