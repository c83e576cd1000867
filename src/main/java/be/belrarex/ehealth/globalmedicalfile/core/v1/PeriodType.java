/*
 * JAXB bean for a period given as Start followed by End. Both values are kept as strings and pass
 * through DateAdapter whenever they are read from or written to XML.
 */
package be.belrarex.ehealth.globalmedicalfile.core.v1;

import be.seldetor.emr.bindings.adapters.DateAdapter;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PeriodType", propOrder = {"start", "end"})
public class PeriodType {

    // The required flag only shapes the schema. The setters accept null, and nothing here checks
    // that start comes before end.
    @XmlElement(name = "Start", required = true)
    @XmlSchemaType(name = "date")
    @XmlJavaTypeAdapter(DateAdapter.class)
    protected String start;

    // Handled the same way as Start, and written after it as propOrder fixes.
    @XmlElement(name = "End", required = true)
    @XmlSchemaType(name = "date")
    @XmlJavaTypeAdapter(DateAdapter.class)
    protected String end;

    public String getStart() {
        return start;
    }

    // Stores the string exactly as given, with no parsing or format check in this class.
    public void setStart(String value) {
        this.start = value;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String value) {
        this.end = value;
    }

}
