/*
 * Identifies one inserted eID card by the national, card and chip numbers read from it, plus an
 * optional card UI. EIDConnector.withCard finds the card again by card number alone, and applies
 * the UI, if set, before reading.
 */
package be.seldetor.emr.client.eid;

import be.fedict.commons.eid.client.spi.BeIDCardUI;

public class EIDCardReference {
    private final String nationalNumber;
    private final String cardNumber;
    private final String chipNumber;

    /**
     * The only mutable field; when it is null, withCard leaves the BeIDCard's UI untouched.
     */
    private BeIDCardUI ui;

    public EIDCardReference(final String nationalNumber, final String cardNumber, final String chipNumber) {
        this.nationalNumber = nationalNumber;
        this.cardNumber = cardNumber;
        this.chipNumber = chipNumber;
    }

    public String getNationalNumber() {
        return nationalNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getChipNumber() {
        return chipNumber;
    }

    public BeIDCardUI getUI() {
        return ui;
    }

    public void setUI(final BeIDCardUI ui) {
        this.ui = ui;
    }

    @Override
    public String toString() {
        return "EIDCardReference{" +
                "nationalNumber='" + nationalNumber + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", chipNumber='" + chipNumber + '\'' +
                '}';
    }

}
