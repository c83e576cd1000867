/*
 * Models one medication search hit as a set of JavaFX observable properties, so table cells,
 * bindings and listeners see each change as soon as a setter runs. A handful of values are plain
 * fields, and changing them notifies nothing. Two derived getters, getMedicationCode and
 * getMedicationCodeType, scan the same three identifiers in the same order and return the first
 * non-blank one and its kind. External links and WADA entries are each held twice, once as a plain
 * collection and once as an observable collection property. The setters on either side decide
 * whether those two stay backed by the same underlying collection.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medication.EnabledStatus;
import be.seldetor.emr.common.enums.medication.OtcCommercialStatus;
import be.seldetor.emr.common.enums.medication.ParallelCircuit;
import be.seldetor.emr.common.lookup.ExternalLink;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.SupplyProblem;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.WADA;
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.ObservableSet;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Every property built with a bean and name uses this object as its bean and the field name as its
 * name, so a listener receiving the property can tell which row and attribute changed.
 */
public class FXMedicationSearchResult {
   /**
    * String properties without a default in the constructor start as null, so their getters return
    * null until a value is set.
    */
   private final SimpleStringProperty name;
   private final SimpleStringProperty form;
   /**
    * prescription, otc, genericPrescriptionRequired, blackTriangle and reimbursable are given an
    * explicit false default in the constructor; substance, cheapest, selected and deleted get the
    * same false from the boolean property's own default.
    */
   private final SimpleBooleanProperty prescription;
   private final SimpleStringProperty cheapCategoryInfo;
   private final SimpleStringProperty socialSecurityReimbursementCode;
   /**
    * publicPrice, index and price are primitive double properties: they start at 0.0 rather than
    * null, and their Double-typed setters unbox the argument, so passing null throws
    * NullPointerException before the property is touched.
    */
   private final SimpleDoubleProperty publicPrice;
   private final SimpleStringProperty content;
   private final SimpleStringProperty quantity;
   private final SimpleDoubleProperty index;
   private final SimpleDoubleProperty price;
   /**
    * cnkCode ranks first when getMedicationCode and getMedicationCodeType pick an identifier, and
    * together with ctiExtended it is the input to getCnkCti.
    */
   private final SimpleStringProperty cnkCode;
   private final SimpleStringProperty ctiExtended;
   /**
    * innCnk is the second choice in getMedicationCode and getMedicationCodeType, used only when
    * cnkCode is blank.
    */
   private final SimpleStringProperty innCnk;
   private final SimpleStringProperty vmpId;
   private final SimpleStringProperty vmpDisplay;
   /**
    * vmpGroupId is the last choice in the identifier lookup, used only when both cnkCode and
    * innCnk are blank.
    */
   private final SimpleStringProperty vmpGroupId;
   private final SimpleStringProperty vmpGroupDisplay;
   private final SimpleStringProperty firmName;
   private final SimpleBooleanProperty substance;
   private final SimpleBooleanProperty cheapest;
   /**
    * selected and deleted start false while visible starts true, so a freshly built row is shown
    * and unselected.
    */
   private final SimpleBooleanProperty selected;
   private final SimpleBooleanProperty deleted;
   private final SimpleBooleanProperty visible;
   /**
    * renewable is one of only two boolean properties whose default is true, the other being
    * visible.
    */
   private final SimpleBooleanProperty renewable;
   private final SimpleBooleanProperty otc;
   private final SimpleBooleanProperty genericPrescriptionRequired;
   /**
    * narcotic is an object property of Boolean rather than a boolean property, so it can hold null
    * as well as true and false; it starts null, and callers that unbox getNarcotic must handle
    * that case.
    */
   private final SimpleObjectProperty<Boolean> narcotic;
   private final SimpleBooleanProperty blackTriangle;
   /**
    * parallelCircuit, type and medicationEntry are created without a bean or a name, unlike the
    * other properties, so listeners reading getBean on them get no owning row.
    */
   private final SimpleObjectProperty<ParallelCircuit> parallelCircuit;
   private final SimpleBooleanProperty reimbursable;
   private final SimpleStringProperty chapterP;
   private final SimpleStringProperty chapterH;
   private final SimpleStringProperty chapterA;
   private final SimpleStringProperty chapterR;
   private final SimpleStringProperty deliveryModusSpecification;
   private final SimpleObjectProperty<Date> startCommercialisation;
   private final SimpleObjectProperty<Date> endCommercialisation;
   private final SimpleStringProperty endCommercialisationReason;
   private final SimpleStringProperty endCommercialisationImpact;
   private final SimpleStringProperty endCommercialisationAdditionalInfo;
   private final SimpleObjectProperty<Date> prescribableFrom;
   private final SimpleObjectProperty<Date> prescribableEnd;
   private final SimpleObjectProperty<OtcCommercialStatus> otcCommercialStatus;
   private final SimpleObjectProperty<EnabledStatus> enabledStatus;
   private final SimpleObjectProperty<Date> reimbursableUntil;
   private final SimpleStringProperty deliveryModusSpecificationCode;
   private final SimpleStringProperty deliveryModusCode;
   /**
    * wadas and wadasValue start as two separate empty sets; they share contents only after
    * setWadasValue wraps a non-empty set into the property.
    */
   private final SimpleSetProperty<WADA> wadas;
   private final SimpleStringProperty noSwitchCode;
   private final SimpleStringProperty noSwitchReason;
   private final SimpleStringProperty noGenericPrescriptionCode;
   private final SimpleStringProperty noGenericPrescriptionReason;
   private final SimpleStringProperty rmaKeyMessage;
   private final SimpleObjectProperty<MedicationType> type;
   private final SimpleObjectProperty<FXMedicationEntry> medicationEntry;
   /**
    * externalLinksValue is non-final because setExternalLinksValue replaces it; the property built
    * from it in the constructor keeps the old list until it is rewrapped.
    */
   private List<ExternalLink> externalLinksValue;
   private final SimpleListProperty<ExternalLink> externalLinks;
   private Set<WADA> wadasValue;
   /**
    * From here down the fields are plain references with no property wrapper, so setting them
    * fires no change events and bound UI does not refresh by itself.
    */
   private FXMedicationTemplateData medicationTemplateData;
   private String codeVersion;
   private String atc;
   private MedicationStatusType medicationStatus;
   private ProductPackage productPackage;
   private VOS vos;
   private SupplyProblem supplyProblem;

   /**
    * Builds every property up front, so no property reference is ever null and only the values
    * inside them can be; getters and property accessors can therefore be called right after
    * construction.
    */
   public FXMedicationSearchResult() {
      this.name = new SimpleStringProperty(this, "name");
      this.form = new SimpleStringProperty(this, "form");
      this.prescription = new SimpleBooleanProperty(this, "prescription", false);
      // These two strings start as empty strings rather than null, so their getters return a
      // non-null value until a caller explicitly sets null.
      this.cheapCategoryInfo = new SimpleStringProperty(this, "cheapCategoryInfo", "");
      this.socialSecurityReimbursementCode = new SimpleStringProperty(this, "socialSecurityReimbursementCode", "");
      this.publicPrice = new SimpleDoubleProperty(this, "publicPrice");
      this.content = new SimpleStringProperty(this, "content");
      this.quantity = new SimpleStringProperty(this, "quantity");
      this.index = new SimpleDoubleProperty(this, "index");
      this.price = new SimpleDoubleProperty(this, "price");
      this.cnkCode = new SimpleStringProperty(this, "cnkCode");
      this.ctiExtended = new SimpleStringProperty(this, "ctiExtended");
      this.innCnk = new SimpleStringProperty(this, "innCnk");
      this.vmpId = new SimpleStringProperty(this, "vmpId");
      this.vmpDisplay = new SimpleStringProperty(this, "vmpDisplay");
      this.vmpGroupId = new SimpleStringProperty(this, "vmpGroupId");
      this.vmpGroupDisplay = new SimpleStringProperty(this, "vmpGroupDisplay");
      this.firmName = new SimpleStringProperty(this, "firmName");
      this.substance = new SimpleBooleanProperty(this, "substance");
      this.cheapest = new SimpleBooleanProperty(this, "cheapest");
      this.selected = new SimpleBooleanProperty(this, "selected");
      this.deleted = new SimpleBooleanProperty(this, "deleted");
      this.visible = new SimpleBooleanProperty(this, "visible", true);
      this.renewable = new SimpleBooleanProperty(this, "renewable", true);
      this.otc = new SimpleBooleanProperty(this, "otc", false);
      this.genericPrescriptionRequired = new SimpleBooleanProperty(this, "genericPrescriptionRequired", false);
      // No initial value is given, so narcotic starts null and stays neither true nor false until
      // a setter runs.
      this.narcotic = new SimpleObjectProperty(this, "narcotic");
      this.blackTriangle = new SimpleBooleanProperty(this, "blackTriangle", false);
      this.parallelCircuit = new SimpleObjectProperty();
      this.reimbursable = new SimpleBooleanProperty(this, "reimbursable", false);
      this.chapterP = new SimpleStringProperty(this, "chapterP");
      this.chapterH = new SimpleStringProperty(this, "chapterH");
      this.chapterA = new SimpleStringProperty(this, "chapterA");
      this.chapterR = new SimpleStringProperty(this, "chapterR");
      this.deliveryModusSpecification = new SimpleStringProperty(this, "deliveryModusSpecification");
      this.startCommercialisation = new SimpleObjectProperty(this, "startCommercialisation");
      this.endCommercialisation = new SimpleObjectProperty(this, "endCommercialisation");
      this.endCommercialisationReason = new SimpleStringProperty(this, "endCommercialisationReason");
      this.endCommercialisationImpact = new SimpleStringProperty(this, "endCommercialisationImpact");
      this.endCommercialisationAdditionalInfo = new SimpleStringProperty(this, "endCommercialisationAdditionalInfo");
      this.prescribableFrom = new SimpleObjectProperty(this, "prescribableFrom");
      this.prescribableEnd = new SimpleObjectProperty(this, "prescribableEnd");
      this.otcCommercialStatus = new SimpleObjectProperty(this, "otcCommercialStatus");
      this.enabledStatus = new SimpleObjectProperty(this, "enabledStatus");
      this.reimbursableUntil = new SimpleObjectProperty(this, "reimbursableUntil");
      this.deliveryModusSpecificationCode = new SimpleStringProperty(this, "deliveryModusSpecificationCode");
      this.deliveryModusCode = new SimpleStringProperty(this, "deliveryModusCode");
      // The observable set is backed by a fresh HashSet of its own, not by wadasValue, which is
      // created separately below; an add through getWadas does not reach getWadasValue at this
      // point.
      this.wadas = new SimpleSetProperty(this, "wadas", FXCollections.observableSet(new HashSet()));
      this.noSwitchCode = new SimpleStringProperty(this, "noSwitchCode");
      this.noSwitchReason = new SimpleStringProperty(this, "noSwitchReason");
      this.noGenericPrescriptionCode = new SimpleStringProperty(this, "noGenericPrescriptionCode");
      this.noGenericPrescriptionReason = new SimpleStringProperty(this, "noGenericPrescriptionReason");
      this.rmaKeyMessage = new SimpleStringProperty(this, "rmaKeyMessage");
      this.type = new SimpleObjectProperty();
      this.medicationEntry = new SimpleObjectProperty();
      // The ArrayList must be created before the next line, because FXCollections.observableList
      // rejects a null list; the resulting property list is backed by this ArrayList, so both
      // getters read the same elements, though adds made straight on the plain list fire no
      // list-change events.
      this.externalLinksValue = new ArrayList();
      this.externalLinks = new SimpleListProperty(this, "externalLinks", FXCollections.observableList(this.externalLinksValue));
      this.wadasValue = new HashSet();
      this.visible.set(true);
   }

   public String getName() {
      return this.name.get();
   }

   public void setName(String name) {
      this.name.set(name);
   }

   public SimpleStringProperty nameProperty() {
      return this.name;
   }

   public String getForm() {
      return this.form.get();
   }

   public void setForm(String form) {
      this.form.set(form);
   }

   public SimpleStringProperty formProperty() {
      return this.form;
   }

   public boolean isPrescription() {
      return (Boolean)this.prescription.get();
   }

   public void setPrescription(boolean prescription) {
      this.prescription.set(prescription);
   }

   public BooleanProperty prescriptionProperty() {
      return this.prescription;
   }

   public String getCheapCategoryInfo() {
      return this.cheapCategoryInfo.get();
   }

   public void setCheapCategoryInfo(String cheapCategoryInfo) {
      this.cheapCategoryInfo.set(cheapCategoryInfo);
   }

   public SimpleStringProperty cheapCategoryInfoProperty() {
      return this.cheapCategoryInfo;
   }

   public String getSocialSecurityReimbursementCode() {
      return this.socialSecurityReimbursementCode.get();
   }

   public void setSocialSecurityReimbursementCode(String socialSecurityReimbursementCode) {
      this.socialSecurityReimbursementCode.set(socialSecurityReimbursementCode);
   }

   public SimpleStringProperty socialSecurityReimbursementCodeProperty() {
      return this.socialSecurityReimbursementCode;
   }

   public String getContent() {
      return this.content.get();
   }

   public void setContent(String content) {
      this.content.set(content);
   }

   public SimpleStringProperty contentProperty() {
      return this.content;
   }

   public String getQuantity() {
      return this.quantity.get();
   }

   public void setQuantity(String quantity) {
      this.quantity.set(quantity);
   }

   /**
    * This accessor starts with a capital Q, unlike the other property accessors, so callers must
    * use this exact name to reach the quantity property.
    */
   public SimpleStringProperty QuantityProperty() {
      return this.quantity;
   }

   /**
    * Returns the boxed primitive value, so it is 0.0 rather than null when no index was ever set.
    */
   public Double getIndex() {
      return (Double)this.index.get();
   }

   /**
    * Unboxes the argument, so a null index throws NullPointerException and leaves the property
    * unchanged.
    */
   public void setIndex(Double index) {
      this.index.set(index);
   }

   public SimpleDoubleProperty indexProperty() {
      return this.index;
   }

   public Double getPrice() {
      return (Double)this.price.get();
   }

   /**
    * As with setIndex, a null price throws NullPointerException on unboxing.
    */
   public void setPrice(Double price) {
      this.price.set(price);
   }

   public SimpleDoubleProperty priceProperty() {
      return this.price;
   }

   public String getCnkCode() {
      return this.cnkCode.get();
   }

   public void setCnkCode(String cnkcode) {
      this.cnkCode.set(cnkcode);
   }

   public SimpleStringProperty cnkCodeProperty() {
      return this.cnkCode;
   }

   public String getCtiExtended() {
      return this.ctiExtended.get();
   }

   public void setCtiExtended(String ctiExtended) {
      this.ctiExtended.set(ctiExtended);
   }

   public SimpleStringProperty ctiExtendedProperty() {
      return this.ctiExtended;
   }

   /**
    * Recomputes the combined value on every call from the current cnkCode and ctiExtended through
    * CnkCtiUtils.toCnkCti, so it is never cached and follows later changes to either property.
    */
   public String getCnkCti() {
      return CnkCtiUtils.toCnkCti(this.getCnkCode(), this.getCtiExtended());
   }

   public String getInnCnk() {
      return this.innCnk.get();
   }

   public void setInnCnk(String innCnk) {
      this.innCnk.set(innCnk);
   }

   public SimpleStringProperty innCnkProperty() {
      return this.innCnk;
   }

   public String getVmpId() {
      return this.vmpId.get();
   }

   public void setVmpId(String vmpId) {
      this.vmpId.set(vmpId);
   }

   public SimpleStringProperty vmpIdProperty() {
      return this.vmpId;
   }

   public String getVmpDisplay() {
      return this.vmpDisplay.get();
   }

   public void setVmpDisplay(String vmpDisplay) {
      this.vmpDisplay.set(vmpDisplay);
   }

   public SimpleStringProperty vmpDisplayProperty() {
      return this.vmpDisplay;
   }

   public String getVmpGroupId() {
      return this.vmpGroupId.get();
   }

   public void setVmpGroupId(String vmpGroupId) {
      this.vmpGroupId.set(vmpGroupId);
   }

   public SimpleStringProperty vmpGroupIdProperty() {
      return this.vmpGroupId;
   }

   public String getVmpGroupDisplay() {
      return this.vmpGroupDisplay.get();
   }

   public void setVmpGroupDisplay(String vmpGroupDisplay) {
      this.vmpGroupDisplay.set(vmpGroupDisplay);
   }

   public SimpleStringProperty vmpGroupDisplayProperty() {
      return this.vmpGroupDisplay;
   }

   public String getFirmName() {
      return this.firmName.get();
   }

   public void setFirmName(String firmName) {
      this.firmName.set(firmName);
   }

   public SimpleStringProperty firmNameProperty() {
      return this.firmName;
   }

   public boolean isSubstance() {
      return (Boolean)this.substance.get();
   }

   public void setSubstance(boolean substance) {
      this.substance.set(substance);
   }

   public SimpleBooleanProperty substanceProperty() {
      return this.substance;
   }

   public boolean isCheapest() {
      return (Boolean)this.cheapest.get();
   }

   public void setCheapest(boolean cheapest) {
      this.cheapest.set(cheapest);
   }

   public SimpleBooleanProperty cheapestProperty() {
      return this.cheapest;
   }

   public MedicationType getType() {
      return this.type.get();
   }

   public void setType(MedicationType type) {
      this.type.set(type);
   }

   public SimpleObjectProperty<MedicationType> typeProperty() {
      return this.type;
   }

   /**
    * medicationEntry is exposed only through get and set; no property accessor is offered, so
    * outside code cannot listen to it.
    */
   public FXMedicationEntry getMedicationEntry() {
      return this.medicationEntry.get();
   }

   public void setMedicationEntry(FXMedicationEntry medicationEntry) {
      this.medicationEntry.set(medicationEntry);
   }

   /**
    * Template data is a plain field, so replacing it updates nothing that is bound to this row.
    */
   public FXMedicationTemplateData getMedicationTemplateData() {
      return this.medicationTemplateData;
   }

   public void setMedicationTemplateData(FXMedicationTemplateData medicationTemplateData) {
      this.medicationTemplateData = medicationTemplateData;
   }

   public String getCodeVersion() {
      return this.codeVersion;
   }

   public void setCodeVersion(String codeVersion) {
      this.codeVersion = codeVersion;
   }

   public String getAtc() {
      return this.atc;
   }

   public void setAtc(String atc) {
      this.atc = atc;
   }

   /**
    * Uses a get prefix instead of is; code that looks for an is-style accessor will not find this
    * one.
    */
   public boolean getSelected() {
      return (Boolean)this.selected.get();
   }

   public void setSelected(boolean selected) {
      this.selected.set(selected);
   }

   public SimpleBooleanProperty selectedProperty() {
      return this.selected;
   }

   public boolean getDeleted() {
      return (Boolean)this.deleted.get();
   }

   public void setDeleted(boolean deleted) {
      this.deleted.set(deleted);
   }

   public SimpleBooleanProperty deletedProperty() {
      return this.deleted;
   }

   /**
    * Returns a boxed Boolean, but it is never null because the value comes from a primitive
    * boolean property.
    */
   public Boolean isVisible() {
      return (Boolean)this.visible.get();
   }

   public void setVisible(boolean visible) {
      this.visible.set(visible);
   }

   public SimpleBooleanProperty visibleProperty() {
      return this.visible;
   }

   public SimpleDoubleProperty publicPriceProperty() {
      return this.publicPrice;
   }

   /**
    * Reads the primitive value, so the result is 0.0 rather than null when no public price was
    * set.
    */
   public Double getPublicPrice() {
      return (Double)this.publicPrice.get();
   }

   /**
    * A null argument throws NullPointerException on unboxing, the same as setPrice and setIndex.
    */
   public void setPublicPrice(Double publicPrice) {
      this.publicPrice.set(publicPrice);
   }

   public boolean getRenewable() {
      return (Boolean)this.renewable.get();
   }

   public void setRenewable(boolean renewable) {
      this.renewable.set(renewable);
   }

   public SimpleBooleanProperty renewableProperty() {
      return this.renewable;
   }

   /**
    * Returns the first non-blank identifier in the order cnkCode, innCnk, vmpGroupId, treating
    * null, empty and whitespace-only strings alike as missing. For example, cnkCode null, innCnk
    * of three spaces and vmpGroupId "G1" returns "G1". If all three are blank the result is null.
    */
   public String getMedicationCode() {
      if (StringUtils.isNotBlank(this.getCnkCode())) {
         return this.getCnkCode();
      } else if (StringUtils.isNotBlank(this.getInnCnk())) {
         return this.getInnCnk();
      } else {
         return StringUtils.isNotBlank(this.getVmpGroupId()) ? this.getVmpGroupId() : null;
      }
   }

   /**
    * Follows exactly the same order and blank test as getMedicationCode, so the returned type
    * always names the identifier that method returns; reordering one without the other would pair
    * a code with the wrong type. With cnkCode "A" and innCnk "B" both set, the result is CNK and
    * innCnk is ignored. If all three identifiers are blank the result is null.
    */
   public MedicationCodeType getMedicationCodeType() {
      if (StringUtils.isNotBlank(this.getCnkCode())) {
         return MedicationCodeType.CNK;
      } else if (StringUtils.isNotBlank(this.getInnCnk())) {
         return MedicationCodeType.INN;
      } else {
         return StringUtils.isNotBlank(this.getVmpGroupId()) ? MedicationCodeType.VMPGROUP : null;
      }
   }

   /**
    * Status, product package and VOS below are plain fields; changing them fires no change events.
    */
   public MedicationStatusType getMedicationStatus() {
      return this.medicationStatus;
   }

   public void setMedicationStatus(MedicationStatusType medicationStatus) {
      this.medicationStatus = medicationStatus;
   }

   public ProductPackage getProductPackage() {
      return this.productPackage;
   }

   public void setProductPackage(ProductPackage productPackage) {
      this.productPackage = productPackage;
   }

   public VOS getVos() {
      return this.vos;
   }

   public void setVos(VOS vos) {
      this.vos = vos;
   }

   /**
    * Reads the otc flag, which starts false.
    */
   public boolean getOtc() {
      return (Boolean)this.otc.get();
   }

   public void setOtc(boolean otc) {
      this.otc.set(otc);
   }

   public SimpleBooleanProperty otcProperty() {
      return this.otc;
   }

   /**
    * Can return null as well as true or false, since narcotic starts null and setNarcotic accepts
    * null.
    */
   public Boolean getNarcotic() {
      return this.narcotic.get();
   }

   public void setNarcotic(Boolean narcotic) {
      this.narcotic.set(narcotic);
   }

   public SimpleObjectProperty<Boolean> narcoticProperty() {
      return this.narcotic;
   }

   public boolean isBlackTriangle() {
      return (Boolean)this.blackTriangle.get();
   }

   public void setBlackTriangle(boolean blackTriangle) {
      this.blackTriangle.set(blackTriangle);
   }

   public SimpleBooleanProperty blackTriangleProperty() {
      return this.blackTriangle;
   }

   /**
    * Returns null until a value is set, because parallelCircuit has no initial value.
    */
   public ParallelCircuit getParallelCircuit() {
      return this.parallelCircuit.get();
   }

   public void setParallelCircuit(ParallelCircuit parallelCircuit) {
      this.parallelCircuit.set(parallelCircuit);
   }

   public SimpleObjectProperty<ParallelCircuit> parallelCircuitProperty() {
      return this.parallelCircuit;
   }

   public boolean isReimbursable() {
      return (Boolean)this.reimbursable.get();
   }

   public void setReimbursable(boolean reimbursable) {
      this.reimbursable.set(reimbursable);
   }

   public SimpleBooleanProperty reimbursableProperty() {
      return this.reimbursable;
   }

   /**
    * The four chapter properties P, H, A and R are independent strings with a null default;
    * nothing in this class ties one to another.
    */
   public String getChapterP() {
      return this.chapterP.get();
   }

   public void setChapterP(String chapterP) {
      this.chapterP.set(chapterP);
   }

   public SimpleStringProperty chapterPProperty() {
      return this.chapterP;
   }

   public String getChapterH() {
      return this.chapterH.get();
   }

   public void setChapterH(String chapterH) {
      this.chapterH.set(chapterH);
   }

   public SimpleStringProperty chapterHProperty() {
      return this.chapterH;
   }

   public String getChapterA() {
      return this.chapterA.get();
   }

   public void setChapterA(String chapterA) {
      this.chapterA.set(chapterA);
   }

   public SimpleStringProperty chapterAProperty() {
      return this.chapterA;
   }

   public String getChapterR() {
      return this.chapterR.get();
   }

   public void setChapterR(String chapterR) {
      this.chapterR.set(chapterR);
   }

   public SimpleStringProperty chapterRProperty() {
      return this.chapterR;
   }

   public String getDeliveryModusSpecification() {
      return this.deliveryModusSpecification.get();
   }

   public void setDeliveryModusSpecification(String deliveryModusSpecification) {
      this.deliveryModusSpecification.set(deliveryModusSpecification);
   }

   public SimpleStringProperty deliveryModusSpecificationProperty() {
      return this.deliveryModusSpecification;
   }

   /**
    * The commercialisation and prescribability dates are independent object properties; no
    * ordering between start and end is checked here.
    */
   public Date getStartCommercialisation() {
      return this.startCommercialisation.get();
   }

   public void setStartCommercialisation(Date startCommercialisation) {
      this.startCommercialisation.set(startCommercialisation);
   }

   public SimpleObjectProperty<Date> startCommercialisationProperty() {
      return this.startCommercialisation;
   }

   public Date getEndCommercialisation() {
      return this.endCommercialisation.get();
   }

   public void setEndCommercialisation(Date endCommercialisation) {
      this.endCommercialisation.set(endCommercialisation);
   }

   public SimpleObjectProperty<Date> endCommercialisationProperty() {
      return this.endCommercialisation;
   }

   public String getEndCommercialisationReason() {
      return this.endCommercialisationReason.get();
   }

   public void setEndCommercialisationReason(String endCommercialisationReason) {
      this.endCommercialisationReason.set(endCommercialisationReason);
   }

   public SimpleStringProperty endCommercialisationReasonProperty() {
      return this.endCommercialisationReason;
   }

   public String getEndCommercialisationImpact() {
      return this.endCommercialisationImpact.get();
   }

   public void setEndCommercialisationImpact(String endCommercialisationImpact) {
      this.endCommercialisationImpact.set(endCommercialisationImpact);
   }

   public SimpleStringProperty endCommercialisationImpactProperty() {
      return this.endCommercialisationImpact;
   }

   public String getEndCommercialisationAdditionalInfo() {
      return this.endCommercialisationAdditionalInfo.get();
   }

   public void setEndCommercialisationAdditionalInfo(String endCommercialisationAdditionalInfo) {
      this.endCommercialisationAdditionalInfo.set(endCommercialisationAdditionalInfo);
   }

   public SimpleStringProperty endCommercialisationAdditionalInfoProperty() {
      return this.endCommercialisationAdditionalInfo;
   }

   public Date getPrescribableFrom() {
      return this.prescribableFrom.get();
   }

   public void setPrescribableFrom(Date prescribableFrom) {
      this.prescribableFrom.set(prescribableFrom);
   }

   public SimpleObjectProperty<Date> prescribableFromProperty() {
      return this.prescribableFrom;
   }

   public Date getPrescribableEnd() {
      return this.prescribableEnd.get();
   }

   public void setPrescribableEnd(Date prescribableEnd) {
      this.prescribableEnd.set(prescribableEnd);
   }

   public SimpleObjectProperty<Date> prescribableEndProperty() {
      return this.prescribableEnd;
   }

   /**
    * Status enums start null, so callers must handle a missing status as well as each enum value.
    */
   public OtcCommercialStatus getOtcCommercialStatus() {
      return this.otcCommercialStatus.get();
   }

   public void setOtcCommercialStatus(OtcCommercialStatus otcCommercialStatus) {
      this.otcCommercialStatus.set(otcCommercialStatus);
   }

   public SimpleObjectProperty<OtcCommercialStatus> otcCommercialStatusProperty() {
      return this.otcCommercialStatus;
   }

   public EnabledStatus getEnabledStatus() {
      return this.enabledStatus.get();
   }

   public void setEnabledStatus(EnabledStatus enabledStatus) {
      this.enabledStatus.set(enabledStatus);
   }

   public SimpleObjectProperty<EnabledStatus> enabledStatusProperty() {
      return this.enabledStatus;
   }

   public Date getReimbursableUntil() {
      return this.reimbursableUntil.get();
   }

   public void setReimbursableUntil(Date reimbursableUntil) {
      this.reimbursableUntil.set(reimbursableUntil);
   }

   public SimpleObjectProperty<Date> reimbursableUntilProperty() {
      return this.reimbursableUntil;
   }

   public String getDeliveryModusSpecificationCode() {
      return this.deliveryModusSpecificationCode.get();
   }

   public void setDeliveryModusSpecificationCode(String deliveryModusSpecificationCode) {
      this.deliveryModusSpecificationCode.set(deliveryModusSpecificationCode);
   }

   public SimpleStringProperty deliveryModusSpecificationCodeProperty() {
      return this.deliveryModusSpecificationCode;
   }

   public List<ExternalLink> getExternalLinksValue() {
      return this.externalLinksValue;
   }

   /**
    * Always stores the new list, but rewraps it into the observable property only when it holds at
    * least one element. For example, passing an empty list leaves getExternalLinksValue empty
    * while getExternalLinks still shows the previous links, and passing null does the same with a
    * null plain field. After a non-empty call the property list is backed by the passed list.
    */
   public void setExternalLinksValue(List<ExternalLink> externalLinksValue) {
      this.externalLinksValue = externalLinksValue;
      if (CollectionUtils.isNotEmpty(externalLinksValue)) {
         this.externalLinks.setValue(FXCollections.observableList(externalLinksValue));
      }

   }

   /**
    * Returns whatever list the property currently holds, which may no longer be backed by
    * externalLinksValue once either setter has replaced a reference.
    */
   public ObservableList<ExternalLink> getExternalLinks() {
      return (ObservableList)this.externalLinks.get();
   }

   /**
    * Replaces only the observable list; externalLinksValue keeps its old reference, so the two
    * getters can then return different contents.
    */
   public void setExternalLinks(ObservableList<ExternalLink> externalLinks) {
      this.externalLinks.set(externalLinks);
   }

   public SimpleListProperty<ExternalLink> externalLinksProperty() {
      return this.externalLinks;
   }

   public Set<WADA> getWadasValue() {
      return this.wadasValue;
   }

   /**
    * Mirrors setExternalLinksValue: the plain field is always replaced, but the observable
    * property is rewrapped around the new set only when it is non-empty, so a null or empty
    * argument leaves getWadas showing the earlier entries.
    */
   public void setWadasValue(Set<WADA> wadasValue) {
      this.wadasValue = wadasValue;
      if (CollectionUtils.isNotEmpty(wadasValue)) {
         this.wadas.setValue(FXCollections.observableSet(wadasValue));
      }

   }

   /**
    * Reads the property's current set, which is the constructor's own empty set until
    * setWadasValue or setWadas replaces it.
    */
   public ObservableSet<WADA> getWadas() {
      return (ObservableSet)this.wadas.get();
   }

   /**
    * Replaces only the observable set; wadasValue is left pointing at its previous set.
    */
   public void setWadas(ObservableSet<WADA> wadas) {
      this.wadas.set(wadas);
   }

   /**
    * Returns the property typed as an ObservableSet, so callers can observe and change the
    * contents but cannot rebind or replace the set through this accessor.
    */
   public ObservableSet<WADA> wadasProperty() {
      return this.wadas;
   }

   /**
    * Supply problem is a plain field, so setting it notifies no listeners.
    */
   public SupplyProblem getSupplyProblem() {
      return this.supplyProblem;
   }

   public void setSupplyProblem(SupplyProblem supplyProblem) {
      this.supplyProblem = supplyProblem;
   }

   /**
    * Reason and code pairs for no-switch and no-generic-prescription are separate string
    * properties; nothing here keeps a code and its reason consistent, and each starts null.
    */
   public String getNoSwitchReason() {
      return this.noSwitchReason.get();
   }

   public void setNoSwitchReason(String noSwitchReason) {
      this.noSwitchReason.set(noSwitchReason);
   }

   public SimpleStringProperty noSwitchReasonProperty() {
      return this.noSwitchReason;
   }

   public String getNoGenericPrescriptionReason() {
      return this.noGenericPrescriptionReason.get();
   }

   public void setNoGenericPrescriptionReason(String noGenericPrescriptionReason) {
      this.noGenericPrescriptionReason.set(noGenericPrescriptionReason);
   }

   public SimpleStringProperty noGenericPrescriptionReasonProperty() {
      return this.noGenericPrescriptionReason;
   }

   public String getNoSwitchCode() {
      return this.noSwitchCode.get();
   }

   public void setNoSwitchCode(String noSwitchCode) {
      this.noSwitchCode.set(noSwitchCode);
   }

   public SimpleStringProperty noSwitchCodeProperty() {
      return this.noSwitchCode;
   }

   public String getNoGenericPrescriptionCode() {
      return this.noGenericPrescriptionCode.get();
   }

   public void setNoGenericPrescriptionCode(String noGenericPrescriptionCode) {
      this.noGenericPrescriptionCode.set(noGenericPrescriptionCode);
   }

   public SimpleStringProperty noGenericPrescriptionCodeProperty() {
      return this.noGenericPrescriptionCode;
   }

   public String getDeliveryModusCode() {
      return this.deliveryModusCode.get();
   }

   public void setDeliveryModusCode(String deliveryModusCode) {
      this.deliveryModusCode.set(deliveryModusCode);
   }

   public SimpleStringProperty deliveryModusCodeProperty() {
      return this.deliveryModusCode;
   }

   /**
    * Starts false; only an explicit setGenericPrescriptionRequired(true) turns it on.
    */
   public boolean isGenericPrescriptionRequired() {
      return (Boolean)this.genericPrescriptionRequired.get();
   }

   public void setGenericPrescriptionRequired(boolean genericPrescriptionRequired) {
      this.genericPrescriptionRequired.set(genericPrescriptionRequired);
   }

   public SimpleBooleanProperty genericPrescriptionRequiredProperty() {
      return this.genericPrescriptionRequired;
   }

   /**
    * Starts null and is set independently of every other property.
    */
   public String getRmaKeyMessage() {
      return this.rmaKeyMessage.get();
   }

   public void setRmaKeyMessage(String rmaKeyMessage) {
      this.rmaKeyMessage.set(rmaKeyMessage);
   }

   public SimpleStringProperty rmaKeyMessageProperty() {
      return this.rmaKeyMessage;
   }
}
