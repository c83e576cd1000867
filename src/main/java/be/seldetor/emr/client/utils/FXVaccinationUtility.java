/*
 * Decides whether the current user may delete or edit a vaccination, and builds new vaccination
 * records with default values. Both permission checks reject null or outdated records. When the
 * context has an RSW hub, or an RSB hub without the Flemish vaccination policy, they then rely on
 * checkAuthor, which compares the session's author and on-behalf-of users with the record's author
 * and owner.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.dto.referencedata.VaccineIndication;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.VaccinationSyncStatus;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.Comparator;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;

public class FXVaccinationUtility {

    private static final String COVID19 = "covid19";

    private FXVaccinationUtility() {
    }

    /**
     * Sorts indications alphabetically by name, ignoring case, so "Tetanus" and "tetanus" compare
     * as equal.
     */
    public static Comparator<VaccineIndication> indicationComparatorByName() {
        return new Comparator<>() {
            @Override
            public int compare(final VaccineIndication indication1, final VaccineIndication indication2) {
                return indication1.getName().compareToIgnoreCase(indication2.getName());
            }
        };
    }

    public static boolean canDeleteVaccine(final Context context, final FXVaccination vaccination) {
        // A record with an outdater can never be deleted, and being offline blocks deletion in
        // every hub configuration.
        if (vaccination == null || vaccination.getOutdater() != null || !context.isOnline()) {
            return false;
        }
        // In these hub configurations only the owner, or an author acting for the owner, may
        // delete; any other configuration allows deletion.
        if (context.isRSWConfigured() || isRSBConfiguredAndNotFlemishVaccinationPolicy(context)) {
            return checkAuthor(context, vaccination);
        } else {
            return true;
        }
    }

    public static boolean canEditVaccine(final Context context, final FXVaccination vaccination) {
        if(vaccination == null) {
            return false;
        }
        if (vaccination.getOutdater() != null) {
            return false;
        }
        if(VaccinationSyncStatus.CREATE_FAILED.equals(vaccination.getSyncStatus())) {
            return false;
        }
        // When Vaccinnet upload is off, editing is allowed even offline, because this check comes
        // before the online test.
        if (!context.getVaultConfiguration().getVaccinnetUpload()) {
            return true;
        }
        if (!context.isOnline()) {
            return false;
        }
        // The hub rule matches canDeleteVaccine: in these configurations the result is true only
        // when checkAuthor accepts the session users.
        if (context.isRSWConfigured() || isRSBConfiguredAndNotFlemishVaccinationPolicy(context)) {
            return (isRSBConfiguredAndNotFlemishVaccinationPolicy(context) || context.isRSWConfigured()) && checkAuthor(context, vaccination);
        } else {
            return true;
        }
    }

    public static boolean isRSBConfiguredAndNotFlemishVaccinationPolicy(Context context) {
        return context.isRSBConfigured() && !(context.getMainLocalContext().isFlemishVaccinationPolicy());
    }

    private static boolean checkAuthor(final Context context, final FXVaccination vaccination) {
        if (vaccination == null) {
            return false;
        }
        FXUser author = context.getMainLocalContext().getAuthor();
        FXUser onBehalfOf = context.getMainLocalContext().getOnBehalfof();
        // The vaccination's owner must be set, because its id is read whenever a session author
        // exists; for example, author id 7 and owner id 7 pass.
        boolean authorIsOwner = author != null && Objects.equals(author.getId(), vaccination.getOwner().getId());
        // Second accepted case: session author id 3 equals the record's author id 3, and
        // on-behalf-of id 7 equals the owner id 7.
        boolean authorAndOnBehalfOfOk = author != null && onBehalfOf != null && Objects.equals(author.getId(), vaccination.getAuthor().getId()) && Objects.equals(onBehalfOf.getId(), vaccination.getOwner().getId());
        return authorIsOwner || authorAndOnBehalfOfOk;
    }

    public static boolean isCovid19Vaccination(FXVaccination vaccination) {
        // Matches only the exact element "covid19"; a null or empty indication list gives false.
        return vaccination != null && CollectionUtils.isNotEmpty(vaccination.getIndications()) && vaccination.getIndications().contains(COVID19);
    }

    /**
     * Returns an unsaved ACTIVE record dated now with day precision, one unit at the "workplace"
     * location, set to change stock, and using the user's confidentiality.
     */
    public static FXVaccination createVaccination(LocalContext context, FXPatient patient, Language recordLanguage) {
        FXVaccination fxVaccination = new FXVaccination();
        fxVaccination.setActionDate(new Date());
        fxVaccination.setActionDateMask(DateMaskEnum.DDMMYYYY);
        fxVaccination.setRecordedDate(new Date());
        fxVaccination.setRecordedDateMask(DateMaskEnum.DDMMYYYY);
        fxVaccination.setConfidentiality(context.getUser().getConfidentiality());
        fxVaccination.setStatus(StatusType.ACTIVE);
        fxVaccination.setPatient(patient);
        fxVaccination.setStockChange(true);
        fxVaccination.setLanguage(recordLanguage);
        fxVaccination.setLocation("workplace");
        fxVaccination.setQuantityAdministered(1.0);
        // An assistant who is not a practice nurse records the vaccination for the user they act
        // for, so that user becomes the performer.
        if (context.isAssistantAndNoPracticeNurse()) {
            fxVaccination.setPerformer(context.getOnBehalfof());
        } else {
            fxVaccination.setPerformer(context.getUser());
        }
        return fxVaccination;
    }


}
