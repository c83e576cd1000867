/*
 * PregnancyMotherData.
 */
package be.seldetor.emr.common.templates.data;

import java.util.Date;
import java.util.List;

/**
 * One dated record with its pregnancy week as text and a list of parameters.
 */
public class PregnancyMotherData {

    private Date date;
    /**
     * Unlike the lists in PregnancyChildData and ContactData, this one has no initial value, so
     * getParameters returns null until setParameters is called.
     */
    private List<ParameterData> parameters;
    private String week;

    public Date getDate() {
        return date;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public List<ParameterData> getParameters() {
        return parameters;
    }

    public void setParameters(final List<ParameterData> parameters) {
        this.parameters = parameters;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(final String week) {
        this.week = week;
    }
}
