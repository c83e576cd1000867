/*
 * Holds ten string attributes as a minimal EMF object, with no validation or conversion of any
 * value. Each attribute has a plain getter and a setter. The setter records the old value, stores
 * the new one and, when listeners are attached, sends a SET notification tagged with a fixed
 * feature number from 0 to 9. The reflective methods eGet, eSet, eUnset and eIsSet switch on those
 * same numbers, so generic EMF code reaches the fields through them rather than through the named
 * accessors. Each number must stay identical in its setter and in all four switches.
 */
package be.seldetor.emr.medidocfile;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * A representation of the model object '<em><b>Request Header</b></em>'.
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link be.seldetor.emr.medidocfile.RequestHeader#getPatientINSS <em>Patient INSS</em>}</li>
 * <li>{@link be.seldetor.emr.medidocfile.RequestHeader#getPatientName <em>Patient Name</em>}</li>
 * <li>{@link be.seldetor.emr.medidocfile.RequestHeader#getPatientDateOfBirth <em>Patient Date Of Birth</em>}</li>
 * <li>{@link be.seldetor.emr.medidocfile.RequestHeader#getPatientGender <em>Patient Gender</em>}</li>
 * <li>{@link be.seldetor.emr.medidocfile.RequestHeader#getRequestDate <em>Request Date</em>}</li>
 * <li>{@link be.seldetor.emr.medidocfile.RequestHeader#getExternalID <em>External ID</em>}</li>
 * <li>{@link be.seldetor.emr.medidocfile.RequestHeader#getExternalEpisodeID <em>External Episode ID</em>}</li>
 * <li>{@link be.seldetor.emr.medidocfile.RequestHeader#getPatientStreet <em>Patient Street</em>}</li>
 * <li>{@link be.seldetor.emr.medidocfile.RequestHeader#getPatientPostal <em>Patient Postal</em>}</li>
 * <li>{@link be.seldetor.emr.medidocfile.RequestHeader#getPatientMunicipality <em>Patient Municipality</em>}</li>
 * </ul>
 */
public class RequestHeader extends MinimalEObjectImpl.Container implements EObject
{
  /**
   * The default value of the '{@link #getPatientINSS() <em>Patient INSS</em>}' attribute.
   * @see #getPatientINSS()
   */
  protected static final String PATIENT_INSS_EDEFAULT = null;

  /**
   * The default value of the '{@link #getPatientName() <em>Patient Name</em>}' attribute.
   * @see #getPatientName()
   */
  protected static final String PATIENT_NAME_EDEFAULT = null;

  /**
   * The default value of the '{@link #getPatientDateOfBirth() <em>Patient Date Of Birth</em>}' attribute.
   * @see #getPatientDateOfBirth()
   */
  protected static final String PATIENT_DATE_OF_BIRTH_EDEFAULT = null;

  /**
   * The default value of the '{@link #getPatientGender() <em>Patient Gender</em>}' attribute.
   * @see #getPatientGender()
   */
  protected static final String PATIENT_GENDER_EDEFAULT = null;

  /**
   * The default value of the '{@link #getRequestDate() <em>Request Date</em>}' attribute.
   * @see #getRequestDate()
   */
  protected static final String REQUEST_DATE_EDEFAULT = null;

  /**
   * The default value of the '{@link #getExternalID() <em>External ID</em>}' attribute.
   * @see #getExternalID()
   */
  protected static final String EXTERNAL_ID_EDEFAULT = null;

  /**
   * The default value of the '{@link #getExternalEpisodeID() <em>External Episode ID</em>}' attribute.
   * @see #getExternalEpisodeID()
   */
  protected static final String EXTERNAL_EPISODE_ID_EDEFAULT = null;

  /**
   * The default value of the '{@link #getPatientStreet() <em>Patient Street</em>}' attribute.
   * @see #getPatientStreet()
   */
  protected static final String PATIENT_STREET_EDEFAULT = null;

  /**
   * The default value of the '{@link #getPatientPostal() <em>Patient Postal</em>}' attribute.
   * @see #getPatientPostal()
   */
  protected static final String PATIENT_POSTAL_EDEFAULT = null;

  /**
   * The default value of the '{@link #getPatientMunicipality() <em>Patient Municipality</em>}' attribute.
   * @see #getPatientMunicipality()
   */
  protected static final String PATIENT_MUNICIPALITY_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getPatientINSS() <em>Patient INSS</em>}' attribute.
   * @see #getPatientINSS()
   */
  protected String patientINSS = PATIENT_INSS_EDEFAULT;

  /**
   * The cached value of the '{@link #getPatientName() <em>Patient Name</em>}' attribute.
   * @see #getPatientName()
   */
  protected String patientName = PATIENT_NAME_EDEFAULT;

  /**
   * The cached value of the '{@link #getPatientDateOfBirth() <em>Patient Date Of Birth</em>}' attribute.
   * @see #getPatientDateOfBirth()
   */
  protected String patientDateOfBirth = PATIENT_DATE_OF_BIRTH_EDEFAULT;

  /**
   * The cached value of the '{@link #getPatientGender() <em>Patient Gender</em>}' attribute.
   * @see #getPatientGender()
   */
  protected String patientGender = PATIENT_GENDER_EDEFAULT;

  /**
   * The cached value of the '{@link #getRequestDate() <em>Request Date</em>}' attribute.
   * @see #getRequestDate()
   */
  protected String requestDate = REQUEST_DATE_EDEFAULT;

  /**
   * The cached value of the '{@link #getExternalID() <em>External ID</em>}' attribute.
   * @see #getExternalID()
   */
  protected String externalID = EXTERNAL_ID_EDEFAULT;

  /**
   * The cached value of the '{@link #getExternalEpisodeID() <em>External Episode ID</em>}' attribute.
   * @see #getExternalEpisodeID()
   */
  protected String externalEpisodeID = EXTERNAL_EPISODE_ID_EDEFAULT;

  /**
   * The cached value of the '{@link #getPatientStreet() <em>Patient Street</em>}' attribute.
   * @see #getPatientStreet()
   */
  protected String patientStreet = PATIENT_STREET_EDEFAULT;

  /**
   * The cached value of the '{@link #getPatientPostal() <em>Patient Postal</em>}' attribute.
   * @see #getPatientPostal()
   */
  protected String patientPostal = PATIENT_POSTAL_EDEFAULT;

  /**
   * The cached value of the '{@link #getPatientMunicipality() <em>Patient Municipality</em>}' attribute.
   * @see #getPatientMunicipality()
   */
  protected String patientMunicipality = PATIENT_MUNICIPALITY_EDEFAULT;

  /**
   * Returns the stored reference directly. It is null until a setter or eSet assigns a value,
   * since every default in this class is null.
   */
  public String getPatientINSS()
  {
    return patientINSS;
  }

  /**
   * Accepts any string, including null, with no format or length check. A null argument makes
   * eIsSet(0) report the attribute as unset again.
   */
  public void setPatientINSS(String newPatientINSS)
  {
    // The previous value must be read before the assignment so the notification can carry both the
    // old and the new value.
    String oldPatientINSS = patientINSS;
    patientINSS = newPatientINSS;
    // Listeners are told only when eNotificationRequired() is true, which skips building a
    // notification when nothing is attached. 0 is this attribute's feature number and must equal
    // case 0 in the reflective switches.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 0, oldPatientINSS, patientINSS));
  }

  public String getPatientName()
  {
    return patientName;
  }

  public void setPatientName(String newPatientName)
  {
    String oldPatientName = patientName;
    patientName = newPatientName;
    // The notification goes out even when the new value equals the old one, because no equality
    // check is made before notifying.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 1, oldPatientName, patientName));
  }

  public String getPatientDateOfBirth()
  {
    return patientDateOfBirth;
  }

  public void setPatientDateOfBirth(String newPatientDateOfBirth)
  {
    String oldPatientDateOfBirth = patientDateOfBirth;
    patientDateOfBirth = newPatientDateOfBirth;
    // Feature number 2 identifies this attribute to listeners, which receive the old and new
    // strings exactly as passed, with no date parsing.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 2, oldPatientDateOfBirth, patientDateOfBirth));
  }

  public String getPatientGender()
  {
    return patientGender;
  }

  public void setPatientGender(String newPatientGender)
  {
    String oldPatientGender = patientGender;
    patientGender = newPatientGender;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 3, oldPatientGender, patientGender));
  }

  public String getRequestDate()
  {
    return requestDate;
  }

  public void setRequestDate(String newRequestDate)
  {
    String oldRequestDate = requestDate;
    // The date is kept as the raw string given; nothing here checks its format.
    requestDate = newRequestDate;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 4, oldRequestDate, requestDate));
  }

  public String getExternalID()
  {
    return externalID;
  }

  public void setExternalID(String newExternalID)
  {
    String oldExternalID = externalID;
    externalID = newExternalID;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 5, oldExternalID, externalID));
  }

  public String getExternalEpisodeID()
  {
    return externalEpisodeID;
  }

  public void setExternalEpisodeID(String newExternalEpisodeID)
  {
    String oldExternalEpisodeID = externalEpisodeID;
    externalEpisodeID = newExternalEpisodeID;
    // Order matters: the field is already updated when listeners run, so a listener calling
    // getExternalEpisodeID() sees the new value.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 6, oldExternalEpisodeID, externalEpisodeID));
  }

  public String getPatientStreet()
  {
    return patientStreet;
  }

  public void setPatientStreet(String newPatientStreet)
  {
    String oldPatientStreet = patientStreet;
    patientStreet = newPatientStreet;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 7, oldPatientStreet, patientStreet));
  }

  public String getPatientPostal()
  {
    return patientPostal;
  }

  public void setPatientPostal(String newPatientPostal)
  {
    String oldPatientPostal = patientPostal;
    patientPostal = newPatientPostal;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 8, oldPatientPostal, patientPostal));
  }

  public String getPatientMunicipality()
  {
    return patientMunicipality;
  }

  public void setPatientMunicipality(String newPatientMunicipality)
  {
    String oldPatientMunicipality = patientMunicipality;
    patientMunicipality = newPatientMunicipality;
    // 9 is the last feature number of this class. eGet, eSet, eUnset and eIsSet each handle
    // exactly 0 through 9 and forward any other number.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 9, oldPatientMunicipality, patientMunicipality));
  }

  /**
   * Returns an attribute's value by feature number. For example, eGet(4, true, false) calls
   * getRequestDate() and returns its string or null. The resolve and coreType flags have no effect
   * on these plain string attributes, and any number outside 0 to 9 is handed to the superclass.
   */
  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType)
  {
    switch (featureID)
    {
      case 0:
        return getPatientINSS();
      case 1:
        return getPatientName();
      case 2:
        return getPatientDateOfBirth();
      case 3:
        return getPatientGender();
      case 4:
        return getRequestDate();
      case 5:
        return getExternalID();
      case 6:
        return getExternalEpisodeID();
      case 7:
        return getPatientStreet();
      case 8:
        return getPatientPostal();
      case 9:
        return getPatientMunicipality();
    }
    // Numbers not matched above belong to no attribute of this class, so the superclass handles
    // them.
    return super.eGet(featureID, resolve, coreType);
  }

  /**
   * Sets an attribute by feature number through its named setter, so reflective writes send the
   * same notifications as direct ones. The value is cast to String first. Passing an Integer for
   * feature 1, for example, throws ClassCastException and leaves patientName unchanged.
   */
  @Override
  public void eSet(int featureID, Object newValue)
  {
    switch (featureID)
    {
      case 0:
        setPatientINSS((String)newValue);
        // Each case returns at once so that a handled number never reaches the superclass call
        // below.
        return;
      case 1:
        setPatientName((String)newValue);
        return;
      case 2:
        setPatientDateOfBirth((String)newValue);
        return;
      case 3:
        setPatientGender((String)newValue);
        return;
      case 4:
        setRequestDate((String)newValue);
        return;
      case 5:
        setExternalID((String)newValue);
        return;
      case 6:
        setExternalEpisodeID((String)newValue);
        return;
      case 7:
        setPatientStreet((String)newValue);
        return;
      case 8:
        setPatientPostal((String)newValue);
        return;
      case 9:
        setPatientMunicipality((String)newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  /**
   * Restores an attribute to its default by calling its setter with the null default. Unsetting
   * therefore fires an ordinary SET notification from the old value to null, not a separate kind
   * of notification.
   */
  @Override
  public void eUnset(int featureID)
  {
    switch (featureID)
    {
      case 0:
        setPatientINSS(PATIENT_INSS_EDEFAULT);
        return;
      case 1:
        setPatientName(PATIENT_NAME_EDEFAULT);
        return;
      case 2:
        setPatientDateOfBirth(PATIENT_DATE_OF_BIRTH_EDEFAULT);
        return;
      case 3:
        setPatientGender(PATIENT_GENDER_EDEFAULT);
        return;
      case 4:
        setRequestDate(REQUEST_DATE_EDEFAULT);
        return;
      case 5:
        setExternalID(EXTERNAL_ID_EDEFAULT);
        return;
      case 6:
        setExternalEpisodeID(EXTERNAL_EPISODE_ID_EDEFAULT);
        return;
      case 7:
        setPatientStreet(PATIENT_STREET_EDEFAULT);
        return;
      case 8:
        setPatientPostal(PATIENT_POSTAL_EDEFAULT);
        return;
      case 9:
        setPatientMunicipality(PATIENT_MUNICIPALITY_EDEFAULT);
        return;
    }
    super.eUnset(featureID);
  }

  /**
   * Reports whether an attribute differs from its default. Because every default is null, each
   * case reduces to a non-null check. After setPatientName("A"), eIsSet(1) is true; after
   * eUnset(1) or setPatientName(null), it is false again.
   */
  @Override
  public boolean eIsSet(int featureID)
  {
    switch (featureID)
    {
      case 0:
        // The equals branch would run only if the default were non-null. It compares by content,
        // so a distinct but equal string would count as unset.
        return PATIENT_INSS_EDEFAULT == null ? patientINSS != null : !PATIENT_INSS_EDEFAULT.equals(patientINSS);
      case 1:
        return PATIENT_NAME_EDEFAULT == null ? patientName != null : !PATIENT_NAME_EDEFAULT.equals(patientName);
      case 2:
        return PATIENT_DATE_OF_BIRTH_EDEFAULT == null ? patientDateOfBirth != null : !PATIENT_DATE_OF_BIRTH_EDEFAULT.equals(patientDateOfBirth);
      case 3:
        return PATIENT_GENDER_EDEFAULT == null ? patientGender != null : !PATIENT_GENDER_EDEFAULT.equals(patientGender);
      case 4:
        return REQUEST_DATE_EDEFAULT == null ? requestDate != null : !REQUEST_DATE_EDEFAULT.equals(requestDate);
      case 5:
        return EXTERNAL_ID_EDEFAULT == null ? externalID != null : !EXTERNAL_ID_EDEFAULT.equals(externalID);
      case 6:
        return EXTERNAL_EPISODE_ID_EDEFAULT == null ? externalEpisodeID != null : !EXTERNAL_EPISODE_ID_EDEFAULT.equals(externalEpisodeID);
      case 7:
        return PATIENT_STREET_EDEFAULT == null ? patientStreet != null : !PATIENT_STREET_EDEFAULT.equals(patientStreet);
      case 8:
        return PATIENT_POSTAL_EDEFAULT == null ? patientPostal != null : !PATIENT_POSTAL_EDEFAULT.equals(patientPostal);
      case 9:
        return PATIENT_MUNICIPALITY_EDEFAULT == null ? patientMunicipality != null : !PATIENT_MUNICIPALITY_EDEFAULT.equals(patientMunicipality);
    }
    // Numbers outside 0 to 9 are answered by the superclass.
    return super.eIsSet(featureID);
  }

  /**
   * Builds a debugging text made of the superclass string followed by every field in declaration
   * order, for example " (patientINSS: null, patientName: A, ...)".
   */
  @Override
  public String toString()
  {
    // For a proxy object only the superclass text is returned, and no field values are printed.
    if (eIsProxy()) return super.toString();

    // StringBuffer.append writes a null field as the text null, so unset fields need no null
    // checks.
    StringBuffer result = new StringBuffer(super.toString());
    result.append(" (patientINSS: ");
    result.append(patientINSS);
    result.append(", patientName: ");
    result.append(patientName);
    result.append(", patientDateOfBirth: ");
    result.append(patientDateOfBirth);
    result.append(", patientGender: ");
    result.append(patientGender);
    result.append(", requestDate: ");
    result.append(requestDate);
    result.append(", externalID: ");
    result.append(externalID);
    result.append(", externalEpisodeID: ");
    result.append(externalEpisodeID);
    result.append(", patientStreet: ");
    result.append(patientStreet);
    result.append(", patientPostal: ");
    result.append(patientPostal);
    result.append(", patientMunicipality: ");
    result.append(patientMunicipality);
    result.append(')');
    return result.toString();
  }

  /**
   * MinimalEObjectImpl.eClass() falls back on this value when no other class is set, and the
   * adapter factory and switch identify this object's type through eClass().
   */
  @Override
  protected EClass eStaticClass()
  {
    return MedidocfilePackage.Literals.REQUEST_HEADER;
  }

} //RequestHeader
