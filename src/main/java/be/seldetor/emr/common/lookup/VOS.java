package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.dto.mr.QuantityTypeVO;
import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * The VOS component
 *
 * @generated
 */
@Entity
@Table( name = "Medication_VOS" )
@Cacheable
public class VOS extends be.seldetor.emr.common.lookup.LookupEntity implements Serializable {
    /**
     * The default value of the '{@link #getInnCnkCode() <em>Inn Cnk Code</em>}' attribute.
     *
     * @see #getInnCnkCode()
     * @generated
     * @ordered
     */
    protected static final java.lang.String INN_CNK_CODE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getInnCnkCode() <em>Inn Cnk Code</em>}' attribute.
     *
     * @see #getInnCnkCode()
     * @generated
     * @ordered
     */
    private java.lang.String innCnkCode;

    /**
     * The default value of the '{@link #getVmpGroupId() <em>Vmp Group Id</em>}' attribute.
     *
     * @see #getVmpGroupId()
     * @generated
     * @ordered
     */
    protected static final java.lang.String VMP_GROUP_ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getVmpGroupId() <em>Vmp Group Id</em>}' attribute.
     *
     * @see #getVmpGroupId()
     * @generated
     * @ordered
     */
    private java.lang.String vmpGroupId;

    /**
     * The default value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
     *
     * @see #getDescriptionNL()
     * @generated
     * @ordered
     */
    protected static final java.lang.String DESCRIPTION_NL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
     *
     * @see #getDescriptionNL()
     * @generated
     * @ordered
     */
    private java.lang.String descriptionNL;

    /**
     * The default value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
     *
     * @see #getDescriptionFR()
     * @generated
     * @ordered
     */
    protected static final java.lang.String DESCRIPTION_FR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
     *
     * @see #getDescriptionFR()
     * @generated
     * @ordered
     */
    private java.lang.String descriptionFR;

    private QuantityTypeVO administrationDose;

    /**
     * The cached value of the '{@link #getAdministrationUnit() <em>Administration Unit</em>}' reference.
     *
     * @see #getAdministrationUnit()
     * @generated
     * @ordered
     */
    private AdministrationUnit administrationUnit;

    /**
     * The default value of the '{@link #isOutdated() <em>Outdated</em>}' attribute.
     *
     * @see #isOutdated()
     * @generated
     * @ordered
     */
    protected static final boolean OUTDATED_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isOutdated() <em>Outdated</em>}' attribute.
     *
     * @see #isOutdated()
     * @generated
     * @ordered
     */
    private boolean outdated;

    /**
     * The default value of the '{@link #getNarcotic() <em>Narcotic</em>}' attribute.
     *
     * @see #getNarcotic()
     * @generated
     * @ordered
     */
    protected static final Boolean NARCOTIC_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getNarcotic() <em>Narcotic</em>}' attribute.
     *
     * @see #getNarcotic()
     * @generated
     * @ordered
     */
    private Boolean narcotic;

    /**
     * The default value of the '{@link #isPrescribable() <em>Prescribable</em>}' attribute.
     *
     * @see #isPrescribable()
     * @generated
     * @ordered
     */
    protected static final boolean PRESCRIBABLE_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isPrescribable() <em>Prescribable</em>}' attribute.
     *
     * @see #isPrescribable()
     * @generated
     * @ordered
     */
    private boolean prescribable;

    /**
     * The default value of the '{@link #getSam2() <em>Sam2</em>}' attribute.
     *
     * @see #getSam2()
     * @generated
     * @ordered
     */
    protected static final java.lang.String SAM2_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getSam2() <em>Sam2</em>}' attribute.
     *
     * @see #getSam2()
     * @generated
     * @ordered
     */
    private java.lang.String sam2;

    /**
     * The default value of the '{@link #getStartDate() <em>Start Date</em>}' attribute.
     *
     * @see #getStartDate()
     * @generated
     * @ordered
     */
    protected static final Date START_DATE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getStartDate() <em>Start Date</em>}' attribute.
     *
     * @see #getStartDate()
     * @generated
     * @ordered
     */
    private Date startDate;

    /**
     * The default value of the '{@link #getEndDate() <em>End Date</em>}' attribute.
     *
     * @see #getEndDate()
     * @generated
     * @ordered
     */
    protected static final Date END_DATE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getEndDate() <em>End Date</em>}' attribute.
     *
     * @see #getEndDate()
     * @generated
     * @ordered
     */
    private Date endDate;

    /**
     * The default value of the '{@link #getNoGenericPrescriptionCode() <em>No Generic Prescription Code</em>}' attribute.
     *
     * @see #getNoGenericPrescriptionCode()
     * @generated
     * @ordered
     */
    protected static final java.lang.String NO_GENERIC_PRESCRIPTION_CODE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getNoGenericPrescriptionCode() <em>No Generic Prescription Code</em>}' attribute.
     *
     * @see #getNoGenericPrescriptionCode()
     * @generated
     * @ordered
     */
    private java.lang.String noGenericPrescriptionCode;

    /**
     * The default value of the '{@link #getNoGenericPrescriptionReasonNl() <em>No Generic Prescription Reason Nl</em>}' attribute.
     *
     * @see #getNoGenericPrescriptionReasonNl()
     * @generated
     * @ordered
     */
    protected static final java.lang.String NO_GENERIC_PRESCRIPTION_REASON_NL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getNoGenericPrescriptionReasonNl() <em>No Generic Prescription Reason Nl</em>}' attribute.
     *
     * @see #getNoGenericPrescriptionReasonNl()
     * @generated
     * @ordered
     */
    private java.lang.String noGenericPrescriptionReasonNl;

    /**
     * The default value of the '{@link #getNoGenericPrescriptionReasonFr() <em>No Generic Prescription Reason Fr</em>}' attribute.
     *
     * @see #getNoGenericPrescriptionReasonFr()
     * @generated
     * @ordered
     */
    protected static final java.lang.String NO_GENERIC_PRESCRIPTION_REASON_FR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getNoGenericPrescriptionReasonFr() <em>No Generic Prescription Reason Fr</em>}' attribute.
     *
     * @see #getNoGenericPrescriptionReasonFr()
     * @generated
     * @ordered
     */
    protected java.lang.String noGenericPrescriptionReasonFr;

    /**
     * The default value of the '{@link #getNoSwitchCode() <em>No Switch Code</em>}' attribute.
     *
     * @see #getNoSwitchCode()
     * @generated
     * @ordered
     */
    protected static final java.lang.String NO_SWITCH_CODE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getNoSwitchCode() <em>No Switch Code</em>}' attribute.
     *
     * @see #getNoSwitchCode()
     * @generated
     * @ordered
     */
    protected java.lang.String noSwitchCode;

    /**
     * The default value of the '{@link #getNoSwitchReasonNl() <em>No Switch Reason Nl</em>}' attribute.
     *
     * @see #getNoSwitchReasonNl()
     * @generated
     * @ordered
     */
    protected static final java.lang.String NO_SWITCH_REASON_NL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getNoSwitchReasonNl() <em>No Switch Reason Nl</em>}' attribute.
     *
     * @see #getNoSwitchReasonNl()
     * @generated
     * @ordered
     */
    protected java.lang.String noSwitchReasonNl;

    /**
     * The default value of the '{@link #getNoSwitchReasonFr() <em>No Switch Reason Fr</em>}' attribute.
     *
     * @see #getNoSwitchReasonFr()
     * @generated
     * @ordered
     */
    protected static final java.lang.String NO_SWITCH_REASON_FR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getNoSwitchReasonFr() <em>No Switch Reason Fr</em>}' attribute.
     *
     * @see #getNoSwitchReasonFr()
     * @generated
     * @ordered
     */
    protected java.lang.String noSwitchReasonFr;

    private Set<WADA> wadas;

    private String sam2Version;

    public VOS() {
        super();
    }

    public VOS( final String description ) {
        this.descriptionNL = description;
        this.descriptionFR = description;
    }

    /**
     * Returns the value of the '<em><b>Inn Cnk Code</b></em>' attribute.
     *
     * @return the value of the '<em>Inn Cnk Code</em>' attribute.
     * @see #setInnCnkCode(java.lang.String)
     * @generated
     */
    @Column
    public java.lang.String getInnCnkCode() {
        return innCnkCode;
    }

    /**
     * Sets the value of the '{@link VOS#getInnCnkCode() <em>Inn Cnk Code</em>}' attribute.
     *
     * @param innCnkCode the new value of the '<em>Inn Cnk Code</em>' attribute.
     * @see #getInnCnkCode()
     * @generated
     */
    public void setInnCnkCode( final java.lang.String innCnkCode ) {
        this.innCnkCode = innCnkCode;
    }

    /**
     * Returns the VmpGroupId - multiple VOS' can have the same VmpGroupId.
     *
     * @return the value of the '<em>Vmp Group Id</em>' attribute.
     * @see #setVmpGroupId(java.lang.String)
     * @generated
     */
    @Column
    public java.lang.String getVmpGroupId() {
        return vmpGroupId;
    }

    /**
     * Sets the value of the '{@link VOS#getVmpGroupId() <em>Vmp Group Id</em>}' attribute.
     *
     * @param vmpGroupId the new value of the '<em>Vmp Group Id</em>' attribute.
     * @see #getVmpGroupId()
     * @generated
     */
    public void setVmpGroupId( final java.lang.String vmpGroupId ) {
        this.vmpGroupId = vmpGroupId;
    }

    /**
     * Returns the value of the '<em><b>Description NL</b></em>' attribute.
     *
     * @return the value of the '<em>Description NL</em>' attribute.
     * @see #setDescriptionNL(java.lang.String)
     * @generated
     */
    @Column
    public java.lang.String getDescriptionNL() {
        return descriptionNL;
    }

    /**
     * Sets the value of the '{@link VOS#getDescriptionNL() <em>Description NL</em>}' attribute.
     *
     * @param descriptionNL the new value of the '<em>Description NL</em>' attribute.
     * @see #getDescriptionNL()
     * @generated
     */
    public void setDescriptionNL( final java.lang.String descriptionNL ) {
        this.descriptionNL = descriptionNL;
    }

    /**
     * Returns the value of the '<em><b>Description FR</b></em>' attribute.
     *
     * @return the value of the '<em>Description FR</em>' attribute.
     * @see #setDescriptionFR(java.lang.String)
     * @generated
     */
    @Column
    public java.lang.String getDescriptionFR() {
        return descriptionFR;
    }

    /**
     * Sets the value of the '{@link VOS#getDescriptionFR() <em>Description FR</em>}' attribute.
     *
     * @param descriptionFR the new value of the '<em>Description FR</em>' attribute.
     * @see #getDescriptionFR()
     * @generated
     */
    public void setDescriptionFR( final java.lang.String descriptionFR ) {
        this.descriptionFR = descriptionFR;
    }

    @Transient
    public java.lang.String getDescription( Language language ) {
        if ( language == Language.FR ) {
            return getDescriptionFR();
        } else {
            return getDescriptionNL();
        }
    }

    /**
     * Superseded by the administration dose.
     *
     * @return the value of the '<em>Administration Unit</em>' reference.
     */
    @Deprecated( since = "Use administrationDose instead" )
    @ManyToOne
    @JoinColumn(name="administrationUnitID")
    public be.seldetor.emr.common.lookup.AdministrationUnit getAdministrationUnit() {
        return administrationUnit;
    }

    /**
     * Sets the value of the '{@link VOS#getAdministrationUnit() <em>Administration Unit</em>}' reference.
     *
     * @param administrationUnit the new value of the '<em>Administration Unit</em>' reference.
     * @see #getAdministrationUnit()
     * @generated
     */
    public void setAdministrationUnit( final be.seldetor.emr.common.lookup.AdministrationUnit administrationUnit ) {
        this.administrationUnit = administrationUnit;
    }

    public be.seldetor.emr.common.lookup.AdministrationUnit basicGetAdministrationUnit() {
        return administrationUnit;
    }

    /**
     * Returns the value of the '<em><b>Outdated</b></em>' attribute.
     * The default value is "false".
     *
     * @return the value of the '<em>Outdated</em>' attribute.
     * @see #setOutdated(boolean)
     * @generated
     */
    @Column( nullable = false )
    public boolean isOutdated() {
        return outdated;
    }

    /**
     * Sets the value of the '{@link VOS#isOutdated() <em>Outdated</em>}' attribute.
     *
     * @param outdated the new value of the '<em>Outdated</em>' attribute.
     * @see #isOutdated()
     * @generated
     */
    public void setOutdated( final boolean outdated ) {
        this.outdated = outdated;
    }

    /**
     * Returns the value of the '<em><b>Narcotic</b></em>' attribute.
     * The default value is "null".
     * <!-- begin-user-doc -->
     * VMP Narcotic information
     * <!-- end-user-doc -->
     * @return the value of the '<em>Narcotic</em>' attribute.
     * @see #setNarcotic(Boolean)
     * @generated
     */
    @Column
    public Boolean getNarcotic() {
        return narcotic;
    }

    /**
     * Sets the value of the '{@link VOS#getNarcotic() <em>Narcotic</em>}' attribute.
     *
     * @param narcotic the new value of the '<em>Narcotic</em>' attribute.
     * @see #getNarcotic()
     * @generated
     */
    public void setNarcotic( final Boolean narcotic ) {
        this.narcotic = narcotic;
    }

    /**
     * Returns the value of the '<em><b>Prescribable</b></em>' attribute.
     * The default value is "false".
     * <!-- begin-user-doc -->
     * Whether this VOS can be prescribed
     * <!-- end-user-doc -->
     * @return the value of the '<em>Prescribable</em>' attribute.
     * @see #setPrescribable(boolean)
     * @generated
     */
    @Column( nullable = false )
    public boolean isPrescribable() {
        return prescribable;
    }

    /**
     * Sets the value of the '{@link VOS#isPrescribable() <em>Prescribable</em>}' attribute.
     *
     * @param prescribable the new value of the '<em>Prescribable</em>' attribute.
     * @see #isPrescribable()
     * @generated
     */
    public void setPrescribable( final boolean prescribable ) {
        this.prescribable = prescribable;
    }

    /**
     * Returns the value of the '<em><b>Sam2</b></em>' attribute.
     * The default value is "null".
     *
     * @return the value of the '<em>Sam2</em>' attribute.
     * @see #setSam2(java.lang.String)
     * @generated
     */
    @Column
    public java.lang.String getSam2() {
        return sam2;
    }

    /**
     * Sets the value of the '{@link VOS#getSam2() <em>Sam2</em>}' attribute.
     *
     * @param sam2 the new value of the '<em>Sam2</em>' attribute.
     * @see #getSam2()
     * @generated
     */
    public void setSam2( final java.lang.String sam2 ) {
        this.sam2 = sam2;
    }

    /**
     * The start date of the VOS.
     *
     * @return the value of the '<em>Start Date</em>' attribute
     * @see #setStartDate(Date)
     * @generated
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Sets the value of the '{@link VOS#getStartDate() <em>Start Date</em>}' attribute.
     *
     * @param newStartDate the new value of the '<em>Start Date</em>' attribute.
     * @see #getStartDate()
     * @generated
     */
    public void setStartDate( final Date newStartDate ) {
        this.startDate = newStartDate;
    }

    /**
     * The end date of the VOS.
     *
     * @return the value of the '<em>End Date</em>' attribute
     * @see #setEndDate(Date)
     * @generated
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * Sets the value of the '{@link VOS#getEndDate() <em>End Date</em>}' attribute.
     *
     * @param newEndDate the new value of the '<em>End Date</em>' attribute.
     * @see #getEndDate()
     * @generated
     */
    public void setEndDate( final Date newEndDate ) {
        this.endDate = newEndDate;
    }

    /**
     * Returns the value of the '<em><b>No Generic Prescription Code</b></em>' attribute.
     * The default value is "null".
     * <!-- begin-user-doc -->
     * No Generic Prescription Code according to Sam2
     * <!-- end-user-doc -->
     * @return the value of the '<em>No Generic Prescription Code</em>' attribute.
     * @see #setNoGenericPrescriptionCode(java.lang.String)
     * @generated
     */
    public java.lang.String getNoGenericPrescriptionCode() {
        return noGenericPrescriptionCode;
    }

    /**
     * Sets the value of the '{@link VOS#getNoGenericPrescriptionCode() <em>No Generic Prescription Code</em>}' attribute.
     *
     * @param newNoGenericPrescriptionCode the new value of the '<em>No Generic Prescription Code</em>' attribute.
     * @see #getNoGenericPrescriptionCode()
     * @generated
     */
    public void setNoGenericPrescriptionCode( final java.lang.String newNoGenericPrescriptionCode ) {
        this.noGenericPrescriptionCode = newNoGenericPrescriptionCode;
    }

    /**
     * Returns the value of the '<em><b>No Generic Prescription Reason Nl</b></em>' attribute.
     * The default value is "null".
     * <!-- begin-user-doc -->
     * No Generic Prescription Reason in Dutch
     * <!-- end-user-doc -->
     * @return the value of the '<em>No Generic Prescription Reason Nl</em>' attribute.
     * @see #setNoGenericPrescriptionReasonNl(java.lang.String)
     * @generated
     */
    public java.lang.String getNoGenericPrescriptionReasonNl() {
        return noGenericPrescriptionReasonNl;
    }

    /**
     * Sets the value of the '{@link VOS#getNoGenericPrescriptionReasonNl() <em>No Generic Prescription Reason Nl</em>}' attribute.
     *
     * @param newNoGenericPrescriptionReasonNl the new value of the '<em>No Generic Prescription Reason Nl</em>' attribute.
     * @see #getNoGenericPrescriptionReasonNl()
     * @generated
     */
    public void setNoGenericPrescriptionReasonNl( final java.lang.String newNoGenericPrescriptionReasonNl ) {
        this.noGenericPrescriptionReasonNl = newNoGenericPrescriptionReasonNl;
    }

    /**
     * Returns the value of the '<em><b>No Generic Prescription Reason Fr</b></em>' attribute.
     * The default value is "null".
     * <!-- begin-user-doc -->
     * No Generic Prescription Reason in French
     * <!-- end-user-doc -->
     * @return the value of the '<em>No Generic Prescription Reason Fr</em>' attribute.
     * @see #setNoGenericPrescriptionReasonFr(java.lang.String)
     * @generated
     */
    public java.lang.String getNoGenericPrescriptionReasonFr() {
        return noGenericPrescriptionReasonFr;
    }

    /**
     * Sets the value of the '{@link VOS#getNoGenericPrescriptionReasonFr() <em>No Generic Prescription Reason Fr</em>}' attribute.
     *
     * @param newNoGenericPrescriptionReasonFr the new value of the '<em>No Generic Prescription Reason Fr</em>' attribute.
     * @see #getNoGenericPrescriptionReasonFr()
     * @generated
     */
    public void setNoGenericPrescriptionReasonFr( final java.lang.String newNoGenericPrescriptionReasonFr ) {
        this.noGenericPrescriptionReasonFr = newNoGenericPrescriptionReasonFr;
    }

    /**
     * Returns the value of the '<em><b>No Switch Code</b></em>' attribute.
     * The default value is "null".
     * <!-- begin-user-doc -->
     * No Switch Code
     * <!-- end-user-doc -->
     * @return the value of the '<em>No Switch Code</em>' attribute.
     * @see #setNoSwitchCode(java.lang.String)
     * @generated
     */
    public java.lang.String getNoSwitchCode() {
        return noSwitchCode;
    }

    /**
     * Sets the value of the '{@link VOS#getNoSwitchCode() <em>No Switch Code</em>}' attribute.
     *
     * @param newNoSwitchCode the new value of the '<em>No Switch Code</em>' attribute.
     * @see #getNoSwitchCode()
     * @generated
     */
    public void setNoSwitchCode( final java.lang.String newNoSwitchCode ) {
        this.noSwitchCode = newNoSwitchCode;
    }

    /**
     * Returns the value of the '<em><b>No Switch Reason Nl</b></em>' attribute.
     * The default value is "null".
     * <!-- begin-user-doc -->
     * No Switch Reason in Dutch
     * <!-- end-user-doc -->
     * @return the value of the '<em>No Switch Reason Nl</em>' attribute.
     * @see #setNoSwitchReasonNl(java.lang.String)
     * @generated
     */
    public java.lang.String getNoSwitchReasonNl() {
        return noSwitchReasonNl;
    }

    /**
     * Sets the value of the '{@link VOS#getNoSwitchReasonNl() <em>No Switch Reason Nl</em>}' attribute.
     *
     * @param newNoSwitchReasonNl the new value of the '<em>No Switch Reason Nl</em>' attribute.
     * @see #getNoSwitchReasonNl()
     * @generated
     */
    public void setNoSwitchReasonNl( final java.lang.String newNoSwitchReasonNl ) {
        this.noSwitchReasonNl = newNoSwitchReasonNl;
    }

    /**
     * Returns the value of the '<em><b>No Switch Reason Fr</b></em>' attribute.
     * The default value is "null".
     * <!-- begin-user-doc -->
     * No Switch Reason in French
     * <!-- end-user-doc -->
     * @return the value of the '<em>No Switch Reason Fr</em>' attribute.
     * @see #setNoSwitchReasonFr(java.lang.String)
     * @generated
     */
    public java.lang.String getNoSwitchReasonFr() {
        return noSwitchReasonFr;
    }

    /**
     * Sets the value of the '{@link VOS#getNoSwitchReasonFr() <em>No Switch Reason Fr</em>}' attribute.
     *
     * @param newNoSwitchReasonFr the new value of the '<em>No Switch Reason Fr</em>' attribute.
     * @see #getNoSwitchReasonFr()
     * @generated
     */
    public void setNoSwitchReasonFr( final java.lang.String newNoSwitchReasonFr ) {
        this.noSwitchReasonFr = newNoSwitchReasonFr;
    }

    @ManyToMany(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @BatchSize(size = 50)
    @JoinTable(name = "VMPWADALOOKUP", joinColumns = {
            @JoinColumn(name = "VmpCode", referencedColumnName = "vmpGroupId")}, inverseJoinColumns = {
            @JoinColumn(name = "WadaCode", referencedColumnName = "code")})
    public Set<WADA> getWadas() {
        if ( wadas == null ) {
            wadas = new HashSet<>();
        }
        return wadas;
    }

    public void setWadas( final Set<WADA> wadas ) {
        this.wadas = wadas;
    }

    @Transient
    public String getSam2Version() {
        return sam2Version;
    }

    public void setSam2Version( final String sam2Version ) {
        this.sam2Version = sam2Version;
    }

    @Transient
    public QuantityTypeVO getAdministrationDose() {
        return administrationDose;
    }

    public void setAdministrationDose( final QuantityTypeVO administrationDose ) {
        this.administrationDose = administrationDose;
    }

    @Transient
    public java.lang.String getNoGenericPrescriptionReason( Language language ) {
        if ( language == Language.FR ) {
            return getNoGenericPrescriptionReasonFr();
        } else {
            return getNoGenericPrescriptionReasonNl();
        }
    }

    @Transient
    public java.lang.String getNoSwitchReason( Language language ) {
        if ( language == Language.FR ) {
            return getNoSwitchReasonFr();
        } else {
            return getNoSwitchReasonNl();
        }
    }

    // Reflective access by feature ID; unknown IDs go to the superclass.
    @Override
    public Object eGet( int featureID, boolean resolve, boolean coreType ) {
        switch (featureID)
        {
            case 1:
                return getInnCnkCode();
            case 2:
                return getVmpGroupId();
            case 3:
                return getDescriptionNL();
            case 4:
                return getDescriptionFR();
            case 5:
                if ( resolve ) return getAdministrationUnit();
                return basicGetAdministrationUnit();
            case 6:
                return isOutdated();
            case 7:
                return getNarcotic();
            case 8:
                return isPrescribable();
            case 9:
                return getSam2();
            case 10:
                return getStartDate();
            case 11:
                return getEndDate();
            case 12:
                return getNoGenericPrescriptionCode();
            case 13:
                return getNoGenericPrescriptionReasonNl();
            case 14:
                return getNoGenericPrescriptionReasonFr();
            case 15:
                return getNoSwitchCode();
            case 16:
                return getNoSwitchReasonNl();
            case 17:
                return getNoSwitchReasonFr();
            case 18:
                return getWadas();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet( int featureID, Object newValue ) {
        switch (featureID)
        {
            case 1:
                setInnCnkCode( (java.lang.String) newValue );
                return;
            case 2:
                setVmpGroupId( (java.lang.String) newValue );
                return;
            case 3:
                setDescriptionNL( (java.lang.String) newValue );
                return;
            case 4:
                setDescriptionFR( (java.lang.String) newValue );
                return;
            case 5:
                setAdministrationUnit( (be.seldetor.emr.common.lookup.AdministrationUnit) newValue );
                return;
            case 6:
                setOutdated( (Boolean) newValue );
                return;
            case 7:
                setNarcotic( (Boolean) newValue );
                return;
            case 8:
                setPrescribable( (Boolean) newValue );
                return;
            case 9:
                setSam2( (java.lang.String) newValue );
                return;
            case 10:
                setStartDate( (Date) newValue );
                return;
            case 11:
                setEndDate( (Date) newValue );
                return;
            case 12:
                setNoGenericPrescriptionCode( (java.lang.String) newValue );
                return;
            case 13:
                setNoGenericPrescriptionReasonNl( (java.lang.String) newValue );
                return;
            case 14:
                setNoGenericPrescriptionReasonFr( (java.lang.String) newValue );
                return;
            case 15:
                setNoSwitchCode( (java.lang.String) newValue );
                return;
            case 16:
                setNoSwitchReasonNl( (java.lang.String) newValue );
                return;
            case 17:
                setNoSwitchReasonFr( (java.lang.String) newValue );
                return;
            case 18:
                getWadas().clear();
                getWadas().addAll( (Collection<? extends WADA>) newValue );
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset( int featureID ) {
        switch (featureID)
        {
            case 1:
                setInnCnkCode( INN_CNK_CODE_EDEFAULT );
                return;
            case 2:
                setVmpGroupId( VMP_GROUP_ID_EDEFAULT );
                return;
            case 3:
                setDescriptionNL( DESCRIPTION_NL_EDEFAULT );
                return;
            case 4:
                setDescriptionFR( DESCRIPTION_FR_EDEFAULT );
                return;
            case 5:
                setAdministrationUnit( (be.seldetor.emr.common.lookup.AdministrationUnit) null );
                return;
            case 6:
                setOutdated( OUTDATED_EDEFAULT );
                return;
            case 7:
                setNarcotic( NARCOTIC_EDEFAULT );
                return;
            case 8:
                setPrescribable( PRESCRIBABLE_EDEFAULT );
                return;
            case 9:
                setSam2( SAM2_EDEFAULT );
                return;
            case 10:
                setStartDate( START_DATE_EDEFAULT );
                return;
            case 11:
                setEndDate( END_DATE_EDEFAULT );
                return;
            case 12:
                setNoGenericPrescriptionCode( NO_GENERIC_PRESCRIPTION_CODE_EDEFAULT );
                return;
            case 13:
                setNoGenericPrescriptionReasonNl( NO_GENERIC_PRESCRIPTION_REASON_NL_EDEFAULT );
                return;
            case 14:
                setNoGenericPrescriptionReasonFr( NO_GENERIC_PRESCRIPTION_REASON_FR_EDEFAULT );
                return;
            case 15:
                setNoSwitchCode( NO_SWITCH_CODE_EDEFAULT );
                return;
            case 16:
                setNoSwitchReasonNl( NO_SWITCH_REASON_NL_EDEFAULT );
                return;
            case 17:
                setNoSwitchReasonFr( NO_SWITCH_REASON_FR_EDEFAULT );
                return;
            case 18:
                getWadas().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet( int featureID ) {
        switch (featureID)
        {
            case 1:
                return INN_CNK_CODE_EDEFAULT == null ? innCnkCode != null : !INN_CNK_CODE_EDEFAULT.equals( innCnkCode );
            case 2:
                return VMP_GROUP_ID_EDEFAULT == null ? vmpGroupId != null : !VMP_GROUP_ID_EDEFAULT.equals( vmpGroupId );
            case 3:
                return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals( descriptionNL );
            case 4:
                return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals( descriptionFR );
            case 5:
                return administrationUnit != null;
            case 6:
                return outdated != OUTDATED_EDEFAULT;
            case 7:
                return NARCOTIC_EDEFAULT == null ? narcotic != null : !NARCOTIC_EDEFAULT.equals( narcotic );
            case 8:
                return prescribable != PRESCRIBABLE_EDEFAULT;
            case 9:
                return SAM2_EDEFAULT == null ? sam2 != null : !SAM2_EDEFAULT.equals( sam2 );
            case 10:
                return START_DATE_EDEFAULT == null ? startDate != null : !START_DATE_EDEFAULT.equals( startDate );
            case 11:
                return END_DATE_EDEFAULT == null ? endDate != null : !END_DATE_EDEFAULT.equals( endDate );
            case 12:
                return NO_GENERIC_PRESCRIPTION_CODE_EDEFAULT == null ? noGenericPrescriptionCode != null : !NO_GENERIC_PRESCRIPTION_CODE_EDEFAULT.equals( noGenericPrescriptionCode );
            case 13:
                return NO_GENERIC_PRESCRIPTION_REASON_NL_EDEFAULT == null ? noGenericPrescriptionReasonNl != null : !NO_GENERIC_PRESCRIPTION_REASON_NL_EDEFAULT.equals( noGenericPrescriptionReasonNl );
            case 14:
                return NO_GENERIC_PRESCRIPTION_REASON_FR_EDEFAULT == null ? noGenericPrescriptionReasonFr != null : !NO_GENERIC_PRESCRIPTION_REASON_FR_EDEFAULT.equals( noGenericPrescriptionReasonFr );
            case 15:
                return NO_SWITCH_CODE_EDEFAULT == null ? noSwitchCode != null : !NO_SWITCH_CODE_EDEFAULT.equals( noSwitchCode );
            case 16:
                return NO_SWITCH_REASON_NL_EDEFAULT == null ? noSwitchReasonNl != null : !NO_SWITCH_REASON_NL_EDEFAULT.equals( noSwitchReasonNl );
            case 17:
                return NO_SWITCH_REASON_FR_EDEFAULT == null ? noSwitchReasonFr != null : !NO_SWITCH_REASON_FR_EDEFAULT.equals( noSwitchReasonFr );
            case 18:
                return wadas != null && !wadas.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public java.lang.String toString() {
        if ( eIsProxy() ) return super.toString();

        StringBuilder result = new StringBuilder( super.toString() );
        result.append( " (innCnkCode: " );
        result.append( innCnkCode );
        result.append( ", vmpGroupId: " );
        result.append( vmpGroupId );
        result.append( ", descriptionNL: " );
        result.append( descriptionNL );
        result.append( ", descriptionFR: " );
        result.append( descriptionFR );
        result.append( ", outdated: " );
        result.append( outdated );
        result.append( ", narcotic: " );
        result.append( narcotic );
        result.append( ", prescribable: " );
        result.append( prescribable );
        result.append( ", sam2: " );
        result.append( sam2 );
        result.append( ", startDate: " );
        result.append( startDate );
        result.append( ", endDate: " );
        result.append( endDate );
        result.append( ", noGenericPrescriptionCode: " );
        result.append( noGenericPrescriptionCode );
        result.append( ", noGenericPrescriptionReasonNl: " );
        result.append( noGenericPrescriptionReasonNl );
        result.append( ", noGenericPrescriptionReasonFr: " );
        result.append( noGenericPrescriptionReasonFr );
        result.append( ", noSwitchCode: " );
        result.append( noSwitchCode );
        result.append( ", noSwitchReasonNl: " );
        result.append( noSwitchReasonNl );
        result.append( ", noSwitchReasonFr: " );
        result.append( noSwitchReasonFr );
        result.append( ')' );
        return result.toString();
    }

    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getVOS();
    }

} //VOS
