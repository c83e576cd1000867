/*
 * Holds the values for a printed medication scheme as a JAXB root element: patient and author
 * details, the print moment, a set of column and section captions, footer captions, and the scheme
 * itself in medicationSchemeData. There is no logic; a caller fills it through the setters and
 * then hands it to JAXB. JAXB's default access for a root element maps each public getter/setter
 * pair to a child element named after the property, so each pair here is an element. Every value
 * is a plain String the caller has already formatted or translated, apart from the nested scheme
 * object.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXMedicationSchemeData;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * With no access-type annotation, JAXB reads the getter/setter pairs rather than the private
 * fields. Renaming a getter or setter therefore renames the XML element that whatever consumes
 * this XML looks up.
 */
@XmlRootElement(name = "MedicationSchemePrintData")
public class MedicationSchemePrintData {

    /**
     * Identifying values for the patient the scheme belongs to; stored and written exactly as the
     * caller supplies them.
     */
    private String patientName;
    
    /**
     * Kept under the name patientInss, which is also its element name, so renaming it changes the
     * XML.
     */
    private String patientInss;

    // The moment of printing
    private String printingDate;

    /**
     * Name shown as the author of the printout, set by the caller alongside printingDate.
     */
    private String authorName;
    
    /**
     * Caption for one section of the scheme; like every label here it is pre-translated text, not
     * a key.
     */
    private String chronicLabel;
    
    private String acuteLabel;

    /**
     * Column and row captions for the scheme grid, one String per heading. Any caption left null
     * is omitted from the XML, because JAXB writes no element for a null property by default.
     */
    private String oneshotLabel;
    private String frequencyLabel;
    private String startLabel;
    private String endLabel;
    private String adminUnitLabel;
    private String soberLabel; 
    private String breakfastLabel;
    private String beforeLabel;
    private String duringLabel;
    private String afterLabel;
    private String period10hLabel;
    private String lunchLabel;
    private String period16hLabel;
    private String remarksLabel;
    private String dinnerLabel;
    private String period20hLabel;
    private String eveningLabel;
    
    /**
     * Footer text and the captions for the footer's modification, printing and version lines. Only
     * the captions live here; the values they describe come from elsewhere, such as printingDate,
     * authorName or the scheme data.
     */
    private String footerText;
    private String lastModifiedByLabel;
    private String lastModifiedAtLabel;
    private String printedByLabel;
    private String printedAtLabel;
    private String versionLabel;

    /**
     * The scheme being printed, written as a nested element. Its content is decided by
     * FXMedicationSchemeData's own JAXB mapping, not by this class.
     */
    private FXMedicationSchemeData medicationSchemeData;
    
    public String getChronicLabel() {
        return chronicLabel;
    }
    
    public void setChronicLabel(String chronicLabel) {
        this.chronicLabel = chronicLabel;
    }
    
    public String getAcuteLabel() {
        return acuteLabel;
    }
    
    public void setAcuteLabel(String acuteLabel) {
        this.acuteLabel = acuteLabel;
    }
    
    public String getOneshotLabel() {
        return oneshotLabel;
    }

    public void setOneshotLabel(String oneshotLabel) {
        this.oneshotLabel = oneshotLabel;
    }

    public String getFrequencyLabel() {
        return frequencyLabel;
    }

    public void setFrequencyLabel(String frequencyLabel) {
        this.frequencyLabel = frequencyLabel;
    }

    public String getStartLabel() {
        return startLabel;
    }

    public void setStartLabel(String startLabel) {
        this.startLabel = startLabel;
    }

    public String getEndLabel() {
        return endLabel;
    }

    public void setEndLabel(String endLabel) {
        this.endLabel = endLabel;
    }

    public String getAdminUnitLabel() {
        return adminUnitLabel;
    }

    public void setAdminUnitLabel(String adminUnitLabel) {
        this.adminUnitLabel = adminUnitLabel;
    }
    
    public String getSoberLabel() {
        return soberLabel;
    }

    public void setSoberLabel(String soberLabel) {
        this.soberLabel = soberLabel;
    }

    public String getBreakfastLabel() {
        return breakfastLabel;
    }

    public void setBreakfastLabel(String breakfastLabel) {
        this.breakfastLabel = breakfastLabel;
    }

    public String getBeforeLabel() {
        return beforeLabel;
    }

    public void setBeforeLabel(String beforeLabel) {
        this.beforeLabel = beforeLabel;
    }

    public String getDuringLabel() {
        return duringLabel;
    }

    public void setDuringLabel(String duringLabel) {
        this.duringLabel = duringLabel;
    }

    public String getAfterLabel() {
        return afterLabel;
    }

    public void setAfterLabel(String afterLabel) {
        this.afterLabel = afterLabel;
    }

    public String getPeriod10hLabel() {
        return period10hLabel;
    }

    public void setPeriod10hLabel(String period10hLabel) {
        this.period10hLabel = period10hLabel;
    }

    public String getLunchLabel() {
        return lunchLabel;
    }

    public void setLunchLabel(String lunchLabel) {
        this.lunchLabel = lunchLabel;
    }

    public String getPeriod16hLabel() {
        return period16hLabel;
    }

    public void setPeriod16hLabel(String period16hLabel) {
        this.period16hLabel = period16hLabel;
    }

    public String getRemarksLabel() {
        return remarksLabel;
    }

    public void setRemarksLabel(String remarksLabel) {
        this.remarksLabel = remarksLabel;
    }

    public String getDinnerLabel() {
        return dinnerLabel;
    }

    public void setDinnerLabel(String dinnerLabel) {
        this.dinnerLabel = dinnerLabel;
    }

    public String getPeriod20hLabel() {
        return period20hLabel;
    }

    public void setPeriod20hLabel(String period20hLabel) {
        this.period20hLabel = period20hLabel;
    }

    public String getEveningLabel() {
        return eveningLabel;
    }

    public void setEveningLabel(String eveningLabel) {
        this.eveningLabel = eveningLabel;
    }

    /**
     * Returns the same instance that was set; nothing is copied, so later changes to that object
     * show up when it is marshalled.
     */
    public FXMedicationSchemeData getMedicationSchemeData() {
        return medicationSchemeData;
    }

    public void setMedicationSchemeData(FXMedicationSchemeData medicationSchemeData) {
        this.medicationSchemeData = medicationSchemeData;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

	public String getPatientInss() {
        return patientInss;
    }

    public void setPatientInss(final String patientInss) {
        this.patientInss = patientInss;
    }

	public String getPrintingDate() {
        return printingDate;
    }

    public void setPrintingDate(String printingDate) {
        this.printingDate = printingDate;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(final String footerText) {
        this.footerText = footerText;
    }
    
    public String getLastModifiedByLabel() {
        return lastModifiedByLabel;
    }

    public void setLastModifiedByLabel(final String lastModifiedByLabel) {
        this.lastModifiedByLabel = lastModifiedByLabel;
    }

    public String getLastModifiedAtLabel() {
        return lastModifiedAtLabel;
    }

    public void setLastModifiedAtLabel(final String lastModifiedAtLabel) {
        this.lastModifiedAtLabel = lastModifiedAtLabel;
    }

    public String getPrintedByLabel() {
        return printedByLabel;
    }

    public void setPrintedByLabel(final String printedByLabel) {
        this.printedByLabel = printedByLabel;
    }

    public String getPrintedAtLabel() {
        return printedAtLabel;
    }

    public void setPrintedAtLabel(final String printedAtLabel) {
        this.printedAtLabel = printedAtLabel;
    }

    public String getVersionLabel() {
        return versionLabel;
    }

    public void setVersionLabel(final String versionLabel) {
        this.versionLabel = versionLabel;
    }
}
