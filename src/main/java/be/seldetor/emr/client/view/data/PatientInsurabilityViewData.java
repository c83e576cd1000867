/*
 * Gathers the boolean flags an insurability view binds to, each kept as a JavaFX property with a
 * getter, a setter and an accessor that returns the live property. Every flag starts false from
 * the no-argument constructor. The class sets no rule between flags, so combinations such as
 * thirdPayer and thirdPayerError both true are left to whoever writes them.
 */
package be.seldetor.emr.client.view.data;

import javafx.beans.property.SimpleBooleanProperty;

public class PatientInsurabilityViewData {

    /**
     * The no-argument SimpleBooleanProperty starts at false, so the view sees showInsurability as
     * off until something sets it.
     */
    private final SimpleBooleanProperty showInsurability = new SimpleBooleanProperty();
    private final SimpleBooleanProperty thirdPayer = new SimpleBooleanProperty();
    private final SimpleBooleanProperty thirdPayerError = new SimpleBooleanProperty();
    private final SimpleBooleanProperty otherInsuranceCompany = new SimpleBooleanProperty();
    private final SimpleBooleanProperty thirdPayerMandatory = new SimpleBooleanProperty();

    /**
     * mutuality, mutualityNoInsurance and medicalHouse are grouped apart from the payer flags but
     * are stored and exposed in the same way.
     */
    private final SimpleBooleanProperty mutuality = new SimpleBooleanProperty();
    private final SimpleBooleanProperty mutualityNoInsurance = new SimpleBooleanProperty();
    private final SimpleBooleanProperty medicalHouse = new SimpleBooleanProperty();


    public boolean isShowInsurability() {
        return showInsurability.get();
    }

    public void setShowInsurability(final boolean showInsurability) {
        this.showInsurability.set(showInsurability);
    }

    public SimpleBooleanProperty showInsurabilityProperty() {
        return showInsurability;
    }

    public boolean isThirdPayer() {
        return thirdPayer.get();
    }

    public void setThirdPayer(final boolean thirdPayer) {
        // Setting the value it already holds fires no change event, because a boolean property
        // only notifies when the value differs. If thirdPayerProperty() has been bound one-way
        // elsewhere, this setter throws, since JavaFX does not allow setting a bound property.
        this.thirdPayer.set(thirdPayer);
    }

    public SimpleBooleanProperty thirdPayerProperty() {
        return thirdPayer;
    }

    public boolean isThirdPayerError() {
        return thirdPayerError.get();
    }

    public void setThirdPayerError(final boolean thirdPayerError) {
        this.thirdPayerError.set(thirdPayerError);
    }

    public SimpleBooleanProperty thirdPayerErrorProperty() {
        return thirdPayerError;
    }

    public boolean isOtherInsuranceCompany() {
        return otherInsuranceCompany.get();
    }

    public void setOtherInsuranceCompany(final boolean otherInsuranceCompany) {
        this.otherInsuranceCompany.set(otherInsuranceCompany);
    }

    public SimpleBooleanProperty otherInsuranceCompanyProperty() {
        return otherInsuranceCompany;
    }

    public boolean isThirdPayerMandatory() {
        return thirdPayerMandatory.get();
    }

    public void setThirdPayerMandatory(final boolean thirdPayerMandatory) {
        this.thirdPayerMandatory.set(thirdPayerMandatory);
    }

    public SimpleBooleanProperty thirdPayerMandatoryProperty() {
        return thirdPayerMandatory;
    }

    public boolean isMutuality() {
        return mutuality.get();
    }

    public void setMutuality(final boolean mutuality) {
        this.mutuality.set(mutuality);
    }

    public SimpleBooleanProperty mutualityProperty() {
        return mutuality;
    }

    public boolean isMutualityNoInsurance() {
        return mutualityNoInsurance.get();
    }

    public void setMutualityNoInsurance(final boolean mutualityNoInsurance) {
        this.mutualityNoInsurance.set(mutualityNoInsurance);
    }

    public SimpleBooleanProperty mutualityNoInsuranceProperty() {
        return mutualityNoInsurance;
    }

    public boolean isMedicalHouse() {
        return medicalHouse.get();
    }

    public void setMedicalHouse(final boolean medicalHouse) {
        this.medicalHouse.set(medicalHouse);
    }

    public SimpleBooleanProperty medicalHouseProperty() {
        // Returns the same instance on every call, so several controls bound to it all share one
        // flag.
        return medicalHouse;
    }
}
