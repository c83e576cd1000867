/*
 * Extends FXDeprecatedMedicationEntry with code type, code version and value, product name,
 * medication type, ATC code, a nested delivered-information object and a renewable flag, each kept
 * in a JavaFX property so views can bind to it. Getters are marked for XML, map copies values from
 * another entry of this type, and cloneNested copies them into a new one. toString and
 * toFullString extend the parent's bracketed text rather than building their own. map and
 * cloneNested treat delivered differently: map leaves it alone, while cloneNested deep-clones it.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.dto.INormalMedicationEntry;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "NormalMedicationEntry")
@XmlType(name = "NormalMedicationEntry")
@JsonTypeName("NormalMedicationEntry")
public class FXNormalMedicationEntry extends FXDeprecatedMedicationEntry implements INormalMedicationEntry {

    /**
     * Created with no initial value, so getMedicationCodeType returns null until a value is set.
     */
    @SuppressWarnings("unchecked")
	private final SimpleObjectProperty<MedicationCodeType> medicationCodeType = new SimpleObjectProperty<MedicationCodeType>(this, "medicationCodeType");
    /**
     * The string properties start as empty strings rather than null, so a fresh entry reports ""
     * for these fields until they are set.
     */
    private final SimpleStringProperty medicationCodeVersion = new SimpleStringProperty(this, "medicationCodeVersion", "");
    private final SimpleStringProperty medicationCodeValue = new SimpleStringProperty(this, "medicationCodeValue", "");
    private final SimpleStringProperty productName = new SimpleStringProperty(this, "productName", "");
    private final SimpleStringProperty medicationType = new SimpleStringProperty(this, "medicationType", "");
    private final SimpleStringProperty atcCode = new SimpleStringProperty(this, "atcCode", "");
    @SuppressWarnings("unchecked")
	private final SimpleObjectProperty<FXDeliveredMedicationInformation> delivered = new SimpleObjectProperty<FXDeliveredMedicationInformation>(this, "delivered");
    /**
     * The boolean property defaults to false, so a new entry is not renewable until
     * setRenewable(true) is called.
     */
    private final SimpleBooleanProperty renewable = new SimpleBooleanProperty(this, "renewable");
    
    public FXNormalMedicationEntry() {
		super();
	}
    
    @Override
    @XmlElement
	public MedicationCodeType getMedicationCodeType() {
    	return medicationCodeType.getValue();
    }
    public void setMedicationCodeType(final MedicationCodeType medicationCodeType) {
    	this.medicationCodeType.setValue(medicationCodeType);
    }
    /**
     * Each xxxProperty accessor returns the live property, so listeners and bindings attached to
     * it see every later setter call, including those made by map.
     */
    public SimpleObjectProperty<MedicationCodeType> medicationCodeTypeProperty() {
    	return medicationCodeType;
    }
    
    @Override
    @XmlElement
	public String getMedicationCodeVersion() {
    	return medicationCodeVersion.getValue();
    }
    public void setMedicationCodeVersion(final String medicationCodeVersion) {
    	this.medicationCodeVersion.setValue(medicationCodeVersion);
    }
    public SimpleStringProperty medicationCodeVersionProperty() {
    	return medicationCodeVersion;
    }
    
    @Override
    @XmlElement
	public String getMedicationCodeValue() {
    	return medicationCodeValue.getValue();
    }
    public void setMedicationCodeValue(final String medicationCodeValue) {
    	this.medicationCodeValue.setValue(medicationCodeValue);
    }
    public SimpleStringProperty medicationCodeValueProperty() {
    	return medicationCodeValue;
    }
    
    @Override
    @XmlElement
	public String getProductName() {
    	return productName.getValue();
    }
    public void setProductName(final String productName) {
    	this.productName.setValue(productName);
    }
    public SimpleStringProperty productNameProperty() {
    	return productName;
    }
    
    @Override
    @XmlElement
	public String getMedicationType() {
    	return medicationType.getValue();
    }
    public void setMedicationType(final String medicationType) {
    	this.medicationType.setValue(medicationType);
    }
    public SimpleStringProperty medicationTypeProperty() {
    	return medicationType;
    }
    
    @Override
    @XmlElement
	public String getAtcCode() {
    	return atcCode.getValue();
    }
    public void setAtcCode(final String atcCode) {
    	this.atcCode.setValue(atcCode);
    }
    public SimpleStringProperty atcCodeProperty() {
    	return atcCode;
    }
    
    @Override
    @XmlElement
	public boolean getRenewable() {
    	return renewable.get();
    }
    public void setRenewable(final boolean renewable) {
    	this.renewable.set(renewable);
    }
    public SimpleBooleanProperty renewableProperty() {
    	return renewable;
    }
    
    @Override
    @XmlElement(name = "delivered")
	public FXDeliveredMedicationInformation getDelivered() {
    	return delivered.getValue();
    }
    public void setDelivered(final FXDeliveredMedicationInformation delivered) {
    	this.delivered.setValue(delivered);
    }
    public SimpleObjectProperty<FXDeliveredMedicationInformation> deliveredProperty() {
    	return delivered;
    }
    
    @Override
	public void map(final Object from) {
		super.map(from);
		// The cast throws ClassCastException when from is not an FXNormalMedicationEntry. Parent
		// fields are copied first by super.map. delivered is never copied here, so the target
		// keeps whatever delivered object it already had.
		setMedicationCodeType(((FXNormalMedicationEntry) from).getMedicationCodeType());
		setMedicationCodeVersion(((FXNormalMedicationEntry) from).getMedicationCodeVersion());
		setMedicationCodeValue(((FXNormalMedicationEntry) from).getMedicationCodeValue());
		setProductName(((FXNormalMedicationEntry) from).getProductName());
		setMedicationType(((FXNormalMedicationEntry) from).getMedicationType());
		setAtcCode(((FXNormalMedicationEntry) from).getAtcCode());
		setRenewable(((FXNormalMedicationEntry) from).getRenewable());
	}
    
    @Override
    public FXNormalMedicationEntry clone() {
    	// The new instance starts with default property values, and cloneNested then overwrites
    	// them, so the two steps must stay in this order.
    	final FXNormalMedicationEntry clone = new FXNormalMedicationEntry();
    	cloneNested(clone);
    	return clone;
    }
    
    @Override
    protected void cloneNested(final Object clone) {
    	super.cloneNested(clone);
    	final FXNormalMedicationEntry typedClone = (FXNormalMedicationEntry) clone;
    	// Strings and the enum value are shared with the original, while delivered is cloned
    	// separately below, so edits to the clone's delivered object do not reach this entry.
    	typedClone.setMedicationCodeType(getMedicationCodeType());
    	typedClone.setMedicationCodeVersion(getMedicationCodeVersion());
    	typedClone.setMedicationCodeValue(getMedicationCodeValue());
    	typedClone.setProductName(getProductName());
    	typedClone.setMedicationType(getMedicationType());
    	typedClone.setAtcCode(getAtcCode());
    	typedClone.setRenewable(getRenewable());
    	// When this entry has no delivered object, the clone keeps its default null instead of
    	// calling clone on null.
    	if (getDelivered() != null) {
    		FXDeliveredMedicationInformation deliveredClone = getDelivered().clone();
			typedClone.setDelivered(deliveredClone);
    	}
    }    
    
	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitNormalMedicationEntry(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		final T result = visitor.visitNormalMedicationEntry(this);
		if (result != null)
			acceptNestedInternal(visitor);
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
	}
    
	@Override
    public String toString() {
        // The regex "]$" swaps the parent's final bracket for a comma and the text is then
        // reopened. For example, a parent string "X[id=1]" becomes "X[id=1,
        // medicationCodeType=null, delivered=null, renewable=false]". If the parent text does not
        // end in "]", nothing is replaced and no comma is inserted. Only three fields are shown
        // here; toFullString lists them all.
        return super.toString().replaceAll("]$", ",") +
                " medicationCodeType=" + getMedicationCodeType() +
                ", delivered=" + getDelivered() +
                ", renewable=" + getRenewable() +
                "]";
    }

	@Override
	public String toFullString() {
		// Uses the same bracket-splicing as toString, but lists every field and renders delivered
		// through the static FXDeliveredMedicationInformation.toFullString helper instead of its
		// toString.
		return super.toFullString().replaceAll("]$", ",") +
				" medicationCodeType=" + getMedicationCodeType() +
				", medicationCodeVersion=" + getMedicationCodeVersion() +
				", medicationCodeValue=" + getMedicationCodeValue() +
				", productName=" + getProductName() +
				", medicationType=" + getMedicationType() +
				", atcCode=" + getAtcCode() +
				", delivered=" + FXDeliveredMedicationInformation.toFullString(getDelivered()) +
				", renewable=" + getRenewable() +
				"]";
	}
}
