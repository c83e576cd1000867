/*
 * Holds one journal entry for printing: a date and a type string, five lists of
 * JournalOverviewPart split by section, and a substitute flag. JAXB writes each list inside its
 * own wrapper element with one child element per part, for example subjectiveDataList containing
 * subjectiveData elements. Lists are stored as given, so the caller builds and fills them before
 * marshalling.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name="JournalOverviewData")
public class JournalOverviewData {

    /**
     * Both hold preformatted text; no parsing or formatting happens in this class.
     */
    private String date;
    private String type;

    private List<JournalOverviewPart> subjectiveReasonsItems;
    private List<JournalOverviewPart> objectiveParamItems;
    private List<JournalOverviewPart> evalCareElementItems;
    private List<JournalOverviewPart> treatMedVacItems;
    private List<JournalOverviewPart> planDocItems;

    /**
     * JAXB derives the property name substitute from isSubstitute and setSubstitute, not from this
     * field's name.
     */
    private boolean isSubstitute;

    /**
     * Leaves every list null and the flag false.
     */
    public JournalOverviewData() {

    }

    public String getDate() {
        return date;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    /**
     * Returns the list as stored, possibly null. JAXB omits the wrapper element for a null list
     * but writes an empty wrapper for an empty list, so the two print differently; the same holds
     * for the other four lists.
     */
    @XmlElementWrapper(name="subjectiveDataList")
    @XmlElement(name="subjectiveData")
    public List<JournalOverviewPart> getSubjectiveReasonsItems() {
        return subjectiveReasonsItems;
    }

    public void setSubjectiveReasonsItems(final List<JournalOverviewPart> subjectiveReasonsItems) {
        this.subjectiveReasonsItems = subjectiveReasonsItems;
    }

    @XmlElementWrapper(name="objectiveDataList")
    @XmlElement(name="objectiveData")
    public List<JournalOverviewPart> getObjectiveParamItems() {
        return objectiveParamItems;
    }

    public void setObjectiveParamItems(final List<JournalOverviewPart> objectiveParamItems) {
        this.objectiveParamItems = objectiveParamItems;
    }

    @XmlElementWrapper(name="evaluationDataList")
    @XmlElement(name="evaluationData")
    public List<JournalOverviewPart> getEvalCareElementItems() {
        return evalCareElementItems;
    }

    public void setEvalCareElementItems(final List<JournalOverviewPart> evalCareElementItems) {
        this.evalCareElementItems = evalCareElementItems;
    }

    @XmlElementWrapper(name="treatmentDataList")
    @XmlElement(name="treatmentData")
    public List<JournalOverviewPart> getTreatMedVacItems() {
        return treatMedVacItems;
    }

    public void setTreatMedVacItems(final List<JournalOverviewPart> treatMedVacItems) {
        this.treatMedVacItems = treatMedVacItems;
    }

    @XmlElementWrapper(name="planningDataList")
    @XmlElement(name="planningData")
    public List<JournalOverviewPart> getPlanDocItems() {
        return planDocItems;
    }

    public void setPlanDocItems(final List<JournalOverviewPart> planDocItems) {
        this.planDocItems = planDocItems;
    }

    public boolean isSubstitute() {
        return isSubstitute;
    }

    public void setSubstitute(final boolean substitute) {
        isSubstitute = substitute;
    }
}
