/*
 * Creates physio prescriptions, either new ones with fixed defaults or extensions cloned from an
 * existing prescription with their ids reset by a shared ResetAllIDsVisitor. It also builds a
 * reference string from a date and a patient id, and tells how a prescription's holder relates to
 * the current user.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.controls.model.PrescriptionHolderType;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.PrescriptionStatusAtIO;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringJoiner;

public class FXPhysioPrescriptionUtility {

    /**
     * One visitor instance is shared by every call and is applied to each extension clone.
     */
    protected static final ResetAllIDsVisitor resetAllIDsVisitor = new ResetAllIDsVisitor();

    /**
     * patient and holder must be non-null: the patient's id goes into the reference, and the
     * holder's person becomes the holder. The prescriber starts as an empty FXPerson. Other
     * defaults are 9 sessions, C6 confidentiality and SENT as the IO status.
     */
    public static FXPhysioPrescription createNewPhysioPrescription(final FXPatient patient, final FXPhysioApproach physioApproach, final FXUser holder) {
        FXPhysioPrescription prescription = new FXPhysioPrescription();
        prescription.setPhysioApproach(physioApproach);
        prescription.setPrescriptionDate(new Date());
        prescription.setPrescriptionDateMask(DateMaskEnum.DDMMYYYY);
        prescription.setActionDate(new Date());
        prescription.setActionDateMask(DateMaskEnum.DDMMYYYY);
        prescription.setStatus(StatusType.ACTIVE);
        prescription.setConfidentiality(ConfidentialityType.C6);
        prescription.setPatient(patient);
        prescription.setPrescriber(new FXPerson());
        prescription.setHolder(holder.getPerson());
        prescription.setSessions(9);
        prescription.setEndDateMask(DateMaskEnum.DDMMYYYY);
        prescription.setConsultativeExamination(false);
        prescription.setExternalSessions(0);
        prescription.setReference(generateReference(patient.getId(), new Date()));
        prescription.setStatusAtIO(PrescriptionStatusAtIO.SENT);

        return prescription;
    }

    /**
     * Formats the date as dd-MM-yy_HH:mm:ss in the default time zone and joins it to the id with
     * an underscore, so id 42 yields the formatted stamp followed by _42. A null id throws on
     * toString.
     */
    public static String generateReference(final Long id, final Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        StringJoiner joiner = new StringJoiner("_");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy_HH:mm:ss");
        String formatDate = sdf.format(cal.getTime());
        joiner.add(formatDate);
        joiner.add(id.toString());

        return joiner.toString();
    }

    public static FXPhysioPrescription createExtensionPrescription(final FXPhysioPrescription originalPrescription) {
        FXPhysioPrescription clone = originalPrescription.clone();
        // The visitor resets the ids so the extension does not carry the original's ids. After
        // that, the letter, end date, attestation and resource id are cleared, and the session
        // counters start over at 9 planned and 0 used or external.
        clone.accept(resetAllIDsVisitor);
        clone.setLetter(null);
        clone.setEndDate(null);
        clone.setAttested(false);
        clone.setFirstAttestDate(null);
        clone.setPrescriptionDate(new Date());
        clone.setUsedSessions(0);
        clone.setSessions(9);
        clone.setDirty(true);
        clone.setStatus(StatusType.ACTIVE);
        clone.setExternalSessions(0);
        clone.setResourceId(null);

        return clone;
    }

    /**
     * A null prescription or holder gives NO_HOLDER. Otherwise the ids are compared, which needs
     * currentUser to have a person with a non-null id.
     */
    public static PrescriptionHolderType getSelectedHolderType(final FXPhysioPrescription physioPrescription, final FXUser currentUser) {
        FXPerson holder = physioPrescription != null ? physioPrescription.getHolder() : null;
        if (holder == null) return PrescriptionHolderType.NO_HOLDER;

        boolean currentUserHolder = currentUser.getPerson().getId().equals(holder.getId());

        return currentUserHolder ? PrescriptionHolderType.HOLDER : PrescriptionHolderType.OTHER_HOLDER;
    }

    public static List<StatusType> getPossibleStatuses() {
        // List.of returns an immutable list, and the only statuses offered are ACTIVE and PASSIVE.
        return List.of(StatusType.ACTIVE, StatusType.PASSIVE);
    }
}
