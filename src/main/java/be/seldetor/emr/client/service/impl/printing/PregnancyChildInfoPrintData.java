/*
 * Holds one child's name and follow-up entries for a pregnancy printout. The root name
 * PregnancyChildInfoData applies only when marshalled on its own, since nested entries are named
 * after the childeren property.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "PregnancyChildInfoData")
public class PregnancyChildInfoPrintData {

    private String name;
    private List<PregnancyFollowUpPrintData> followUpEntries;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PregnancyFollowUpPrintData> getFollowUpEntries() {
        return followUpEntries;
    }

    public void setFollowUpEntries(List<PregnancyFollowUpPrintData> followUpEntries) {
        this.followUpEntries = followUpEntries;
    }
}
