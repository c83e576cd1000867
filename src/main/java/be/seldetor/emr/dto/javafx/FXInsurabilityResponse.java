/*
 * Holds one insurability response as a JavaFX-observable object that JAXB and Jackson can also
 * serialize. Each single value sits in a SimpleObjectProperty, and the getter and setter go
 * through that property. Each collection is kept twice: as a plain backing field that the getter
 * returns, and as a list or set property that wraps it. clone() builds a deep copy through
 * cloneNested, while map() copies only the plain values from another instance. toString and
 * toFullString render every field, and toFullString hands each nested type to that type's own
 * static toFullString, which cuts long collections short.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.insurability.InsurabilityFacetType;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.dto.IInsurabilityResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.time.Year;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "InsurabilityResponse")
@XmlType(name = "InsurabilityResponse")
@JsonTypeName("InsurabilityResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
@SuppressWarnings("all")
public class FXInsurabilityResponse implements IInsurabilityResponse {
  // Maximum number of collection entries written by toFullString before "..." is appended
  private static final long CUT_OFF = 31L;

  /**
   * Null-safe entry point: a null entity becomes the literal text "null" instead of throwing. The
   * collection overload maps each element through this method, so null elements inside a
   * collection also print as "null".
   */
  public static String toFullString(final FXInsurabilityResponse entity) {
    String result = null;
    if ((entity != null)) {
      result = entity.toFullString();
    } else {
      result = "null";
    }
    return result;
  }

  /**
   * Renders at most CUT_OFF elements in the collection's stream order, then adds "..." when more
   * exist. For example, 40 entries give the first 31 strings plus "...", joined as "[a, b, ...,
   * ...]". Exactly 31 entries give no ellipsis, an empty collection gives "[]", and a null
   * collection gives "null".
   */
  public static String toFullString(final Collection<? extends FXInsurabilityResponse> entities) {
    String result = null;
    if ((entities != null)) {
      String joined = null;
      {
        final Function<FXInsurabilityResponse, String> toFullStringFunction = (FXInsurabilityResponse e) -> {
          return FXInsurabilityResponse.toFullString(e);
        };
        // limit stops the stream after CUT_OFF elements, so entries past the cut-off are never
        // rendered at all.
        final List<String> fullStrings = entities.stream().map(toFullStringFunction).limit(FXInsurabilityResponse.CUT_OFF).collect(Collectors.<String>toList());
        // size() is an int and is widened to compare with the long CUT_OFF. The check runs on the
        // whole collection, not on the already limited list.
        if ((entities.size() > FXInsurabilityResponse.CUT_OFF)) {
          fullStrings.add("...");
        }
        joined = (((("[" + String.join(", ", fullStrings)) + "]")));
      }
      result = joined;
    } else {
      result = "null";
    }
    return result;
  }

  /**
   * The property is created with this object as its bean and the field name as its name, so
   * listeners can tell which object and field changed.
   */
  private final SimpleObjectProperty<FXMessageFault> messageFault = new SimpleObjectProperty<FXMessageFault>(this, "messageFault");

  /**
   * Reads through the property, so a value pushed in by a JavaFX binding is what JAXB and callers
   * see.
   */
  @Override
  @XmlElement(name = "messageFault")
  public FXMessageFault getMessageFault() {
    return messageFaultProperty().getValue();
  }

  /**
   * Setting a value fires the property's change listeners, and any binding on the property sees it
   * too.
   */
  public void setMessageFault(final FXMessageFault messageFault) {
    messageFaultProperty().setValue(messageFault);
  }

  public SimpleObjectProperty<FXMessageFault> messageFaultProperty() {
    return messageFault;
  }

  private final SimpleObjectProperty<FXInsuranceCurrentData> insuranceCurrentData = new SimpleObjectProperty<FXInsuranceCurrentData>(this, "insuranceCurrentData");

  @Override
  @XmlElement(name = "insuranceCurrentData")
  public FXInsuranceCurrentData getInsuranceCurrentData() {
    return insuranceCurrentDataProperty().getValue();
  }

  public void setInsuranceCurrentData(final FXInsuranceCurrentData insuranceCurrentData) {
    insuranceCurrentDataProperty().setValue(insuranceCurrentData);
  }

  public SimpleObjectProperty<FXInsuranceCurrentData> insuranceCurrentDataProperty() {
    return insuranceCurrentData;
  }

  private final SimpleObjectProperty<FXHealthInsurance> healthInsurance = new SimpleObjectProperty<FXHealthInsurance>(this, "healthInsurance");

  @Override
  @XmlElement(name = "healthInsurance")
  public FXHealthInsurance getHealthInsurance() {
    return healthInsuranceProperty().getValue();
  }

  public void setHealthInsurance(final FXHealthInsurance healthInsurance) {
    healthInsuranceProperty().setValue(healthInsurance);
  }

  public SimpleObjectProperty<FXHealthInsurance> healthInsuranceProperty() {
    return healthInsurance;
  }

  private final SimpleObjectProperty<FXGeneralSituation> generalSituation = new SimpleObjectProperty<FXGeneralSituation>(this, "generalSituation");

  @Override
  @XmlElement(name = "generalSituation")
  public FXGeneralSituation getGeneralSituation() {
    return generalSituationProperty().getValue();
  }

  public void setGeneralSituation(final FXGeneralSituation generalSituation) {
    generalSituationProperty().setValue(generalSituation);
  }

  public SimpleObjectProperty<FXGeneralSituation> generalSituationProperty() {
    return generalSituation;
  }

  private final SimpleObjectProperty<FXCareReceiverDetail> careReceiverDetail = new SimpleObjectProperty<FXCareReceiverDetail>(this, "careReceiverDetail");

  @Override
  @XmlElement(name = "careReceiverDetail")
  public FXCareReceiverDetail getCareReceiverDetail() {
    return careReceiverDetailProperty().getValue();
  }

  public void setCareReceiverDetail(final FXCareReceiverDetail careReceiverDetail) {
    careReceiverDetailProperty().setValue(careReceiverDetail);
  }

  public SimpleObjectProperty<FXCareReceiverDetail> careReceiverDetailProperty() {
    return careReceiverDetail;
  }

  /**
   * Plain backing list for healthInsurances. The getter returns this object, and the observable
   * wrapper in the property is a view over the same list.
   */
  private List<FXHealthInsurance> healthInsurancesValue = new ArrayList<FXHealthInsurance>();

  /**
   * FXCollections.observableList wraps the backing list without copying it. Changes made through
   * the property reach the backing list, but changes made straight to the backing list are not
   * reported to the wrapper's listeners.
   */
  private final SimpleListProperty<FXHealthInsurance> healthInsurances = new SimpleListProperty<FXHealthInsurance>(this, "healthInsurances", FXCollections.<FXHealthInsurance>observableList(healthInsurancesValue));

  @Override
  @XmlElement(name = "healthInsurances")
  public List<FXHealthInsurance> getHealthInsurances() {
    // Returns the raw backing list, so mutations made through this getter do not notify listeners
    // on healthInsurancesProperty().
    return healthInsurancesValue;
  }

  /**
   * Adopts the caller's list as the new backing object, and the caller's later edits will show
   * through the getter. It then installs a fresh observable wrapper over that list, so the getter
   * and the property stay on the same data after replacement.
   */
  public void setHealthInsurances(final List<FXHealthInsurance> healthInsurances) {
    healthInsurancesValue = healthInsurances;
    healthInsurancesProperty().setValue(FXCollections.<FXHealthInsurance>observableList(healthInsurances));
  }

  public SimpleListProperty<FXHealthInsurance> healthInsurancesProperty() {
    return healthInsurances;
  }

  private final SimpleObjectProperty<InsuranceType> type = new SimpleObjectProperty<InsuranceType>(this, "type");

  @Override
  @XmlElement
  public InsuranceType getType() {
    return typeProperty().getValue();
  }

  public void setType(final InsuranceType type) {
    typeProperty().setValue(type);
  }

  public SimpleObjectProperty<InsuranceType> typeProperty() {
    return type;
  }

  private final SimpleObjectProperty<FXMediPrimaCoverage> mediPrimaCoverage = new SimpleObjectProperty<FXMediPrimaCoverage>(this, "mediPrimaCoverage");

  @Override
  @XmlElement(name = "mediPrimaCoverage")
  public FXMediPrimaCoverage getMediPrimaCoverage() {
    return mediPrimaCoverageProperty().getValue();
  }

  public void setMediPrimaCoverage(final FXMediPrimaCoverage mediPrimaCoverage) {
    mediPrimaCoverageProperty().setValue(mediPrimaCoverage);
  }

  public SimpleObjectProperty<FXMediPrimaCoverage> mediPrimaCoverageProperty() {
    return mediPrimaCoverage;
  }

  private List<FXMemberDataCarePath> carePathsValue = new ArrayList<FXMemberDataCarePath>();

  private final SimpleListProperty<FXMemberDataCarePath> carePaths = new SimpleListProperty<FXMemberDataCarePath>(this, "carePaths", FXCollections.<FXMemberDataCarePath>observableList(carePathsValue));

  @Override
  @XmlElement(name = "carePaths")
  public List<FXMemberDataCarePath> getCarePaths() {
    return carePathsValue;
  }

  /**
   * Same replacement pattern as setHealthInsurances: the backing reference and the property's
   * wrapper are both switched to the given list.
   */
  public void setCarePaths(final List<FXMemberDataCarePath> carePaths) {
    carePathsValue = carePaths;
    carePathsProperty().setValue(FXCollections.<FXMemberDataCarePath>observableList(carePaths));
  }

  public SimpleListProperty<FXMemberDataCarePath> carePathsProperty() {
    return carePaths;
  }

  private final SimpleObjectProperty<FXMemberDataReferencePharmacy> referencePharmacy = new SimpleObjectProperty<FXMemberDataReferencePharmacy>(this, "referencePharmacy");

  @Override
  @XmlElement(name = "referencePharmacy")
  public FXMemberDataReferencePharmacy getReferencePharmacy() {
    return referencePharmacyProperty().getValue();
  }

  public void setReferencePharmacy(final FXMemberDataReferencePharmacy referencePharmacy) {
    referencePharmacyProperty().setValue(referencePharmacy);
  }

  public SimpleObjectProperty<FXMemberDataReferencePharmacy> referencePharmacyProperty() {
    return referencePharmacy;
  }

  /**
   * LinkedHashSet keeps insertion order, so iteration, toString output and copies into other sets
   * keep the order in which years were added, and duplicate years are dropped.
   */
  private Set<Year> chronicYearsValue = new LinkedHashSet<Year>();

  private final SimpleSetProperty<Year> chronicYears = new SimpleSetProperty<Year>(this, "chronicYears", FXCollections.<Year>observableSet(chronicYearsValue));

  @Override
  @XmlElement
  public Set<Year> getChronicYears() {
    return chronicYearsValue;
  }

  /**
   * Adopts the given set as backing storage and rewraps it with FXCollections.observableSet, which
   * keeps the getter and the property pointing at the same set.
   */
  public void setChronicYears(final Set<Year> chronicYears) {
    chronicYearsValue = chronicYears;
    chronicYearsProperty().setValue(FXCollections.<Year>observableSet(chronicYears));
  }

  public SimpleSetProperty<Year> chronicYearsProperty() {
    return chronicYears;
  }

  /**
   * Insertion-ordered set of facet types, with no duplicates. It is copied element by element in
   * map and cloneNested.
   */
  private Set<InsurabilityFacetType> errorFacetsValue = new LinkedHashSet<InsurabilityFacetType>();

  private final SimpleSetProperty<InsurabilityFacetType> errorFacets = new SimpleSetProperty<InsurabilityFacetType>(this, "errorFacets", FXCollections.<InsurabilityFacetType>observableSet(errorFacetsValue));

  @Override
  @XmlElement
  public Set<InsurabilityFacetType> getErrorFacets() {
    return errorFacetsValue;
  }

  public void setErrorFacets(final Set<InsurabilityFacetType> errorFacets) {
    errorFacetsValue = errorFacets;
    errorFacetsProperty().setValue(FXCollections.<InsurabilityFacetType>observableSet(errorFacets));
  }

  public SimpleSetProperty<InsurabilityFacetType> errorFacetsProperty() {
    return errorFacets;
  }

  private final SimpleObjectProperty<FXMemberDataMedicalHouse> medicalHouse = new SimpleObjectProperty<FXMemberDataMedicalHouse>(this, "medicalHouse");

  @Override
  @XmlElement(name = "medicalHouse")
  public FXMemberDataMedicalHouse getMedicalHouse() {
    return medicalHouseProperty().getValue();
  }

  public void setMedicalHouse(final FXMemberDataMedicalHouse medicalHouse) {
    medicalHouseProperty().setValue(medicalHouse);
  }

  public SimpleObjectProperty<FXMemberDataMedicalHouse> medicalHouseProperty() {
    return medicalHouse;
  }

  /**
   * The Date is stored by reference. Setters, map and cloneNested pass the same mutable instance
   * along rather than a copy.
   */
  private final SimpleObjectProperty<Date> palliativeStatusStartDate = new SimpleObjectProperty<Date>(this, "palliativeStatusStartDate");

  @Override
  @XmlElement
  public Date getPalliativeStatusStartDate() {
    return palliativeStatusStartDateProperty().getValue();
  }

  public void setPalliativeStatusStartDate(final Date palliativeStatusStartDate) {
    palliativeStatusStartDateProperty().setValue(palliativeStatusStartDate);
  }

  public SimpleObjectProperty<Date> palliativeStatusStartDateProperty() {
    return palliativeStatusStartDate;
  }

  private final SimpleObjectProperty<FXMemberDataGlobalMedicalFile> globalMedicalFile = new SimpleObjectProperty<FXMemberDataGlobalMedicalFile>(this, "globalMedicalFile");

  @Override
  @XmlElement(name = "globalMedicalFile")
  public FXMemberDataGlobalMedicalFile getGlobalMedicalFile() {
    return globalMedicalFileProperty().getValue();
  }

  public void setGlobalMedicalFile(final FXMemberDataGlobalMedicalFile globalMedicalFile) {
    globalMedicalFileProperty().setValue(globalMedicalFile);
  }

  public SimpleObjectProperty<FXMemberDataGlobalMedicalFile> globalMedicalFileProperty() {
    return globalMedicalFile;
  }

  /**
   * Backing list for the warnings strings. It is copied by value in map and cloneNested and
   * printed only by toFullString.
   */
  private List<String> warningsValue = new ArrayList<String>();

  private final SimpleListProperty<String> warnings = new SimpleListProperty<String>(this, "warnings", FXCollections.<String>observableList(warningsValue));

  @Override
  @XmlElement
  public List<String> getWarnings() {
    return warningsValue;
  }

  public void setWarnings(final List<String> warnings) {
    warningsValue = warnings;
    warningsProperty().setValue(FXCollections.<String>observableList(warnings));
  }

  public SimpleListProperty<String> warningsProperty() {
    return warnings;
  }

  /**
   * Backing list of nested special-status objects. cloneNested deep-clones each element.
   */
  private List<FXSpecialStatus> specialStatusValue = new ArrayList<FXSpecialStatus>();

  private final SimpleListProperty<FXSpecialStatus> specialStatus = new SimpleListProperty<FXSpecialStatus>(this, "specialStatus", FXCollections.<FXSpecialStatus>observableList(specialStatusValue));

  @Override
  @XmlElement(name = "specialStatus")
  public List<FXSpecialStatus> getSpecialStatus() {
    return specialStatusValue;
  }

  public void setSpecialStatus(final List<FXSpecialStatus> specialStatus) {
    specialStatusValue = specialStatus;
    specialStatusProperty().setValue(FXCollections.<FXSpecialStatus>observableList(specialStatus));
  }

  public SimpleListProperty<FXSpecialStatus> specialStatusProperty() {
    return specialStatus;
  }

  /**
   * Copies only type, chronicYears, errorFacets, palliativeStatusStartDate and warnings, and
   * leaves every nested object and nested-object list as it was. The self check is needed because
   * clearing a collection and then adding all of the same collection would leave it empty. A
   * non-FXInsurabilityResponse argument fails with ClassCastException, and a null one fails with
   * NullPointerException at the first getter.
   */
  public void map(final Object from) {
    if ((from == this)) {
      throw new IllegalArgumentException("Cannot map from same object");
    }
    setType(((FXInsurabilityResponse) from).getType());
    // Clears and refills the existing backing collection instead of replacing it, so this instance
    // keeps its own set. Because the edits go to the backing set, listeners on
    // chronicYearsProperty() are not notified.
    getChronicYears().clear();
    getChronicYears().addAll(((FXInsurabilityResponse) from).getChronicYears());
    getErrorFacets().clear();
    getErrorFacets().addAll(((FXInsurabilityResponse) from).getErrorFacets());
    // The Date instance itself is shared with the source object.
    setPalliativeStatusStartDate(((FXInsurabilityResponse) from).getPalliativeStatusStartDate());
    getWarnings().clear();
    getWarnings().addAll(((FXInsurabilityResponse) from).getWarnings());
  }

  @Override
  public FXInsurabilityResponse clone() {
    // Builds a new instance and fills it through cloneNested instead of calling Object.clone, so
    // no Cloneable contract is involved.
    FXInsurabilityResponse clone = new FXInsurabilityResponse();
    cloneNested(clone);
    return clone;
  }

  /**
   * Takes Object so that code with only an untyped reference can fill a clone, and the argument
   * must be an FXInsurabilityResponse. Enum and Date values are copied by reference. Plain-value
   * sets and lists are copied element by element into the clone's own backing collections. Each
   * non-null nested object is replaced by its own clone(), and null nested objects stay unset.
   */
  protected void cloneNested(final Object clone) {
    FXInsurabilityResponse typedClone = ((FXInsurabilityResponse) clone);
    typedClone.setType(getType());
    // The clone's collections are cleared first, so a target that already held data ends with
    // exactly this object's elements.
    typedClone.getChronicYears().clear();
    typedClone.getChronicYears().addAll(getChronicYears());
    typedClone.getErrorFacets().clear();
    typedClone.getErrorFacets().addAll(getErrorFacets());
    typedClone.setPalliativeStatusStartDate(getPalliativeStatusStartDate());
    typedClone.getWarnings().clear();
    typedClone.getWarnings().addAll(getWarnings());
    // A null nested object is skipped, so the clone keeps the property's initial null value.
    FXMessageFault messageFault = getMessageFault();
    if (messageFault != null) {
      FXMessageFault messageFaultClone = messageFault.clone();
      typedClone.setMessageFault(messageFaultClone);
    }
    FXInsuranceCurrentData insuranceCurrentData = getInsuranceCurrentData();
    if (insuranceCurrentData != null) {
      FXInsuranceCurrentData insuranceCurrentDataClone = insuranceCurrentData.clone();
      typedClone.setInsuranceCurrentData(insuranceCurrentDataClone);
    }
    FXHealthInsurance healthInsurance = getHealthInsurance();
    if (healthInsurance != null) {
      FXHealthInsurance healthInsuranceClone = healthInsurance.clone();
      typedClone.setHealthInsurance(healthInsuranceClone);
    }
    FXGeneralSituation generalSituation = getGeneralSituation();
    if (generalSituation != null) {
      FXGeneralSituation generalSituationClone = generalSituation.clone();
      typedClone.setGeneralSituation(generalSituationClone);
    }
    FXCareReceiverDetail careReceiverDetail = getCareReceiverDetail();
    if (careReceiverDetail != null) {
      FXCareReceiverDetail careReceiverDetailClone = careReceiverDetail.clone();
      typedClone.setCareReceiverDetail(careReceiverDetailClone);
    }
    List<FXHealthInsurance> healthInsurances = getHealthInsurances();
    // Presized to the source size. Every element is cloned, so a null element would fail here with
    // NullPointerException.
    List<FXHealthInsurance> healthInsurancesClone = new ArrayList<FXHealthInsurance>(healthInsurances.size());
    for(FXHealthInsurance value : healthInsurances) {
      FXHealthInsurance valueClone = value.clone();
      healthInsurancesClone.add(valueClone);
    }
    // Goes through the setter, so the clone gets both a new backing list and a new observable
    // wrapper over it.
    typedClone.setHealthInsurances(healthInsurancesClone);
    FXMediPrimaCoverage mediPrimaCoverage = getMediPrimaCoverage();
    if (mediPrimaCoverage != null) {
      FXMediPrimaCoverage mediPrimaCoverageClone = mediPrimaCoverage.clone();
      typedClone.setMediPrimaCoverage(mediPrimaCoverageClone);
    }
    List<FXMemberDataCarePath> carePaths = getCarePaths();
    List<FXMemberDataCarePath> carePathsClone = new ArrayList<FXMemberDataCarePath>(carePaths.size());
    for(FXMemberDataCarePath value : carePaths) {
      FXMemberDataCarePath valueClone = value.clone();
      carePathsClone.add(valueClone);
    }
    // The new list of cloned care paths replaces the clone's backing list and property wrapper
    // together.
    typedClone.setCarePaths(carePathsClone);
    FXMemberDataReferencePharmacy referencePharmacy = getReferencePharmacy();
    if (referencePharmacy != null) {
      FXMemberDataReferencePharmacy referencePharmacyClone = referencePharmacy.clone();
      typedClone.setReferencePharmacy(referencePharmacyClone);
    }
    FXMemberDataMedicalHouse medicalHouse = getMedicalHouse();
    if (medicalHouse != null) {
      FXMemberDataMedicalHouse medicalHouseClone = medicalHouse.clone();
      typedClone.setMedicalHouse(medicalHouseClone);
    }
    FXMemberDataGlobalMedicalFile globalMedicalFile = getGlobalMedicalFile();
    if (globalMedicalFile != null) {
      FXMemberDataGlobalMedicalFile globalMedicalFileClone = globalMedicalFile.clone();
      typedClone.setGlobalMedicalFile(globalMedicalFileClone);
    }
    List<FXSpecialStatus> specialStatus = getSpecialStatus();
    List<FXSpecialStatus> specialStatusClone = new ArrayList<FXSpecialStatus>(specialStatus.size());
    for(FXSpecialStatus value : specialStatus) {
      FXSpecialStatus valueClone = value.clone();
      specialStatusClone.add(valueClone);
    }
    // Last step: after this, no nested object or list is shared between the source and the clone,
    // but Date and enum values still are.
    typedClone.setSpecialStatus(specialStatusClone);
  }

  @Override
  public <T extends Object> T accept(final Visitor<T> visitor) {
    // Single dispatch: the visitor's visitInsurabilityResponse method is called once with this
    // object, and its result is returned unchanged.
    return visitor.visitInsurabilityResponse(this);
  }

  @Override
  public <T extends Object> T acceptNested(final Visitor<T> visitor) {
    // A non-null visitor result is the signal to descend into children. A null result returns at
    // once without calling acceptNestedInternal.
    final T result = visitor.visitInsurabilityResponse(this);
    if ((result != null)) {
      acceptNestedInternal(visitor);
    }
    return result;
  }

  /**
   * Empty hook, so acceptNested here visits only this object and no nested fields.
   */
  protected <T extends Object> void acceptNestedInternal(final Visitor<T> visitor) {
  }

  public void buildLinkIDs() {
  }

  /**
   * Public entry point that starts at the root, with a null path.
   */
  public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    buildLinkIDs(null, linkReplacementTuples);
  }

  /**
   * Empty body: the replacement-tuple map is accepted but not read or changed here.
   */
  protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
  }

  /**
   * Starts a traversal with a null root path and a fresh accumulator list. With the body below,
   * the result is always an empty list.
   */
  public List<LinkReplacementTuple> buildLinkReplacementTuples() {
    return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
  }

  /**
   * Returns the accumulator it was given, unchanged, so callers can chain calls on it.
   */
  protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
    return linkReplacementTuples;
  }

  /**
   * Two objects count as the same type only when their runtime classes are equal, so a subclass
   * instance is rejected with IllegalArgumentException. A null argument throws
   * NullPointerException at object.getClass().
   */
  public boolean hasChanged(final Object object) {
    if (!getClass().equals(object.getClass())) {
      throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
    }
    // No attributes are compared, so any object of the same class is reported as unchanged
    // (false).
    boolean changed = false;
    return changed;
  }

  /**
   * Uses each nested object's own toString and each collection's default rendering, with no
   * CUT_OFF limit. Null values print as "null" through StringBuilder.append(Object).
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append(getClass().getSimpleName());
    sb.append(" [messageFault=");
    sb.append(getMessageFault());
    sb.append(", insuranceCurrentData=");
    sb.append(getInsuranceCurrentData());
    sb.append(", healthInsurance=");
    sb.append(getHealthInsurance());
    sb.append(", generalSituation=");
    sb.append(getGeneralSituation());
    sb.append(", careReceiverDetail=");
    sb.append(getCareReceiverDetail());
    sb.append(", healthInsurances=");
    sb.append(getHealthInsurances());
    sb.append(", type=");
    sb.append(getType());
    sb.append(", mediPrimaCoverage=");
    sb.append(getMediPrimaCoverage());
    sb.append(", carePaths=");
    sb.append(getCarePaths());
    sb.append(", referencePharmacy=");
    sb.append(getReferencePharmacy());
    sb.append(", chronicYears=");
    sb.append(getChronicYears());
    sb.append(", errorFacets=");
    sb.append(getErrorFacets());
    sb.append(", medicalHouse=");
    sb.append(getMedicalHouse());
    sb.append(", palliativeStatusStartDate=");
    sb.append(getPalliativeStatusStartDate());
    sb.append(", globalMedicalFile=");
    sb.append(getGlobalMedicalFile());
    sb.append(", specialStatus=");
    sb.append(getSpecialStatus());
    sb.append("]");
    return sb.toString();
  }

  /**
   * Each single nested object goes through its type's static toFullString, which prints "null" for
   * a missing value. Lists of nested objects go through the collection overload, which stops after
   * CUT_OFF elements. Enums, sets of plain values, the Date and warnings are appended with their
   * own toString.
   */
  public String toFullString() {
    final StringBuilder sb = new StringBuilder();
    sb.append(getClass().getSimpleName());
    sb.append(" [messageFault=");
    String messageFaultString = FXMessageFault.toFullString(getMessageFault());
    sb.append(messageFaultString);
    sb.append(", insuranceCurrentData=");
    String insuranceCurrentDataString = FXInsuranceCurrentData.toFullString(getInsuranceCurrentData());
    sb.append(insuranceCurrentDataString);
    sb.append(", healthInsurance=");
    String healthInsuranceString = FXHealthInsurance.toFullString(getHealthInsurance());
    sb.append(healthInsuranceString);
    sb.append(", generalSituation=");
    String generalSituationString = FXGeneralSituation.toFullString(getGeneralSituation());
    sb.append(generalSituationString);
    sb.append(", careReceiverDetail=");
    String careReceiverDetailString = FXCareReceiverDetail.toFullString(getCareReceiverDetail());
    sb.append(careReceiverDetailString);
    sb.append(", healthInsurances=");
    // Uses the collection overload of FXHealthInsurance, so a list of 40 insurances prints 31
    // entries followed by "...".
    String healthInsurancesString = FXHealthInsurance.toFullString(getHealthInsurances());
    sb.append(healthInsurancesString);
    sb.append(", type=");
    InsuranceType typeValue = getType();
    sb.append(typeValue);
    sb.append(", mediPrimaCoverage=");
    String mediPrimaCoverageString = FXMediPrimaCoverage.toFullString(getMediPrimaCoverage());
    sb.append(mediPrimaCoverageString);
    sb.append(", carePaths=");
    String carePathsString = FXMemberDataCarePath.toFullString(getCarePaths());
    sb.append(carePathsString);
    sb.append(", referencePharmacy=");
    String referencePharmacyString = FXMemberDataReferencePharmacy.toFullString(getReferencePharmacy());
    sb.append(referencePharmacyString);
    sb.append(", chronicYears=");
    // This local shadows the field of the same name but still reads through the getter.
    Set<Year> chronicYearsValue = getChronicYears();
    sb.append(chronicYearsValue);
    sb.append(", errorFacets=");
    Set<InsurabilityFacetType> errorFacetsValue = getErrorFacets();
    sb.append(errorFacetsValue);
    sb.append(", medicalHouse=");
    String medicalHouseString = FXMemberDataMedicalHouse.toFullString(getMedicalHouse());
    sb.append(medicalHouseString);
    sb.append(", palliativeStatusStartDate=");
    Date palliativeStatusStartDateValue = getPalliativeStatusStartDate();
    sb.append(palliativeStatusStartDateValue);
    sb.append(", globalMedicalFile=");
    String globalMedicalFileString = FXMemberDataGlobalMedicalFile.toFullString(getGlobalMedicalFile());
    sb.append(globalMedicalFileString);
    sb.append(", warnings=");
    // The warnings list is printed in full, with no cut-off, because it holds plain strings and
    // not nested objects.
    List<String> warningsValue = getWarnings();
    sb.append(warningsValue);
    sb.append(", specialStatus=");
    // The special-status list is cut off at CUT_OFF entries, like the other nested-object lists.
    String specialStatusString = FXSpecialStatus.toFullString(getSpecialStatus());
    sb.append(specialStatusString);
    sb.append("]");
    return sb.toString();
  }
}
