/*
 * Holds two independent strings, textFR and textNL, each set and read separately; either may stay
 * null.
 */
package be.seldetor.emr.common.dto.medication;

public class Quantity {
    private String textFR;
    private String textNL;

    public String getTextFR() {
        return textFR;
    }

    public void setTextFR(String textFR) {
        this.textFR = textFR;
    }

    public String getTextNL() {
        return textNL;
    }

    public void setTextNL(String textNL) {
        this.textNL = textNL;
    }
}
