/*
 * Holds thirteen text labels for a polio attest, one per numbered line, and is marked as a JAXB
 * root element named PolioAttestData so an instance can be marshalled to XML. There are no field
 * annotations, so JAXB's default access maps the public getter and setter pairs, and each label
 * becomes a child element named after its property, such as line1Label. Every label starts as
 * null, and a null label is left out of the output.
 */
package be.seldetor.emr.dto.javafx;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PolioAttestData")
public class FXVaccinationPolioAttestData {
    /**
     * The fields are private, so JAXB reaches them only through the accessors; renaming a getter
     * and setter pair renames its XML element.
     */
    private String line1Label;
    private String line2Label;
    private String line3Label;
    private String line4Label;
    private String line5Label;
    private String line6Label;
    private String line7Label;
    private String line8Label;
    private String line9Label;
    private String line10Label;
    private String line11Label;
    private String line12Label;
    private String line13Label;

    /**
     * Each label needs both a public getter and a public setter of type String, since JAXB's
     * default access binds only such pairs.
     */
    public String getLine1Label() {
        return line1Label;
    }

    public void setLine1Label(String line1Label) {
        this.line1Label = line1Label;
    }

    public String getLine2Label() {
        return line2Label;
    }

    public void setLine2Label(String line2Label) {
        this.line2Label = line2Label;
    }

    public String getLine3Label() {
        return line3Label;
    }

    public void setLine3Label(String line3Label) {
        this.line3Label = line3Label;
    }

    public String getLine4Label() {
        return line4Label;
    }

    public void setLine4Label(String line4Label) {
        this.line4Label = line4Label;
    }

    public String getLine5Label() {
        return line5Label;
    }

    public void setLine5Label(String line5Label) {
        this.line5Label = line5Label;
    }

    public String getLine6Label() {
        return line6Label;
    }

    public void setLine6Label(String line6Label) {
        this.line6Label = line6Label;
    }

    public String getLine7Label() {
        return line7Label;
    }

    public void setLine7Label(String line7Label) {
        this.line7Label = line7Label;
    }

    public String getLine8Label() {
        return line8Label;
    }

    public void setLine8Label(String line8Label) {
        this.line8Label = line8Label;
    }

    public String getLine9Label() {
        return line9Label;
    }

    public void setLine9Label(String line9Label) {
        this.line9Label = line9Label;
    }

    public String getLine10Label() {
        return line10Label;
    }

    public void setLine10Label(String line10Label) {
        this.line10Label = line10Label;
    }

    public String getLine11Label() {
        return line11Label;
    }

    public void setLine11Label(String line11Label) {
        this.line11Label = line11Label;
    }

    public String getLine12Label() {
        return line12Label;
    }

    public void setLine12Label(String line12Label) {
        this.line12Label = line12Label;
    }

    /**
     * This is the last label and there is no indexed form, so a fourteenth line needs its own
     * field with a getter and a setter.
     */
    public String getLine13Label() {
        return line13Label;
    }

    public void setLine13Label(String line13Label) {
        this.line13Label = line13Label;
    }
}
