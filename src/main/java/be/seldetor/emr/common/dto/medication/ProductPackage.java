/*
 * Carries the data of one medication package as a mutable bean that extends AbstractMedication. It
 * holds prices, reimbursement categories and paragraphs, content, ingredients, supply and
 * commercialisation dates, delivery codes and flags. Values go in only through setters and come
 * out through getters, and no method computes or checks one field against another. The getters for
 * reimbursement categories, reimbursement paragraphs and ingredients turn a null field into a new
 * empty list. Every other getter, including getExternalLinks, may return null. Lists and Date
 * objects are stored and handed out by reference, never copied.
 */
package be.seldetor.emr.common.dto.medication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductPackage extends AbstractMedication {
    //Prices
    private PriceCategory priceCategory;
    /**
     * Stays null until set. Compare prices with compareTo, not equals, because BigDecimal.equals
     * also compares scale: 10.0 and 10.00 are unequal by equals but compare as 0.
     */
    private BigDecimal publicPrice;
    private BigDecimal index;

    //Reimbursement
    private List<ReimbursementCategory> reimbursementCategories;
    /**
     * May stay null. Only the getter hides that; the field itself still holds null.
     */
    private List<Paragraph> reimbursementParagraphs;
    /**
     * Boxed, so null is a third state besides true and false. Writing if
     * (getReimbursementAuthorizationRequired()) on a null value throws NullPointerException during
     * unboxing.
     */
    private Boolean reimbursementAuthorizationRequired;

    //content
    private BigDecimal contentMultiplier;
    /**
     * Kept apart from contentMultiplier, declared just above. This class never combines the two,
     * so any total content must be worked out by the caller.
     */
    private Amount content;

    /**
     * Null-guarded in its getter, like the two reimbursement lists above.
     */
    private List<Ingredient> ingredients;
    private String firmName;

    /**
     * Boxed like otc below, so both can be null, meaning unset. Unboxing either in a condition
     * throws when it is null.
     */
    private Boolean hospitalUse;
    private Boolean otc;

    private SupplyProblem supplyProblem;

    /**
     * Unlike the three guarded lists, this one is returned exactly as stored, so callers must
     * handle null themselves.
     */
    private List<ExternalLink> externalLinks;

    private String searchTerms;
    /**
     * Primitive, so it starts as false and an unset value cannot be told apart from an explicit
     * false. The same holds for reimbursable, genericPrescriptionRequired and freeVaccinnet.
     */
    private boolean blackTriangle;

    private ParallelCircuit parallelCircuit;

    /**
     * Set on its own. It is not derived from reimbursementCategories or reimbursableUntil, so the
     * three can disagree unless the caller keeps them in line.
     */
    private boolean reimbursable;
    private String chapterP;
    private String chapterH;
    private String chapterA;
    private String chapterR;
    private String deliveryModusSpecification;

    /**
     * The Date fields hold whatever object the setter got. Changing that Date afterwards, through
     * setTime for example, also changes this package.
     */
    private Date commercialisationFrom;
    private Date commercialisationEnd;
    private String endCommercialisationReason;
    private String endCommercialisationImpact;
    private String endCommercialisationAdditionalInfo;

    /**
     * No check keeps prescribableFrom before prescribableEnd. The same is true of the
     * commercialisation dates.
     */
    private Date prescribableFrom;
    private Date prescribableEnd;

    private OtcCommercialStatus otcCommercialStatus;
    private EnabledStatus enabledStatus;
    private Date reimbursableUntil;

    private String deliveryModusSpecificationCode;
    private String deliveryModusCode;

    //prescription
    private boolean genericPrescriptionRequired;

    private String rmaKeyMessage;
    private boolean freeVaccinnet;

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
     * When the field is null, the caller gets a new empty list that is not stored. Items added to
     * it are lost: add(A) followed by another get still returns an empty list. Once a list has
     * been set, the stored list itself is returned, so add(A) on the result does persist. To fill
     * this from scratch, call setReimbursementCategories first.
     */
    public List<ReimbursementCategory> getReimbursementCategories() {
        if (reimbursementCategories == null) {
            return new ArrayList<>(); //avoid npe's
        }
        return reimbursementCategories;
    }

    /**
     * Stores the reference as given, not a copy. Null is accepted, and the getter later masks it.
     */
    public void setReimbursementCategories(List<ReimbursementCategory> reimbursementCategories) {
        this.reimbursementCategories = reimbursementCategories;
    }

    /**
     * Same null rule as getReimbursementCategories: an empty result from a null field is detached,
     * so adding to it has no effect.
     */
    public List<Paragraph> getReimbursementParagraphs() {
        if (reimbursementParagraphs == null) {
            return new ArrayList<>();
        }
        return reimbursementParagraphs;
    }

    public void setReimbursementParagraphs(List<Paragraph> reimbursementParagraphs) {
        this.reimbursementParagraphs = reimbursementParagraphs;
    }

    /**
     * May return null, not just true or false.
     */
    public Boolean getReimbursementAuthorizationRequired() {
        return reimbursementAuthorizationRequired;
    }

    public void setReimbursementAuthorizationRequired(Boolean reimbursementAuthorizationRequired) {
        this.reimbursementAuthorizationRequired = reimbursementAuthorizationRequired;
    }

    public BigDecimal getContentMultiplier() {
        return contentMultiplier;
    }

    public void setContentMultiplier(BigDecimal contentMultiplier) {
        this.contentMultiplier = contentMultiplier;
    }

    public Amount getContent() {
        return content;
    }

    public void setContent(Amount content) {
        this.content = content;
    }

    /**
     * A null field gives a fresh empty list that is not stored. After setIngredients, the getter
     * returns that same list, so changes to it write through.
     */
    public List<Ingredient> getIngredients() {
        if (ingredients == null) {
            return new ArrayList<>(); //avoid npe's
        }
        return ingredients;
    }

    public void setIngredients(List<Ingredient> ingredients) {
        this.ingredients = ingredients;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public Boolean getHospitalUse() {
        return hospitalUse;
    }

    public void setHospitalUse(Boolean hospitalUse) {
        this.hospitalUse = hospitalUse;
    }

    public Boolean getOtc() {
        return otc;
    }

    public void setOtc(Boolean otc) {
        this.otc = otc;
    }

    public String getSearchTerms() {
        return searchTerms;
    }

    public void setSearchTerms(String searchTerms) {
        this.searchTerms = searchTerms;
    }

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

    /**
     * Can return null. Check before iterating; unlike getIngredients, there is no empty-list
     * fallback here.
     */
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

    public boolean isGenericPrescriptionRequired() {
        return genericPrescriptionRequired;
    }

    public void setGenericPrescriptionRequired(boolean genericPrescriptionRequired) {
        this.genericPrescriptionRequired = genericPrescriptionRequired;
    }

    public String getRmaKeyMessage() {
        return rmaKeyMessage;
    }

    public void setRmaKeyMessage(String rmaKeyMessage) {
        this.rmaKeyMessage = rmaKeyMessage;
    }

    public boolean isFreeVaccinnet() {
        return freeVaccinnet;
    }

    public void setFreeVaccinnet(boolean freeVaccinnet) {
        this.freeVaccinnet = freeVaccinnet;
    }
}
