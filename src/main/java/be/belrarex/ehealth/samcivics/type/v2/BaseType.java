/*
 * JAXB bean holding a required StartDate and an optional EndDate as XMLGregorianCalendar values,
 * both written in xs:date form.
 */
package be.belrarex.ehealth.samcivics.type.v2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseType", propOrder = {"startDate", "endDate"})
public class BaseType {

    @XmlElement(name = "StartDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar startDate;

    // A null EndDate leaves the element out, and nothing here checks that it falls after
    // StartDate.
    @XmlElement(name = "EndDate")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar endDate;

    public XMLGregorianCalendar getStartDate() {
        return startDate;
    }

    // Keeps the caller's calendar object rather than a copy, so any later change to that mutable
    // object shows up here.
    public void setStartDate(XMLGregorianCalendar value) {
        this.startDate = value;
    }

    public XMLGregorianCalendar getEndDate() {
        return endDate;
    }

    public void setEndDate(XMLGregorianCalendar value) {
        this.endDate = value;
    }

}
