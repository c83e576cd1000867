/*
 * Maps one medication product package onto the Medication_ProductPackage table and exposes the
 * same data in two ways: as ordinary bean getters and setters, and through the reflective eGet,
 * eSet, eUnset and eIsSet methods keyed by integer feature IDs 1 to 62. Most text attributes come
 * as NL/FR pairs, and the getX(Language) helpers return the FR value for Language.FR and the NL
 * value for anything else. The VMP and SupplyProblem getters resolve a stored proxy on first read
 * and keep the result, while the basicGet variants return the stored reference untouched.
 * Collections are created lazily so that reflective callers can clear and refill them in place.
 * The case numbers in the four switches must stay in step with the EClass that eStaticClass
 * returns.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.dto.mr.QuantityTypeVO;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medication.EnabledStatus;
import be.seldetor.emr.common.enums.medication.OtcCommercialStatus;
import be.seldetor.emr.common.enums.medication.ParallelCircuit;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "Medication_ProductPackage")

@Cacheable
@XmlRootElement(name = "ProductPackage")
@XmlType(name = "ProductPackage")
public class ProductPackage extends LookupEntity implements Serializable {
    /**
     * The default value of the '{@link #getCtiExtended() <em>Cti Extended</em>}' attribute.
     *
     * @see #getCtiExtended()
     *
     * @ordered
     */
    protected static final String          CTI_EXTENDED_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getCtiExtended() <em>Cti Extended</em>}' attribute.
     *
     * @see #getCtiExtended()
     *
     * @ordered
     */
    protected String                       ctiExtended           = CTI_EXTENDED_EDEFAULT;

    /**
     * The default value of the '{@link #getCnkCode() <em>Cnk Code</em>}' attribute.
     *
     * @see #getCnkCode()
     *
     * @ordered
     */
    protected static final String          CNK_CODE_EDEFAULT     = null;

    /**
     * Holds the value of the read-only cnkCode column. The WADA join table matches on this column,
     * and so do the ExternalLink and SupplyProblem joins, so renaming the column affects all three
     * of those mappings as well as this property.
     */
    private String                         cnkCode;

    /**
     * The default value of the '{@link #getAtcCode() <em>Atc Code</em>}' attribute.
     *
     * @see #getAtcCode()
     *
     * @ordered
     */
    protected static final String          ATC_CODE_EDEFAULT     = null;

    /**
     * Stored exactly as given; no format check is made anywhere in this class. Its default is
     * null, so eIsSet(3) is true exactly when a value is present.
     */
    private String                         atcCode;

    /**
     * The default value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
     *
     * @see #getDescriptionNL()
     *
     * @ordered
     */
    protected static final String          DESCRIPTION_NL_EDEFAULT = null;

    /**
     * Written by setDescriptionNL, or by the one-argument constructor, which puts the same text
     * here and in descriptionFR. getDescription returns this field for every language except FR,
     * including a null language.
     */
    private String                         descriptionNL;

    /**
     * The default value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
     *
     * @see #getDescriptionFR()
     *
     * @ordered
     */
    protected static final String          DESCRIPTION_FR_EDEFAULT = null;

    /**
     * getDescription returns this field only when it is called with Language.FR.
     */
    private String                         descriptionFR;

    /**
     * Stays null until getIngredients first runs, which installs an empty ArrayList. eIsSet(6)
     * treats a null list and an empty list alike, so both count as unset.
     */
    private List<Ingredient>               ingredients;

    /**
     * Many-to-one through the HIERARCHYID column. getHierarchy and basicGetHierarchy both return
     * this field as it is, so eGet hands back the same object whatever its resolve flag says.
     */
    private Hierarchy                      hierarchy;

    /**
     * The default value of the '{@link #isOutdated() <em>Outdated</em>}' attribute.
     *
     * @see #isOutdated()
     *
     * @ordered
     */
    protected static final boolean         OUTDATED_EDEFAULT     = false;

    /**
     * A primitive, so it can never be null and the non-nullable column always gets a value.
     * eIsSet(8) compares it with false, the default.
     */
    private boolean                        outdated;

    /**
     * The default value of the '{@link #getSocialSecurityReimbursementCode()
     * <em>Social Security Reimbursement Code</em>}' attribute.
     *
     * @see #getSocialSecurityReimbursementCode()
     *
     * @ordered
     */
    protected static final String          SOCIAL_SECURITY_REIMBURSEMENT_CODE_EDEFAULT = null;

    /**
     * A free-text code copied verbatim. eUnset(9) writes null back into it, and null is also the
     * value eIsSet(9) treats as unset.
     */
    private String                         socialSecurityReimbursementCode;

    /**
     * The default value of the '{@link #getPrescription() <em>Prescription</em>}' attribute.
     *
     * @see #getPrescription()
     *
     * @ordered
     */
    protected static final Boolean         PRESCRIPTION_EDEFAULT = null;

    /**
     * A boxed Boolean, so three states are kept: TRUE, FALSE and null. Only null counts as unset
     * in eIsSet(10), so an explicit FALSE is reported as set.
     */
    private Boolean                        prescription;

    /**
     * The default value of the '{@link #getGalenicFormNL() <em>Galenic Form NL</em>}' attribute.
     *
     * @see #getGalenicFormNL()
     *
     * @ordered
     */
    protected static final String          GALENIC_FORM_NL_EDEFAULT = null;

    private String                         galenicFormNL;

    /**
     * The default value of the '{@link #getGalenicFormFR() <em>Galenic Form FR</em>}' attribute.
     *
     * @see #getGalenicFormFR()
     *
     * @ordered
     */
    protected static final String          GALENIC_FORM_FR_EDEFAULT = null;

    private String                         galenicFormFR;

    /**
     * The default value of the '{@link #getPublicPrice() <em>Public Price</em>}' attribute.
     *
     * @see #getPublicPrice()
     *
     * @ordered
     */
    protected static final BigDecimal      PUBLIC_PRICE_EDEFAULT = null;

    /**
     * A BigDecimal keeps the scale it was given. eIsSet(13) tests only for null, so a price of
     * zero still counts as set.
     */
    private BigDecimal                     publicPrice;

    /**
     * The default value of the '{@link #getIndex() <em>Index</em>}' attribute.
     *
     * @see #getIndex()
     *
     * @ordered
     */
    protected static final BigDecimal      INDEX_EDEFAULT        = null;

    private BigDecimal                     index;

    /**
     * The default value of the '{@link #getContentQuantity() <em>Content Quantity</em>}' attribute.
     *
     * @see #getContentQuantity()
     *
     * @ordered
     */
    protected static final BigDecimal      CONTENT_QUANTITY_EDEFAULT = null;

    /**
     * The numeric part of the package content. The unit text lives in contentUnitNL and
     * contentUnitFR, and contentMultiplier is a separate field; nothing in this class multiplies
     * or otherwise combines these values.
     */
    private BigDecimal                     contentQuantity;

    /**
     * The default value of the '{@link #getContentUnitNL() <em>Content Unit NL</em>}' attribute.
     *
     * @see #getContentUnitNL()
     *
     * @ordered
     */
    protected static final String          CONTENT_UNIT_NL_EDEFAULT = null;

    private String                         contentUnitNL;

    /**
     * The default value of the '{@link #getContentUnitFR() <em>Content Unit FR</em>}' attribute.
     *
     * @see #getContentUnitFR()
     *
     * @ordered
     */
    protected static final String          CONTENT_UNIT_FR_EDEFAULT = null;

    private String                         contentUnitFR;

    /**
     * The default value of the '{@link #getContentMultiplier() <em>Content Multiplier</em>}' attribute.
     *
     * @see #getContentMultiplier()
     *
     * @ordered
     */
    protected static final Integer         CONTENT_MULTIPLIER_EDEFAULT = null;

    /**
     * A boxed Integer. eSet(18) casts the incoming object to Integer, so a Long or any other
     * Number type passed in reflectively throws ClassCastException.
     */
    private Integer                        contentMultiplier;

    /**
     * The default value of the '{@link #getCheapCategoryInfo() <em>Cheap Category Info</em>}' attribute.
     *
     * @see #getCheapCategoryInfo()
     *
     * @ordered
     */
    protected static final String          CHEAP_CATEGORY_INFO_EDEFAULT = null;

    private String                         cheapCategoryInfo;

    /**
     * The default value of the '{@link #getFirmName() <em>Firm Name</em>}' attribute.
     *
     * @see #getFirmName()
     *
     * @ordered
     */
    protected static final String          FIRM_NAME_EDEFAULT    = null;

    private String                         firmName;

    /**
     * The default value of the '{@link #getOtc() <em>Otc</em>}' attribute.
     *
     * @see #getOtc()
     *
     * @ordered
     */
    protected static final Boolean         OTC_EDEFAULT         = null;

    /**
     * Stored independently of otcCommercialStatus; each has its own setter, feature ID and column.
     */
    private Boolean                        otc;

    /**
     * The default value of the '{@link #getNarcotic() <em>Is narcotic</em>}' attribute.
     *
     * @see #getNarcotic()
     *
     * @ordered
     */
    protected static final Boolean         NARCOTIC_EDEFAULT    = null;

    private Boolean                        narcotic;

    /**
     * The default value of the '{@link #getInnCnkCode() <em>Inn Cnk Code</em>}' attribute.
     *
     * @see #getInnCnkCode()
     *
     * @ordered
     */
    protected static final String          INN_CNK_CODE_EDEFAULT = null;

    /**
     * A second CNK-style code held as plain text. Unlike cnkCode, it is written on insert and
     * update, and no association joins on it.
     */
    private String                         innCnkCode;

    /**
     * The default value of the '{@link #getVmpGroupId() <em>VMP Group ID</em>}' attribute.
     *
     * @see #getVmpGroupId()
     *
     * @ordered
     */
    protected static final String          VMP_GROUP_ID_EDEFAULT = null;

    /**
     * Kept as a plain string column and not as a reference. It is separate from the vmp
     * association, and no code here links the two.
     */
    private String                         vmpGroupId;

    private QuantityTypeVO                 administrationDose;

    private AdministrationUnit             administrationUnit;

    /**
     * Joined through the administrationRouteID column. The setter names its parameter drugRoute,
     * but it assigns this field.
     */
    private AdministrationRoute            administrationRoute;

    /**
     * Loaded eagerly through the MEDICATION_PRODUCTPACKAGE_PARAGRAPH join table. It stays null
     * until getParagraphs creates an empty list.
     */
    private List<Paragraph>                paragraphs;

    /**
     * The default value of the '{@link #getHospitalUse() <em>Hospital Use</em>}' attribute.
     *
     * @see #getHospitalUse()
     *
     * @ordered
     */
    protected static final Boolean         HOSPITAL_USE_EDEFAULT = null;

    private Boolean                        hospitalUse;

    /**
     * The default value of the '{@link #getSam2() <em>Sam2</em>}' attribute.
     *
     * @see #getSam2()
     *
     * @ordered
     */
    protected static final String          SAM2_EDEFAULT         = null;

    private String                         sam2;

    /**
     * Protected, unlike most of the association fields. getVmp may replace a proxy stored here
     * with the object it resolves to, so reading the property can change this field.
     */
    protected VMP                          vmp;

    /**
     * A HashSet, so adding a WADA that is already present by equals leaves a single entry. The
     * join table links on cnkCode and not on the primary key.
     */
    private Set<WADA>                      wadas;

    /**
     * Matched on the pair cnkCode and ctiExtended. A link row with the same CNK but a different
     * CTI is therefore not part of this collection.
     */
    private List<ExternalLink>             externalLinks;

    /**
     * The default value of the '{@link #getSearchTermsNl() <em>Search Terms Nl</em>}' attribute.
     *
     * @see #getSearchTermsNl()
     *
     * @ordered
     */
    protected static final String          SEARCH_TERMS_NL_EDEFAULT = null;

    protected String                       searchTermsNl        = SEARCH_TERMS_NL_EDEFAULT;

    /**
     * The default value of the '{@link #getSearchTermsFr() <em>Search Terms Fr</em>}' attribute.
     *
     * @see #getSearchTermsFr()
     *
     * @ordered
     */
    protected static final String          SEARCH_TERMS_FR_EDEFAULT = null;

    protected String                       searchTermsFr        = SEARCH_TERMS_FR_EDEFAULT;

    /**
     * The default value of the '{@link #getBlackTriangle() <em>Black Triangle</em>}' attribute.
     *
     * @see #getBlackTriangle()
     *
     * @ordered
     */
    protected static final Boolean         BLACK_TRIANGLE_EDEFAULT = null;

    /**
     * The default is null, so eIsSet(35) counts an explicit FALSE as set and only null as unset.
     */
    protected Boolean                      blackTriangle        = BLACK_TRIANGLE_EDEFAULT;

    /**
     * The default value of the '{@link #getReimbursable() <em>Reimbursable</em>}' attribute.
     *
     * @see #getReimbursable()
     *
     * @ordered
     */
    protected static final Boolean         REIMBURSABLE_EDEFAULT = null;

    /**
     * Independent of reimbursableUntil; no code here ties the flag to the date.
     */
    protected Boolean                      reimbursable         = REIMBURSABLE_EDEFAULT;

    /**
     * The default value of the '{@link #getParallelCircuit() <em>Parallel</em>}' attribute.
     *
     * @see #getParallelCircuit()
     *
     * @ordered
     */
    protected static final ParallelCircuit PARALLEL_CIRCUIT_EDEFAULT = ParallelCircuit.NO_PIP;

    /**
     * Never null after a setter call, because setParallelCircuit swaps null for NO_PIP. eIsSet(37)
     * compares it by identity with that constant, which is valid because enum constants are
     * singletons.
     */
    protected ParallelCircuit              parallelCircuit      = PARALLEL_CIRCUIT_EDEFAULT;

    /**
     * The default value of the '{@link #getChapterP() <em>Chapter P</em>}' attribute.
     *
     * @see #getChapterP()
     *
     * @ordered
     */
    protected static final String          CHAPTER_P_EDEFAULT    = null;

    /**
     * The four chapter codes P, H, A and R are independent strings, each with a null default.
     * Nothing in this class checks or combines them.
     */
    protected String                       chapterP             = CHAPTER_P_EDEFAULT;

    /**
     * The default value of the '{@link #getChapterH() <em>Chapter H</em>}' attribute.
     *
     * @see #getChapterH()
     *
     * @ordered
     */
    protected static final String          CHAPTER_H_EDEFAULT    = null;

    protected String                       chapterH             = CHAPTER_H_EDEFAULT;

    /**
     * The default value of the '{@link #getChapterA() <em>Chapter A</em>}' attribute.
     *
     * @see #getChapterA()
     *
     * @ordered
     */
    protected static final String          CHAPTER_A_EDEFAULT    = null;

    protected String                       chapterA             = CHAPTER_A_EDEFAULT;

    /**
     * The default value of the '{@link #getChapterR() <em>Chapter R</em>}' attribute.
     *
     * @see #getChapterR()
     *
     * @ordered
     */
    protected static final String          CHAPTER_R_EDEFAULT    = null;

    protected String                       chapterR             = CHAPTER_R_EDEFAULT;

    /**
     * The default value of the '{@link #getDeliveryModusSpecificationNl() <em>Delivery Modus Specification Nl</em>}'
     * attribute.
     *
     * @see #getDeliveryModusSpecificationNl()
     *
     * @ordered
     */
    protected static final String          DELIVERY_MODUS_SPECIFICATION_NL_EDEFAULT = null;

    /**
     * The NL half of the text returned by getDeliveryModusSpecification.
     * deliveryModusSpecificationCode and deliveryModusCode hold separate codes, and nothing here
     * derives them from this text or the text from them.
     */
    protected String                       deliveryModusSpecificationNl = DELIVERY_MODUS_SPECIFICATION_NL_EDEFAULT;

    /**
     * The default value of the '{@link #getDeliveryModusSpecificationFr() <em>Delivery Modus Specification Fr</em>}'
     * attribute.
     *
     * @see #getDeliveryModusSpecificationFr()
     *
     * @ordered
     */
    protected static final String          DELIVERY_MODUS_SPECIFICATION_FR_EDEFAULT = null;

    protected String                       deliveryModusSpecificationFr = DELIVERY_MODUS_SPECIFICATION_FR_EDEFAULT;

    /**
     * The default value of the '{@link #getCommercialisationFrom() <em>Commercialisation From</em>}' attribute.
     *
     * @see #getCommercialisationFrom()
     *
     * @ordered
     */
    protected static final Date            COMMERCIALISATION_FROM_EDEFAULT = null;

    protected Date                         commercialisationFrom = COMMERCIALISATION_FROM_EDEFAULT;

    /**
     * The default value of the '{@link #getCommercialisationEnd() <em>Commercialisation End</em>}' attribute.
     *
     * @see #getCommercialisationEnd()
     *
     * @ordered
     */
    protected static final Date            COMMERCIALISATION_END_EDEFAULT = null;

    /**
     * No check orders it after commercialisationFrom; either date may be null independently of the
     * other.
     */
    protected Date                         commercialisationEnd = COMMERCIALISATION_END_EDEFAULT;

    /**
     * The default value of the '{@link #getEndCommercialisationReasonNl() <em>End Commercialisation Reason Nl</em>}'
     * attribute.
     *
     * @see #getEndCommercialisationReasonNl()
     *
     * @ordered
     */
    protected static final String          END_COMMERCIALISATION_REASON_NL_EDEFAULT = null;

    protected String                       endCommercialisationReasonNl = END_COMMERCIALISATION_REASON_NL_EDEFAULT;

    /**
     * The default value of the '{@link #getEndCommercialisationReasonFr() <em>End Commercialisation Reason Fr</em>}'
     * attribute.
     *
     * @see #getEndCommercialisationReasonFr()
     *
     * @ordered
     */
    protected static final String          END_COMMERCIALISATION_REASON_FR_EDEFAULT = null;

    protected String                       endCommercialisationReasonFr = END_COMMERCIALISATION_REASON_FR_EDEFAULT;

    /**
     * The default value of the '{@link #getEndCommercialisationImpactNl() <em>End Commercialisation Impact Nl</em>}'
     * attribute.
     *
     * @see #getEndCommercialisationImpactNl()
     *
     * @ordered
     */
    protected static final String          END_COMMERCIALISATION_IMPACT_NL_EDEFAULT = null;

    protected String                       endCommercialisationImpactNl = END_COMMERCIALISATION_IMPACT_NL_EDEFAULT;

    /**
     * The default value of the '{@link #getEndCommercialisationImpactFr() <em>End Commercialisation Impact Fr</em>}'
     * attribute.
     *
     * @see #getEndCommercialisationImpactFr()
     *
     * @ordered
     */
    protected static final String          END_COMMERCIALISATION_IMPACT_FR_EDEFAULT = null;

    protected String                       endCommercialisationImpactFr = END_COMMERCIALISATION_IMPACT_FR_EDEFAULT;

    /**
     * The default value of the '{@link #getEndCommercialisationAdditionalInfoFr()
     * <em>End Commercialisation Additional Info Fr</em>}' attribute.
     *
     * @see #getEndCommercialisationAdditionalInfoFr()
     * @ordered
     */
    protected static final String          END_COMMERCIALISATION_ADDITIONAL_INFO_FR_EDEFAULT = null;

    /**
     * The additional-info pair is numbered FR before NL, as IDs 50 and 51. This is the reverse of
     * the other NL/FR pairs, so a reflective caller must not assume the NL value has the lower ID.
     */
    protected String                       endCommercialisationAdditionalInfoFr = END_COMMERCIALISATION_ADDITIONAL_INFO_FR_EDEFAULT;

    /**
     * The default value of the '{@link #getEndCommercialisationAdditionalInfoNl()
     * <em>End Commercialisation Additional Info Nl</em>}' attribute.
     *
     * @see #getEndCommercialisationAdditionalInfoNl()
     * @ordered
     */
    protected static final String          END_COMMERCIALISATION_ADDITIONAL_INFO_NL_EDEFAULT = null;

    protected String                       endCommercialisationAdditionalInfoNl = END_COMMERCIALISATION_ADDITIONAL_INFO_NL_EDEFAULT;

    /**
     * The default value of the '{@link #getPrescribableFrom() <em>Prescribable From</em>}' attribute.
     *
     * @see #getPrescribableFrom()
     *
     * @ordered
     */
    protected static final Date            PRESCRIBABLE_FROM_EDEFAULT = null;

    protected Date                         prescribableFrom     = PRESCRIBABLE_FROM_EDEFAULT;

    /**
     * The default value of the '{@link #getPrescribableEnd() <em>Prescribable End</em>}' attribute.
     *
     * @see #getPrescribableEnd()
     *
     * @ordered
     */
    protected static final Date            PRESCRIBABLE_END_EDEFAULT = null;

    protected Date                         prescribableEnd      = PRESCRIBABLE_END_EDEFAULT;

    /**
     * The default value of the '{@link #getOtcCommercialStatus() <em>Otc Commercial Status</em>}' attribute.
     *
     * @see #getOtcCommercialStatus()
     *
     * @ordered
     */
    protected static final OtcCommercialStatus OTC_COMMERCIAL_STATUS_EDEFAULT = OtcCommercialStatus.M;

    /**
     * The cached value of the '{@link #getOtcCommercialStatus() <em>Otc Commercial Status</em>}' attribute.
     *
     * @see #getOtcCommercialStatus()
     *
     * @ordered
     */
    protected OtcCommercialStatus          otcCommercialStatus  = OTC_COMMERCIAL_STATUS_EDEFAULT;

    /**
     * The cached value of the '{@link #getSupplyProblem() <em>Supply Problem</em>}' reference.
     *
     * @see #getSupplyProblem()
     *
     * @ordered
     */
    protected SupplyProblem                supplyProblem;

    /**
     * The default value of the '{@link #getReimbursableUntil() <em>Reimbursable Until</em>}' attribute.
     *
     * @see #getReimbursableUntil()
     *
     * @ordered
     */
    protected static final Date            REIMBURSABLE_UNTIL_EDEFAULT = null;

    /**
     * A Date with a null default. eIsSet(56) reports it as set whenever it is non-null.
     */
    protected Date                         reimbursableUntil    = REIMBURSABLE_UNTIL_EDEFAULT;

    /**
     * The default value of the '{@link #getEnabledStatus() <em>Enabled Status</em>}' attribute.
     *
     * @see #getEnabledStatus()
     *
     * @ordered
     */
    protected static final EnabledStatus   ENABLED_STATUS_EDEFAULT = EnabledStatus.AUTHORIZED;

    /**
     * The cached value of the '{@link #getEnabledStatus() <em>Enabled Status</em>}' attribute.
     *
     * @see #getEnabledStatus()
     *
     * @ordered
     */
    protected EnabledStatus                enabledStatus        = ENABLED_STATUS_EDEFAULT;

    /**
     * The default value of the '{@link #getDeliveryModusSpecificationCode() <em>Delivery Modus Specification Code</em>}'
     * attribute.
     *
     * @see #getDeliveryModusSpecificationCode()
     *
     * @ordered
     */
    protected static final String          DELIVERY_MODUS_SPECIFICATION_CODE_EDEFAULT = null;

    protected String                       deliveryModusSpecificationCode = DELIVERY_MODUS_SPECIFICATION_CODE_EDEFAULT;

    /**
     * The default value of the '{@link #getDeliveryModusCode() <em>Delivery Modus Code</em>}' attribute.
     *
     * @see #getDeliveryModusCode()
     *
     * @ordered
     */
    protected static final String          DELIVERY_MODUS_CODE_EDEFAULT = null;

    protected String                       deliveryModusCode    = DELIVERY_MODUS_CODE_EDEFAULT;

    /**
     * The default value of the '{@link #getGenericPrescriptionRequired() <em>Generic Prescription Required</em>}'
     * attribute.
     *
     * @see #getGenericPrescriptionRequired()
     *
     * @ordered
     */
    protected static final Boolean         GENERIC_PRESCRIPTION_REQUIRED_EDEFAULT = Boolean.FALSE;

    /**
     * The cached value of the '{@link #getGenericPrescriptionRequired() <em>Generic Prescription Required</em>}'
     * attribute.
     *
     * @see #getGenericPrescriptionRequired()
     *
     * @ordered
     */
    protected Boolean                      genericPrescriptionRequired = GENERIC_PRESCRIPTION_REQUIRED_EDEFAULT;

    /**
     * The default value of the '{@link #getRmaKeyMessageNl() <em>Rma Key Message Nl</em>}' attribute.
     *
     * @see #getRmaKeyMessageNl()
     * @ordered
     */
    protected static final String          RMA_KEY_MESSAGE_NL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getRmaKeyMessageNl() <em>Rma Key Message Nl</em>}' attribute.
     *
     * @see #getRmaKeyMessageNl()
     * @ordered
     */
    protected String                       rmaKeyMessageNl      = RMA_KEY_MESSAGE_NL_EDEFAULT;

    /**
     * The default value of the '{@link #getRmaKeyMessageFr() <em>Rma Key Message Fr</em>}' attribute.
     *
     * @see #getRmaKeyMessageFr()
     * @ordered
     */
    protected static final String          RMA_KEY_MESSAGE_FR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getRmaKeyMessageFr() <em>Rma Key Message Fr</em>}' attribute.
     *
     * @see #getRmaKeyMessageFr()
     * @ordered
     */
    protected String                       rmaKeyMessageFr      = RMA_KEY_MESSAGE_FR_EDEFAULT;

    /**
     * Not persisted (transient).
     */
    private String                         sam2Version;

    /**
     * Constructor for ProductPackage.
     */
    public ProductPackage() {
        // Called when the persistence provider or JAXB creates the entity. Every field keeps its
        // initializer value: parallelCircuit is NO_PIP, otcCommercialStatus is M, enabledStatus is
        // AUTHORIZED, genericPrescriptionRequired is FALSE, and the other objects are null.
        super();
    }

    /**
     * Constructor for ProductPackage; uses the description for both languages.
     *
     * @param description
     *            String
     */
    public ProductPackage(String description) {
        // The same string goes into both language fields, so getDescription(Language.FR) and
        // getDescription(Language.NL) both return it until one side is set separately. All other
        // fields keep their initializer defaults.
        this.descriptionNL = description;
        this.descriptionFR = description;
    }

    /**
     * Returns the sam2Version.
     *
     * @return String
     */
    @Transient
    public String getSam2Version() {
        return sam2Version;
    }

    /**
     * Sets the sam2Version.
     *
     * @param sam2Version
     *            The sam2Version to set
     */
    public void setSam2Version(String sam2Version) {
        this.sam2Version = sam2Version;
    }

    private boolean freeVaccinnet;

    @Transient
    public boolean isFreeVaccinnet() {
        return freeVaccinnet;
    }

    public void setFreeVaccinnet(boolean freeVaccinnet) {
        this.freeVaccinnet = freeVaccinnet;
    }

    /**
     * A read-only mapping: the table column must be non-null, but this property never writes it on
     * insert or update. Hibernate rejects a column shared by two writable mappings, and the
     * SupplyProblem join below also uses the cnkCode column of this table.
     */
    @Column(nullable = false, insertable = false, updatable = false)
    public String getCnkCode() {
        return cnkCode;
    }

    /**
     * Because the column is neither insertable nor updatable, the new value changes only this
     * object: what toString prints and what eGet(2) and eIsSet(2) see.
     */
    public void setCnkCode(final String cnkCode) {
        this.cnkCode = cnkCode;
    }

    /**
     * Returns the CTI extended code; a missing value is replaced by an empty string.
     */
    @Column(nullable = false, insertable = false, updatable = false)
    public String getCtiExtended() {
        // Swaps null for an empty string and stores it. Once this getter has run, ctiExtended is
        // never null again, so eIsSet(1), which tests for non-null, becomes true even though no
        // caller set a value. eGet(1) also goes through this getter, while toString reads the
        // field directly and can still print null.
        if (ctiExtended == null) {
            ctiExtended = "";
        }
        return ctiExtended;
    }

    /**
     * Accepts null. The next getCtiExtended call turns that null into an empty string and stores
     * it.
     */
    public void setCtiExtended(String newCtiExtended) {
        ctiExtended = newCtiExtended;
    }

    @Column
    public String getAtcCode() {
        return atcCode;
    }

    public void setAtcCode(final String atcCode) {
        this.atcCode = atcCode;
    }

    @Column
    public String getDescriptionNL() {
        return descriptionNL;
    }

    public void setDescriptionNL(final String descriptionNL) {
        this.descriptionNL = descriptionNL;
    }

    @Column
    public String getDescriptionFR() {
        return descriptionFR;
    }

    public void setDescriptionFR(final String descriptionFR) {
        this.descriptionFR = descriptionFR;
    }

    @Transient
    public String getDescription(final Language language) {
        if (language == Language.FR) {
            return getDescriptionFR();
        } else {
            return getDescriptionNL();
        }
    }

    /**
     * An eager one-to-many; PRODUCTPACKAGEID is a column in the Ingredient table that points back
     * to this package. Creating the list lazily lets callers, eSet and eUnset call clear or addAll
     * without a null check. The list created here is the one those later operations change.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "PRODUCTPACKAGEID")
    public List<Ingredient> getIngredients() {
        if (ingredients == null) {
            ingredients = new ArrayList<>();
        }
        return ingredients;
    }

    /**
     * Replaces the list reference outright. Null is accepted, and the next getIngredients call
     * then creates a fresh empty list.
     */
    public void setIngredients(final List<Ingredient> ingredients) {
        this.ingredients = ingredients;
    }

    /**
     * Unlike getVmp, this getter does no proxy resolution, so getHierarchy and basicGetHierarchy
     * return the same object.
     */
    @ManyToOne
    @JoinColumn(name = "HIERARCHYID")
    public Hierarchy getHierarchy() {
        return hierarchy;
    }

    public Hierarchy basicGetHierarchy() {
        return hierarchy;
    }

    public void setHierarchy(final Hierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    /**
     * The non-nullable column matches the primitive field, which always has a value.
     */
    @Column(nullable = false)
    public boolean isOutdated() {
        return outdated;
    }

    public void setOutdated(final boolean outdated) {
        this.outdated = outdated;
    }

    @Column
    public String getSocialSecurityReimbursementCode() {
        return socialSecurityReimbursementCode;
    }

    public void setSocialSecurityReimbursementCode(final String socialSecurityReimbursementCode) {
        this.socialSecurityReimbursementCode = socialSecurityReimbursementCode;
    }

    @Column
    public Boolean getPrescription() {
        return prescription;
    }

    public void setPrescription(final Boolean prescription) {
        this.prescription = prescription;
    }

    @Column
    public String getGalenicFormNL() {
        return galenicFormNL;
    }

    public void setGalenicFormNL(final String galenicFormNL) {
        this.galenicFormNL = galenicFormNL;
    }

    @Column
    public String getGalenicFormFR() {
        return galenicFormFR;
    }

    public void setGalenicFormFR(final String galenicFormFR) {
        this.galenicFormFR = galenicFormFR;
    }

    /**
     * Follows the same rule as getDescription: the FR field for Language.FR, and the NL field for
     * everything else, including null.
     */
    @Transient
    public String getGalenicForm(final Language language) {
        if (language == Language.FR) {
            return getGalenicFormFR();
        } else {
            return getGalenicFormNL();
        }
    }

    @Column
    public BigDecimal getPublicPrice() {
        return publicPrice;
    }

    public void setPublicPrice(final BigDecimal publicPrice) {
        this.publicPrice = publicPrice;
    }

    @Column
    public BigDecimal getIndex() {
        return index;
    }

    public void setIndex(final BigDecimal index) {
        this.index = index;
    }

    @Column
    public BigDecimal getContentQuantity() {
        return contentQuantity;
    }

    public void setContentQuantity(final BigDecimal contentQuantity) {
        this.contentQuantity = contentQuantity;
    }

    @Column
    public String getContentUnitNL() {
        return contentUnitNL;
    }

    public void setContentUnitNL(final String contentUnitNL) {
        this.contentUnitNL = contentUnitNL;
    }

    @Column
    public String getContentUnitFR() {
        return contentUnitFR;
    }

    public void setContentUnitFR(final String contentUnitFR) {
        this.contentUnitFR = contentUnitFR;
    }

    /**
     * Picks the FR unit only for Language.FR and otherwise the NL unit. Whichever field is chosen
     * is returned even when it is null.
     */
    @Transient
    public String getContentUnit(final Language language) {
        if (language == Language.FR) {
            return getContentUnitFR();
        } else {
            return getContentUnitNL();
        }
    }

    @Column
    public Integer getContentMultiplier() {
        return contentMultiplier;
    }

    public void setContentMultiplier(final Integer contentMultiplier) {
        this.contentMultiplier = contentMultiplier;
    }

    @Column
    public String getCheapCategoryInfo() {
        return cheapCategoryInfo;
    }

    public void setCheapCategoryInfo(final String cheapCategoryInfo) {
        this.cheapCategoryInfo = cheapCategoryInfo;
    }

    @Column
    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(final String firmName) {
        this.firmName = firmName;
    }

    @Column
    public Boolean getOtc() {
        return otc;
    }

    public void setOtc(final Boolean otc) {
        this.otc = otc;
    }

    @Column
    public Boolean getNarcotic() {
        return narcotic;
    }

    public void setNarcotic(final Boolean narcotic) {
        this.narcotic = narcotic;
    }

    @Column
    public String getInnCnkCode() {
        return innCnkCode;
    }

    public void setInnCnkCode(final String innCnkCode) {
        this.innCnkCode = innCnkCode;
    }

    @Column
    public String getVmpGroupId() {
        return vmpGroupId;
    }

    public void setVmpGroupId(String vmpGroupId) {
        this.vmpGroupId = vmpGroupId;
    }

    /**
     * Still reached reflectively through ID 25, so the deprecation does not stop eGet, eSet or
     * eUnset from using it. The join goes through the administrationUnitID column.
     */
    @Deprecated(since = "Use administrationDose instead")
    @ManyToOne
    @JoinColumn(name = "administrationUnitID")
    public AdministrationUnit getAdministrationUnit() {
        return administrationUnit;
    }

    public void setAdministrationUnit(final AdministrationUnit newAdministrationUnit) {
        administrationUnit = newAdministrationUnit;
    }

    public AdministrationUnit basicGetAdministrationUnit() {
        return administrationUnit;
    }

    @ManyToOne
    @JoinColumn(name = "administrationRouteID")
    public AdministrationRoute getAdministrationRoute() {
        return administrationRoute;
    }

    public void setAdministrationRoute(final AdministrationRoute drugRoute) {
        administrationRoute = drugRoute;
    }

    public AdministrationRoute basicGetAdministrationRoute() {
        return this.administrationRoute;
    }

    /**
     * An eager many-to-many through MEDICATION_PRODUCTPACKAGE_PARAGRAPH. FetchMode.SELECT with
     * BatchSize 50 loads the paragraphs in separate queries, each covering up to 50 packages,
     * instead of joining them into the main query. Hibernate refuses to join-fetch two eager List
     * collections, such as this one and ingredients, in one query.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @BatchSize(size = 50)
    @JoinTable(name = "MEDICATION_PRODUCTPACKAGE_PARAGRAPH", joinColumns = @JoinColumn(name = "PRODUCTPACKAGEID", referencedColumnName = "ID"), inverseJoinColumns = @JoinColumn(name = "PARAGRAPHID", referencedColumnName = "ID"))
    public List<Paragraph> getParagraphs() {
        if (paragraphs == null) {
            paragraphs = new ArrayList<>();
        }
        return paragraphs;
    }

    public void setParagraphs(final List<Paragraph> paragraphs) {
        this.paragraphs = paragraphs;
    }

    @Column
    public Boolean getHospitalUse() {
        return hospitalUse;
    }

    public void setHospitalUse(final Boolean hospitalUse) {
        this.hospitalUse = hospitalUse;
    }

    @Column
    public String getSam2() {
        return sam2;
    }

    public void setSam2(final String sam2) {
        this.sam2 = sam2;
    }

    /**
     * Returns the VMP, resolving it first if it is still a proxy.
     */
    @ManyToOne
    @JoinColumn(name = "VMPID")
    public VMP getVmp() {
        // Resolves only when a non-null proxy is stored. The object returned by eResolveProxy,
        // which comes from the EMF base class, is written back into the field, so later calls skip
        // the resolution. The cast to VMP assumes the resolved object has that type.
        if (vmp != null && vmp.eIsProxy()) {
            final InternalEObject oldVmp = (InternalEObject) vmp;
            vmp = (VMP) eResolveProxy(oldVmp);
            if (vmp != oldVmp) {
            }
        }
        return vmp;
    }

    /**
     * Stores the reference as given, whether or not it is a proxy. Resolution is left to getVmp.
     */
    public void setVmp(final VMP newVmp) {
        vmp = newVmp;
    }

    /**
     * Returns the stored reference without resolving it, so the result may still be a proxy. eGet
     * uses this method when resolve is false.
     */
    public VMP basicGetVmp() {
        return vmp;
    }

    /**
     * An eager many-to-many through CNKWADALOOKUP, keyed by this package's cnkCode and the WADA
     * code rather than by IDs. Two packages with the same CNK therefore see the same WADA rows.
     * Like paragraphs, it is loaded by batched separate selects.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @BatchSize(size = 50)
    @JoinTable(name = "CNKWADALOOKUP", joinColumns = @JoinColumn(name = "CnkCode", referencedColumnName = "cnkCode"), inverseJoinColumns = @JoinColumn(name = "WadaCode", referencedColumnName = "code"))
    public Set<WADA> getWadas() {
        if (wadas == null) {
            wadas = new HashSet<>();
        }
        return wadas;
    }

    public void setWadas(Set<WADA> newWadas) {
        wadas = newWadas;
    }

    /**
     * A one-to-many with no fetch setting, so it uses the JPA default of lazy loading.
     * ExternalLink's cnkCode and ctiCode columns point at this table's cnkCode and ctiExtended
     * columns, so a link belongs to this package only when both values match.
     */
    @OneToMany
    @JoinColumns({ @JoinColumn(name = "cnkCode", referencedColumnName = "cnkCode"),
            @JoinColumn(name = "ctiCode", referencedColumnName = "ctiExtended") })
    public List<ExternalLink> getExternalLinks() {
        if (externalLinks == null) {
            externalLinks = new ArrayList<>();
        }
        return externalLinks;
    }

    public void setExternalLinks(final List<ExternalLink> externalLinks) {
        this.externalLinks = externalLinks;
    }

    public String getSearchTermsNl() {
        return searchTermsNl;
    }

    public void setSearchTermsNl(final String newSearchTermsNl) {
        searchTermsNl = newSearchTermsNl;
    }

    public String getSearchTermsFr() {
        return searchTermsFr;
    }

    public void setSearchTermsFr(final String newSearchTermsFr) {
        searchTermsFr = newSearchTermsFr;
    }

    public Boolean getBlackTriangle() {
        return blackTriangle;
    }

    public void setBlackTriangle(final Boolean newBlackTriangle) {
        blackTriangle = newBlackTriangle;
    }

    public Boolean getReimbursable() {
        return reimbursable;
    }

    public void setReimbursable(final Boolean newReimbursable) {
        reimbursable = newReimbursable;
    }

    /**
     * Returns the value of the '<em><b>Parallel Circuit</b></em>' attribute. The literals of the enumeration are
     * defined in {@link ParallelCircuit}.
     *
     * @return the value of the '<em>Parallel Circuit</em>' attribute.
     *
     * @see ParallelCircuit
     * @see #setParallelCircuit(ParallelCircuit)
     */
    public ParallelCircuit getParallelCircuit() {
        return parallelCircuit;
    }

    /**
     * Sets the value of the '{@link #getParallelCircuit() <em>Parallel Circuit</em>}' attribute; null resets it to the
     * default.
     *
     * @param newParallelCircuit
     *            the new value of the '<em>Parallel Circuit</em>' attribute.
     *
     * @see ParallelCircuit
     * @see #getParallelCircuit()
     */
    public void setParallelCircuit(final ParallelCircuit newParallelCircuit) {
        // Because null is replaced by NO_PIP, eSet(37, null) and eUnset(37) end in the same state,
        // and eIsSet(37) then returns false.
        parallelCircuit = (newParallelCircuit == null) ? PARALLEL_CIRCUIT_EDEFAULT : newParallelCircuit;
    }

    public String getChapterP() {
        return chapterP;
    }

    public void setChapterP(final String newChapterP) {
        chapterP = newChapterP;
    }

    public String getChapterH() {
        return chapterH;
    }

    public void setChapterH(final String newChapterH) {
        chapterH = newChapterH;
    }

    public String getChapterA() {
        return chapterA;
    }

    public void setChapterA(final String newChapterA) {
        chapterA = newChapterA;
    }

    public String getChapterR() {
        return chapterR;
    }

    public void setChapterR(final String newChapterR) {
        chapterR = newChapterR;
    }

    public String getDeliveryModusSpecificationNl() {
        return deliveryModusSpecificationNl;
    }

    public void setDeliveryModusSpecificationNl(final String newDeliveryModusSpecificationNl) {
        deliveryModusSpecificationNl = newDeliveryModusSpecificationNl;
    }

    public String getDeliveryModusSpecificationFr() {
        return deliveryModusSpecificationFr;
    }

    public void setDeliveryModusSpecificationFr(final String newDeliveryModusSpecificationFr) {
        deliveryModusSpecificationFr = newDeliveryModusSpecificationFr;
    }

    /**
     * java.util.Date is mutable, and this getter returns the stored instance itself. A caller that
     * changes the returned Date changes this entity's state; the other Date getters behave the
     * same way.
     */
    public Date getCommercialisationFrom() {
        return commercialisationFrom;
    }

    public void setCommercialisationFrom(final Date newCommercialisationFrom) {
        commercialisationFrom = newCommercialisationFrom;
    }

    public Date getCommercialisationEnd() {
        return commercialisationEnd;
    }

    public void setCommercialisationEnd(final Date newCommercialisationEnd) {
        commercialisationEnd = newCommercialisationEnd;
    }

    /**
     * Returns the value of the '<em><b>End Commercialisation Reason NL</b></em>' attribute.
     *
     * @return the value of the '<em>End Commercialisation Reason NL</em>' attribute.
     *
     * @see #setEndCommercialisationReasonNl(String)
     */
    public String getEndCommercialisationReasonNl() {
        return endCommercialisationReasonNl;
    }

    /**
     * Sets the value of the '<em>End Commercialisation Reason NL</em>' attribute.
     *
     * @see #getEndCommercialisationReasonNl()
     */
    public void setEndCommercialisationReasonNl(final String newEndCommercialisationReasonNl) {
        endCommercialisationReasonNl = newEndCommercialisationReasonNl;
    }

    /**
     * Returns the value of the '<em><b>End Commercialisation Reason FR</b></em>' attribute.
     *
     * @return the value of the '<em>End Commercialisation Reason FR</em>' attribute.
     * @see #setEndCommercialisationReasonFr(String)
     */
    public String getEndCommercialisationReasonFr() {
        return endCommercialisationReasonFr;
    }

    /**
     * Sets the value of the '<em>End Commercialisation Reason FR</em>' attribute.
     *
     * @see #getEndCommercialisationReasonFr()
     */
    public void setEndCommercialisationReasonFr(final String newEndCommercialisationReasonFr) {
        endCommercialisationReasonFr = newEndCommercialisationReasonFr;
    }

    /**
     * Returns the value of the '<em><b>End Commercialisation Impact NL</b></em>' attribute.
     *
     * @return the value of the '<em>End Commercialisation Impact NL</em>' attribute.
     * @see #setEndCommercialisationImpactNl(String)
     */
    public String getEndCommercialisationImpactNl() {
        return endCommercialisationImpactNl;
    }

    /**
     * Sets the value of the '<em>End Commercialisation Impact NL</em>' attribute.
     *
     * @see #getEndCommercialisationImpactNl()
     */
    public void setEndCommercialisationImpactNl(final String newEndCommercialisationImpactNl) {
        endCommercialisationImpactNl = newEndCommercialisationImpactNl;
    }

    /**
     * Returns the value of the '<em><b>End Commercialisation Impact FR</b></em>' attribute.
     *
     * @return the value of the '<em>End Commercialisation Impact FR</em>' attribute.
     * @see #setEndCommercialisationImpactFr(String)
     */
    public String getEndCommercialisationImpactFr() {
        return endCommercialisationImpactFr;
    }

    /**
     * Sets the value of the '<em>End Commercialisation Impact FR</em>' attribute.
     *
     * @see #getEndCommercialisationImpactFr()
     */
    public void setEndCommercialisationImpactFr(final String newEndCommercialisationImpactFr) {
        endCommercialisationImpactFr = newEndCommercialisationImpactFr;
    }

    /**
     * As with the fields, FR comes before NL here: this pair is IDs 50 and 51 in the reflective
     * switches.
     */
    public String getEndCommercialisationAdditionalInfoFr() {
        return endCommercialisationAdditionalInfoFr;
    }

    public void setEndCommercialisationAdditionalInfoFr(final String newEndCommercialisationAdditionalInfoFr) {
        endCommercialisationAdditionalInfoFr = newEndCommercialisationAdditionalInfoFr;
    }

    public String getEndCommercialisationAdditionalInfoNl() {
        return endCommercialisationAdditionalInfoNl;
    }

    public void setEndCommercialisationAdditionalInfoNl(final String newEndCommercialisationAdditionalInfoNl) {
        endCommercialisationAdditionalInfoNl = newEndCommercialisationAdditionalInfoNl;
    }

    public Date getPrescribableFrom() {
        return prescribableFrom;
    }

    public void setPrescribableFrom(final Date newPrescribableFrom) {
        prescribableFrom = newPrescribableFrom;
    }

    public Date getPrescribableEnd() {
        return prescribableEnd;
    }

    public void setPrescribableEnd(final Date newPrescribableEnd) {
        prescribableEnd = newPrescribableEnd;
    }

    /**
     * Returns the value of the '<em><b>Otc Commercial Status</b></em>' attribute.
     *
     * @return the value of the '<em>Otc Commercial Status</em>' attribute.
     * @see #setOtcCommercialStatus(OtcCommercialStatus)
     */
    @Column
    @Enumerated(EnumType.STRING)
    public OtcCommercialStatus getOtcCommercialStatus() {
        // Stored as the enum constant's name, because of EnumType.STRING. Renaming a constant of
        // OtcCommercialStatus breaks reading rows that already exist, while reordering the
        // constants does not.
        return otcCommercialStatus;
    }

    /**
     * Returns the value of the '<em><b>Supply Problem</b></em>' reference, resolving it first if it is still a proxy.
     *
     * @return the value of the '<em>Supply Problem</em>' reference.
     * @see #setSupplyProblem(SupplyProblem)
     */
    @OneToOne
    @JoinColumns({ @JoinColumn(name = "cnkCode", referencedColumnName = "cnkCode"),
            @JoinColumn(name = "ctiExtended", referencedColumnName = "ctiCode") })
    public SupplyProblem getSupplyProblem() {
        // This side owns the one-to-one: this table's cnkCode and ctiExtended columns hold the key
        // that matches SupplyProblem's cnkCode and ctiCode. As in getVmp, a resolved proxy is
        // written back into the field.
        if (supplyProblem != null && supplyProblem.eIsProxy()) {
            final InternalEObject oldSupplyProblem = (InternalEObject) supplyProblem;
            supplyProblem = (SupplyProblem) eResolveProxy(oldSupplyProblem);
            if (supplyProblem != oldSupplyProblem) {
            }
        }
        return supplyProblem;
    }

    /**
     * Sets the value of the '{@link #getOtcCommercialStatus() <em>Otc Commercial Status</em>}' attribute; null resets
     * it to the default.
     *
     * @param newOtcCommercialStatus
     *            the new value of the '<em>Otc Commercial Status</em>' attribute.
     * @see #getOtcCommercialStatus()
     */
    public void setOtcCommercialStatus(final OtcCommercialStatus newOtcCommercialStatus) {
        // Null becomes M. eIsSet(54) compares by identity with M, so it returns false after null
        // is passed in.
        otcCommercialStatus = newOtcCommercialStatus == null ? OTC_COMMERCIAL_STATUS_EDEFAULT : newOtcCommercialStatus;
    }

    /**
     * Sets the value of the '{@link #getSupplyProblem() <em>Supply Problem</em>}' reference.
     *
     * @param newSupplyProblem
     *            the new value of the '<em>Supply Problem</em>' reference.
     */
    public void setSupplyProblem(final SupplyProblem newSupplyProblem) {
        supplyProblem = newSupplyProblem;
    }

    /**
     * Returns the value of the '<em><b>Supply Problem</b></em>' reference without resolving proxies.
     *
     * @return the value of the '<em>Supply Problem</em>' reference.
     * @see #setSupplyProblem(SupplyProblem)
     */
    public SupplyProblem basicGetSupplyProblem() {
        return supplyProblem;
    }

    public Date getReimbursableUntil() {
        return reimbursableUntil;
    }

    public void setReimbursableUntil(final Date newReimbursableUntil) {
        reimbursableUntil = newReimbursableUntil;
    }

    /**
     * Returns the value of the '<em><b>Enabled Status</b></em>' attribute. The default value is
     * <code>AUTHORIZED</code>.
     *
     * @return the value of the '<em>Enabled Status</em>' attribute.
     * @see #setEnabledStatus(EnabledStatus)
     */
    @Column
    @Enumerated(EnumType.STRING)
    public EnabledStatus getEnabledStatus() {
        // Also stored by constant name. AUTHORIZED is both the field's initial value and the value
        // setEnabledStatus(null) restores.
        return enabledStatus;
    }

    /**
     * Sets the '<em>Enabled Status</em>' attribute; null resets it to the default.
     */
    public void setEnabledStatus(final EnabledStatus newEnabledStatus) {
        enabledStatus = newEnabledStatus == null ? ENABLED_STATUS_EDEFAULT : newEnabledStatus;
    }

    /**
     * Returns the value of the '<em><b>Delivery Modus Specification Code</b></em>' attribute.
     *
     * @return the value of the '<em>Delivery Modus Specification Code</em>' attribute.
     * @see #setDeliveryModusSpecificationCode(String)
     *
     */
    public String getDeliveryModusSpecificationCode() {
        return deliveryModusSpecificationCode;
    }

    public void setDeliveryModusSpecificationCode(final String newDeliveryModusSpecificationCode) {
        deliveryModusSpecificationCode = newDeliveryModusSpecificationCode;
    }

    public String getDeliveryModusCode() {
        return deliveryModusCode;
    }

    public void setDeliveryModusCode(final String newDeliveryModusCode) {
        deliveryModusCode = newDeliveryModusCode;
    }

    /**
     * Returns the value of the '<em><b>Generic Prescription Required</b></em>' attribute. The default value is
     * <code>false</code>.
     *
     * @return the value of the '<em>Generic Prescription Required</em>' attribute.
     * @see #setGenericPrescriptionRequired(Boolean)
     */
    public Boolean getGenericPrescriptionRequired() {
        // Unlike the enum setters, setGenericPrescriptionRequired keeps null as given, so this
        // getter can return null even though the initial value is FALSE.
        return genericPrescriptionRequired;
    }

    /**
     * Sets the value of the '<em>Generic Prescription Required</em>' attribute.
     *
     * @see #getGenericPrescriptionRequired()
     */
    public void setGenericPrescriptionRequired(final Boolean newGenericPrescriptionRequired) {
        genericPrescriptionRequired = newGenericPrescriptionRequired;
    }

    /**
     * Returns the value of the '<em><b>Rma Key Message Nl</b></em>' attribute.
     *
     * @return the value of the '<em>Rma Key Message Nl</em>' attribute.
     * @see #setRmaKeyMessageNl(String)
     */
    public String getRmaKeyMessageNl() {
        return rmaKeyMessageNl;
    }

    /**
     * Sets the value of the '<em>Rma Key Message Nl</em>' attribute.
     *
     * @see #getRmaKeyMessageNl()
     */
    public void setRmaKeyMessageNl(final String newRmaKeyMessageNl) {
        rmaKeyMessageNl = newRmaKeyMessageNl;
    }

    /**
     * Returns the value of the '<em><b>Rma Key Message Fr</b></em>' attribute.
     *
     * @return the value of the '<em>Rma Key Message Fr</em>' attribute.
     * @see #setRmaKeyMessageFr(String)
     */
    public String getRmaKeyMessageFr() {
        return rmaKeyMessageFr;
    }

    /**
     * Sets the value of the '<em>Rma Key Message Fr</em>' attribute.
     *
     * @see #getRmaKeyMessageFr()
     */
    public void setRmaKeyMessageFr(final String newRmaKeyMessageFr) {
        rmaKeyMessageFr = newRmaKeyMessageFr;
    }

    /**
     * Returns the value of the '<em><b>Administration Dose</b></em>' attribute.
     *
     * @return the value of the '<em>Administration Dose</em>' attribute.
     * @see #setAdministrationDose(QuantityTypeVO)
     */
    @Transient
    public QuantityTypeVO getAdministrationDose() {
        return administrationDose;
    }

    /**
     * Sets the value of the '<em>Administration Dose</em>' attribute.
     *
     * @see #getAdministrationDose()
     */
    public void setAdministrationDose(final QuantityTypeVO administrationDose) {
        this.administrationDose = administrationDose;
    }

    /**
     * Uses the FR text only for Language.FR and otherwise the NL text, with no fallback when the
     * chosen text is null.
     */
    @Transient
    public String getDeliveryModusSpecification(final Language language) {
        if (language == Language.FR) {
            return getDeliveryModusSpecificationFr();
        } else {
            return getDeliveryModusSpecificationNl();
        }
    }

    @Transient
    public String getEndCommercialisationReason(final Language language) {
        if (language == Language.FR) {
            return getEndCommercialisationReasonFr();
        } else {
            return getEndCommercialisationReasonNl();
        }
    }

    @Transient
    public String getEndCommercialisationImpact(final Language language) {
        if (language == Language.FR) {
            return getEndCommercialisationImpactFr();
        } else {
            return getEndCommercialisationImpactNl();
        }
    }

    @Transient
    public String getEndCommercialisationAdditionalInfo(final Language language) {
        if (language == Language.FR) {
            return getEndCommercialisationAdditionalInfoFr();
        } else {
            return getEndCommercialisationAdditionalInfoNl();
        }
    }

    /**
     * Like the other language helpers, it returns the chosen field even when it is null. For
     * example, an FR caller gets null when only rmaKeyMessageNl is filled.
     */
    @Transient
    public String getRmaKeyMessage(final Language language) {
        if (language == Language.FR) {
            return getRmaKeyMessageFr();
        } else {
            return getRmaKeyMessageNl();
        }
    }

    /**
     * Reads reflectively by sending feature IDs 1 to 62 to the getters, so the getters' side
     * effects apply here too: ID 1 turns a null ctiExtended into an empty string, and IDs 6, 27,
     * 31 and 32 create empty collections. For references 7, 25, 26, 30 and 55, the resolve flag
     * chooses between the getter and the basicGet method. Only 30 and 55 differ, because only
     * getVmp and getSupplyProblem resolve proxies. coreType is not used in these cases.
     */
    @Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
        switch (featureID) {
            case 1:
                return getCtiExtended();
            case 2:
                return getCnkCode();
            case 3:
                return getAtcCode();
            case 4:
                return getDescriptionNL();
            case 5:
                return getDescriptionFR();
            case 6:
                return getIngredients();
            case 7:
                if (resolve)
                    return getHierarchy();
                return basicGetHierarchy();
            case 8:
                // isOutdated returns a primitive, which is boxed to Boolean by the Object return
                // type.
                return isOutdated();
            case 9:
                return getSocialSecurityReimbursementCode();
            case 10:
                return getPrescription();
            case 11:
                return getGalenicFormNL();
            case 12:
                return getGalenicFormFR();
            case 13:
                return getPublicPrice();
            case 14:
                return getIndex();
            case 15:
                return getContentQuantity();
            case 16:
                return getContentUnitNL();
            case 17:
                return getContentUnitFR();
            case 18:
                return getContentMultiplier();
            case 19:
                return getCheapCategoryInfo();
            case 20:
                return getFirmName();
            case 21:
                return getOtc();
            case 22:
                return getNarcotic();
            case 23:
                return getInnCnkCode();
            case 24:
                return getVmpGroupId();
            case 25:
                if (resolve)
                    return getAdministrationUnit();
                return basicGetAdministrationUnit();
            case 26:
                if (resolve)
                    return getAdministrationRoute();
                return basicGetAdministrationRoute();
            case 27:
                return getParagraphs();
            case 28:
                return getHospitalUse();
            case 29:
                return getSam2();
            case 30:
                if (resolve)
                    return getVmp();
                return basicGetVmp();
            case 31:
                return getWadas();
            case 32:
                return getExternalLinks();
            case 33:
                return getSearchTermsNl();
            case 34:
                return getSearchTermsFr();
            case 35:
                return getBlackTriangle();
            case 36:
                return getReimbursable();
            case 37:
                return getParallelCircuit();
            case 38:
                return getChapterP();
            case 39:
                return getChapterH();
            case 40:
                return getChapterA();
            case 41:
                return getChapterR();
            case 42:
                return getDeliveryModusSpecificationNl();
            case 43:
                return getDeliveryModusSpecificationFr();
            case 44:
                return getCommercialisationFrom();
            case 45:
                return getCommercialisationEnd();
            case 46:
                return getEndCommercialisationReasonNl();
            case 47:
                return getEndCommercialisationReasonFr();
            case 48:
                return getEndCommercialisationImpactNl();
            case 49:
                return getEndCommercialisationImpactFr();
            case 50:
                return getEndCommercialisationAdditionalInfoFr();
            case 51:
                return getEndCommercialisationAdditionalInfoNl();
            case 52:
                return getPrescribableFrom();
            case 53:
                return getPrescribableEnd();
            case 54:
                return getOtcCommercialStatus();
            case 55:
                if (resolve)
                    return getSupplyProblem();
                return basicGetSupplyProblem();
            case 56:
                return getReimbursableUntil();
            case 57:
                return getEnabledStatus();
            case 58:
                return getDeliveryModusSpecificationCode();
            case 59:
                return getDeliveryModusCode();
            case 60:
                return getGenericPrescriptionRequired();
            case 61:
                return getRmaKeyMessageNl();
            case 62:
                return getRmaKeyMessageFr();
        }
        // IDs not handled above, such as 0 or anything above 62, go to LookupEntity along with
        // both flags.
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Writes reflectively. Each case casts newValue to the property type, so a value of the wrong
     * type throws ClassCastException before any state changes. Collections are refilled in place
     * with clear and then addAll, so the list or set object this entity holds stays the same one.
     */
    @SuppressWarnings("unchecked")
    @Override
	public void eSet(final int featureID, final Object newValue) {
        switch (featureID) {
            case 1:
                setCtiExtended((String) newValue);
                return;
            case 2:
                setCnkCode((String) newValue);
                return;
            case 3:
                setAtcCode((String) newValue);
                return;
            case 4:
                setDescriptionNL((String) newValue);
                return;
            case 5:
                setDescriptionFR((String) newValue);
                return;
            case 6:
                // If newValue is null, clear has already run when addAll throws
                // NullPointerException, so the ingredients list is left empty. The same applies to
                // IDs 27, 31 and 32.
                getIngredients().clear();
                getIngredients().addAll((Collection<? extends Ingredient>) newValue);
                return;
            case 7:
                setHierarchy((Hierarchy) newValue);
                return;
            case 8:
                // The primitive setter unboxes the value, so a null newValue throws
                // NullPointerException here instead of storing a default.
                setOutdated((Boolean) newValue);
                return;
            case 9:
                setSocialSecurityReimbursementCode((String) newValue);
                return;
            case 10:
                setPrescription((Boolean) newValue);
                return;
            case 11:
                setGalenicFormNL((String) newValue);
                return;
            case 12:
                setGalenicFormFR((String) newValue);
                return;
            case 13:
                setPublicPrice((BigDecimal) newValue);
                return;
            case 14:
                setIndex((BigDecimal) newValue);
                return;
            case 15:
                setContentQuantity((BigDecimal) newValue);
                return;
            case 16:
                setContentUnitNL((String) newValue);
                return;
            case 17:
                setContentUnitFR((String) newValue);
                return;
            case 18:
                setContentMultiplier((Integer) newValue);
                return;
            case 19:
                setCheapCategoryInfo((String) newValue);
                return;
            case 20:
                setFirmName((String) newValue);
                return;
            case 21:
                setOtc((Boolean) newValue);
                return;
            case 22:
                setNarcotic((Boolean) newValue);
                return;
            case 23:
                setInnCnkCode((String) newValue);
                return;
            case 24:
                setVmpGroupId((String) newValue);
                return;
            case 25:
                setAdministrationUnit((AdministrationUnit) newValue);
                return;
            case 26:
                setAdministrationRoute((AdministrationRoute) newValue);
                return;
            case 27:
                getParagraphs().clear();
                getParagraphs().addAll((Collection<? extends Paragraph>) newValue);
                return;
            case 28:
                setHospitalUse((Boolean) newValue);
                return;
            case 29:
                setSam2((String) newValue);
                return;
            case 30:
                setVmp((VMP) newValue);
                return;
            case 31:
                getWadas().clear();
                // Refilling a HashSet drops duplicates. A source list of three entries in which
                // one is repeated ends up as a set of two.
                getWadas().addAll((Collection<? extends WADA>) newValue);
                return;
            case 32:
                getExternalLinks().clear();
                getExternalLinks().addAll((Collection<? extends ExternalLink>) newValue);
                return;
            case 33:
                setSearchTermsNl((String) newValue);
                return;
            case 34:
                setSearchTermsFr((String) newValue);
                return;
            case 35:
                setBlackTriangle((Boolean) newValue);
                return;
            case 36:
                setReimbursable((Boolean) newValue);
                return;
            case 37:
                // The setter turns null into NO_PIP, so passing null here is the same as
                // eUnset(37).
                setParallelCircuit((ParallelCircuit) newValue);
                return;
            case 38:
                setChapterP((String) newValue);
                return;
            case 39:
                setChapterH((String) newValue);
                return;
            case 40:
                setChapterA((String) newValue);
                return;
            case 41:
                setChapterR((String) newValue);
                return;
            case 42:
                setDeliveryModusSpecificationNl((String) newValue);
                return;
            case 43:
                setDeliveryModusSpecificationFr((String) newValue);
                return;
            case 44:
                setCommercialisationFrom((Date) newValue);
                return;
            case 45:
                setCommercialisationEnd((Date) newValue);
                return;
            case 46:
                setEndCommercialisationReasonNl((String) newValue);
                return;
            case 47:
                setEndCommercialisationReasonFr((String) newValue);
                return;
            case 48:
                setEndCommercialisationImpactNl((String) newValue);
                return;
            case 49:
                setEndCommercialisationImpactFr((String) newValue);
                return;
            case 50:
                setEndCommercialisationAdditionalInfoFr((String) newValue);
                return;
            case 51:
                setEndCommercialisationAdditionalInfoNl((String) newValue);
                return;
            case 52:
                setPrescribableFrom((Date) newValue);
                return;
            case 53:
                setPrescribableEnd((Date) newValue);
                return;
            case 54:
                setOtcCommercialStatus((OtcCommercialStatus) newValue);
                return;
            case 55:
                setSupplyProblem((SupplyProblem) newValue);
                return;
            case 56:
                setReimbursableUntil((Date) newValue);
                return;
            case 57:
                setEnabledStatus((EnabledStatus) newValue);
                return;
            case 58:
                setDeliveryModusSpecificationCode((String) newValue);
                return;
            case 59:
                setDeliveryModusCode((String) newValue);
                return;
            case 60:
                setGenericPrescriptionRequired((Boolean) newValue);
                return;
            case 61:
                setRmaKeyMessageNl((String) newValue);
                return;
            case 62:
                setRmaKeyMessageFr((String) newValue);
                return;
        }
        // Any ID outside 1 to 62 is handed to LookupEntity.
        super.eSet(featureID, newValue);
    }

    /**
     * Puts each feature back to its EDEFAULT constant through the normal setter, clears
     * collections in place and sets references to null. For ID 1 this stores null, but the next
     * getCtiExtended call turns it back into an empty string.
     */
    @Override
	public void eUnset(final int featureID) {
        switch (featureID) {
            case 1:
                setCtiExtended(CTI_EXTENDED_EDEFAULT);
                return;
            case 2:
                setCnkCode(CNK_CODE_EDEFAULT);
                return;
            case 3:
                setAtcCode(ATC_CODE_EDEFAULT);
                return;
            case 4:
                setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
                return;
            case 5:
                setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
                return;
            case 6:
                getIngredients().clear();
                return;
            case 7:
                setHierarchy((Hierarchy) null);
                return;
            case 8:
                // Writes false, the default for the primitive field.
                setOutdated(OUTDATED_EDEFAULT);
                return;
            case 9:
                setSocialSecurityReimbursementCode(SOCIAL_SECURITY_REIMBURSEMENT_CODE_EDEFAULT);
                return;
            case 10:
                setPrescription(PRESCRIPTION_EDEFAULT);
                return;
            case 11:
                setGalenicFormNL(GALENIC_FORM_NL_EDEFAULT);
                return;
            case 12:
                setGalenicFormFR(GALENIC_FORM_FR_EDEFAULT);
                return;
            case 13:
                setPublicPrice(PUBLIC_PRICE_EDEFAULT);
                return;
            case 14:
                setIndex(INDEX_EDEFAULT);
                return;
            case 15:
                setContentQuantity(CONTENT_QUANTITY_EDEFAULT);
                return;
            case 16:
                setContentUnitNL(CONTENT_UNIT_NL_EDEFAULT);
                return;
            case 17:
                setContentUnitFR(CONTENT_UNIT_FR_EDEFAULT);
                return;
            case 18:
                setContentMultiplier(CONTENT_MULTIPLIER_EDEFAULT);
                return;
            case 19:
                setCheapCategoryInfo(CHEAP_CATEGORY_INFO_EDEFAULT);
                return;
            case 20:
                setFirmName(FIRM_NAME_EDEFAULT);
                return;
            case 21:
                setOtc(OTC_EDEFAULT);
                return;
            case 22:
                setNarcotic(NARCOTIC_EDEFAULT);
                return;
            case 23:
                setInnCnkCode(INN_CNK_CODE_EDEFAULT);
                return;
            case 24:
                setVmpGroupId(VMP_GROUP_ID_EDEFAULT);
                return;
            case 25:
                setAdministrationUnit((AdministrationUnit) null);
                return;
            case 26:
                setAdministrationRoute((AdministrationRoute) null);
                return;
            case 27:
                getParagraphs().clear();
                return;
            case 28:
                setHospitalUse(HOSPITAL_USE_EDEFAULT);
                return;
            case 29:
                setSam2(SAM2_EDEFAULT);
                return;
            case 30:
                setVmp((VMP) null);
                return;
            case 31:
                getWadas().clear();
                return;
            case 32:
                getExternalLinks().clear();
                return;
            case 33:
                setSearchTermsNl(SEARCH_TERMS_NL_EDEFAULT);
                return;
            case 34:
                setSearchTermsFr(SEARCH_TERMS_FR_EDEFAULT);
                return;
            case 35:
                setBlackTriangle(BLACK_TRIANGLE_EDEFAULT);
                return;
            case 36:
                setReimbursable(REIMBURSABLE_EDEFAULT);
                return;
            case 37:
                setParallelCircuit(PARALLEL_CIRCUIT_EDEFAULT);
                return;
            case 38:
                setChapterP(CHAPTER_P_EDEFAULT);
                return;
            case 39:
                setChapterH(CHAPTER_H_EDEFAULT);
                return;
            case 40:
                setChapterA(CHAPTER_A_EDEFAULT);
                return;
            case 41:
                setChapterR(CHAPTER_R_EDEFAULT);
                return;
            case 42:
                setDeliveryModusSpecificationNl(DELIVERY_MODUS_SPECIFICATION_NL_EDEFAULT);
                return;
            case 43:
                setDeliveryModusSpecificationFr(DELIVERY_MODUS_SPECIFICATION_FR_EDEFAULT);
                return;
            case 44:
                setCommercialisationFrom(COMMERCIALISATION_FROM_EDEFAULT);
                return;
            case 45:
                setCommercialisationEnd(COMMERCIALISATION_END_EDEFAULT);
                return;
            case 46:
                setEndCommercialisationReasonNl(END_COMMERCIALISATION_REASON_NL_EDEFAULT);
                return;
            case 47:
                setEndCommercialisationReasonFr(END_COMMERCIALISATION_REASON_FR_EDEFAULT);
                return;
            case 48:
                setEndCommercialisationImpactNl(END_COMMERCIALISATION_IMPACT_NL_EDEFAULT);
                return;
            case 49:
                setEndCommercialisationImpactFr(END_COMMERCIALISATION_IMPACT_FR_EDEFAULT);
                return;
            case 50:
                setEndCommercialisationAdditionalInfoFr(END_COMMERCIALISATION_ADDITIONAL_INFO_FR_EDEFAULT);
                return;
            case 51:
                setEndCommercialisationAdditionalInfoNl(END_COMMERCIALISATION_ADDITIONAL_INFO_NL_EDEFAULT);
                return;
            case 52:
                setPrescribableFrom(PRESCRIBABLE_FROM_EDEFAULT);
                return;
            case 53:
                setPrescribableEnd(PRESCRIBABLE_END_EDEFAULT);
                return;
            case 54:
                setOtcCommercialStatus(OTC_COMMERCIAL_STATUS_EDEFAULT);
                return;
            case 55:
                setSupplyProblem((SupplyProblem) null);
                return;
            case 56:
                setReimbursableUntil(REIMBURSABLE_UNTIL_EDEFAULT);
                return;
            case 57:
                setEnabledStatus(ENABLED_STATUS_EDEFAULT);
                return;
            case 58:
                setDeliveryModusSpecificationCode(DELIVERY_MODUS_SPECIFICATION_CODE_EDEFAULT);
                return;
            case 59:
                setDeliveryModusCode(DELIVERY_MODUS_CODE_EDEFAULT);
                return;
            case 60:
                // Restores Boolean.FALSE, which eIsSet(60) then reports as unset.
                setGenericPrescriptionRequired(GENERIC_PRESCRIPTION_REQUIRED_EDEFAULT);
                return;
            case 61:
                setRmaKeyMessageNl(RMA_KEY_MESSAGE_NL_EDEFAULT);
                return;
            case 62:
                setRmaKeyMessageFr(RMA_KEY_MESSAGE_FR_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Reports whether a feature differs from its default. Attributes with a null default count as
     * set when non-null, collections when non-null and non-empty, references when non-null, and
     * the enum features when they differ by identity from their default constant. It reads the
     * fields directly, so it never triggers lazy creation or proxy resolution: on a fresh object
     * eIsSet(6) is false and no ingredients list is created.
     */
    @Override
	public boolean eIsSet(final int featureID) {
        switch (featureID) {
            case 1:
                // The default is null, so only the first branch ever runs. After getCtiExtended
                // has stored an empty string, this returns true.
                return CTI_EXTENDED_EDEFAULT == null ? ctiExtended != null : !CTI_EXTENDED_EDEFAULT.equals(ctiExtended);
            case 2:
                return CNK_CODE_EDEFAULT == null ? cnkCode != null : !CNK_CODE_EDEFAULT.equals(cnkCode);
            case 3:
                return ATC_CODE_EDEFAULT == null ? atcCode != null : !ATC_CODE_EDEFAULT.equals(atcCode);
            case 4:
                return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null
                        : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
            case 5:
                return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null
                        : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
            case 6:
                // An empty list and a list that was never created both count as unset.
                return ingredients != null && !ingredients.isEmpty();
            case 7:
                return hierarchy != null;
            case 8:
                // Compares the primitive with false, so true is the only value reported as set.
                return outdated != OUTDATED_EDEFAULT;
            case 9:
                return SOCIAL_SECURITY_REIMBURSEMENT_CODE_EDEFAULT == null ? socialSecurityReimbursementCode != null
                        : !SOCIAL_SECURITY_REIMBURSEMENT_CODE_EDEFAULT.equals(socialSecurityReimbursementCode);
            case 10:
                return PRESCRIPTION_EDEFAULT == null ? prescription != null
                        : !PRESCRIPTION_EDEFAULT.equals(prescription);
            case 11:
                return GALENIC_FORM_NL_EDEFAULT == null ? galenicFormNL != null
                        : !GALENIC_FORM_NL_EDEFAULT.equals(galenicFormNL);
            case 12:
                return GALENIC_FORM_FR_EDEFAULT == null ? galenicFormFR != null
                        : !GALENIC_FORM_FR_EDEFAULT.equals(galenicFormFR);
            case 13:
                return PUBLIC_PRICE_EDEFAULT == null ? publicPrice != null
                        : !PUBLIC_PRICE_EDEFAULT.equals(publicPrice);
            case 14:
                return INDEX_EDEFAULT == null ? index != null : !INDEX_EDEFAULT.equals(index);
            case 15:
                return CONTENT_QUANTITY_EDEFAULT == null ? contentQuantity != null
                        : !CONTENT_QUANTITY_EDEFAULT.equals(contentQuantity);
            case 16:
                return CONTENT_UNIT_NL_EDEFAULT == null ? contentUnitNL != null
                        : !CONTENT_UNIT_NL_EDEFAULT.equals(contentUnitNL);
            case 17:
                return CONTENT_UNIT_FR_EDEFAULT == null ? contentUnitFR != null
                        : !CONTENT_UNIT_FR_EDEFAULT.equals(contentUnitFR);
            case 18:
                return CONTENT_MULTIPLIER_EDEFAULT == null ? contentMultiplier != null
                        : !CONTENT_MULTIPLIER_EDEFAULT.equals(contentMultiplier);
            case 19:
                return CHEAP_CATEGORY_INFO_EDEFAULT == null ? cheapCategoryInfo != null
                        : !CHEAP_CATEGORY_INFO_EDEFAULT.equals(cheapCategoryInfo);
            case 20:
                return FIRM_NAME_EDEFAULT == null ? firmName != null : !FIRM_NAME_EDEFAULT.equals(firmName);
            case 21:
                return OTC_EDEFAULT == null ? otc != null : !OTC_EDEFAULT.equals(otc);
            case 22:
                return NARCOTIC_EDEFAULT == null ? narcotic != null : !NARCOTIC_EDEFAULT.equals(narcotic);
            case 23:
                return INN_CNK_CODE_EDEFAULT == null ? innCnkCode != null : !INN_CNK_CODE_EDEFAULT.equals(innCnkCode);
            case 24:
                return VMP_GROUP_ID_EDEFAULT == null ? vmpGroupId != null : !VMP_GROUP_ID_EDEFAULT.equals(vmpGroupId);
            case 25:
                return administrationUnit != null;
            case 26:
                return administrationRoute != null;
            case 27:
                return paragraphs != null && !paragraphs.isEmpty();
            case 28:
                return HOSPITAL_USE_EDEFAULT == null ? hospitalUse != null : !HOSPITAL_USE_EDEFAULT.equals(hospitalUse);
            case 29:
                return SAM2_EDEFAULT == null ? sam2 != null : !SAM2_EDEFAULT.equals(sam2);
            case 30:
                return vmp != null;
            case 31:
                return wadas != null && !wadas.isEmpty();
            case 32:
                return externalLinks != null && !externalLinks.isEmpty();
            case 33:
                return SEARCH_TERMS_NL_EDEFAULT == null ? searchTermsNl != null
                        : !SEARCH_TERMS_NL_EDEFAULT.equals(searchTermsNl);
            case 34:
                return SEARCH_TERMS_FR_EDEFAULT == null ? searchTermsFr != null
                        : !SEARCH_TERMS_FR_EDEFAULT.equals(searchTermsFr);
            case 35:
                return BLACK_TRIANGLE_EDEFAULT == null ? blackTriangle != null
                        : !BLACK_TRIANGLE_EDEFAULT.equals(blackTriangle);
            case 36:
                return REIMBURSABLE_EDEFAULT == null ? reimbursable != null
                        : !REIMBURSABLE_EDEFAULT.equals(reimbursable);
            case 37:
                // Enum constants are singletons, so != is a valid inequality test. After
                // setParallelCircuit(null) the field holds NO_PIP and this returns false.
                return parallelCircuit != PARALLEL_CIRCUIT_EDEFAULT;
            case 38:
                return CHAPTER_P_EDEFAULT == null ? chapterP != null : !CHAPTER_P_EDEFAULT.equals(chapterP);
            case 39:
                return CHAPTER_H_EDEFAULT == null ? chapterH != null : !CHAPTER_H_EDEFAULT.equals(chapterH);
            case 40:
                return CHAPTER_A_EDEFAULT == null ? chapterA != null : !CHAPTER_A_EDEFAULT.equals(chapterA);
            case 41:
                return CHAPTER_R_EDEFAULT == null ? chapterR != null : !CHAPTER_R_EDEFAULT.equals(chapterR);
            case 42:
                return DELIVERY_MODUS_SPECIFICATION_NL_EDEFAULT == null ? deliveryModusSpecificationNl != null
                        : !DELIVERY_MODUS_SPECIFICATION_NL_EDEFAULT.equals(deliveryModusSpecificationNl);
            case 43:
                return DELIVERY_MODUS_SPECIFICATION_FR_EDEFAULT == null ? deliveryModusSpecificationFr != null
                        : !DELIVERY_MODUS_SPECIFICATION_FR_EDEFAULT.equals(deliveryModusSpecificationFr);
            case 44:
                return COMMERCIALISATION_FROM_EDEFAULT == null ? commercialisationFrom != null
                        : !COMMERCIALISATION_FROM_EDEFAULT.equals(commercialisationFrom);
            case 45:
                return COMMERCIALISATION_END_EDEFAULT == null ? commercialisationEnd != null
                        : !COMMERCIALISATION_END_EDEFAULT.equals(commercialisationEnd);
            case 46:
                return END_COMMERCIALISATION_REASON_NL_EDEFAULT == null ? endCommercialisationReasonNl != null
                        : !END_COMMERCIALISATION_REASON_NL_EDEFAULT.equals(endCommercialisationReasonNl);
            case 47:
                return END_COMMERCIALISATION_REASON_FR_EDEFAULT == null ? endCommercialisationReasonFr != null
                        : !END_COMMERCIALISATION_REASON_FR_EDEFAULT.equals(endCommercialisationReasonFr);
            case 48:
                return END_COMMERCIALISATION_IMPACT_NL_EDEFAULT == null ? endCommercialisationImpactNl != null
                        : !END_COMMERCIALISATION_IMPACT_NL_EDEFAULT.equals(endCommercialisationImpactNl);
            case 49:
                return END_COMMERCIALISATION_IMPACT_FR_EDEFAULT == null ? endCommercialisationImpactFr != null
                        : !END_COMMERCIALISATION_IMPACT_FR_EDEFAULT.equals(endCommercialisationImpactFr);
            case 50:
                return END_COMMERCIALISATION_ADDITIONAL_INFO_FR_EDEFAULT == null ? endCommercialisationAdditionalInfoFr != null : !END_COMMERCIALISATION_ADDITIONAL_INFO_FR_EDEFAULT.equals(endCommercialisationAdditionalInfoFr);
            case 51:
                return END_COMMERCIALISATION_ADDITIONAL_INFO_NL_EDEFAULT == null ? endCommercialisationAdditionalInfoNl != null : !END_COMMERCIALISATION_ADDITIONAL_INFO_NL_EDEFAULT.equals(endCommercialisationAdditionalInfoNl);
            case 52:
                return PRESCRIBABLE_FROM_EDEFAULT == null ? prescribableFrom != null
                        : !PRESCRIBABLE_FROM_EDEFAULT.equals(prescribableFrom);
            case 53:
                return PRESCRIBABLE_END_EDEFAULT == null ? prescribableEnd != null
                        : !PRESCRIBABLE_END_EDEFAULT.equals(prescribableEnd);
            case 54:
                // Because the setter maps null to M, this is false after both eUnset(54) and
                // setOtcCommercialStatus(null).
                return otcCommercialStatus != OTC_COMMERCIAL_STATUS_EDEFAULT;
            case 55:
                return supplyProblem != null;
            case 56:
                return REIMBURSABLE_UNTIL_EDEFAULT == null ? reimbursableUntil != null
                        : !REIMBURSABLE_UNTIL_EDEFAULT.equals(reimbursableUntil);
            case 57:
                return enabledStatus != ENABLED_STATUS_EDEFAULT;
            case 58:
                return DELIVERY_MODUS_SPECIFICATION_CODE_EDEFAULT == null ? deliveryModusSpecificationCode != null
                        : !DELIVERY_MODUS_SPECIFICATION_CODE_EDEFAULT.equals(deliveryModusSpecificationCode);
            case 59:
                return DELIVERY_MODUS_CODE_EDEFAULT == null ? deliveryModusCode != null
                        : !DELIVERY_MODUS_CODE_EDEFAULT.equals(deliveryModusCode);
            case 60:
                // The default is FALSE, so the equals branch runs. FALSE gives false, while TRUE
                // and null both give true, because FALSE.equals(null) is false and is then
                // negated.
                return GENERIC_PRESCRIPTION_REQUIRED_EDEFAULT == null ? genericPrescriptionRequired != null : !GENERIC_PRESCRIPTION_REQUIRED_EDEFAULT.equals(genericPrescriptionRequired);
            case 61:
                return RMA_KEY_MESSAGE_NL_EDEFAULT == null ? rmaKeyMessageNl != null : !RMA_KEY_MESSAGE_NL_EDEFAULT.equals(rmaKeyMessageNl);
            case 62:
                return RMA_KEY_MESSAGE_FR_EDEFAULT == null ? rmaKeyMessageFr != null : !RMA_KEY_MESSAGE_FR_EDEFAULT.equals(rmaKeyMessageFr);
        }
        // Unknown IDs are decided by LookupEntity.
        return super.eIsSet(featureID);
    }

    /**
     * For a proxy, returns only the inherited text, since the object's attributes are not loaded.
     * Otherwise it appends the attribute fields in the order below, read straight from the fields
     * so that no getter side effects run. Collections, references, administrationDose, sam2Version
     * and freeVaccinnet are left out.
     */
    @Override
	public String toString() {
        if (eIsProxy())
            return super.toString();

        // Starts from LookupEntity's text and adds a parenthesised name: value list, for example "
        // (ctiExtended: null, cnkCode: ...)" on an object whose getCtiExtended has not yet run.
        final StringBuilder result = new StringBuilder(super.toString());
        result.append(" (ctiExtended: ");
        result.append(ctiExtended);
        result.append(", cnkCode: ");
        result.append(cnkCode);
        result.append(", atcCode: ");
        result.append(atcCode);
        result.append(", descriptionNL: ");
        result.append(descriptionNL);
        result.append(", descriptionFR: ");
        result.append(descriptionFR);
        result.append(", outdated: ");
        result.append(outdated);
        result.append(", socialSecurityReimbursementCode: ");
        result.append(socialSecurityReimbursementCode);
        result.append(", prescription: ");
        result.append(prescription);
        result.append(", galenicFormNL: ");
        result.append(galenicFormNL);
        result.append(", galenicFormFR: ");
        result.append(galenicFormFR);
        result.append(", publicPrice: ");
        result.append(publicPrice);
        result.append(", index: ");
        result.append(index);
        result.append(", contentQuantity: ");
        result.append(contentQuantity);
        result.append(", contentUnitNL: ");
        result.append(contentUnitNL);
        result.append(", contentUnitFR: ");
        result.append(contentUnitFR);
        result.append(", contentMultiplier: ");
        result.append(contentMultiplier);
        result.append(", cheapCategoryInfo: ");
        result.append(cheapCategoryInfo);
        result.append(", firmName: ");
        result.append(firmName);
        result.append(", otc: ");
        result.append(otc);
        result.append(", narcotic: ");
        result.append(narcotic);
        result.append(", innCnkCode: ");
        result.append(innCnkCode);
        result.append(", vmpGroupId: ");
        result.append(vmpGroupId);
        result.append(", hospitalUse: ");
        result.append(hospitalUse);
        result.append(", sam2: ");
        result.append(sam2);
        result.append(", searchTermsNl: ");
        result.append(searchTermsNl);
        result.append(", searchTermsFr: ");
        result.append(searchTermsFr);
        result.append(", blackTriangle: ");
        result.append(blackTriangle);
        result.append(", reimbursable: ");
        result.append(reimbursable);
        result.append(", parallelCircuit: ");
        result.append(parallelCircuit);
        result.append(", chapterP: ");
        result.append(chapterP);
        result.append(", chapterH: ");
        result.append(chapterH);
        result.append(", chapterA: ");
        result.append(chapterA);
        result.append(", chapterR: ");
        result.append(chapterR);
        result.append(", deliveryModusSpecificationNl: ");
        result.append(deliveryModusSpecificationNl);
        result.append(", deliveryModusSpecificationFr: ");
        result.append(deliveryModusSpecificationFr);
        result.append(", commercialisationFrom: ");
        result.append(commercialisationFrom);
        result.append(", commercialisationEnd: ");
        result.append(commercialisationEnd);
        result.append(", endCommercialisationReasonNl: ");
        result.append(endCommercialisationReasonNl);
        result.append(", endCommercialisationReasonFr: ");
        result.append(endCommercialisationReasonFr);
        result.append(", endCommercialisationImpactNl: ");
        result.append(endCommercialisationImpactNl);
        result.append(", endCommercialisationImpactFr: ");
        result.append(endCommercialisationImpactFr);
        result.append(", endCommercialisationAdditionalInfoFr: ");
        result.append(endCommercialisationAdditionalInfoFr);
        result.append(", endCommercialisationAdditionalInfoNl: ");
        result.append(endCommercialisationAdditionalInfoNl);
        result.append(", prescribableFrom: ");
        result.append(prescribableFrom);
        result.append(", prescribableEnd: ");
        result.append(prescribableEnd);
        result.append(", otcCommercialStatus: ");
        result.append(otcCommercialStatus);
        result.append(", reimbursableUntil: ");
        result.append(reimbursableUntil);
        result.append(", enabledStatus: ");
        result.append(enabledStatus);
        result.append(", deliveryModusSpecificationCode: ");
        result.append(deliveryModusSpecificationCode);
        result.append(", deliveryModusCode: ");
        result.append(deliveryModusCode);
        result.append(", genericPrescriptionRequired: ");
        result.append(genericPrescriptionRequired);
        result.append(", rmaKeyMessageNl: ");
        result.append(rmaKeyMessageNl);
        result.append(", rmaKeyMessageFr: ");
        result.append(rmaKeyMessageFr);
        result.append(')');
        return result.toString();
    }

    /**
     * Supplies the EClass from the LookupPackage singleton. The inherited reflective methods use
     * it for feature metadata, so its feature IDs must line up with the case numbers in eGet,
     * eSet, eUnset and eIsSet.
     */
    @Override
    protected EClass eStaticClass() {
        return LookupPackage.eINSTANCE.getProductPackage();
    }

} // ProductPackage
