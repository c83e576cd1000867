/*
 * Flat result record for one medication returned by a search, carrying identity and codes, pricing
 * and reimbursement, commercial and prescribing periods, supply and substitution details, and
 * external links. All state lives in plain fields, filled through setters after the no-arg
 * constructor. Only two getters do more than return their field: getCodes creates an empty list
 * and keeps it when none is set, while getReimbursementCategories returns a fresh empty list
 * without storing it. The only fields marked @NotNull are type and name, and that rule is enforced
 * only when a Bean Validation validator checks the object.
 */
package be.seldetor.emr.common.dto.medication;

import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MedicationSearchResponse {

  private String link;
  @NotNull
  private MedicationType type;
  @NotNull
  private String name;
  /**
   * Stays null until getCodes or setCodes is called; see getCodes for the lazy creation.
   */
  private List<Coding> codes;
  /**
   * prescriptionRequired and the other boxed Boolean flags can be null, meaning the value was not
   * supplied, which is distinct from false.
   */
  private Boolean prescriptionRequired;
  private Boolean prescriptionRequiredForReimbursement;

  private PriceCategory priceCategory;
  /**
   * BigDecimal keeps the decimal value exact along with its scale, so 12.50 and 12.5 are unequal
   * under equals, although compareTo returns zero for them.
   */
  private BigDecimal publicPrice;
  private BigDecimal index;
  /**
   * Read through getReimbursementCategories, which never returns null even while this field is
   * null.
   */
  private List<ReimbursementCategory> reimbursementCategories;
  private Boolean narcotic;

  private String pharmaceuticalForm;

  private Boolean otc;
  private Boolean prescribable;
  private String firmName;
  /**
   * Primitive boolean, so it defaults to false and cannot express an unknown value, unlike the
   * boxed flags above; the same holds for reimbursable and genericPrescriptionRequired.
   */
  private boolean blackTriangle;
  private ParallelCircuit parallelCircuit;
  private boolean reimbursable;

  private String chapterP;
  private String chapterH;
  private String chapterA;
  private String chapterR;

  private String deliveryModusSpecification;

  /**
   * Dates are stored by reference: each setter keeps the caller's Date object, so mutating that
   * object afterwards also changes this response.
   */
  private Date commercialisationFrom;
  private Date commercialisationEnd;
  private String endCommercialisationReason;
  private String endCommercialisationImpact;
  private String endCommercialisationAdditionalInfo;

  private Date prescribableFrom;
  private Date prescribableEnd;

  /**
   * Unlike codes and reimbursementCategories, its getter returns null when the list is unset, so
   * callers must check for null.
   */
  private List<ExternalLink> externalLinks;

  private SupplyProblem supplyProblem;

  private String noSwitchCode;
  private String noSwitchReason;

  private String noGenericPrescriptionCode;
  private String noGenericPrescriptionReason;

  private OtcCommercialStatus otcCommercialStatus;
  private EnabledStatus enabledStatus;

  private Date reimbursableUntil;

  private String deliveryModusSpecificationCode;
  private String deliveryModusCode;

  /**
   * Plain strings here, unlike the Content and Quantity objects on MagistralPreparation.
   */
  private String content;
  private String quantity;

  private boolean genericPrescriptionRequired;
  private String rmaKeyMessage;

  /**
   * Leaves every reference field null and every primitive flag false until the setters fill them.
   */
  public MedicationSearchResponse() {

  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public MedicationType getType() {
    return type;
  }

  public void setType(MedicationType type) {
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * On the first call with a null field, creates and stores an empty ArrayList, so items added to
   * the returned list stay on this object. For example, getCodes().add(c) on a fresh response
   * leaves codes holding c. The list is returned by reference, so changes made outside are shared
   * with this object.
   */
  public List<Coding> getCodes() {
    if (this.codes == null) {
      this.codes = new ArrayList<>();
    }

    return this.codes;
  }

  /**
   * Keeps the given list itself; passing null resets the field, so the next getCodes call creates
   * a new empty list.
   */
  public void setCodes(List<Coding> codes) {
    this.codes = codes;
  }

  public Boolean getPrescriptionRequired() {
    return prescriptionRequired;
  }

  public void setPrescriptionRequired(Boolean prescriptionRequired) {
    this.prescriptionRequired = prescriptionRequired;
  }

  public Boolean getPrescriptionRequiredForReimbursement() {
    return prescriptionRequiredForReimbursement;
  }

  public void setPrescriptionRequiredForReimbursement(final Boolean prescriptionRequiredForReimbursement) {
    this.prescriptionRequiredForReimbursement = prescriptionRequiredForReimbursement;
  }

  public PriceCategory getPriceCategory() {
    return priceCategory;
  }

  public void setPriceCategory(PriceCategory priceCategory) {
    this.priceCategory = priceCategory;
  }

  public BigDecimal getPublicPrice() {
    return publicPrice;
  }

  public void setPublicPrice(BigDecimal publicPrice) {
    this.publicPrice = publicPrice;
  }

  public BigDecimal getIndex() {
    return index;
  }

  public void setIndex(BigDecimal index) {
    this.index = index;
  }

  /**
   * While the field is null, each call returns a new empty list without assigning it, so anything
   * added to that list is lost. For example, getReimbursementCategories().add(r) on a fresh
   * response still leaves the field null; use setReimbursementCategories to attach entries.
   */
  public List<ReimbursementCategory> getReimbursementCategories() {
    if (reimbursementCategories == null) {
      return new ArrayList<ReimbursementCategory>();
    }
    return reimbursementCategories;
  }

  public void setReimbursementCategories(List<ReimbursementCategory> reimbursementCategories) {
    this.reimbursementCategories = reimbursementCategories;
  }

  public Boolean getNarcotic() {
    return narcotic;
  }

  public void setNarcotic(Boolean narcotic) {
    this.narcotic = narcotic;
  }

  public String getPharmaceuticalForm() {
    return pharmaceuticalForm;
  }

  public void setPharmaceuticalForm(String pharmaceuticalForm) {
    this.pharmaceuticalForm = pharmaceuticalForm;
  }

  public Boolean getOtc() {
    return otc;
  }

  public void setOtc(Boolean otc) {
    this.otc = otc;
  }

  public Boolean getPrescribable() {
    return prescribable;
  }

  public void setPrescribable(Boolean prescribable) {
    this.prescribable = prescribable;
  }

  public String getFirmName() {
    return firmName;
  }

  public void setFirmName(String firmName) {
    this.firmName = firmName;
  }

  /**
   * Primitive flag read with the is prefix, so bean tools see the property as blackTriangle.
   */
  public boolean isBlackTriangle() {
    return blackTriangle;
  }

  public void setBlackTriangle(boolean blackTriangle) {
    this.blackTriangle = blackTriangle;
  }

  public ParallelCircuit getParallelCircuit() {
    return parallelCircuit;
  }

  public void setParallelCircuit(ParallelCircuit parallelCircuit) {
    this.parallelCircuit = parallelCircuit;
  }

  public boolean isReimbursable() {
    return reimbursable;
  }

  public void setReimbursable(boolean reimbursable) {
    this.reimbursable = reimbursable;
  }

  public String getChapterP() {
    return chapterP;
  }

  public void setChapterP(String chapterP) {
    this.chapterP = chapterP;
  }

  public String getChapterH() {
    return chapterH;
  }

  public void setChapterH(String chapterH) {
    this.chapterH = chapterH;
  }

  public String getChapterA() {
    return chapterA;
  }

  public void setChapterA(String chapterA) {
    this.chapterA = chapterA;
  }

  public String getChapterR() {
    return chapterR;
  }

  public void setChapterR(String chapterR) {
    this.chapterR = chapterR;
  }

  public String getDeliveryModusSpecification() {
    return deliveryModusSpecification;
  }

  public void setDeliveryModusSpecification(String deliveryModusSpecification) {
    this.deliveryModusSpecification = deliveryModusSpecification;
  }

  public String getEndCommercialisationReason() {
    return endCommercialisationReason;
  }

  public void setEndCommercialisationReason(String endCommercialisationReason) {
    this.endCommercialisationReason = endCommercialisationReason;
  }

  public String getEndCommercialisationImpact() {
    return endCommercialisationImpact;
  }

  public void setEndCommercialisationImpact(String endCommercialisationImpact) {
    this.endCommercialisationImpact = endCommercialisationImpact;
  }

  public String getEndCommercialisationAdditionalInfo() {
    return endCommercialisationAdditionalInfo;
  }

  public void setEndCommercialisationAdditionalInfo(String endCommercialisationAdditionalInfo) {
    this.endCommercialisationAdditionalInfo = endCommercialisationAdditionalInfo;
  }

  public Date getPrescribableFrom() {
    return prescribableFrom;
  }

  public void setPrescribableFrom(Date prescribableFrom) {
    this.prescribableFrom = prescribableFrom;
  }

  public Date getPrescribableEnd() {
    return prescribableEnd;
  }

  public void setPrescribableEnd(Date prescribableEnd) {
    this.prescribableEnd = prescribableEnd;
  }

  public List<ExternalLink> getExternalLinks() {
    return externalLinks;
  }

  public void setExternalLinks(List<ExternalLink> externalLinks) {
    this.externalLinks = externalLinks;
  }

  public SupplyProblem getSupplyProblem() {
    return supplyProblem;
  }

  public void setSupplyProblem(SupplyProblem supplyProblem) {
    this.supplyProblem = supplyProblem;
  }

  public String getNoSwitchCode() {
    return noSwitchCode;
  }

  public void setNoSwitchCode(String noSwitchCode) {
    this.noSwitchCode = noSwitchCode;
  }

  public String getNoSwitchReason() {
    return noSwitchReason;
  }

  public void setNoSwitchReason(String noSwitchReason) {
    this.noSwitchReason = noSwitchReason;
  }

  public String getNoGenericPrescriptionCode() {
    return noGenericPrescriptionCode;
  }

  public void setNoGenericPrescriptionCode(String noGenericPrescriptionCode) {
    this.noGenericPrescriptionCode = noGenericPrescriptionCode;
  }

  public String getNoGenericPrescriptionReason() {
    return noGenericPrescriptionReason;
  }

  public void setNoGenericPrescriptionReason(String noGenericPrescriptionReason) {
    this.noGenericPrescriptionReason = noGenericPrescriptionReason;
  }

  public Date getCommercialisationFrom() {
    return commercialisationFrom;
  }

  public void setCommercialisationFrom(Date commercialisationFrom) {
    this.commercialisationFrom = commercialisationFrom;
  }

  public Date getCommercialisationEnd() {
    return commercialisationEnd;
  }

  public void setCommercialisationEnd(Date commercialisationEnd) {
    this.commercialisationEnd = commercialisationEnd;
  }

  public OtcCommercialStatus getOtcCommercialStatus() {
    return otcCommercialStatus;
  }

  public void setOtcCommercialStatus(OtcCommercialStatus otcCommercialStatus) {
    this.otcCommercialStatus = otcCommercialStatus;
  }

  public EnabledStatus getEnabledStatus() {
    return enabledStatus;
  }

  public void setEnabledStatus(EnabledStatus enabledStatus) {
    this.enabledStatus = enabledStatus;
  }

  public Date getReimbursableUntil() {
    return reimbursableUntil;
  }

  public void setReimbursableUntil(Date reimbursableUntil) {
    this.reimbursableUntil = reimbursableUntil;
  }

  public String getDeliveryModusSpecificationCode() {
    return deliveryModusSpecificationCode;
  }

  public void setDeliveryModusSpecificationCode(String deliveryModusSpecificationCode) {
    this.deliveryModusSpecificationCode = deliveryModusSpecificationCode;
  }

  public String getDeliveryModusCode() {
    return deliveryModusCode;
  }

  public void setDeliveryModusCode(String deliveryModusCode) {
    this.deliveryModusCode = deliveryModusCode;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getQuantity() {
    return quantity;
  }

  public void setQuantity(String quantity) {
    this.quantity = quantity;
  }

  /**
   * Uses the get prefix on a primitive boolean. JavaBeans introspection accepts get as well as is
   * for booleans, so the property name stays genericPrescriptionRequired.
   */
  public boolean getGenericPrescriptionRequired() {
    return genericPrescriptionRequired;
  }

  public void setGenericPrescriptionRequired(final boolean genericPrescriptionRequired) {
    this.genericPrescriptionRequired = genericPrescriptionRequired;
  }

  public String getRmaKeyMessage() {
    return rmaKeyMessage;
  }

  public void setRmaKeyMessage(String rmaKeyMessage) {
    this.rmaKeyMessage = rmaKeyMessage;
  }
}
