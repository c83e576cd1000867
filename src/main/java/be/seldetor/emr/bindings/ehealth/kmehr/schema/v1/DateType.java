/*
 * Carries a date as a plain string in a date child element; nothing here parses it or validates
 * its format.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dateType", propOrder = {"date"})
public class DateType {

    protected String date;

    public String getDate() {
        return date;
    }

    public void setDate(String value) {
        this.date = value;
    }

}
