/*
 * Form view for a contact screen built from a list of ContactScreenPart. It is filled with care
 * teams, enrollment, patient, lookup data, care approach planning and parameter groups. validate
 * reports whether the input is acceptable, and getSelectedCareTeam reads back the chosen care
 * team.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.utils.FXLookupDataContainer;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.CareApproachPlanning;
import be.seldetor.emr.common.lookup.ContactScreenPart;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;
import java.util.Map;

import javafx.util.Callback;

public interface ContactScreenFormView extends View {

    void setCareTeams(List<FXContactPerson>data);

    void setEnrollment(FXEnrollment enrollment);

    boolean validate();

    /**
     * Parameter groups arrive keyed by FXParameterGroup and then by a Long, each holding a list of
     * entries; editHandler receives an Integer array and returns Void.
     */
    void initParameterGroups(long parameterGroupFamilyId, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> data, Callback<Integer[], Void> editHandler, List<BuiltInParameterCodeSetLink> builtInCodeSetLinks);

    /**
     * Keyed by Integer at the outer level, unlike the FXParameterGroup key of initParameterGroups,
     * and limited to one group id.
     */
    void updateParameterGroups(long parematerGroupId, Map<Integer, Map<Long, List<FXParameterGroupEntry>>> parameterGroups);

    void setModel(List<ContactScreenPart> model);

    void setPatient(FXPatient patient);

    void setEnrollmentType(EnrollmentType enrollmentType);

    void setCareApproachPlanning(final List<CareApproachPlanning> careApproachPlanning);

    void setLookupData(FXLookupDataContainer lookupData);

    /**
     * The previous height is passed as a String, not as a number.
     */
    void setPreviousHeight(String contactHeight);

    void setRecordLanguage(Language language);

    void setPatientContactPersons(List<FXContactPerson> fxContactPersons);

    List<FXContactPerson> getSelectedCareTeam();
}
