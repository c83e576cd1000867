/*
 * Holds one user configuration record as a JavaFX-observable object that is also a JPA entity and
 * an XML and JSON type. Every value sits in a JavaFX property, and each property has a getter, a
 * setter and a property accessor, so screens can bind to the property while persistence, JAXB and
 * validation read and write through the annotated getters. The getters marked @Transient are not
 * stored, although most of them still travel in XML. mapTransient copies only those values, while
 * map copies nearly all scalar values. clone builds a copy and re-parents cloned children. The two
 * child lists are walked in list order by the visitor, link-path and server-value methods, which
 * pair children by index.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.EHealthHashVersion;
import be.seldetor.emr.common.enums.ProductType;
import be.seldetor.emr.common.enums.TenantType;
import be.seldetor.emr.common.enums.management.LetterCreationPreferenceType;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.management.RecipeFeedbackPreferenceType;
import be.seldetor.emr.common.enums.medical.PosologyType;
import be.seldetor.emr.common.enums.security.LicenseType;
import be.seldetor.emr.common.validation.constraints.EHealthPasswordRequired;
import be.seldetor.emr.dto.IUserConfiguration;
import be.seldetor.emr.dto.IUserFilterSetting;
import be.seldetor.emr.dto.IWebBasedLabRequestConfiguration;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * Class-level constraint in the ViewGroup group that names the certificate password and key-store
 * path properties; it runs only when a validator is asked for that group. The XML root, the XML
 * type and the JSON type are all named UserConfiguration, matching the table, so renaming the Java
 * class leaves the stored and wire names unchanged.
 */
@EHealthPasswordRequired(
    groups = ViewGroup.class,
    message = "validation.error.notnull",
    first = "eHealthCertificatePassword",
    second = "eHealthKeyStorePath")
@Entity
@Table(name = "UserConfiguration")
@XmlRootElement(name = "UserConfiguration")
@XmlType(name = "UserConfiguration")
@JsonTypeName("UserConfiguration")
@NamedQueries({
  // Each query selects distinct entities. findByIds and findByLocalIds bind a collection to :ids
  // or :localIds, so callers must pass a collection and not a single value. localId is not
  // declared in this class, so it comes from the inherited mapping.
  @NamedQuery(
      name = "FXUserConfiguration.findById",
      query = "select distinct e from FXUserConfiguration e where e.id = :id"),
  @NamedQuery(
      name = "FXUserConfiguration.findByIds",
      query = "select distinct e from FXUserConfiguration e where e.id in (:ids)"),
  @NamedQuery(
      name = "FXUserConfiguration.findByLocalIds",
      query = "select distinct e from FXUserConfiguration e where e.localId in (:localIds)")
})
public class FXUserConfiguration extends FXVersionableEntity implements IUserConfiguration {

  // Live key-store object, built outside this class. Its getter is both @Transient and
  // @XmlTransient, so it is never stored or serialized. It starts as null on a new or loaded
  // instance, clone copies it, and map and mapTransient do not.
  private final SimpleObjectProperty<KeyStore> eHealthKeyStore = new SimpleObjectProperty<>(this,
      "eHealthKeyStore");
  // Not stored but written to XML. Like the other string properties it starts as an empty string
  // rather than null, although any setter can still put null in.
  private final SimpleStringProperty eHealthKeyStorePath = new SimpleStringProperty(this,
      "eHealthKeyStorePath", "");
  private final SimpleStringProperty eHealthKeyStorePasswordKey = new SimpleStringProperty(this,
      "eHealthKeyStorePasswordKey", "");
  // Object properties without an initial value hold null until set, so their getters can return
  // null. hasChanged and the nullable columns allow for that.
  private final SimpleObjectProperty<PosologyType> posologyPref = new SimpleObjectProperty<>(this,
      "posologyPref");
  // Persisted as a LOB, so it is the stored form of the key-store data. The property holds the
  // array reference itself, so changing the array's contents fires no change event.
  private final SimpleObjectProperty<byte[]> eHealthKeyStoreBytes = new SimpleObjectProperty<>(this,
      "eHealthKeyStoreBytes");
  // Kept only in memory and in XML, never in the table. map, mapTransient and clone all copy it.
  private final SimpleStringProperty eHealthKeyStorePassword = new SimpleStringProperty(this,
      "eHealthKeyStorePassword", "");
  private final SimpleObjectProperty<PrescriptionPreferenceType> prescriptionPref =
      new SimpleObjectProperty<>(this, "prescriptionPref");
  private final SimpleObjectProperty<RecipeFeedbackPreferenceType> feedbackPref =
      new SimpleObjectProperty<>(this, "feedbackPref");
  // Primitive boolean properties start false, and their columns are declared non-nullable, so a
  // stored row always has a value for them.
  private final SimpleBooleanProperty cebamSubscription = new SimpleBooleanProperty(this,
      "cebamSubscription");
  private final SimpleBooleanProperty messageAutoIntegrate = new SimpleBooleanProperty(this,
      "messageAutoIntegrate");
  private final SimpleObjectProperty<LetterCreationPreferenceType> letterCreationPref =
      new SimpleObjectProperty<>(this, "letterCreationPref");
  // An Integer object property rather than an int property, so "not set" can be held as null. The
  // @NotNull on its getter only reports that case when the ViewGroup group is validated.
  private final SimpleObjectProperty<Integer> sessionTimeout = new SimpleObjectProperty<>(this,
      "sessionTimeout");
  // The counters are long properties that start at 0 and are stored in non-nullable columns. They
  // are compared with != in hasChanged because they are primitives.
  private final SimpleLongProperty maxNbUsers = new SimpleLongProperty(this, "maxNbUsers");
  private final SimpleLongProperty maxNbMobileLicenses = new SimpleLongProperty(this,
      "maxNbMobileLicenses");
  private final SimpleLongProperty maxNbTheramidLicenses = new SimpleLongProperty(this,
      "maxNbTheramidLicenses");
  private final SimpleLongProperty maxNbTarifPlusLicenses = new SimpleLongProperty(this,
      "maxNbTarifPlusLicenses");
  // Starts as null even though its column is non-nullable, so a value must be set before the
  // entity is flushed or the database write fails. The same holds for the hash-version property
  // below.
  private final SimpleObjectProperty<LicenseType> licenseType = new SimpleObjectProperty<>(this,
      "licenseType");
  private final SimpleObjectProperty<EHealthHashVersion> eHealthHashVersion = new SimpleObjectProperty<>(this, "eHealthHashVersion");
  // Neither stored nor serialized, since its getter is @Transient and @XmlTransient. It lives only
  // in memory, clone copies it, map and mapTransient do not, and the class-level constraint names
  // it as its first property.
  private final SimpleStringProperty eHealthCertificatePassword = new SimpleStringProperty(this,
      "eHealthCertificatePassword", "");
  private final SimpleBooleanProperty registeredToMyCareNetGMR = new SimpleBooleanProperty(this,
      "registeredToMyCareNetGMR");
  private final SimpleBooleanProperty onlineAgenda = new SimpleBooleanProperty(this,
      "onlineAgenda");
  private final SimpleStringProperty onlineAgendaProvider = new SimpleStringProperty(this,
      "onlineAgendaProvider", "");
  private final SimpleStringProperty onlineAgendaLicense = new SimpleStringProperty(this,
      "onlineAgendaLicense", "");
  private final SimpleStringProperty onlineAgendaId = new SimpleStringProperty(this,
      "onlineAgendaId", "");
  // A transient string that is still sent in XML. mapTransient copies it, so a copy can take it
  // over without it ever being persisted.
  private final SimpleStringProperty corilusToken = new SimpleStringProperty(this, "corilusToken",
      "");
  // A Boolean object property, so it has three states: null, true and false. Its column is
  // nullable. The property below it for web-based lab requests works the same way.
  private final SimpleObjectProperty<Boolean> stubbing = new SimpleObjectProperty<>(this,
      "stubbing");
  private final SimpleObjectProperty<Boolean> webBasedLabRequestEnabled = new SimpleObjectProperty<>(this, "webBasedLabRequestEnabled");
  // The backing list that JPA and JAXB see through the getter. The list property on the next line
  // is built from FXCollections.observableList over this same list, so both name one set of
  // elements. The setter must replace both together to keep them in step.
  private List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurationsValue = new ArrayList<>();
  // FXCollections.observableList wraps the list without copying it. Changes made through this
  // property are written into the backing list and reported to listeners. Changes made directly on
  // the backing list reach the same elements but are not reported.
  private final SimpleListProperty<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurations = new SimpleListProperty<>(this, "webBasedLabRequestConfigurations", FXCollections.observableList(webBasedLabRequestConfigurationsValue));
  private final SimpleBooleanProperty medicationWarningsEnabled = new SimpleBooleanProperty(this, "medicationWarningsEnabled");
  private final SimpleBooleanProperty useMSDExport = new SimpleBooleanProperty(this, "useMSDExport");
  private final SimpleObjectProperty<TenantType> tenantType = new SimpleObjectProperty<>(this, "tenantType");
  private final SimpleBooleanProperty exportStudentTenants = new SimpleBooleanProperty(this, "exportStudentTenants");
  private final SimpleBooleanProperty taskListsEnabled = new SimpleBooleanProperty(this, "taskListsEnabled");
  private final SimpleBooleanProperty showParameterPanel = new SimpleBooleanProperty(this, "showParameterPanel");
  private final SimpleStringProperty tenantUuid = new SimpleStringProperty(this, "tenantUuid", "");
  // Same pairing as the lab-request list: a plain list for persistence and XML, and the observable
  // list property below it wrapped around the same instance.
  private List<FXUserFilterSetting> userFilterSettingsValue = new ArrayList<>();
  private final SimpleListProperty<FXUserFilterSetting> userFilterSettings = new SimpleListProperty<>(this, "userFilterSettings", FXCollections.observableList(userFilterSettingsValue));
  private final SimpleBooleanProperty useRepAsDocumentType = new SimpleBooleanProperty(this, "useRepAsDocumentType");
  private final SimpleBooleanProperty sendDiagnosticInformation = new SimpleBooleanProperty(this, "sendDiagnosticInformation");
  private final SimpleBooleanProperty autoIntegrateMyCareNetGMR = new SimpleBooleanProperty(this, "autoIntegrateMyCareNetGMR");
  private final SimpleBooleanProperty useNoReplyEmail = new SimpleBooleanProperty(this, "useNoReplyEmail");
  private final SimpleObjectProperty<ProductType> productType = new SimpleObjectProperty<>(this, "productType");
  // Holds a Date reference as given. clone and map pass the same Date object on rather than
  // copying it, so changing it in place affects every holder.
  private final SimpleObjectProperty<Date> integoExportSubscriptionDate = new SimpleObjectProperty<>(this, "integoExportSubscriptionDate");
  private final SimpleBooleanProperty helenaEnabled = new SimpleBooleanProperty(this, "helenaEnabled");
  private final SimpleBooleanProperty helenaOnPatientOpen = new SimpleBooleanProperty(this, "helenaOnPatientOpen");
  private final SimpleBooleanProperty helenaActivationQuestionVisit = new SimpleBooleanProperty(this, "helenaActivationQuestionVisit");
  // Given an explicit initial value of false, which is also what the other boolean properties
  // start with when no value is passed.
  private final SimpleBooleanProperty defaultPosology = new SimpleBooleanProperty(this, "defaultPosology", false);
  private final SimpleBooleanProperty labResultsToHelena = new SimpleBooleanProperty(this, "labResultsToHelena");
  private final SimpleBooleanProperty rejectedAutoHelenaPro = new SimpleBooleanProperty(this, "rejectedAutoHelenaPro");
  private final SimpleBooleanProperty aiAutostart = new SimpleBooleanProperty(this, "aiAutostart");

  // Returns the in-memory key store, or null when none has been set. After loading from the
  // database or reading XML it is always null, because neither path carries it.
  @Transient
  @XmlTransient
  public KeyStore getEHealthKeyStore() {
    return eHealthKeyStore.getValue();
  }

  public void setEHealthKeyStore(final KeyStore eHealthKeyStore) {
    this.eHealthKeyStore.setValue(eHealthKeyStore);
  }

  public SimpleObjectProperty<KeyStore> eHealthKeyStoreProperty() {
    return eHealthKeyStore;
  }

  // JPA ignores this value. JAXB writes it under the element name given here, which has a
  // lowercase h, so the XML name is independent of the Java property name and must be kept in step
  // with existing XML.
  @Override
  @Transient
  @XmlElement(name = "ehealthKeyStorePath")
  public String getEHealthKeyStorePath() {
    return eHealthKeyStorePath.getValue();
  }

  public void setEHealthKeyStorePath(final String eHealthKeyStorePath) {
    this.eHealthKeyStorePath.setValue(eHealthKeyStorePath);
  }

  public SimpleStringProperty eHealthKeyStorePathProperty() {
    return eHealthKeyStorePath;
  }

  // Same pattern as the path: not a column, but present in XML under its own element name.
  @Override
  @Transient
  @XmlElement(name = "ehealthKeyStorePasswordKey")
  public String getEHealthKeyStorePasswordKey() {
    return eHealthKeyStorePasswordKey.getValue();
  }

  public void setEHealthKeyStorePasswordKey(final String eHealthKeyStorePasswordKey) {
    this.eHealthKeyStorePasswordKey.setValue(eHealthKeyStorePasswordKey);
  }

  public SimpleStringProperty eHealthKeyStorePasswordKeyProperty() {
    return eHealthKeyStorePasswordKey;
  }

  // The mapping and validation annotations sit on the getters and not on the fields, so JPA, JAXB
  // and the validator all go through these accessors. The getter returns the property's current
  // value, which is null when unset.
  @Override
  @Column
  @XmlElement
  public PosologyType getPosologyPref() {
    return posologyPref.getValue();
  }

  public void setPosologyPref(final PosologyType posologyPref) {
    this.posologyPref.setValue(posologyPref);
  }

  public SimpleObjectProperty<PosologyType> posologyPrefProperty() {
    return posologyPref;
  }

  // Returns the array held by the property, not a copy. Callers that write into it change this
  // entity's stored bytes without any change event. hasChanged compares these bytes by content.
  @Override
  @Lob
  @Column
  @XmlElement(name = "ehealthKeyStoreBytes")
  public byte[] getEHealthKeyStoreBytes() {
    return eHealthKeyStoreBytes.getValue();
  }

  public void setEHealthKeyStoreBytes(final byte[] eHealthKeyStoreBytes) {
    this.eHealthKeyStoreBytes.setValue(eHealthKeyStoreBytes);
  }

  public SimpleObjectProperty<byte[]> eHealthKeyStoreBytesProperty() {
    return eHealthKeyStoreBytes;
  }

  // A transient XML element. It is copied by map, mapTransient and clone, but hasChanged ignores
  // it, so changing only this value never counts as a change.
  @Override
  @Transient
  @XmlElement(name = "ehealthKeyStorePassword")
  public String getEHealthKeyStorePassword() {
    return eHealthKeyStorePassword.getValue();
  }

  public void setEHealthKeyStorePassword(final String eHealthKeyStorePassword) {
    this.eHealthKeyStorePassword.setValue(eHealthKeyStorePassword);
  }

  public SimpleStringProperty eHealthKeyStorePasswordProperty() {
    return eHealthKeyStorePassword;
  }

  @Override
  @Column
  @XmlElement
  public PrescriptionPreferenceType getPrescriptionPref() {
    return prescriptionPref.getValue();
  }

  public void setPrescriptionPref(final PrescriptionPreferenceType prescriptionPref) {
    this.prescriptionPref.setValue(prescriptionPref);
  }

  public SimpleObjectProperty<PrescriptionPreferenceType> prescriptionPrefProperty() {
    return prescriptionPref;
  }

  @Override
  @Column
  @XmlElement
  public RecipeFeedbackPreferenceType getFeedbackPref() {
    return feedbackPref.getValue();
  }

  public void setFeedbackPref(final RecipeFeedbackPreferenceType feedbackPref) {
    this.feedbackPref.setValue(feedbackPref);
  }

  public SimpleObjectProperty<RecipeFeedbackPreferenceType> feedbackPrefProperty() {
    return feedbackPref;
  }

  // A boolean getter named with get rather than is, which JavaBeans accepts. The column is
  // non-nullable, matching the primitive type.
  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getCebamSubscription() {
    return cebamSubscription.get();
  }

  public void setCebamSubscription(final boolean cebamSubscription) {
    this.cebamSubscription.set(cebamSubscription);
  }

  public SimpleBooleanProperty cebamSubscriptionProperty() {
    return cebamSubscription;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getMessageAutoIntegrate() {
    return messageAutoIntegrate.get();
  }

  public void setMessageAutoIntegrate(final boolean messageAutoIntegrate) {
    this.messageAutoIntegrate.set(messageAutoIntegrate);
  }

  public SimpleBooleanProperty messageAutoIntegrateProperty() {
    return messageAutoIntegrate;
  }

  @Override
  @Column
  @XmlElement
  public LetterCreationPreferenceType getLetterCreationPref() {
    return letterCreationPref.getValue();
  }

  public void setLetterCreationPref(final LetterCreationPreferenceType letterCreationPref) {
    this.letterCreationPref.setValue(letterCreationPref);
  }

  public SimpleObjectProperty<LetterCreationPreferenceType> letterCreationPrefProperty() {
    return letterCreationPref;
  }

  // Null passes database mapping because the column is nullable. It is reported only when the
  // ViewGroup group is validated, with the message key validation.error.notnull.
  @Override
  @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
  @Column
  @XmlElement
  public Integer getSessionTimeout() {
    return sessionTimeout.getValue();
  }

  public void setSessionTimeout(final Integer sessionTimeout) {
    this.sessionTimeout.setValue(sessionTimeout);
  }

  public SimpleObjectProperty<Integer> sessionTimeoutProperty() {
    return sessionTimeout;
  }

  // Stored as a non-nullable long. An unset counter reads as 0, not null.
  @Override
  @Column(nullable = false)
  @XmlElement
  public long getMaxNbUsers() {
    return maxNbUsers.get();
  }

  public void setMaxNbUsers(final long maxNbUsers) {
    this.maxNbUsers.set(maxNbUsers);
  }

  public SimpleLongProperty maxNbUsersProperty() {
    return maxNbUsers;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public long getMaxNbMobileLicenses() {
    return maxNbMobileLicenses.get();
  }

  public void setMaxNbMobileLicenses(final long maxNbMobileLicenses) {
    this.maxNbMobileLicenses.set(maxNbMobileLicenses);
  }

  public SimpleLongProperty maxNbMobileLicensesProperty() {
    return maxNbMobileLicenses;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public long getMaxNbTheramidLicenses() {
    return maxNbTheramidLicenses.get();
  }

  public void setMaxNbTheramidLicenses(final long maxNbTheramidLicenses) {
    this.maxNbTheramidLicenses.set(maxNbTheramidLicenses);
  }

  public SimpleLongProperty maxNbTheramidLicensesProperty() {
    return maxNbTheramidLicenses;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public long getMaxNbTarifPlusLicenses() {
    return maxNbTarifPlusLicenses.get();
  }

  public void setMaxNbTarifPlusLicenses(final long maxNbTarifPlusLicenses) {
    this.maxNbTarifPlusLicenses.set(maxNbTarifPlusLicenses);
  }

  public SimpleLongProperty maxNbTarifPlusLicensesProperty() {
    return maxNbTarifPlusLicenses;
  }

  // The object property can hold null even though the column is non-nullable. A null value is
  // caught only when the row is written, not by a Bean Validation constraint here.
  @Override
  @Column(nullable = false)
  @XmlElement
  public LicenseType getLicenseType() {
    return licenseType.getValue();
  }

  public void setLicenseType(final LicenseType licenseType) {
    this.licenseType.setValue(licenseType);
  }

  public SimpleObjectProperty<LicenseType> licenseTypeProperty() {
    return licenseType;
  }

  // Non-nullable column with a lowercase-h XML element name. It is compared with equals in
  // hasChanged, with null on either side handled.
  @Override
  @Column(nullable = false)
  @XmlElement(name = "ehealthHashVersion")
  public EHealthHashVersion getEHealthHashVersion() {
    return eHealthHashVersion.getValue();
  }

  public void setEHealthHashVersion(final EHealthHashVersion eHealthHashVersion) {
    this.eHealthHashVersion.setValue(eHealthHashVersion);
  }

  public SimpleObjectProperty<EHealthHashVersion> eHealthHashVersionProperty() {
    return eHealthHashVersion;
  }

  // Has no @Override, unlike most getters, and is excluded from both persistence and XML. The
  // class-level constraint reads it by the property name eHealthCertificatePassword.
  @Transient
  @XmlTransient
  public String getEHealthCertificatePassword() {
    return eHealthCertificatePassword.getValue();
  }

  public void setEHealthCertificatePassword(final String eHealthCertificatePassword) {
    this.eHealthCertificatePassword.setValue(eHealthCertificatePassword);
  }

  public SimpleStringProperty eHealthCertificatePasswordProperty() {
    return eHealthCertificatePassword;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getRegisteredToMyCareNetGMR() {
    return registeredToMyCareNetGMR.get();
  }

  public void setRegisteredToMyCareNetGMR(final boolean registeredToMyCareNetGMR) {
    this.registeredToMyCareNetGMR.set(registeredToMyCareNetGMR);
  }

  public SimpleBooleanProperty registeredToMyCareNetGMRProperty() {
    return registeredToMyCareNetGMR;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getOnlineAgenda() {
    return onlineAgenda.get();
  }

  public void setOnlineAgenda(final boolean onlineAgenda) {
    this.onlineAgenda.set(onlineAgenda);
  }

  public SimpleBooleanProperty onlineAgendaProperty() {
    return onlineAgenda;
  }

  // Limited to 255 characters, checked only in the ViewGroup group. Bean Validation treats null as
  // valid for @Size, and the default empty string also passes.
  @Override
  @Column
  @XmlElement
  @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  public String getOnlineAgendaProvider() {
    return onlineAgendaProvider.getValue();
  }

  public void setOnlineAgendaProvider(final String onlineAgendaProvider) {
    this.onlineAgendaProvider.setValue(onlineAgendaProvider);
  }

  public SimpleStringProperty onlineAgendaProviderProperty() {
    return onlineAgendaProvider;
  }

  // Limited to 100 characters and checked in both ViewGroup and ViewUserGroup, so it is also
  // validated in the user-level view.
  @Override
  @Size(
      groups = { ViewGroup.class, ViewUserGroup.class },
      max = 100,
      message = "validation.error.fieldlength")
  @Column
  @XmlElement
  public String getOnlineAgendaLicense() {
    return onlineAgendaLicense.getValue();
  }

  public void setOnlineAgendaLicense(final String onlineAgendaLicense) {
    this.onlineAgendaLicense.setValue(onlineAgendaLicense);
  }

  public SimpleStringProperty onlineAgendaLicenseProperty() {
    return onlineAgendaLicense;
  }

  // Limited to 38 characters in both validation groups. For example, a 39-character identifier
  // fails with the message key validation.error.fieldlength.
  @Override
  @Size(
      groups = { ViewGroup.class, ViewUserGroup.class },
      max = 38,
      message = "validation.error.fieldlength")
  @Column
  @XmlElement
  public String getOnlineAgendaId() {
    return onlineAgendaId.getValue();
  }

  public void setOnlineAgendaId(final String onlineAgendaId) {
    this.onlineAgendaId.setValue(onlineAgendaId);
  }

  public SimpleStringProperty onlineAgendaIdProperty() {
    return onlineAgendaId;
  }

  // Transient for JPA but serialized to XML. It is copied by map, mapTransient and clone, and it
  // appears only in toFullString.
  @Override
  @Transient
  @XmlElement
  public String getCorilusToken() {
    return corilusToken.getValue();
  }

  public void setCorilusToken(final String corilusToken) {
    this.corilusToken.setValue(corilusToken);
  }

  public SimpleStringProperty corilusTokenProperty() {
    return corilusToken;
  }

  // May return null. hasChanged treats null against null as unchanged and null against a value as
  // changed.
  @Override
  @Column
  @XmlElement
  public Boolean getStubbing() {
    return stubbing.getValue();
  }

  public void setStubbing(final Boolean stubbing) {
    this.stubbing.setValue(stubbing);
  }

  public SimpleObjectProperty<Boolean> stubbingProperty() {
    return stubbing;
  }

  @Override
  @Column
  @XmlElement
  public Boolean getWebBasedLabRequestEnabled() {
    return webBasedLabRequestEnabled.getValue();
  }

  public void setWebBasedLabRequestEnabled(final Boolean webBasedLabRequestEnabled) {
    this.webBasedLabRequestEnabled.setValue(webBasedLabRequestEnabled);
  }

  public SimpleObjectProperty<Boolean> webBasedLabRequestEnabledProperty() {
    return webBasedLabRequestEnabled;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getMedicationWarningsEnabled() {
    return medicationWarningsEnabled.get();
  }

  public void setMedicationWarningsEnabled(final boolean medicationWarningsEnabled) {
    this.medicationWarningsEnabled.set(medicationWarningsEnabled);
  }

  public SimpleBooleanProperty medicationWarningsEnabledProperty() {
    return medicationWarningsEnabled;
  }

  // Not stored and not compared in hasChanged, but sent in XML and copied by mapTransient. The
  // tenant, product, subscription-date and autostart values below follow the same rule.
  @Override
  @Transient
  @XmlElement
  public boolean getUseMSDExport() {
    return useMSDExport.get();
  }

  public void setUseMSDExport(final boolean useMSDExport) {
    this.useMSDExport.set(useMSDExport);
  }

  public SimpleBooleanProperty useMSDExportProperty() {
    return useMSDExport;
  }

  @Override
  @Transient
  @XmlElement
  public TenantType getTenantType() {
    return tenantType.getValue();
  }

  public void setTenantType(final TenantType tenantType) {
    this.tenantType.setValue(tenantType);
  }

  public SimpleObjectProperty<TenantType> tenantTypeProperty() {
    return tenantType;
  }

  @Override
  @Transient
  @XmlElement
  public boolean getExportStudentTenants() {
    return exportStudentTenants.get();
  }

  public void setExportStudentTenants(final boolean exportStudentTenants) {
    this.exportStudentTenants.set(exportStudentTenants);
  }

  public SimpleBooleanProperty exportStudentTenantsProperty() {
    return exportStudentTenants;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getTaskListsEnabled() {
    return taskListsEnabled.get();
  }

  public void setTaskListsEnabled(final boolean taskListsEnabled) {
    this.taskListsEnabled.set(taskListsEnabled);
  }

  public SimpleBooleanProperty taskListsEnabledProperty() {
    return taskListsEnabled;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getShowParameterPanel() {
    return showParameterPanel.get();
  }

  public void setShowParameterPanel(final boolean showParameterPanel) {
    this.showParameterPanel.set(showParameterPanel);
  }

  public SimpleBooleanProperty showParameterPanelProperty() {
    return showParameterPanel;
  }

  // A transient XML string. toFullString prints it but toString does not.
  @Override
  @Transient
  @XmlElement
  public String getTenantUuid() {
    return tenantUuid.getValue();
  }

  public void setTenantUuid(final String tenantUuid) {
    this.tenantUuid.setValue(tenantUuid);
  }

  public SimpleStringProperty tenantUuidProperty() {
    return tenantUuid;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getUseRepAsDocumentType() {
    return useRepAsDocumentType.get();
  }

  public void setUseRepAsDocumentType(final boolean useRepAsDocumentType) {
    this.useRepAsDocumentType.set(useRepAsDocumentType);
  }

  public SimpleBooleanProperty useRepAsDocumentTypeProperty() {
    return useRepAsDocumentType;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getSendDiagnosticInformation() {
    return sendDiagnosticInformation.get();
  }

  public void setSendDiagnosticInformation(final boolean sendDiagnosticInformation) {
    this.sendDiagnosticInformation.set(sendDiagnosticInformation);
  }

  public SimpleBooleanProperty sendDiagnosticInformationProperty() {
    return sendDiagnosticInformation;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getAutoIntegrateMyCareNetGMR() {
    return autoIntegrateMyCareNetGMR.get();
  }

  public void setAutoIntegrateMyCareNetGMR(final boolean autoIntegrateMyCareNetGMR) {
    this.autoIntegrateMyCareNetGMR.set(autoIntegrateMyCareNetGMR);
  }

  public SimpleBooleanProperty autoIntegrateMyCareNetGMRProperty() {
    return autoIntegrateMyCareNetGMR;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getUseNoReplyEmail() {
    return useNoReplyEmail.get();
  }

  public void setUseNoReplyEmail(final boolean useNoReplyEmail) {
    this.useNoReplyEmail.set(useNoReplyEmail);
  }

  public SimpleBooleanProperty useNoReplyEmailProperty() {
    return useNoReplyEmail;
  }

  @Override
  @Transient
  @XmlElement
  public ProductType getProductType() {
    return productType.getValue();
  }

  public void setProductType(final ProductType productType) {
    this.productType.setValue(productType);
  }

  public SimpleObjectProperty<ProductType> productTypeProperty() {
    return productType;
  }

  // A transient Date sent in XML. The reference is passed on unchanged by map, mapTransient and
  // clone.
  @Override
  @Transient
  @XmlElement
  public Date getIntegoExportSubscriptionDate() {
    return integoExportSubscriptionDate.getValue();
  }

  public void setIntegoExportSubscriptionDate(final Date integoExportSubscriptionDate) {
    this.integoExportSubscriptionDate.setValue(integoExportSubscriptionDate);
  }

  public SimpleObjectProperty<Date> integoExportSubscriptionDateProperty() {
    return integoExportSubscriptionDate;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getHelenaEnabled() {
    return helenaEnabled.get();
  }

  public void setHelenaEnabled(final boolean helenaEnabled) {
    this.helenaEnabled.set(helenaEnabled);
  }

  public SimpleBooleanProperty helenaEnabledProperty() {
    return helenaEnabled;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getHelenaOnPatientOpen() {
    return helenaOnPatientOpen.get();
  }

  public void setHelenaOnPatientOpen(final boolean helenaOnPatientOpen) {
    this.helenaOnPatientOpen.set(helenaOnPatientOpen);
  }

  public SimpleBooleanProperty helenaOnPatientOpenProperty() {
    return helenaOnPatientOpen;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getHelenaActivationQuestionVisit() {
    return helenaActivationQuestionVisit.get();
  }

  public void setHelenaActivationQuestionVisit(final boolean helenaActivationQuestionVisit) {
    this.helenaActivationQuestionVisit.set(helenaActivationQuestionVisit);
  }

  public SimpleBooleanProperty helenaActivationQuestionVisitProperty() {
    return helenaActivationQuestionVisit;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getDefaultPosology() {
    return defaultPosology.get();
  }

  public void setDefaultPosology(final boolean defaultPosology) {
    this.defaultPosology.set(defaultPosology);
  }

  public SimpleBooleanProperty defaultPosologyProperty() {
    return defaultPosology;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getLabResultsToHelena() {
    return labResultsToHelena.get();
  }

  public void setLabResultsToHelena(final boolean labResultsToHelena) {
    this.labResultsToHelena.set(labResultsToHelena);
  }

  public SimpleBooleanProperty labResultsToHelenaProperty() {
    return labResultsToHelena;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getRejectedAutoHelenaPro() {
    return rejectedAutoHelenaPro.get();
  }

  public void setRejectedAutoHelenaPro(final boolean rejectedAutoHelenaPro) {
    this.rejectedAutoHelenaPro.set(rejectedAutoHelenaPro);
  }

  public SimpleBooleanProperty rejectedAutoHelenaProProperty() {
    return rejectedAutoHelenaPro;
  }

  // Not stored and not compared in hasChanged. It is copied by map, mapTransient and clone.
  @Override
  @Transient
  @XmlElement
  public boolean getAiAutostart() {
    return aiAutostart.get();
  }

  public void setAiAutostart(final boolean aiAutostart) {
    this.aiAutostart.set(aiAutostart);
  }

  public SimpleBooleanProperty aiAutostartProperty() {
    return aiAutostart;
  }

  // Returns the backing list itself, not the observable property. The mapping is owned by each
  // child's userConfiguration field, so a child added here must have that field set to this
  // instance for the link to be written. Cascade ALL with orphanRemoval deletes a child removed
  // from this list at flush, and @Valid validates each element.
  @Override
  @Valid
  @OneToMany(mappedBy = "userConfiguration", cascade = CascadeType.ALL, orphanRemoval = true)
  @XmlElement(name = "webBasedLabRequestConfigurations")
  public List<FXWebBasedLabRequestConfiguration> getWebBasedLabRequestConfigurations() {
    return webBasedLabRequestConfigurationsValue;
  }

  // Adopts the caller's list as the new backing list without copying it and wraps it in a fresh
  // observable list. Listeners on the property see a new list value. Later direct edits to the
  // passed list reach this entity but are not reported.
  public void setWebBasedLabRequestConfigurations(final List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurations) {
    webBasedLabRequestConfigurationsValue = webBasedLabRequestConfigurations;
    this.webBasedLabRequestConfigurations.setValue(FXCollections.observableList(webBasedLabRequestConfigurations));
  }

  // The bindable view of the same elements. Edits made through it update the backing list and
  // notify listeners, which edits made through the getter do not.
  public SimpleListProperty<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurationsProperty() {
    return webBasedLabRequestConfigurations;
  }

  // Same ownership rules as the lab-request list: the child's userConfiguration field owns the
  // link, orphans are deleted, and each element is validated.
  @Override
  @Valid
  @OneToMany(mappedBy = "userConfiguration", cascade = CascadeType.ALL, orphanRemoval = true)
  @XmlElement(name = "userFilterSettings")
  public List<FXUserFilterSetting> getUserFilterSettings() {
    return userFilterSettingsValue;
  }

  // Replaces both the backing list and the observable wrapper, with no copy, exactly as the
  // lab-request setter does.
  public void setUserFilterSettings(final List<FXUserFilterSetting> userFilterSettings) {
    userFilterSettingsValue = userFilterSettings;
    this.userFilterSettings.setValue(FXCollections.observableList(userFilterSettings));
  }

  public SimpleListProperty<FXUserFilterSetting> userFilterSettingsProperty() {
    return userFilterSettings;
  }

  // Runs the superclass mapping first, then copies values from a source that must be an
  // FXUserConfiguration; any other type throws ClassCastException. It copies every scalar value
  // except the live key store and the certificate password. Neither child list is touched, so this
  // object keeps its own children.
  @Override
  public void map(final Object from) {
    super.map(from);
    setEHealthKeyStorePath(((FXUserConfiguration) from).getEHealthKeyStorePath());
    setEHealthKeyStorePasswordKey(((FXUserConfiguration) from).getEHealthKeyStorePasswordKey());
    setPosologyPref(((FXUserConfiguration) from).getPosologyPref());
    setEHealthKeyStoreBytes(((FXUserConfiguration) from).getEHealthKeyStoreBytes());
    setEHealthKeyStorePassword(((FXUserConfiguration) from).getEHealthKeyStorePassword());
    setPrescriptionPref(((FXUserConfiguration) from).getPrescriptionPref());
    setFeedbackPref(((FXUserConfiguration) from).getFeedbackPref());
    setCebamSubscription(((FXUserConfiguration) from).getCebamSubscription());
    setMessageAutoIntegrate(((FXUserConfiguration) from).getMessageAutoIntegrate());
    setLetterCreationPref(((FXUserConfiguration) from).getLetterCreationPref());
    setSessionTimeout(((FXUserConfiguration) from).getSessionTimeout());
    setMaxNbUsers(((FXUserConfiguration) from).getMaxNbUsers());
    setMaxNbMobileLicenses(((FXUserConfiguration) from).getMaxNbMobileLicenses());
    setMaxNbTheramidLicenses(((FXUserConfiguration) from).getMaxNbTheramidLicenses());
    setMaxNbTarifPlusLicenses(((FXUserConfiguration) from).getMaxNbTarifPlusLicenses());
    setLicenseType(((FXUserConfiguration) from).getLicenseType());
    setEHealthHashVersion(((FXUserConfiguration) from).getEHealthHashVersion());
    setRegisteredToMyCareNetGMR(((FXUserConfiguration) from).getRegisteredToMyCareNetGMR());
    setOnlineAgenda(((FXUserConfiguration) from).getOnlineAgenda());
    setOnlineAgendaProvider(((FXUserConfiguration) from).getOnlineAgendaProvider());
    setOnlineAgendaLicense(((FXUserConfiguration) from).getOnlineAgendaLicense());
    setOnlineAgendaId(((FXUserConfiguration) from).getOnlineAgendaId());
    setCorilusToken(((FXUserConfiguration) from).getCorilusToken());
    setStubbing(((FXUserConfiguration) from).getStubbing());
    setWebBasedLabRequestEnabled(((FXUserConfiguration) from).getWebBasedLabRequestEnabled());
    setMedicationWarningsEnabled(((FXUserConfiguration) from).getMedicationWarningsEnabled());
    setUseMSDExport(((FXUserConfiguration) from).getUseMSDExport());
    setTenantType(((FXUserConfiguration) from).getTenantType());
    setExportStudentTenants(((FXUserConfiguration) from).getExportStudentTenants());
    setTaskListsEnabled(((FXUserConfiguration) from).getTaskListsEnabled());
    setShowParameterPanel(((FXUserConfiguration) from).getShowParameterPanel());
    setTenantUuid(((FXUserConfiguration) from).getTenantUuid());
    setUseRepAsDocumentType(((FXUserConfiguration) from).getUseRepAsDocumentType());
    setSendDiagnosticInformation(((FXUserConfiguration) from).getSendDiagnosticInformation());
    setAutoIntegrateMyCareNetGMR(((FXUserConfiguration) from).getAutoIntegrateMyCareNetGMR());
    setUseNoReplyEmail(((FXUserConfiguration) from).getUseNoReplyEmail());
    setProductType(((FXUserConfiguration) from).getProductType());
    setIntegoExportSubscriptionDate(((FXUserConfiguration) from).getIntegoExportSubscriptionDate());
    setHelenaEnabled(((FXUserConfiguration) from).getHelenaEnabled());
    setHelenaOnPatientOpen(((FXUserConfiguration) from).getHelenaOnPatientOpen());
    setHelenaActivationQuestionVisit(((FXUserConfiguration) from).getHelenaActivationQuestionVisit());
    setDefaultPosology(((FXUserConfiguration) from).getDefaultPosology());
    setLabResultsToHelena(((FXUserConfiguration) from).getLabResultsToHelena());
    setRejectedAutoHelenaPro(((FXUserConfiguration) from).getRejectedAutoHelenaPro());
    setAiAutostart(((FXUserConfiguration) from).getAiAutostart());
  }

  // Copies only the values that JPA does not store but XML does carry: the key-store path,
  // password key and password, the token, the tenant and product values, the export flags, the
  // subscription date and the autostart flag. The two values excluded from XML are skipped here as
  // well.
  @Override
  public void mapTransient(final Object from) {
    super.mapTransient(from);
    setEHealthKeyStorePath(((FXUserConfiguration) from).getEHealthKeyStorePath());
    setEHealthKeyStorePasswordKey(((FXUserConfiguration) from).getEHealthKeyStorePasswordKey());
    setEHealthKeyStorePassword(((FXUserConfiguration) from).getEHealthKeyStorePassword());
    setCorilusToken(((FXUserConfiguration) from).getCorilusToken());
    setUseMSDExport(((FXUserConfiguration) from).getUseMSDExport());
    setTenantType(((FXUserConfiguration) from).getTenantType());
    setExportStudentTenants(((FXUserConfiguration) from).getExportStudentTenants());
    setTenantUuid(((FXUserConfiguration) from).getTenantUuid());
    setProductType(((FXUserConfiguration) from).getProductType());
    setIntegoExportSubscriptionDate(((FXUserConfiguration) from).getIntegoExportSubscriptionDate());
    setAiAutostart(((FXUserConfiguration) from).getAiAutostart());
  }

  // Creates a blank instance with the no-argument constructor and fills it through cloneNested. A
  // subclass that overrides cloneNested therefore only adds its own values and must call super.
  @Override
  public FXUserConfiguration clone() {
    FXUserConfiguration clone = new FXUserConfiguration();
    cloneNested(clone);
    return clone;
  }

  // Copies scalar values by reference after the superclass part. KeyStore, byte[] and Date objects
  // end up shared between the original and the copy, while the two child lists are rebuilt from
  // cloned elements.
  @Override
  protected void cloneNested(final Object clone) {
    super.cloneNested(clone);
    FXUserConfiguration typedClone = (FXUserConfiguration) clone;
    typedClone.setEHealthKeyStore(getEHealthKeyStore());
    typedClone.setEHealthKeyStorePath(getEHealthKeyStorePath());
    typedClone.setEHealthKeyStorePasswordKey(getEHealthKeyStorePasswordKey());
    typedClone.setPosologyPref(getPosologyPref());
    typedClone.setEHealthKeyStoreBytes(getEHealthKeyStoreBytes());
    typedClone.setEHealthKeyStorePassword(getEHealthKeyStorePassword());
    typedClone.setPrescriptionPref(getPrescriptionPref());
    typedClone.setFeedbackPref(getFeedbackPref());
    typedClone.setCebamSubscription(getCebamSubscription());
    typedClone.setMessageAutoIntegrate(getMessageAutoIntegrate());
    typedClone.setLetterCreationPref(getLetterCreationPref());
    typedClone.setSessionTimeout(getSessionTimeout());
    typedClone.setMaxNbUsers(getMaxNbUsers());
    typedClone.setMaxNbMobileLicenses(getMaxNbMobileLicenses());
    typedClone.setMaxNbTheramidLicenses(getMaxNbTheramidLicenses());
    typedClone.setMaxNbTarifPlusLicenses(getMaxNbTarifPlusLicenses());
    typedClone.setLicenseType(getLicenseType());
    typedClone.setEHealthHashVersion(getEHealthHashVersion());
    typedClone.setEHealthCertificatePassword(getEHealthCertificatePassword());
    typedClone.setRegisteredToMyCareNetGMR(getRegisteredToMyCareNetGMR());
    typedClone.setOnlineAgenda(getOnlineAgenda());
    typedClone.setOnlineAgendaProvider(getOnlineAgendaProvider());
    typedClone.setOnlineAgendaLicense(getOnlineAgendaLicense());
    typedClone.setOnlineAgendaId(getOnlineAgendaId());
    typedClone.setCorilusToken(getCorilusToken());
    typedClone.setStubbing(getStubbing());
    typedClone.setWebBasedLabRequestEnabled(getWebBasedLabRequestEnabled());
    typedClone.setMedicationWarningsEnabled(getMedicationWarningsEnabled());
    typedClone.setUseMSDExport(getUseMSDExport());
    typedClone.setTenantType(getTenantType());
    typedClone.setExportStudentTenants(getExportStudentTenants());
    typedClone.setTaskListsEnabled(getTaskListsEnabled());
    typedClone.setShowParameterPanel(getShowParameterPanel());
    typedClone.setTenantUuid(getTenantUuid());
    typedClone.setUseRepAsDocumentType(getUseRepAsDocumentType());
    typedClone.setSendDiagnosticInformation(getSendDiagnosticInformation());
    typedClone.setAutoIntegrateMyCareNetGMR(getAutoIntegrateMyCareNetGMR());
    typedClone.setUseNoReplyEmail(getUseNoReplyEmail());
    typedClone.setProductType(getProductType());
    typedClone.setIntegoExportSubscriptionDate(getIntegoExportSubscriptionDate());
    typedClone.setHelenaEnabled(getHelenaEnabled());
    typedClone.setHelenaOnPatientOpen(getHelenaOnPatientOpen());
    typedClone.setHelenaActivationQuestionVisit(getHelenaActivationQuestionVisit());
    typedClone.setDefaultPosology(getDefaultPosology());
    typedClone.setLabResultsToHelena(getLabResultsToHelena());
    typedClone.setRejectedAutoHelenaPro(getRejectedAutoHelenaPro());
    typedClone.setAiAutostart(getAiAutostart());
    // Each child is cloned and its back-reference is pointed at the new parent, so the copy's
    // children never point at the original. List order is kept, which the index-based methods
    // below rely on. A list of 3 children gives 3 clones in the same positions.
    List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurations =
        getWebBasedLabRequestConfigurations();
    List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurationsClone = new ArrayList<>(
        webBasedLabRequestConfigurations.size());
    for (FXWebBasedLabRequestConfiguration value : webBasedLabRequestConfigurations) {
      FXWebBasedLabRequestConfiguration valueClone = value.clone();
      valueClone.setUserConfiguration((FXUserConfiguration) clone);
      webBasedLabRequestConfigurationsClone.add(valueClone);
    }
    typedClone.setWebBasedLabRequestConfigurations(webBasedLabRequestConfigurationsClone);
    // Same rebuild for the filter settings: a clone per element, re-parented to the copy and
    // stored in a new list of the same size.
    List<FXUserFilterSetting> userFilterSettings = getUserFilterSettings();
    List<FXUserFilterSetting> userFilterSettingsClone = new ArrayList<>(userFilterSettings.size());
    for (FXUserFilterSetting value : userFilterSettings) {
      FXUserFilterSetting valueClone = value.clone();
      valueClone.setUserConfiguration((FXUserConfiguration) clone);
      userFilterSettingsClone.add(valueClone);
    }
    typedClone.setUserFilterSettings(userFilterSettingsClone);
  }

  // Pairs children by position, the i-th local child with the i-th source child, so both lists
  // must hold the same children in the same order. The size checks run only with assertions
  // enabled. Without them, a shorter source list throws IndexOutOfBoundsException and extra source
  // entries are ignored.
  @Override
  public void mapServerGeneratedNested(final Object from) {
    super.mapServerGeneratedNested(from);
    List<? extends IWebBasedLabRequestConfiguration> webBasedLabRequestConfigurationsFrom =
        ((IUserConfiguration) from).getWebBasedLabRequestConfigurations();
    List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurations =
        getWebBasedLabRequestConfigurations();
    assert webBasedLabRequestConfigurationsFrom.size() == webBasedLabRequestConfigurations.size();
    for (int i = 0; i < webBasedLabRequestConfigurations.size(); i++) {
      webBasedLabRequestConfigurations.get(i).mapServerGeneratedNested(
          webBasedLabRequestConfigurationsFrom.get(i));
    }
    // The filter settings are paired by index in the same way, after all lab-request children have
    // been handled.
    List<? extends IUserFilterSetting> userFilterSettingsFrom =
        ((IUserConfiguration) from).getUserFilterSettings();
    List<FXUserFilterSetting> userFilterSettings = getUserFilterSettings();
    assert userFilterSettingsFrom.size() == userFilterSettings.size();
    for (int i = 0; i < userFilterSettings.size(); i++) {
      userFilterSettings.get(i).mapServerGeneratedNested(userFilterSettingsFrom.get(i));
    }
  }

  // Dispatches only this object to the visitor and does not descend into any child.
  @Override
  public <T> T accept(Visitor<T> visitor) {
    return visitor.visitUserConfiguration(this);
  }

  // Visits this object first. A null result prunes the walk, so neither the superclass's nested
  // parts nor either child list is visited; any non-null result continues the descent.
  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
    T result = visitor.visitUserConfiguration(this);
    if (result != null) {
      acceptNestedInternal(visitor);
    }
    return result;
  }

  // The visiting order is fixed: whatever the superclass visits, then every lab-request
  // configuration in list order, then every filter setting. Each child runs its own acceptNested,
  // so a null result prunes only that child's subtree.
  @Override
  protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    super.acceptNestedInternal(visitor);
    List<? extends IWebBasedLabRequestConfiguration> webBasedLabRequestConfigurations =
        getWebBasedLabRequestConfigurations();
    for (IWebBasedLabRequestConfiguration value : webBasedLabRequestConfigurations) {
      value.acceptNested(visitor);
    }
    List<? extends IUserFilterSetting> userFilterSettings = getUserFilterSettings();
    for (IUserFilterSetting value : userFilterSettings) {
      value.acceptNested(visitor);
    }
  }

  // The superclass part is handled first, then each lab-request child and then each filter
  // setting, all without a path argument.
  @Override
  public void buildLinkIDs() {
    super.buildLinkIDs();
    for (FXWebBasedLabRequestConfiguration value : getWebBasedLabRequestConfigurations()) {
      value.buildLinkIDs();
    }
    for (FXUserFilterSetting value : getUserFilterSettings()) {
      value.buildLinkIDs();
    }
  }

  // Child paths are built as the list name, a hash sign and the index, prefixed with the parent
  // path and a dot when there is one. At the root, the third lab request gets
  // webBasedLabRequestConfigurations#2; under path p it gets p.webBasedLabRequestConfigurations#2.
  // Reordering a list therefore changes its children's paths.
  @Override
  protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    super.buildLinkIDs(path, linkReplacementTuples);
    String webBasedLabRequestConfigurationsPath = path == null ? "webBasedLabRequestConfigurations" : path + ".webBasedLabRequestConfigurations";
    List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurations = getWebBasedLabRequestConfigurations();
    for (int i = 0; i < webBasedLabRequestConfigurations.size(); i++) {
      webBasedLabRequestConfigurations.get(i).buildLinkIDs(webBasedLabRequestConfigurationsPath + "#" + i, linkReplacementTuples);
    }
    // The filter settings use the same scheme, so their second entry at the root gets
    // userFilterSettings#1.
    String userFilterSettingsPath = path == null ? "userFilterSettings" : path + ".userFilterSettings";
    List<FXUserFilterSetting> userFilterSettings = getUserFilterSettings();
    for (int i = 0; i < userFilterSettings.size(); i++) {
      userFilterSettings.get(i).buildLinkIDs(userFilterSettingsPath + "#" + i, linkReplacementTuples);
    }
  }

  // Adds entries to the caller's list, first through the superclass and then through each child
  // with the same index-based paths as buildLinkIDs. The superclass's return value is not used,
  // and the list passed in is the one returned.
  @Override
  protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
    super.buildLinkReplacementTuples(path, linkReplacementTuples);
    String webBasedLabRequestConfigurationsPath = path == null ? "webBasedLabRequestConfigurations" : path + ".webBasedLabRequestConfigurations";
    List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurations = getWebBasedLabRequestConfigurations();
    for (int i = 0; i < webBasedLabRequestConfigurations.size(); i++) {
      webBasedLabRequestConfigurations.get(i).buildLinkReplacementTuples(webBasedLabRequestConfigurationsPath + "#" + i, linkReplacementTuples);
    }
    String userFilterSettingsPath = path == null ? "userFilterSettings" : path + ".userFilterSettings";
    List<FXUserFilterSetting> userFilterSettings = getUserFilterSettings();
    for (int i = 0; i < userFilterSettings.size(); i++) {
      userFilterSettings.get(i).buildLinkReplacementTuples(userFilterSettingsPath + "#" + i, linkReplacementTuples);
    }
    return linkReplacementTuples;
  }

  // Returns true at once when the superclass reports a change. Otherwise the source must be an
  // FXUserConfiguration, or a ClassCastException is thrown. Only values stored in columns are
  // compared; transient values and both child lists are ignored.
  @Override
  public boolean hasChanged(final Object object) {
    if (super.hasChanged(object)) {
      return true;
    }
    // The non-short-circuit |= evaluates every comparison even after a difference is found, and
    // returns true if any one of them differs.
    boolean changed = false;
    FXUserConfiguration typedObject = (FXUserConfiguration) object;
    changed |= (getPosologyPref() == null ? typedObject.getPosologyPref() != null
        : !getPosologyPref().equals(typedObject.getPosologyPref()));
    // Compares the arrays by content, so two distinct arrays with equal bytes count as unchanged.
    // When this side holds an array and the other holds null, Arrays.equals returns false, which
    // counts as changed.
    changed |= (getEHealthKeyStoreBytes() == null ? typedObject.getEHealthKeyStoreBytes() != null
        : !Arrays.equals(getEHealthKeyStoreBytes(), typedObject.getEHealthKeyStoreBytes()));
    changed |= (getPrescriptionPref() == null ? typedObject.getPrescriptionPref() != null
        : !getPrescriptionPref().equals(typedObject.getPrescriptionPref()));
    changed |= (getFeedbackPref() == null ? typedObject.getFeedbackPref() != null
        : !getFeedbackPref().equals(typedObject.getFeedbackPref()));
    // Primitive values are compared directly with !=. The counters and flags below work the same
    // way.
    changed |= (getCebamSubscription() != typedObject.getCebamSubscription());
    changed |= (getMessageAutoIntegrate() != typedObject.getMessageAutoIntegrate());
    changed |= (getLetterCreationPref() == null ? typedObject.getLetterCreationPref() != null
        : !getLetterCreationPref().equals(typedObject.getLetterCreationPref()));
    changed |= (getSessionTimeout() == null ? typedObject.getSessionTimeout() != null
        : !getSessionTimeout().equals(typedObject.getSessionTimeout()));
    changed |= (getMaxNbUsers() != typedObject.getMaxNbUsers());
    changed |= (getMaxNbMobileLicenses() != typedObject.getMaxNbMobileLicenses());
    changed |= (getMaxNbTheramidLicenses() != typedObject.getMaxNbTheramidLicenses());
    changed |= (getMaxNbTarifPlusLicenses() != typedObject.getMaxNbTarifPlusLicenses());
    changed |= (getLicenseType() == null ? typedObject.getLicenseType() != null
        : !getLicenseType().equals(typedObject.getLicenseType()));
    changed |= (getEHealthHashVersion() == null ? typedObject.getEHealthHashVersion() != null
        : !getEHealthHashVersion().equals(typedObject.getEHealthHashVersion()));

    // Strings are compared with equals, so the empty default and null differ. For example, a
    // provider of "" against null gives !"".equals(null), which is true and counts as changed.
    changed |= (getRegisteredToMyCareNetGMR() != typedObject.getRegisteredToMyCareNetGMR());
    changed |= (getOnlineAgenda() != typedObject.getOnlineAgenda());
    changed |= (getOnlineAgendaProvider() == null ? typedObject.getOnlineAgendaProvider() != null :
        !getOnlineAgendaProvider().equals(typedObject.getOnlineAgendaProvider()));
    changed |= (getOnlineAgendaLicense() == null ? typedObject.getOnlineAgendaLicense() != null :
        !getOnlineAgendaLicense().equals(typedObject.getOnlineAgendaLicense()));
    changed |= (getOnlineAgendaId() == null ? typedObject.getOnlineAgendaId() != null :
        !getOnlineAgendaId().equals(typedObject.getOnlineAgendaId()));
    // Null against null counts as unchanged for the Boolean objects, while null against false
    // counts as changed.
    changed |= (getStubbing() == null ? typedObject.getStubbing() != null :
        !getStubbing().equals(typedObject.getStubbing()));
    changed |= (getWebBasedLabRequestEnabled() == null ? typedObject.getWebBasedLabRequestEnabled()
        != null :
        !getWebBasedLabRequestEnabled().equals(typedObject.getWebBasedLabRequestEnabled()));
    changed |= (getMedicationWarningsEnabled() != typedObject.getMedicationWarningsEnabled());
    changed |= (getTaskListsEnabled() != typedObject.getTaskListsEnabled());
    changed |= (getShowParameterPanel() != typedObject.getShowParameterPanel());
    changed |= (getUseRepAsDocumentType() != typedObject.getUseRepAsDocumentType());
    changed |= (getSendDiagnosticInformation() != typedObject.getSendDiagnosticInformation());
    changed |= (getAutoIntegrateMyCareNetGMR() != typedObject.getAutoIntegrateMyCareNetGMR());
    changed |= (getUseNoReplyEmail() != typedObject.getUseNoReplyEmail());
    changed |= (getHelenaEnabled() != typedObject.getHelenaEnabled());
    changed |= (getHelenaOnPatientOpen() != typedObject.getHelenaOnPatientOpen());
    changed |= (getHelenaActivationQuestionVisit() != typedObject.getHelenaActivationQuestionVisit());
    changed |= (getDefaultPosology() != typedObject.getDefaultPosology());
    changed |= (getLabResultsToHelena() != typedObject.getLabResultsToHelena());
    changed |= (getRejectedAutoHelenaPro() != typedObject.getRejectedAutoHelenaPro());
    return changed;
  }

  // The regex replaces a closing bracket at the end of the superclass text with a comma, then
  // appends this class's values and a new closing bracket. For example, "X[id=5]" becomes "X[id=5,
  // eHealthKeyStore=...]". This text leaves out the key-store path, password key, bytes and
  // password, the certificate password, the agenda strings, the token and the tenant UUID, and it
  // prints the child lists with their own toString.
  @Override
  public String toString() {
    return super.toString().replaceAll("]$", ",")
        + " eHealthKeyStore=" + getEHealthKeyStore() + ", posologyPref=" + getPosologyPref()
        + ", prescriptionPref=" + getPrescriptionPref()
        + ", feedbackPref=" + getFeedbackPref() + ", cebamSubscription=" + getCebamSubscription()
        + ", messageAutoIntegrate=" + getMessageAutoIntegrate()
        + ", letterCreationPref=" + getLetterCreationPref() + ", sessionTimeout="
        + getSessionTimeout() + ", maxNbUsers=" + getMaxNbUsers() + ", maxNbMobileLicenses="
        + getMaxNbMobileLicenses() + ", maxNbTheramidLicenses=" + getMaxNbTheramidLicenses()
        + ", maxNbTarifPlusLicenses=" + getMaxNbTarifPlusLicenses() + ", licenseType="
        + getLicenseType() + ", eHealthHashVersion"
        + "=" + getEHealthHashVersion() + ", registeredToMyCareNetGMR=" + getRegisteredToMyCareNetGMR()
        + ", onlineAgenda=" + getOnlineAgenda()
        + ", stubbing=" + getStubbing() + ", webBasedLabRequestEnabled="
        + getWebBasedLabRequestEnabled() + ", webBasedLabRequestConfigurations="
        + getWebBasedLabRequestConfigurations()
        + ", medicationWarningsEnabled=" + getMedicationWarningsEnabled() + ", useMSDExport=" + getUseMSDExport() +
        ", tenantType=" + getTenantType() + ", exportStudentTenants=" + getExportStudentTenants() +
        ", taskListsEnabled=" + getTaskListsEnabled() + ", showParameterPanel=" + getShowParameterPanel() + ", userFilterSettings="
        + getUserFilterSettings() + ", useRepAsDocumentType=" + getUseRepAsDocumentType() + ", sendDiagnosticInformation=" +
        getSendDiagnosticInformation() + ", autoIntegrateMyCareNetGMR=" + getAutoIntegrateMyCareNetGMR() + ", useNoReplyEmail=" + getUseNoReplyEmail()
        + ", productType=" + getProductType() + ", integoExportSubscriptionDate=" + getIntegoExportSubscriptionDate()
        + ", helenaEnabled=" + getHelenaEnabled() + ", helenaOnPatientOpen=" + getHelenaOnPatientOpen() +
        ", helenaActivationQuestionVisit=" + getHelenaActivationQuestionVisit() + ", defaultPosology=" + getDefaultPosology() +
        ", labResultsToHelena=" + getLabResultsToHelena()
        + ", rejectedAutoHelenaPro=" + getRejectedAutoHelenaPro() + ", aiAutostart=" + getAiAutostart() + "]";
  }

  // Uses the same bracket-replacing scheme as toString, but adds the values toString leaves out.
  // The byte array is printed with Object.toString, which shows its type and identity hash rather
  // than its contents. The child lists are formatted by each child class's static toFullString.
  @Override
  public String toFullString() {
    return super.toFullString().replaceAll("]$", ",")
        + " eHealthKeyStore=" + getEHealthKeyStore() + ", eHealthKeyStorePath="
        + getEHealthKeyStorePath()
        + ", eHealthKeyStorePasswordKey=" + getEHealthKeyStorePasswordKey()
        + ", posologyPref=" + getPosologyPref() + ", eHealthKeyStoreBytes="
        + getEHealthKeyStoreBytes() + ", eHealthKeyStorePassword=" + getEHealthKeyStorePassword()
        + ", prescriptionPref=" + getPrescriptionPref()
        + ", feedbackPref=" + getFeedbackPref() + ", cebamSubscription=" + getCebamSubscription()
        + ", messageAutoIntegrate=" + getMessageAutoIntegrate()
        + ", letterCreationPref=" + getLetterCreationPref() + ", sessionTimeout="
        + getSessionTimeout() + ", maxNbUsers=" + getMaxNbUsers() + ", maxNbMobileLicenses="
        + getMaxNbMobileLicenses() + ", maxNbTheramidLicenses=" + getMaxNbTheramidLicenses()
        + ", maxNbTarifPlusLicenses=" + getMaxNbTarifPlusLicenses() + ", licenseType="
        + getLicenseType() + ", eHealthHashVersion"
        + "=" + getEHealthHashVersion() + ", eHealthCertificatePassword="
        + getEHealthCertificatePassword()
        + ", registeredToMyCareNetGMR=" + getRegisteredToMyCareNetGMR()
        + ", onlineAgenda=" + getOnlineAgenda() + ", onlineAgendaProvider=" + getOnlineAgendaProvider()
        + ", onlineAgendaLicense=" + getOnlineAgendaLicense() + ", onlineAgendaId=" + getOnlineAgendaId()
        + ", corilusToken=" + getCorilusToken() + ", stubbing=" + getStubbing()
        + ", webBasedLabRequestEnabled=" + getWebBasedLabRequestEnabled()
        + ", webBasedLabRequestConfigurations="
        + FXWebBasedLabRequestConfiguration.toFullString(getWebBasedLabRequestConfigurations())
        + ", medicationWarningsEnabled=" + getMedicationWarningsEnabled() + ", useMSDExport=" + getUseMSDExport() +
        ", tenantType=" + getTenantType() + ", exportStudentTenants=" + getExportStudentTenants() +
        ", taskListsEnabled=" + getTaskListsEnabled() + ", showParameterPanel=" + getShowParameterPanel() + ", tenantUuid=" + getTenantUuid()
        + ", userFilterSettings=" + FXUserFilterSetting.toFullString(getUserFilterSettings()) +
        ", useRepAsDocumentType=" + getUseRepAsDocumentType() + ", sendDiagnosticInformation=" +
        getSendDiagnosticInformation() + ", autoIntegrateMyCareNetGMR=" + getAutoIntegrateMyCareNetGMR() +
        ", useNoReplyEmail=" + getUseNoReplyEmail() + ", productType=" + getProductType() + ", integoExportSubscriptionDate=" + getIntegoExportSubscriptionDate() +
        ", helenaEnabled=" + getHelenaEnabled() + ", helenaOnPatientOpen=" + getHelenaOnPatientOpen() +
        ", helenaActivationQuestionVisit=" + getHelenaActivationQuestionVisit() + ", defaultPosology=" + getDefaultPosology() +
        ", labResultsToHelena=" + getLabResultsToHelena() + ", rejectedAutoHelenaPro=" + getRejectedAutoHelenaPro() + ", aiAutostart=" + getAiAutostart() + "]";
  }
}
