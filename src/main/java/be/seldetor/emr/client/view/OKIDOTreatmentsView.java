/*
 * OKIDO treatments view that the caller configures in detail. It takes episodes, physio
 * approaches, memo codes and contact location types as lookups, one CarePlanActivity per special
 * activity kind, the default care plan options, and an enabled flag per activity. It also exposes
 * validate and separate refreshes for document and treatment lines.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.util.List;

public interface OKIDOTreatmentsView extends AbstractOKIDOView<OKIDOTreatmentsViewListener> {

    void setEpisodes(List<FXEpisode> physioEpisodes);

    void setPhysioApproaches(List<FXPhysioApproach> physioApproaches);

    void setMemoCodes(List<MemoCode> memoCodes);

    /**
     * The only method that returns a value; callers get the view's own verdict on its input as a
     * boolean.
     */
    boolean validate();

    void setStartRecordActivity(CarePlanActivity startRecordActivity);

    void setVideoConsultationActivity(CarePlanActivity videoConsultationActivity);

    void setTelephoneConsultationActivity(CarePlanActivity telephoneConsultationActivity);

    void setWrittenReportActivity(CarePlanActivity writtenReportActivity);

    void setNoShowActivity(CarePlanActivity writtenReportActivity);

    void setPostCovidTeamMeetingActivity(CarePlanActivity postCovidTeamMeetingActivity);

    /**
     * Works together with setDefaultCarePlanActivityOptions, which takes the option list and the
     * default in one call.
     */
    void clearDefaultCarePlanActivity();

    void setDefaultCarePlanActivityOptions(List<CarePlanActivity> physioCarePlanActivities, CarePlanActivity defaultCarePlanActivity);

    void setContactLocationTypes(List<ContactLocationType> contactLocationTypes);

    void refreshDocumentLines();

    void refreshTreatmentLines();

    void setWrittenReportEnabled(boolean enabled);

    void setStartRecordEnabled(boolean enabled);

    void setDefaultCarePlanEnabled(boolean enabled);

    void setVideoConsultationEnabled(boolean enabled);

    void setTelephoneConsultationEnabled(boolean enabled);

    void setPostCovidTeamMeetingEnabled(boolean enabled);

    void setEdit(boolean edit);

    void deselectCarePlanActivities();

    void setNoShowEnabled(boolean enabled);

    void setRemoteConsultationFeatureEnabled(boolean enabled);
    
}
