/*
 * PregnancyChildData.
 */
package be.seldetor.emr.common.templates.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One child of a pregnancy, by name, with its list of follow-up entries.
 */
public class PregnancyChildData {

    /**
     * Starts empty so entries can be added through the getter; the setter stores the given list
     * itself and may set null.
     */
    private List<PregnancyFollowUpData> followUpEntries = new ArrayList<>();
    private String name;

    public List<PregnancyFollowUpData> getFollowUpEntries() {
        return followUpEntries;
    }

    public void setFollowUpEntries(final List<PregnancyFollowUpData> followUpEntries) {
        this.followUpEntries = followUpEntries;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
