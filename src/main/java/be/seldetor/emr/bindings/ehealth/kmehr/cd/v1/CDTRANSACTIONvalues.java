/*
 * Enumerates 44 transaction kinds, from admission to treatmentsuspension, as constants whose XML
 * text is the lowercase form of the constant name. JAXB uses the @XmlEnumValue text when reading
 * and writing, while value() returns the constructor string and fromValue maps a string back to
 * its constant. Both conversions are exact and case-sensitive, and there is no fallback constant
 * for text outside the list.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "CD-TRANSACTIONvalues")
@XmlEnum
public enum CDTRANSACTIONvalues {

    @XmlEnumValue("admission")
    ADMISSION("admission"),

    @XmlEnumValue("alert")
    ALERT("alert"),

    @XmlEnumValue("applicationlink")
    APPLICATIONLINK("applicationlink"),

    /**
     * Underscores are part of the XML text, so "belraireport" would not match this constant.
     */
    @XmlEnumValue("belrai_report")
    BELRAI_REPORT("belrai_report"),

    @XmlEnumValue("bvt_sample")
    BVT_SAMPLE("bvt_sample"),

    @XmlEnumValue("careplan")
    CAREPLAN("careplan"),

    @XmlEnumValue("child_prevention")
    CHILD_PREVENTION("child_prevention"),

    @XmlEnumValue("clinicalpath")
    CLINICALPATH("clinicalpath"),

    @XmlEnumValue("clinicalsummary")
    CLINICALSUMMARY("clinicalsummary"),

    @XmlEnumValue("contactreport")
    CONTACTREPORT("contactreport"),

    @XmlEnumValue("death")
    DEATH("death"),

    @XmlEnumValue("diarynote")
    DIARYNOTE("diarynote"),

    @XmlEnumValue("discharge")
    DISCHARGE("discharge"),

    @XmlEnumValue("dischargereport")
    DISCHARGEREPORT("dischargereport"),

    @XmlEnumValue("ebirth_baby_medicalform")
    EBIRTH_BABY_MEDICALFORM("ebirth_baby_medicalform"),

    @XmlEnumValue("ebirth_baby_notification")
    EBIRTH_BABY_NOTIFICATION("ebirth_baby_notification"),

    @XmlEnumValue("ebirth_mother_medicalform")
    EBIRTH_MOTHER_MEDICALFORM("ebirth_mother_medicalform"),

    @XmlEnumValue("ebirth_mother_notification")
    EBIRTH_MOTHER_NOTIFICATION("ebirth_mother_notification"),

    @XmlEnumValue("ecare_safe_consultation")
    ECARE_SAFE_CONSULTATION("ecare_safe_consultation"),

    @XmlEnumValue("ecare_tardis_consultation")
    ECARE_TARDIS_CONSULTATION("ecare_tardis_consultation"),

    @XmlEnumValue("epidemiology")
    EPIDEMIOLOGY("epidemiology"),

    @XmlEnumValue("genericregistryentry")
    GENERICREGISTRYENTRY("genericregistryentry"),

    @XmlEnumValue("intervention")
    INTERVENTION("intervention"),

    @XmlEnumValue("labrequest")
    LABREQUEST("labrequest"),

    @XmlEnumValue("labresult")
    LABRESULT("labresult"),

    @XmlEnumValue("mea")
    MEA("mea"),

    @XmlEnumValue("medicaladvisoragreement")
    MEDICALADVISORAGREEMENT("medicaladvisoragreement"),

    @XmlEnumValue("note")
    NOTE("note"),

    @XmlEnumValue("notification")
    NOTIFICATION("notification"),

    @XmlEnumValue("nursingsummaryreport")
    NURSINGSUMMARYREPORT("nursingsummaryreport"),

    @XmlEnumValue("perinatal")
    PERINATAL("perinatal"),

    @XmlEnumValue("pharmaceuticalmedicationscheme")
    PHARMACEUTICALMEDICATIONSCHEME("pharmaceuticalmedicationscheme"),

    @XmlEnumValue("pharmaceuticalprescription")
    PHARMACEUTICALPRESCRIPTION("pharmaceuticalprescription"),

    @XmlEnumValue("prescription")
    PRESCRIPTION("prescription"),

    @XmlEnumValue("productdelivery")
    PRODUCTDELIVERY("productdelivery"),

    @XmlEnumValue("quickdischargereport")
    QUICKDISCHARGEREPORT("quickdischargereport"),

    @XmlEnumValue("radiationexposuremonitoring")
    RADIATIONEXPOSUREMONITORING("radiationexposuremonitoring"),

    @XmlEnumValue("referral")
    REFERRAL("referral"),

    @XmlEnumValue("report")
    REPORT("report"),

    @XmlEnumValue("request")
    REQUEST("request"),

    @XmlEnumValue("result")
    RESULT("result"),

    @XmlEnumValue("sumehr")
    SUMEHR("sumehr"),

    @XmlEnumValue("telemonitoring")
    TELEMONITORING("telemonitoring"),

    /**
     * The semicolon after the last constant closes the constant list; new constants go before it,
     * separated by commas.
     */
    @XmlEnumValue("treatmentsuspension")
    TREATMENTSUSPENSION("treatmentsuspension");
    private final String value;

    CDTRANSACTIONvalues(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares v with each constant in declaration order and returns the first equal one. For
     * example, "admission" matches on the first check, while "treatmentsuspension" needs all 44. A
     * null or unlisted string, such as "Admission", runs the whole loop and then throws.
     */
    public static CDTRANSACTIONvalues fromValue(String v) {
        for (CDTRANSACTIONvalues c: CDTRANSACTIONvalues.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
