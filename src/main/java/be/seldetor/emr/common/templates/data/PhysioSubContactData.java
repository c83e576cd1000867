/*
 * Holds the OKIDO rules of one physio sub contact for a letter template, with its date as text.
 */
package be.seldetor.emr.common.templates.data;

import java.util.ArrayList;
import java.util.List;

public class PhysioSubContactData {

    private String date;
    private List<OKIDORuleData> okidoRules = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public List<OKIDORuleData> getOkidoRules() {
        return okidoRules;
    }

    public void setOkidoRules(final List<OKIDORuleData> okidoRules) {
        this.okidoRules = okidoRules;
    }
}
