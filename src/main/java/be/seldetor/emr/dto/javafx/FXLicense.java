/*
 * A license record whose attributes each live in a JavaFX property, so UI controls can bind to
 * them. The getters hand out plain values for XML (JAXB) and JSON (Jackson) serialization and
 * carry the Bean Validation rules for the ViewGroup and AskNewRequestGroup groups. Every setter
 * writes into the matching property, which notifies any bound listeners. map pulls values from
 * another license into this one, while clone and cloneNested push values into a new instance. The
 * visitor methods send callers to visitLicense, and the link-building methods do nothing but pass
 * their inputs through. The string methods render the values for logging, and the static helpers
 * accept null and shorten long collections.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.validation.constraints.EmailFormat;
import be.seldetor.emr.common.validation.constraints.NIHIIWellFormed;
import be.seldetor.emr.common.validation.constraints.PhoneFormat;
import be.seldetor.emr.common.validation.constraints.VatFormat;
import be.seldetor.emr.dto.ILicense;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.AskNewRequestGroup;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name="License")
@XmlType(name="License")
@JsonTypeName("License")
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "@type")
public class FXLicense
    implements ILicense {

  
  /**
   * Upper bound on how many entries the collection form of toFullString renders before it appends
   * "...".
   */
  private static final long CUT_OFF = 31L;

    /**
     * Null-safe wrapper: a null license renders as the text "null" instead of throwing.
     */
    public static String toFullString(FXLicense entity) {
      return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Each element goes through the single-entity overload, so null elements inside the collection
     * also print "null". Example: 40 licenses give the first 31 full strings plus "...", which
     * makes 32 items joined by ", " inside brackets. Exactly 31 licenses gives no ellipsis.
     */
    public static String toFullString(Collection<? extends FXLicense> entities) {
      if (entities != null) {
        List<String> fullStrings = 
          entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
        // Compares the size of the original collection, not the truncated list, because the list
        // can never exceed CUT_OFF.
        if (entities.size() > CUT_OFF) {
          fullStrings.add("...");
        }
        return "[" + String.join(", ", fullStrings) + "]";
      } else {
        return "null";
      }
    }

  /**
   * Each property is created with this bean and its own name so that listeners can tell which
   * license and attribute changed. Object-valued properties start out null, so getId and similar
   * getters return null until a value is set.
   */
  private final SimpleObjectProperty<Long> id = new SimpleObjectProperty(this, "id"); 

  private final SimpleObjectProperty<UserLicenseType> licenseType = new SimpleObjectProperty(this, "licenseType"); 

  private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty(this, "startDate"); 
  /**
     * user id.
     */

  private final SimpleObjectProperty<Long> userId = new SimpleObjectProperty(this, "userId"); 

  private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty(this, "endDate"); 

  /**
   * String properties start as "" instead of null. On a fresh license the NotNull checks therefore
   * pass, but the NotEmpty checks on the annotated getters fail until the user types a value.
   */
  private final SimpleStringProperty displayName = new SimpleStringProperty(this, "displayName", ""); 

  private final SimpleStringProperty country = new SimpleStringProperty(this, "country", ""); 

  private final SimpleStringProperty municipality = new SimpleStringProperty(this, "municipality", ""); 

  private final SimpleStringProperty zip = new SimpleStringProperty(this, "zip", ""); 

  private final SimpleStringProperty streetAndNumber = new SimpleStringProperty(this, "streetAndNumber", ""); 
  /**
     * private data, should never be mapped to user!.
     */

  private final SimpleBooleanProperty dirty = new SimpleBooleanProperty(this, "dirty"); 

  private final SimpleStringProperty invoiceFirstName = new SimpleStringProperty(this, "invoiceFirstName", ""); 

  private final SimpleStringProperty invoiceLastName = new SimpleStringProperty(this, "invoiceLastName", ""); 

  private final SimpleStringProperty invoiceVAT = new SimpleStringProperty(this, "invoiceVAT", ""); 

  private final SimpleStringProperty invoicePhone = new SimpleStringProperty(this, "invoicePhone", ""); 

  private final SimpleStringProperty companyName = new SimpleStringProperty(this, "companyName", ""); 

  private final SimpleStringProperty invoiceRiziv = new SimpleStringProperty(this, "invoiceRiziv", ""); 

  private final SimpleStringProperty invoiceEmail = new SimpleStringProperty(this, "invoiceEmail", ""); 

  /**
   * Unlike the string fields, period has no default and no validation constraint, so null is a
   * normal value here.
   */
  private final SimpleObjectProperty<Integer> period = new SimpleObjectProperty(this, "period"); 

  /**
   * The no-argument constructor lets JAXB and Jackson instantiate the class. All state comes from
   * the field initializers.
   */
  public FXLicense() {
  }

  @Override
  @XmlElement
  public Long getId() {
          return id.getValue();
  }

  
    public void setId(Long id) {
      this.id.setValue(id);
     
  }

    public SimpleObjectProperty<Long> idProperty() {
        return id;
    }
  @Override
  @XmlElement
  public UserLicenseType getLicenseType() {
    return licenseType.getValue();
  }

  
    public void setLicenseType(UserLicenseType licenseType) {
      this.licenseType.setValue(licenseType);
     
  }

    public SimpleObjectProperty<UserLicenseType> licenseTypeProperty() {
        return licenseType;
    }
  /**
   * startDate must be present in both validation groups. endDate, below, carries no constraint and
   * may stay null.
   */
  @Override
  @NotNull(groups = {ViewGroup.class, AskNewRequestGroup.class},
          message = "validation.error.notnull")
  @XmlElement
  public Date getStartDate() {
    return startDate.getValue();
  }

  
    public void setStartDate(Date startDate) {
        this.startDate.setValue(startDate);
  }
    public SimpleObjectProperty<Date> startDateProperty() {
        return startDate;
    }

  @Override
  @XmlElement
  public Long getUserId() {
    return userId.getValue();
  }

  
    public void setUserId(Long userId) {
      this.userId.setValue(userId);
     
  }
    public SimpleObjectProperty<Long> userIdProperty() {
        return userId;
    }

  @Override
  @XmlElement
  public Date getEndDate() {
    return endDate.getValue();
  }

  
    public void setEndDate(Date endDate) {
        this.endDate.setValue(endDate);
  }
    public SimpleObjectProperty<Date> endDateProperty() {
        return endDate;
    }

  @Override
  @XmlElement
  public String getDisplayName() {
    return displayName.getValue();
  }

  
    public void setDisplayName(String displayName) {
        this.displayName.setValue(displayName);
  }
    public SimpleStringProperty displayNameProperty() {
        return displayName;
    }

  /**
   * The four address getters, country through streetAndNumber, are all NotNull and NotEmpty in
   * both groups. Blank addresses fail whether the form is being viewed or a new request is being
   * made.
   */
  @Override
  @NotNull(groups = {ViewGroup.class, AskNewRequestGroup.class},
          message = "validation.error.notnull")
  @NotEmpty(groups = {ViewGroup.class, AskNewRequestGroup.class},
           message = "validation.error.notempty")
  @XmlElement
  public String getCountry() {
    return country.getValue();
  }

  
    public void setCountry(String country) {
        this.country.setValue(country);
  }
    public SimpleStringProperty countryProperty() {
        return country;
    }

  @Override
  @NotNull(groups = {ViewGroup.class, AskNewRequestGroup.class},
        message = "validation.error.notnull")
  @NotEmpty(groups = {ViewGroup.class, AskNewRequestGroup.class},
        message = "validation.error.notempty")
  @XmlElement
  public String getMunicipality() {
    return municipality.getValue();
  }

  
    public void setMunicipality(String municipality) {
        this.municipality.setValue(municipality);
  }
    public SimpleStringProperty municipalityProperty() {
        return municipality;
    }

  @Override
  @NotNull(groups = {ViewGroup.class, AskNewRequestGroup.class},
          message = "validation.error.notnull")
  @NotEmpty(groups = {ViewGroup.class, AskNewRequestGroup.class},
           message = "validation.error.notempty")
  @XmlElement
  public String getZip() {
    return zip.getValue();
  }

  
    public void setZip(String zip) {
      this.zip.setValue(zip);
     
  }
    public SimpleStringProperty zipProperty() {
        return zip;
    }

  @Override
  @NotNull(groups = {ViewGroup.class, AskNewRequestGroup.class},
          message = "validation.error.notnull")
  @NotEmpty(groups = {ViewGroup.class, AskNewRequestGroup.class},
           message = "validation.error.notempty")
  @XmlElement
  public String getStreetAndNumber() {
    return streetAndNumber.getValue();
  }

  
    public void setStreetAndNumber(String streetAndNumber) {
        this.streetAndNumber.setValue(streetAndNumber);
  }
    public SimpleStringProperty streetAndNumberProperty() {
        return streetAndNumber;
    }

  /**
   * XmlTransient keeps dirty out of the XML output. The getter returns a primitive, so the flag
   * reads false until it is set. map does not copy this flag, but cloneNested does.
   */
  @XmlTransient
  public boolean getDirty() {
    return dirty.get();
  }

  
    public void setDirty(boolean dirty) {
      this.dirty.set(dirty);
     
  }
    public SimpleBooleanProperty dirtyProperty() {
        return dirty;
    }

  @Override
  @NotNull(groups = {ViewGroup.class, AskNewRequestGroup.class},
          message = "validation.error.notnull")
  @NotEmpty(groups = {ViewGroup.class, AskNewRequestGroup.class},
           message = "validation.error.notempty")
  @XmlElement
  public String getInvoiceFirstName() {
    return invoiceFirstName.getValue();
  }

  
    public void setInvoiceFirstName(String invoiceFirstName) {
      this.invoiceFirstName.setValue(invoiceFirstName);
     
  }
    public SimpleStringProperty invoiceFirstNameProperty() {
        return invoiceFirstName;
    }

  @Override
  @NotNull(groups = {ViewGroup.class, AskNewRequestGroup.class},
          message = "validation.error.notnull")
  @NotEmpty(groups = {ViewGroup.class, AskNewRequestGroup.class},
           message = "validation.error.notempty")
  @XmlElement
  public String getInvoiceLastName() {
    return invoiceLastName.getValue();
  }

  
    public void setInvoiceLastName(String invoiceLastName) {
      this.invoiceLastName.setValue(invoiceLastName);
     
  }
    public SimpleStringProperty invoiceLastNameProperty() {
        return invoiceLastName;
    }

  /**
   * The VAT number must pass all three constraints in both groups. The format check sits alongside
   * the NotNull and NotEmpty checks rather than replacing them.
   */
  @Override
  @NotNull(groups = {ViewGroup.class, AskNewRequestGroup.class},
          message = "validation.error.notnull")
  @NotEmpty(groups = {ViewGroup.class, AskNewRequestGroup.class},
           message = "validation.error.notempty")
  @VatFormat(groups = {ViewGroup.class, AskNewRequestGroup.class},
             message = "validation.error.vat.valid")
  @XmlElement
  public String getInvoiceVAT() {
    return invoiceVAT.getValue();
  }

  
    public void setInvoiceVAT(String invoiceVAT) {
      this.invoiceVAT.setValue(invoiceVAT);
     
  }
    public SimpleStringProperty invoiceVATProperty() {
        return invoiceVAT;
    }

  /**
   * Same pattern as VAT: presence, non-emptiness and phone format are all checked in both groups.
   */
  @Override
  @NotNull(groups = {ViewGroup.class, AskNewRequestGroup.class},
        message = "validation.error.notnull")
  @NotEmpty(groups = {ViewGroup.class, AskNewRequestGroup.class},
        message = "validation.error.notempty")
  @PhoneFormat(groups = {ViewGroup.class, AskNewRequestGroup.class},
               message = "validation.error.phone.valid")
  @XmlElement
  public String getInvoicePhone() {
    return invoicePhone.getValue();
  }

  
    public void setInvoicePhone(String invoicePhone) {
        this.invoicePhone.setValue(invoicePhone);
  }
    public SimpleStringProperty invoicePhoneProperty() {
        return invoicePhone;
    }

  @Override
  @NotNull(groups = {ViewGroup.class, AskNewRequestGroup.class},
          message = "validation.error.notnull")
  @NotEmpty(groups = {ViewGroup.class, AskNewRequestGroup.class},
           message = "validation.error.notempty")
  @XmlElement
  public String getCompanyName() {
    return companyName.getValue();
  }

  
    public void setCompanyName(String companyName) {
      this.companyName.setValue(companyName);
     
  }
    public SimpleStringProperty companyNameProperty() {
        return companyName;
    }

  /**
   * Unlike the other invoice fields, the RIZIV number is checked only in AskNewRequestGroup. Under
   * ViewGroup it may be empty or malformed without raising an error.
   */
  @Override
  @NotNull(groups = {AskNewRequestGroup.class},
          message = "validation.error.notnull")
  @NotEmpty(groups = {AskNewRequestGroup.class},
           message = "validation.error.notempty")
  @NIHIIWellFormed(groups = {AskNewRequestGroup.class},
                   message = "error.rizivinvalid")
  @XmlElement
  public String getInvoiceRiziv() {
    return invoiceRiziv.getValue();
  }

  
    public void setInvoiceRiziv(String invoiceRiziv) {
      this.invoiceRiziv.setValue(invoiceRiziv);
     
  }
    public SimpleStringProperty invoiceRizivProperty() {
        return invoiceRiziv;
    }

  /**
   * Also checked only in AskNewRequestGroup, so a license being viewed may have no invoice email
   * at all.
   */
  @Override
  @NotNull(groups = {AskNewRequestGroup.class},
          message = "validation.error.notnull")
  @NotEmpty(groups = {AskNewRequestGroup.class},
           message = "validation.error.notempty")
  @EmailFormat(groups = {AskNewRequestGroup.class},
               message = "validation.error.email.valid")
  @XmlElement
  public String getInvoiceEmail() {
    return invoiceEmail.getValue();
  }

  
    public void setInvoiceEmail(String invoiceEmail) {
        this.invoiceEmail.setValue(invoiceEmail);
  }
    public SimpleStringProperty invoiceEmailProperty() {
        return invoiceEmail;
    }

  @Override
  @XmlElement
  public Integer getPeriod() {
    return period.getValue();
  }

  
    public void setPeriod(Integer period) {
      this.period.setValue(period);
     
  }
    public SimpleObjectProperty<Integer> periodProperty() {
        return period;
    }

  /**
   * Copies every attribute from another license into this one through the setters, so bound UI
   * controls see each change. The dirty flag is deliberately left out, so this object keeps its
   * own value. Passing the same instance is rejected. A non-FXLicense argument fails with
   * ClassCastException at the first cast. A null argument passes the identity check, then fails
   * with NullPointerException at the first getter call.
   */
  public void map(Object from) {
    if (from == this) {
      throw new IllegalArgumentException("Cannot map from same object");
    }
    
    this.setId(((FXLicense) from).getId());
    this.setLicenseType(((FXLicense) from).getLicenseType());
    this.setStartDate(((FXLicense) from).getStartDate());
    this.setUserId(((FXLicense) from).getUserId());
    this.setEndDate(((FXLicense) from).getEndDate());
    this.setDisplayName(((FXLicense) from).getDisplayName());
    this.setCountry(((FXLicense) from).getCountry());
    this.setMunicipality(((FXLicense) from).getMunicipality());
    this.setZip(((FXLicense) from).getZip());
    this.setStreetAndNumber(((FXLicense) from).getStreetAndNumber());
    this.setInvoiceFirstName(((FXLicense) from).getInvoiceFirstName());
    this.setInvoiceLastName(((FXLicense) from).getInvoiceLastName());
    this.setInvoiceVAT(((FXLicense) from).getInvoiceVAT());
    this.setInvoicePhone(((FXLicense) from).getInvoicePhone());
    this.setCompanyName(((FXLicense) from).getCompanyName());
    this.setInvoiceRiziv(((FXLicense) from).getInvoiceRiziv());
    this.setInvoiceEmail(((FXLicense) from).getInvoiceEmail());
    this.setPeriod(((FXLicense) from).getPeriod());

  }

  
   
    /**
     * Builds a fresh instance and lets cloneNested fill it. super.clone is never called, so the
     * clone gets new property objects and none of the listeners registered on the original.
     */
    @Override
  public FXLicense clone() {

    FXLicense clone = new FXLicense();
    cloneNested(clone);
    return clone;
  }

  /**
   * Copies every attribute, including dirty, from this object into the given target through its
   * setters. The target must be an FXLicense, or a ClassCastException is thrown. Because it is
   * protected, a subclass can override it to copy its own fields and call this version for the
   * shared ones.
   */
  protected void cloneNested(Object clone) {

    FXLicense typedClone = ((FXLicense) clone);
    typedClone.setId(this.getId());
    typedClone.setLicenseType(this.getLicenseType());
    typedClone.setStartDate(this.getStartDate());
    typedClone.setUserId(this.getUserId());
    typedClone.setEndDate(this.getEndDate());
    typedClone.setDisplayName(this.getDisplayName());
    typedClone.setCountry(this.getCountry());
    typedClone.setMunicipality(this.getMunicipality());
    typedClone.setZip(this.getZip());
    typedClone.setStreetAndNumber(this.getStreetAndNumber());
    typedClone.setDirty(this.getDirty());
    typedClone.setInvoiceFirstName(this.getInvoiceFirstName());
    typedClone.setInvoiceLastName(this.getInvoiceLastName());
    typedClone.setInvoiceVAT(this.getInvoiceVAT());
    typedClone.setInvoicePhone(this.getInvoicePhone());
    typedClone.setCompanyName(this.getCompanyName());
    typedClone.setInvoiceRiziv(this.getInvoiceRiziv());
    typedClone.setInvoiceEmail(this.getInvoiceEmail());
    typedClone.setPeriod(this.getPeriod());

  }

  /**
   * Hands this license to the visitor's license callback and returns whatever that callback
   * produces.
   */
  @Override
  public <T> T accept(Visitor<T> visitor) {
    return visitor.visitLicense(this);
  }

  /**
   * Visits this license first and descends into nested content only when the visitor returns
   * non-null, so a null result prunes the walk. Because acceptNestedInternal is empty here, the
   * outcome matches accept.
   */
  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
    T result = visitor.visitLicense(this);
    if (result != null) {
      acceptNestedInternal(visitor);
    }
    return result;
  }

  /**
   * Hook for nested traversal. This type has no nested objects to visit, so the body is empty.
   */
  protected <T> void acceptNestedInternal(Visitor<T> visitor) {
  }

  /**
   * The license holds no linked children, so the link-ID building overloads have nothing to do.
   */
  public void buildLinkIDs() {
  }

  /**
   * Starts the path-based overload at the root, using a null path.
   */
  public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    buildLinkIDs(null, linkReplacementTuples);
  }

  protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
  }

  /**
   * Seeds the recursion with a new empty list. Since the protected overload returns its input
   * untouched, callers always get an empty list back.
   */
  public List<LinkReplacementTuple> buildLinkReplacementTuples() {
    return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
  }

  /**
   * Returns the accumulator unchanged, because this type contributes no link replacements.
   */
  protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
    return linkReplacementTuples;
  }

  /**
   * Indicates whether the specified object has changed compared to this object. This type has no compared
   * attributes, so the result is always {@code false}.
   * 
   * @param object object to compare, must be of the same type.
   * @return {@code false}.
   */
  public boolean hasChanged(Object object) {

    // check if the two classes are of the same type
    if (!this.getClass().equals(object.getClass())) {
      throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
    }

    // The class check uses exact equality, so comparing against a subclass instance throws. A null
    // argument throws NullPointerException at the getClass call before any comparison happens.
    boolean changed = false;
    return changed;
  }

  /**
   * The short form lists only id, licenseType, startDate, userId, endDate, dirty and period. It
   * leaves out the address and invoice fields, which the full form includes.
   */
  @Override
  public String toString() {
    return this.getClass().getSimpleName() + " [" + "id=" + this.getId() + ", " + "licenseType="
        + this.getLicenseType() + ", " + "startDate=" + this.getStartDate() + ", " + "userId=" + this.getUserId() + ", "
        + "endDate=" + this.getEndDate() + ", " + "dirty=" + this.getDirty() + ", " + "period=" + this.getPeriod()
        + "]";
  }

  /**
   * Renders every attribute, including dirty, in declaration order. String concatenation prints
   * null values as "null" rather than throwing.
   */
  public String toFullString() {
    return this.getClass().getSimpleName() + " [" + "id=" + this.getId() + ", " + "licenseType="
        + this.getLicenseType() + ", " + "startDate=" + this.getStartDate() + ", " + "userId=" + this.getUserId() + ", "
        + "endDate=" + this.getEndDate() + ", " + "displayName=" + this.getDisplayName() + ", " + "country="
        + this.getCountry() + ", " + "municipality=" + this.getMunicipality() + ", " + "zip=" + this.getZip() + ", "
        + "streetAndNumber=" + this.getStreetAndNumber() + ", " + "dirty=" + this.getDirty() + ", "
        + "invoiceFirstName=" + this.getInvoiceFirstName() + ", " + "invoiceLastName=" + this.getInvoiceLastName() 
        + ", " + "invoiceVAT=" + this.getInvoiceVAT() + ", "
        + "invoicePhone=" + this.getInvoicePhone() + ", " + "companyName=" + this.getCompanyName() + ", "
        + "invoiceRiziv=" + this.getInvoiceRiziv() + ", " + "invoiceEmail=" + this.getInvoiceEmail() + ", "
        + "period=" + this.getPeriod() + "]";
  }
}
