package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateType;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Cacheable;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc --> A representation of the model object
 * '<em><b>Medication Template</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li> {@link MedicationTemplate#getCnkCode <em>Cnk Code</em>}</li>
 * <li> {@link MedicationTemplate#getTitleNL <em>Title NL</em>}</li>
 * <li> {@link MedicationTemplate#getTitleFR <em>Title FR</em>}</li>
 * <li> {@link MedicationTemplate#getContentNL <em>Content NL</em>}</li>
 * <li> {@link MedicationTemplate#getContentFR <em>Content FR</em>}</li>
 * <li> {@link MedicationTemplate#getPreparationNL <em>Preparation NL</em>}
 * </li>
 * <li>{@link MedicationTemplate#getPreparationFR <em>Preparation FR</em>}
 * </li>
 * <li> {@link MedicationTemplate#getSourceNL <em>Source NL</em>}</li>
 * <li> {@link MedicationTemplate#getSourceFR <em>Source FR</em>}</li>
 * <li>{@link MedicationTemplate#getReimbursementCode <em>Reimbursement
 * Code</em>}</li>
 * <li> {@link MedicationTemplate#getDtNL <em>Dt NL</em>}</li>
 * <li> {@link MedicationTemplate#getDtFR <em>Dt FR</em>}</li>
 * <li> {@link MedicationTemplate#getType <em>Type</em>}</li>
 * <li> {@link MedicationTemplate#getIndications <em>Indications</em>}
 * </li>
 * <li> {@link MedicationTemplate#getFirmNameNL <em>Firm Name NL</em>}</li>
 * <li> {@link MedicationTemplate#getFirmNameFR <em>Firm Name FR</em>}</li>
 * <li> {@link MedicationTemplate#getPrice <em>Price</em>}</li>
 * </ul>
 *
 * @generated
 */
@Entity
@Table(name = "MEDICATION_TEMPLATE")
@Cacheable
public class MedicationTemplate extends LookupEntity {

	/**
	 * The default value of the '{@link MedicationTemplate#getCnkCode() <em>Cnk Code</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getCnkCode()
	 * @generated
	 * @ordered
	 */
	protected static final String CNK_CODE_EDEFAULT = null;
	/**
	 * The CNK code. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  @generated
	 */
	private String cnkCode;

	/**
	 * The default value of the '{@link MedicationTemplate#getTitleNL() <em>Title NL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getTitleNL()
	 * @generated
	 * @ordered
	 */
	protected static final String TITLE_NL_EDEFAULT = null;
	/**
	 * The title of the template. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  @generated
	 */
	private String titleNL;

	/**
	 * The default value of the '{@link MedicationTemplate#getTitleFR() <em>Title FR</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getTitleFR()
	 * @generated
	 * @ordered
	 */
	protected static final String TITLE_FR_EDEFAULT = null;
	/**
	 * The title of the template. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  @generated
	 */
	private String titleFR;

	/**
	 * The default value of the '{@link MedicationTemplate#getContentNL() <em>Content NL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getContentNL()
	 * @generated
	 * @ordered
	 */
	protected static final String CONTENT_NL_EDEFAULT = null;
	/**
	 * The content of the template. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  @generated
	 */
	private String contentNL;

	/**
	 * The default value of the '{@link MedicationTemplate#getContentFR() <em>Content FR</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getContentFR()
	 * @generated
	 * @ordered
	 */
	protected static final String CONTENT_FR_EDEFAULT = null;
	/**
	 * The content of the template. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  @generated
	 */
	private String contentFR;

	/**
	 * The default value of the '{@link MedicationTemplate#getPreparationNL() <em>Preparation NL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getPreparationNL()
	 * @generated
	 * @ordered
	 */
	protected static final String PREPARATION_NL_EDEFAULT = null;
	/**
	 * How to prepare the product. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  @generated
	 */
	private String preparationNL;

	/**
	 * The default value of the '{@link MedicationTemplate#getPreparationFR() <em>Preparation FR</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getPreparationFR()
	 * @generated
	 * @ordered
	 */
	protected static final String PREPARATION_FR_EDEFAULT = null;
	/**
	 * How to prepare the product. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  @generated
	 */
	private String preparationFR;

	/**
	 * The default value of the '{@link MedicationTemplate#getSourceNL() <em>Source NL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getSourceNL()
	 * @generated
	 * @ordered
	 */
	protected static final String SOURCE_NL_EDEFAULT = null;
	/**
	 * The source of this product. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  @generated
	 */
	private String sourceNL;

	/**
	 * The default value of the '{@link MedicationTemplate#getSourceFR() <em>Source FR</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getSourceFR()
	 * @generated
	 * @ordered
	 */
	protected static final String SOURCE_FR_EDEFAULT = null;
	/**
	 * The source of this product. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  @generated
	 */
	private String sourceFR;

	protected static final String REIMBURSEMENT_CODE_EDEFAULT = null;
	/**
	 * The code used for reimbursements. 
	 */
	private String reimbursementCode;

	/**
	 * The default value of the '{@link MedicationTemplate#getDtNL() <em>Dt NL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getDtNL()
	 * @generated
	 * @ordered
	 */
	protected static final String DT_NL_EDEFAULT = null;
	/**
	 * The dt of the template. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  @generated
	 */
	private String dtNL;

	/**
	 * The default value of the '{@link MedicationTemplate#getDtFR() <em>Dt FR</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getDtFR()
	 * @generated
	 * @ordered
	 */
	protected static final String DT_FR_EDEFAULT = null;
	/**
	 * The dt of the template. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  @generated
	 */
	private String dtFR;

	/**
	 * The default value of the '{@link MedicationTemplate#getType() <em>Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getType()
	 * @generated
	 * @ordered
	 */
	protected static final MedicationTemplateType TYPE_EDEFAULT = MedicationTemplateType.MAGISTRAL;
	/**
	 * Type of the template. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  @generated
	 */
	private MedicationTemplateType type = TYPE_EDEFAULT;

	/**
	 * The cached value of the '{@link MedicationTemplate#getIndications <em>Indications</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getIndications()
	 * @generated
	 * @ordered
	 */
	private Set<Indication> indications = new HashSet<Indication>();

	/**
	 * The default value of the '{@link MedicationTemplate#getFirmNameNL() <em>Firm Name NL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getFirmNameNL()
	 * @generated
	 * @ordered
	 */
	protected static final String FIRM_NAME_NL_EDEFAULT = null;
	/**
	 * The firm name. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  @generated
	 */
	private String firmNameNL;

	/**
	 * The default value of the '{@link MedicationTemplate#getFirmNameFR() <em>Firm Name FR</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see MedicationTemplate#getFirmNameFR()
	 * @generated
	 * @ordered
	 */
	protected static final String FIRM_NAME_FR_EDEFAULT = null;
	/**
	 * The firm name. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  @generated
	 */
	private String firmNameFR;

	/**
	 * Price
	 */
	protected static final Double PRICE_EDEFAULT = null;
	private Double price;

	/**
	 * Returns the value of the '<em><b>Cnk Code</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Cnk Code</em>' attribute.
	 * @generated
	 */
	public String getCnkCode() {
		return cnkCode;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getCnkCode <em>Cnk Code</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Cnk Code</em>' attribute.
	 * @see #getCnkCode()
	 * @generated
	 */
	public void setCnkCode(String value) {
		this.cnkCode = value;
	}

	/**
	 * Returns the value of the '<em><b>Title NL</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Title NL</em>' attribute.
	 * @generated
	 */
	public String getTitleNL() {
		return titleNL;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getTitleNL <em>Title NL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Title NL</em>' attribute.
	 * @see #getTitleNL()
	 * @generated
	 */
	public void setTitleNL(String value) {
		this.titleNL = value;
	}

	/**
	 * Returns the value of the '<em><b>Title FR</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Title FR</em>' attribute.
	 * @generated
	 */
	public String getTitleFR() {
		return titleFR;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getTitleFR <em>Title FR</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Title FR</em>' attribute.
	 * @see #getTitleFR()
	 * @generated
	 */
	public void setTitleFR(String value) {
		this.titleFR = value;
	}

	/**
	 * Returns the value of the '<em><b>Content NL</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Content NL</em>' attribute.
	 * @generated
	 */
	public String getContentNL() {
		return contentNL;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getContentNL <em>Content NL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Content NL</em>' attribute.
	 * @see #getContentNL()
	 * @generated
	 */
	public void setContentNL(String value) {
		this.contentNL = value;
	}

	/**
	 * Returns the value of the '<em><b>Content FR</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Content FR</em>' attribute.
	 * @generated
	 */
	public String getContentFR() {
		return contentFR;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getContentFR <em>Content FR</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Content FR</em>' attribute.
	 * @see #getContentFR()
	 * @generated
	 */
	public void setContentFR(String value) {
		this.contentFR = value;
	}

	/**
	 * Returns the value of the '<em><b>Preparation NL</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Preparation NL</em>' attribute.
	 * @generated
	 */
	public String getPreparationNL() {
		return preparationNL;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getPreparationNL <em>Preparation NL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Preparation NL</em>' attribute.
	 * @see #getPreparationNL()
	 * @generated
	 */
	public void setPreparationNL(String value) {
		this.preparationNL = value;
	}

	/**
	 * Returns the value of the '<em><b>Preparation FR</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Preparation FR</em>' attribute.
	 * @generated
	 */
	public String getPreparationFR() {
		return preparationFR;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getPreparationFR <em>Preparation FR</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Preparation FR</em>' attribute.
	 * @see #getPreparationFR()
	 * @generated
	 */
	public void setPreparationFR(String value) {
		this.preparationFR = value;
	}

	/**
	 * Returns the value of the '<em><b>Source NL</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Source NL</em>' attribute.
	 * @generated
	 */
	public String getSourceNL() {
		return sourceNL;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getSourceNL <em>Source NL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Source NL</em>' attribute.
	 * @see #getSourceNL()
	 * @generated
	 */
	public void setSourceNL(String value) {
		this.sourceNL = value;
	}

	/**
	 * Returns the value of the '<em><b>Source FR</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Source FR</em>' attribute.
	 * @generated
	 */
	public String getSourceFR() {
		return sourceFR;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getSourceFR <em>Source FR</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Source FR</em>' attribute.
	 * @see #getSourceFR()
	 * @generated
	 */
	public void setSourceFR(String value) {
		this.sourceFR = value;
	}

	/**
	 * Code used by the reimbursement.
	 * 
	 * @return The code.
	 * @generated
	 */
	public String getReimbursementCode() {
		return reimbursementCode;
	}

	/**
	 * Code used by the reimbursement.
	 * 
	 * @param reimbursementCode
	 *            The code.
	 * @generated
	 */
	public void setReimbursementCode(String reimbursementCode) {
		this.reimbursementCode = reimbursementCode;
	}

	/**
	 * Returns the value of the '<em><b>Dt NL</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Dt NL</em>' attribute.
	 * @generated
	 */
	public String getDtNL() {
		return dtNL;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getDtNL <em>Dt NL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Dt NL</em>' attribute.
	 * @see #getDtNL()
	 * @generated
	 */
	public void setDtNL(String value) {
		this.dtNL = value;
	}

	/**
	 * Returns the value of the '<em><b>Dt FR</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Dt FR</em>' attribute.
	 * @generated
	 */
	public String getDtFR() {
		return dtFR;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getDtFR <em>Dt FR</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Dt FR</em>' attribute.
	 * @see #getDtFR()
	 * @generated
	 */
	public void setDtFR(String value) {
		this.dtFR = value;
	}

	/**
	 * Returns the value of the '<em><b>Type</b></em>' attribute.
	 * The literals are from the enumeration {@link MedicationTemplateType}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Type</em>' attribute.
	 * @see MedicationTemplateType
	 * @generated
	 */
	public MedicationTemplateType getType() {
		return type;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getType <em>Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Type</em>' attribute.
	 * @see MedicationTemplateType
	 * @see #getType()
	 * @generated
	 */
	public void setType(MedicationTemplateType value) {
		this.type = value;
	}

	/**
	 * Returns the value of the '<em><b>Indications</b></em>' reference list.
	 * The list contents are of type {@link Indication}.
	 * It is bidirectional and its opposite is '{@link Indication#getMedicationTemplates <em>Medication Templates</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Indications</em>' reference list.
	 * @generated
	 */
	@ManyToMany(mappedBy = "medicationTemplates", cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
	public Set<Indication> getIndications() {
		return indications;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getIndications <em>Indications</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Indications</em>' reference list.
	 * @generated
	 */
	public void setIndications(Set<Indication> value) {
		this.indications = value;
	}

	/**
	 * Returns the preparation according to the language; anything other than French gives the Dutch one.
	 * @param language Language to retrieve the preparation into
	 * @return Preparation in the given language
	 */
	@Transient
	@JsonIgnore
	public String getPreparation(final Language language) {
		switch(language) {
			case FR : return getPreparationFR();
			default : return getPreparationNL();
		}
	}
	/**
	 * Returns the value of the '<em><b>Firm Name NL</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Firm Name NL</em>' attribute.
	 * @generated
	 */
	public String getFirmNameNL() {
		return firmNameNL;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getFirmNameNL <em>Firm Name NL</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Firm Name NL</em>' attribute.
	 * @see #getFirmNameNL()
	 * @generated
	 */
	public void setFirmNameNL(String value) {
		this.firmNameNL = value;
	}

	/**
	 * Returns the value of the '<em><b>Firm Name FR</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Firm Name FR</em>' attribute.
	 * @generated
	 */
	public String getFirmNameFR() {
		return firmNameFR;
	}

	/**
	 * Sets the value of the '{@link MedicationTemplate#getFirmNameFR <em>Firm Name FR</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Firm Name FR</em>' attribute.
	 * @see #getFirmNameFR()
	 * @generated
	 */
	public void setFirmNameFR(String value) {
		this.firmNameFR = value;
	}

	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getCnkCode();
			case 2:
				return getTitleNL();
			case 3:
				return getTitleFR();
			case 4:
				return getContentNL();
			case 5:
				return getContentFR();
			case 6:
				return getPreparationNL();
			case 7:
				return getPreparationFR();
			case 8:
				return getSourceNL();
			case 9:
				return getSourceFR();
			case 10:
				return getReimbursementCode();
			case 11:
				return getDtNL();
			case 12:
				return getDtFR();
			case 13:
				return getType();
			case 14:
				return getIndications();
			case 15:
				return getFirmNameNL();
			case 16:
				return getFirmNameFR();
			case 17:
				return getPrice();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setCnkCode((String)newValue);
				return;
			case 2:
				setTitleNL((String)newValue);
				return;
			case 3:
				setTitleFR((String)newValue);
				return;
			case 4:
				setContentNL((String)newValue);
				return;
			case 5:
				setContentFR((String)newValue);
				return;
			case 6:
				setPreparationNL((String)newValue);
				return;
			case 7:
				setPreparationFR((String)newValue);
				return;
			case 8:
				setSourceNL((String)newValue);
				return;
			case 9:
				setSourceFR((String)newValue);
				return;
			case 10:
				setReimbursementCode((String)newValue);
				return;
			case 11:
				setDtNL((String)newValue);
				return;
			case 12:
				setDtFR((String)newValue);
				return;
			case 13:
				setType((MedicationTemplateType)newValue);
				return;
			case 14:
				getIndications().clear();
				getIndications().addAll((Collection<? extends Indication>)newValue);
				return;
			case 15:
				setFirmNameNL((String)newValue);
				return;
			case 16:
				setFirmNameFR((String)newValue);
				return;
			case 17:
				setPrice((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setCnkCode(CNK_CODE_EDEFAULT);
				return;
			case 2:
				setTitleNL(TITLE_NL_EDEFAULT);
				return;
			case 3:
				setTitleFR(TITLE_FR_EDEFAULT);
				return;
			case 4:
				setContentNL(CONTENT_NL_EDEFAULT);
				return;
			case 5:
				setContentFR(CONTENT_FR_EDEFAULT);
				return;
			case 6:
				setPreparationNL(PREPARATION_NL_EDEFAULT);
				return;
			case 7:
				setPreparationFR(PREPARATION_FR_EDEFAULT);
				return;
			case 8:
				setSourceNL(SOURCE_NL_EDEFAULT);
				return;
			case 9:
				setSourceFR(SOURCE_FR_EDEFAULT);
				return;
			case 10:
				setReimbursementCode(REIMBURSEMENT_CODE_EDEFAULT);
				return;
			case 11:
				setDtNL(DT_NL_EDEFAULT);
				return;
			case 12:
				setDtFR(DT_FR_EDEFAULT);
				return;
			case 13:
				setType(TYPE_EDEFAULT);
				return;
			case 14:
				getIndications().clear();
				return;
			case 15:
				setFirmNameNL(FIRM_NAME_NL_EDEFAULT);
				return;
			case 16:
				setFirmNameFR(FIRM_NAME_FR_EDEFAULT);
				return;
			case 17:
				setPrice(PRICE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return CNK_CODE_EDEFAULT == null ? cnkCode != null : !CNK_CODE_EDEFAULT.equals(cnkCode);
			case 2:
				return TITLE_NL_EDEFAULT == null ? titleNL != null : !TITLE_NL_EDEFAULT.equals(titleNL);
			case 3:
				return TITLE_FR_EDEFAULT == null ? titleFR != null : !TITLE_FR_EDEFAULT.equals(titleFR);
			case 4:
				return CONTENT_NL_EDEFAULT == null ? contentNL != null : !CONTENT_NL_EDEFAULT.equals(contentNL);
			case 5:
				return CONTENT_FR_EDEFAULT == null ? contentFR != null : !CONTENT_FR_EDEFAULT.equals(contentFR);
			case 6:
				return PREPARATION_NL_EDEFAULT == null ? preparationNL != null : !PREPARATION_NL_EDEFAULT.equals(preparationNL);
			case 7:
				return PREPARATION_FR_EDEFAULT == null ? preparationFR != null : !PREPARATION_FR_EDEFAULT.equals(preparationFR);
			case 8:
				return SOURCE_NL_EDEFAULT == null ? sourceNL != null : !SOURCE_NL_EDEFAULT.equals(sourceNL);
			case 9:
				return SOURCE_FR_EDEFAULT == null ? sourceFR != null : !SOURCE_FR_EDEFAULT.equals(sourceFR);
			case 10:
				return REIMBURSEMENT_CODE_EDEFAULT == null ? reimbursementCode != null : !REIMBURSEMENT_CODE_EDEFAULT.equals(reimbursementCode);
			case 11:
				return DT_NL_EDEFAULT == null ? dtNL != null : !DT_NL_EDEFAULT.equals(dtNL);
			case 12:
				return DT_FR_EDEFAULT == null ? dtFR != null : !DT_FR_EDEFAULT.equals(dtFR);
			case 13:
				return type != TYPE_EDEFAULT;
			case 14:
				return indications != null && !indications.isEmpty();
			case 15:
				return FIRM_NAME_NL_EDEFAULT == null ? firmNameNL != null : !FIRM_NAME_NL_EDEFAULT.equals(firmNameNL);
			case 16:
				return FIRM_NAME_FR_EDEFAULT == null ? firmNameFR != null : !FIRM_NAME_FR_EDEFAULT.equals(firmNameFR);
			case 17:
				return PRICE_EDEFAULT == null ? price != null : !PRICE_EDEFAULT.equals(price);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (cnkCode: ");
		result.append(cnkCode);
		result.append(", titleNL: ");
		result.append(titleNL);
		result.append(", titleFR: ");
		result.append(titleFR);
		result.append(", contentNL: ");
		result.append(contentNL);
		result.append(", contentFR: ");
		result.append(contentFR);
		result.append(", preparationNL: ");
		result.append(preparationNL);
		result.append(", preparationFR: ");
		result.append(preparationFR);
		result.append(", sourceNL: ");
		result.append(sourceNL);
		result.append(", sourceFR: ");
		result.append(sourceFR);
		result.append(", reimbursementCode: ");
		result.append(reimbursementCode);
		result.append(", dtNL: ");
		result.append(dtNL);
		result.append(", dtFR: ");
		result.append(dtFR);
		result.append(", type: ");
		result.append(type);
		result.append(", firmNameNL: ");
		result.append(firmNameNL);
		result.append(", firmNameFR: ");
		result.append(firmNameFR);
		result.append(", price: ");
		result.append(price);
		result.append(')');
		return result.toString();
	}

	@Transient
	@JsonIgnore
	public String getTitle(final Language lang) {
		if(lang==Language.FR)
			return getTitleFR();
		else
			return getTitleNL();
	}
	
	@Transient
	@JsonIgnore
	public String getContent(final Language lang) {
		if(lang==Language.FR)
			return getContentFR();
		else
			return getContentNL();
	}
	@Transient
	@JsonIgnore
	public String getFirmName(final Language lang) {
		if(lang==Language.FR)
			return getFirmNameFR();
		else
			return getFirmNameNL();
	}
	@Transient
	@JsonIgnore
	public String getSource(final Language lang) {
		if(lang==Language.FR)
			return getSourceFR();
		else
			return getSourceNL();
	}
	@Transient
	@JsonIgnore
	public String getDt(final Language lang) {
		if(lang==Language.FR)
			return getDtFR();
		else
			return getDtNL();
	}

	/** 
	 *  <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object.
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getMedicationTemplate();
	}

} //MedicationTemplate
