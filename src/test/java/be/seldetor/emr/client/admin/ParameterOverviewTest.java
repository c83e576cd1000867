package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;

import java.nio.file.Path;
import java.util.Date;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The parameter overview's last values as the GP product reads them: a newer set entered right after a read is the last one. */
class ParameterOverviewTest {

    @Test
    void newerSetIsTheLastValueRightAway(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOfflineInjector)) {
            final FXPatient patient = FXPatientFactory.createEmptyPatient();
            patient.getPerson().setLastName("Peeters");
            final FXPatient stored = session.get(PatientService.class).create(patient);
            final FXAccessMatrixEntry right = new FXAccessMatrixEntry();
            right.setModuleDomainEnum(ModuleDomainEnum.MEDICAL_PARAMETER);
            right.setReadRight(true);
            session.get(Context.class).setUserAccessMatrixEntries(Set.of(right));
            final ParameterGroupEntryService entries = session.get(ParameterGroupEntryService.class);
            entries.create(weight(session, stored, "80", 0));
            assertEquals("80", value(entries, stored));
            entries.create(weight(session, stored, "85", 60_000));
            assertEquals("85", value(entries, stored));
        }
    }

    /** A set of one weight, saved as its group and then its entry. */
    private static FXParameterGroupEntry weight(final StandInSession session, final FXPatient patient, final String kg, final long later) {
        final FXParameterGroupEntry entry = FXParametersUtility.createEntry(patient, 1L, null, kg, ConfidentialityType.NA, Language.NL);
        entry.setActionDate(new Date(System.currentTimeMillis() + later));
        final FXParameterGroup set = new FXParameterGroup();
        set.setPatient(patient);
        set.setActionDate(entry.getActionDate());
        set.setActionDateMask(entry.getActionDateMask());
        set.setStatus(entry.getStatus());
        set.setConfidentiality(entry.getConfidentiality());
        set.setLanguage(entry.getLanguage());
        entry.setParameterGroup(session.get(ParameterGroupService.class).create(set));
        return entry;
    }

    private static String value(final ParameterGroupEntryService entries, final FXPatient patient) {
        return ((FXResultValue) entries.findMostRecentGroupedByResultCode(patient).get(0).getEntry()).getValue();
    }
}
