/*
 * Defines an EMF Ecore metamodel for a lab result: a LabResult root holds one FileHeader, one
 * RequestHeader, an ordered list of ResultBlock objects and an optional comments string.
 * ResultBlock is abstract, and AResult, BResult, CResult and DHMSResult extend it with their own
 * string attributes. The int constants give each class ID and each per-class feature ID.
 * createPackageContents builds bare EClasses and features at those IDs, and
 * initializePackageContents then names and types them, sets multiplicities and wires up the
 * supertypes. init() runs both steps once, freezes the package and registers it under eNS_URI;
 * eINSTANCE holds that package and Literals reads its objects back.
 */
package be.seldetor.emr.medidoclab;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Holds the model as a single package instance reached through eINSTANCE or the registry; the
 * private constructor leaves init() as the only way to build one.
 */
public class MedidoclabPackage extends EPackageImpl {

    /**
     * Set as the package name in initializePackageContents.
     */
    public static final String eNAME = "medidoclab";

    /**
     * Used in three places: the constructor's nsURI, the key under which init() registers and
     * looks up the package, and the URI passed to createResource.
     */
    public static final String eNS_URI = "http://www.seldetor.be/MediDocLab/2013";

    /**
     * Set as the namespace prefix in initializePackageContents.
     */
    public static final String eNS_PREFIX = "medidoclab";

    // Must be initialized before eINSTANCE, whose initializer runs init()
    private static boolean isInited = false;

    /**
     * Runs init() during class initialization, so touching any static member of this class builds
     * and registers the model before that member is used.
     */
    public static final MedidoclabPackage eINSTANCE = be.seldetor.emr.medidoclab.MedidoclabPackage.init();

    /**
     * Class IDs are the order in which createPackageContents calls createEClass: LabResult 0,
     * FileHeader 1, RequestHeader 2, ResultBlock 3, AResult 4, BResult 5, CResult 6, DHMSResult 7.
     */
    public static final int LAB_RESULT = 0;

    /**
     * Feature IDs count from 0 within each class. createPackageContents creates the features in ID
     * order, so each ID is also the feature's position in getEStructuralFeatures, which the
     * getters below rely on.
     */
    public static final int LAB_RESULT__FILE_HEADER = 0;

    public static final int LAB_RESULT__REQUEST_HEADER = 1;

    public static final int LAB_RESULT__RESULT_BLOCKS = 2;

    public static final int LAB_RESULT__COMMENTS = 3;

    /**
     * Always one more than the last LabResult feature ID: features 0 to 3 give a count of 4.
     */
    public static final int LAB_RESULT_FEATURE_COUNT = 4;

    public static final int FILE_HEADER = 1;

    public static final int FILE_HEADER__INSTITUTE_NUMBER = 0;

    public static final int FILE_HEADER__LABO_DATA = 1;

    public static final int FILE_HEADER__ACTION_DATE = 2;

    public static final int FILE_HEADER__REQUESTING_CAREGIVER_NIHII = 3;

    public static final int FILE_HEADER__REQUESTING_CAREGIVER_NAME = 4;

    public static final int FILE_HEADER__INSTITUTE_NAME = 5;

    public static final int FILE_HEADER_FEATURE_COUNT = 6;

    public static final int REQUEST_HEADER = 2;

    public static final int REQUEST_HEADER__PATIENT_INSS = 0;

    public static final int REQUEST_HEADER__PATIENT_NAME = 1;

    public static final int REQUEST_HEADER__PATIENT_DATE_OF_BIRTH = 2;

    public static final int REQUEST_HEADER__PATIENT_GENDER = 3;

    public static final int REQUEST_HEADER__REQUEST_DATE = 4;

    public static final int REQUEST_HEADER__REQUEST_NUMBER = 5;

    public static final int REQUEST_HEADER__STATUS = 6;

    public static final int REQUEST_HEADER__PATIENT_STREET = 7;

    public static final int REQUEST_HEADER__PATIENT_POSTAL = 8;

    public static final int REQUEST_HEADER__PATIENT_MUNICIPALITY = 9;

    public static final int REQUEST_HEADER_FEATURE_COUNT = 10;

    /**
     * ResultBlock is the shared abstract base of the four result classes; its ID of 3 sits between
     * RequestHeader and AResult.
     */
    public static final int RESULT_BLOCK = 3;

    /**
     * ResultBlock declares no features of its own. Each subclass feature ID is written as this
     * count plus an offset, so inherited features would come first.
     */
    public static final int RESULT_BLOCK_FEATURE_COUNT = 0;

    public static final int ARESULT = 4;

    /**
     * With RESULT_BLOCK_FEATURE_COUNT at 0 this is 0 + 0 = 0. The getters use the fixed positions
     * 0 to 4 in AResult's own feature list, which match these IDs only while that count stays 0.
     */
    public static final int ARESULT__EXTERNAL_CODE_VALUE = RESULT_BLOCK_FEATURE_COUNT + 0;

    public static final int ARESULT__RESULT_VALUE = RESULT_BLOCK_FEATURE_COUNT + 1;

    public static final int ARESULT__RESULT_UNIT = RESULT_BLOCK_FEATURE_COUNT + 2;

    public static final int ARESULT__ABERRANT = RESULT_BLOCK_FEATURE_COUNT + 3;

    public static final int ARESULT__COMMENT = RESULT_BLOCK_FEATURE_COUNT + 4;

    /**
     * 0 + 5 = 5, the same number of features as AResult's own list holds.
     */
    public static final int ARESULT_FEATURE_COUNT = RESULT_BLOCK_FEATURE_COUNT + 5;

    public static final int BRESULT = 5;

    /**
     * Feature IDs belong to one class, so BResult's 0 and 1 do not clash with AResult's 0 and 1.
     */
    public static final int BRESULT__EXTERNAL_CODE_VALUE = RESULT_BLOCK_FEATURE_COUNT + 0;

    public static final int BRESULT__RESULT_VALUE = RESULT_BLOCK_FEATURE_COUNT + 1;

    public static final int BRESULT_FEATURE_COUNT = RESULT_BLOCK_FEATURE_COUNT + 2;

    public static final int CRESULT = 6;

    /**
     * CResult holds a title and an optional comment, at IDs 0 and 1.
     */
    public static final int CRESULT__RESULT_TITLE = RESULT_BLOCK_FEATURE_COUNT + 0;

    public static final int CRESULT__COMMENT = RESULT_BLOCK_FEATURE_COUNT + 1;

    public static final int CRESULT_FEATURE_COUNT = RESULT_BLOCK_FEATURE_COUNT + 2;

    public static final int DHMS_RESULT = 7;

    /**
     * DHMSResult lists timeIndication first, so its remaining attributes sit one position later
     * than the AResult attributes of the same name (aberrant is 4 here and 3 in AResult).
     */
    public static final int DHMS_RESULT__TIME_INDICATION = RESULT_BLOCK_FEATURE_COUNT + 0;

    public static final int DHMS_RESULT__EXTERNAL_CODE_VALUE = RESULT_BLOCK_FEATURE_COUNT + 1;

    public static final int DHMS_RESULT__RESULT_VALUE = RESULT_BLOCK_FEATURE_COUNT + 2;

    public static final int DHMS_RESULT__RESULT_UNIT = RESULT_BLOCK_FEATURE_COUNT + 3;

    public static final int DHMS_RESULT__ABERRANT = RESULT_BLOCK_FEATURE_COUNT + 4;

    public static final int DHMS_RESULT__COMMENT = RESULT_BLOCK_FEATURE_COUNT + 5;

    /**
     * 0 + 6 = 6 features, at positions 0 to 5.
     */
    public static final int DHMS_RESULT_FEATURE_COUNT = RESULT_BLOCK_FEATURE_COUNT + 6;

    /**
     * These EClass fields stay null until createPackageContents runs. Getters called before that
     * return null, and the feature getters throw.
     */
    private EClass labResultEClass = null;

    private EClass fileHeaderEClass = null;

    private EClass requestHeaderEClass = null;

    private EClass resultBlockEClass = null;

    private EClass aResultEClass = null;

    private EClass bResultEClass = null;

    private EClass cResultEClass = null;

    private EClass dhmsResultEClass = null;

    /**
     * Passes the factory to the superclass as the package's factory instance; getMedidoclabFactory
     * later reads it back.
     */
    private MedidoclabPackage() {
        super(eNS_URI, MedidoclabFactory.eINSTANCE);
    }

    /**
     * Builds the package at most once per class load. The flag is set before the contents are
     * built, so a second call takes the early return instead of building twice.
     */
    public static MedidoclabPackage init() {
        // After the first run the package is fetched from the global registry rather than from
        // eINSTANCE.
        if (isInited) return (MedidoclabPackage) EPackage.Registry.INSTANCE.getEPackage(MedidoclabPackage.eNS_URI);
        // Reuses an entry already in the registry under eNS_URI if it is an instance of this
        // class, and constructs a new package otherwise.
        MedidoclabPackage theMedidoclabPackage = (MedidoclabPackage) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof MedidoclabPackage ? EPackage.Registry.INSTANCE.get(eNS_URI) : new MedidoclabPackage());
        isInited = true;
        // Creation must come before initialization, because initializePackageContents reads the
        // EClass fields and the features by position, and those exist only after this call.
        theMedidoclabPackage.createPackageContents();
        theMedidoclabPackage.initializePackageContents();
        // Freezes the package only after both build steps have finished.
        theMedidoclabPackage.freeze();
        // Registers the finished package under eNS_URI, which is the entry the early return at the
        // top of init() reads.
        EPackage.Registry.INSTANCE.put(MedidoclabPackage.eNS_URI, theMedidoclabPackage);
        return theMedidoclabPackage;
    }

    public EClass getLabResult() {
        return labResultEClass;
    }

    /**
     * Reads position 0 of LabResult's own features. The cast holds because createPackageContents
     * created that slot with createEReference.
     */
    public EReference getLabResult_FileHeader() {
        return (EReference) labResultEClass.getEStructuralFeatures().get(0);
    }

    public EReference getLabResult_RequestHeader() {
        return (EReference) labResultEClass.getEStructuralFeatures().get(1);
    }

    public EReference getLabResult_ResultBlocks() {
        return (EReference) labResultEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Position 3 was made with createEAttribute, so this one getter on LabResult returns an
     * EAttribute rather than an EReference.
     */
    public EAttribute getLabResult_Comments() {
        return (EAttribute) labResultEClass.getEStructuralFeatures().get(3);
    }

    public EClass getFileHeader() {
        return fileHeaderEClass;
    }

    /**
     * The FileHeader getters read positions 0 to 5 in the order set by the FILE_HEADER__
     * constants.
     */
    public EAttribute getFileHeader_InstituteNumber() {
        return (EAttribute) fileHeaderEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getFileHeader_LaboData() {
        return (EAttribute) fileHeaderEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getFileHeader_ActionDate() {
        return (EAttribute) fileHeaderEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getFileHeader_RequestingCaregiverNIHII() {
        return (EAttribute) fileHeaderEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getFileHeader_RequestingCaregiverName() {
        return (EAttribute) fileHeaderEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getFileHeader_InstituteName() {
        return (EAttribute) fileHeaderEClass.getEStructuralFeatures().get(5);
    }

    public EClass getRequestHeader() {
        return requestHeaderEClass;
    }

    /**
     * The RequestHeader getters read positions 0 to 9. The last three are the optional attributes
     * in initializePackageContents.
     */
    public EAttribute getRequestHeader_PatientINSS() {
        return (EAttribute) requestHeaderEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getRequestHeader_PatientName() {
        return (EAttribute) requestHeaderEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getRequestHeader_PatientDateOfBirth() {
        return (EAttribute) requestHeaderEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getRequestHeader_PatientGender() {
        return (EAttribute) requestHeaderEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getRequestHeader_RequestDate() {
        return (EAttribute) requestHeaderEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getRequestHeader_RequestNumber() {
        return (EAttribute) requestHeaderEClass.getEStructuralFeatures().get(5);
    }

    public EAttribute getRequestHeader_Status() {
        return (EAttribute) requestHeaderEClass.getEStructuralFeatures().get(6);
    }

    public EAttribute getRequestHeader_PatientStreet() {
        return (EAttribute) requestHeaderEClass.getEStructuralFeatures().get(7);
    }

    public EAttribute getRequestHeader_PatientPostal() {
        return (EAttribute) requestHeaderEClass.getEStructuralFeatures().get(8);
    }

    public EAttribute getRequestHeader_PatientMunicipality() {
        return (EAttribute) requestHeaderEClass.getEStructuralFeatures().get(9);
    }

    /**
     * ResultBlock has no feature getters because it has no features of its own.
     */
    public EClass getResultBlock() {
        return resultBlockEClass;
    }

    public EClass getAResult() {
        return aResultEClass;
    }

    /**
     * The AResult getters read positions 0 to 4 of AResult's own list.
     */
    public EAttribute getAResult_ExternalCodeValue() {
        return (EAttribute) aResultEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getAResult_ResultValue() {
        return (EAttribute) aResultEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getAResult_ResultUnit() {
        return (EAttribute) aResultEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getAResult_Aberrant() {
        return (EAttribute) aResultEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getAResult_Comment() {
        return (EAttribute) aResultEClass.getEStructuralFeatures().get(4);
    }

    public EClass getBResult() {
        return bResultEClass;
    }

    /**
     * The BResult getters read positions 0 and 1.
     */
    public EAttribute getBResult_ExternalCodeValue() {
        return (EAttribute) bResultEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getBResult_ResultValue() {
        return (EAttribute) bResultEClass.getEStructuralFeatures().get(1);
    }

    public EClass getCResult() {
        return cResultEClass;
    }

    /**
     * The CResult getters read positions 0 and 1.
     */
    public EAttribute getCResult_ResultTitle() {
        return (EAttribute) cResultEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getCResult_Comment() {
        return (EAttribute) cResultEClass.getEStructuralFeatures().get(1);
    }

    public EClass getDHMSResult() {
        return dhmsResultEClass;
    }

    /**
     * The DHMSResult getters read positions 0 to 5, with timeIndication first.
     */
    public EAttribute getDHMSResult_TimeIndication() {
        return (EAttribute) dhmsResultEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getDHMSResult_ExternalCodeValue() {
        return (EAttribute) dhmsResultEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getDHMSResult_ResultValue() {
        return (EAttribute) dhmsResultEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getDHMSResult_ResultUnit() {
        return (EAttribute) dhmsResultEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getDHMSResult_Aberrant() {
        return (EAttribute) dhmsResultEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getDHMSResult_Comment() {
        return (EAttribute) dhmsResultEClass.getEStructuralFeatures().get(5);
    }

    /**
     * Casts the factory that the constructor handed to the superclass.
     */
    public MedidoclabFactory getMedidoclabFactory() {
        return (MedidoclabFactory) getEFactoryInstance();
    }

    /**
     * Guards createPackageContents so that repeated calls do not add duplicate classes or
     * features.
     */
    private boolean isCreated = false;

    /**
     * Creates each EClass with its ID and then its features in ID order. That order fixes the list
     * positions the getters use, so a new feature needs its constant, its create call and its
     * getter index to agree.
     */
    public void createPackageContents() {
        if (isCreated) return;
        isCreated = true;
        // The LabResult features are three references followed by one attribute; the mix is
        // decided only by which create method is called here.
        labResultEClass = createEClass(LAB_RESULT);
        createEReference(labResultEClass, LAB_RESULT__FILE_HEADER);
        createEReference(labResultEClass, LAB_RESULT__REQUEST_HEADER);
        createEReference(labResultEClass, LAB_RESULT__RESULT_BLOCKS);
        createEAttribute(labResultEClass, LAB_RESULT__COMMENTS);
        fileHeaderEClass = createEClass(FILE_HEADER);
        createEAttribute(fileHeaderEClass, FILE_HEADER__INSTITUTE_NUMBER);
        createEAttribute(fileHeaderEClass, FILE_HEADER__LABO_DATA);
        createEAttribute(fileHeaderEClass, FILE_HEADER__ACTION_DATE);
        createEAttribute(fileHeaderEClass, FILE_HEADER__REQUESTING_CAREGIVER_NIHII);
        createEAttribute(fileHeaderEClass, FILE_HEADER__REQUESTING_CAREGIVER_NAME);
        createEAttribute(fileHeaderEClass, FILE_HEADER__INSTITUTE_NAME);
        requestHeaderEClass = createEClass(REQUEST_HEADER);
        createEAttribute(requestHeaderEClass, REQUEST_HEADER__PATIENT_INSS);
        createEAttribute(requestHeaderEClass, REQUEST_HEADER__PATIENT_NAME);
        createEAttribute(requestHeaderEClass, REQUEST_HEADER__PATIENT_DATE_OF_BIRTH);
        createEAttribute(requestHeaderEClass, REQUEST_HEADER__PATIENT_GENDER);
        createEAttribute(requestHeaderEClass, REQUEST_HEADER__REQUEST_DATE);
        createEAttribute(requestHeaderEClass, REQUEST_HEADER__REQUEST_NUMBER);
        createEAttribute(requestHeaderEClass, REQUEST_HEADER__STATUS);
        createEAttribute(requestHeaderEClass, REQUEST_HEADER__PATIENT_STREET);
        createEAttribute(requestHeaderEClass, REQUEST_HEADER__PATIENT_POSTAL);
        createEAttribute(requestHeaderEClass, REQUEST_HEADER__PATIENT_MUNICIPALITY);
        // ResultBlock is created with an empty feature list, matching RESULT_BLOCK_FEATURE_COUNT
        // of 0.
        resultBlockEClass = createEClass(RESULT_BLOCK);
        aResultEClass = createEClass(ARESULT);
        createEAttribute(aResultEClass, ARESULT__EXTERNAL_CODE_VALUE);
        createEAttribute(aResultEClass, ARESULT__RESULT_VALUE);
        createEAttribute(aResultEClass, ARESULT__RESULT_UNIT);
        createEAttribute(aResultEClass, ARESULT__ABERRANT);
        createEAttribute(aResultEClass, ARESULT__COMMENT);
        bResultEClass = createEClass(BRESULT);
        createEAttribute(bResultEClass, BRESULT__EXTERNAL_CODE_VALUE);
        createEAttribute(bResultEClass, BRESULT__RESULT_VALUE);
        cResultEClass = createEClass(CRESULT);
        createEAttribute(cResultEClass, CRESULT__RESULT_TITLE);
        createEAttribute(cResultEClass, CRESULT__COMMENT);
        dhmsResultEClass = createEClass(DHMS_RESULT);
        createEAttribute(dhmsResultEClass, DHMS_RESULT__TIME_INDICATION);
        createEAttribute(dhmsResultEClass, DHMS_RESULT__EXTERNAL_CODE_VALUE);
        createEAttribute(dhmsResultEClass, DHMS_RESULT__RESULT_VALUE);
        createEAttribute(dhmsResultEClass, DHMS_RESULT__RESULT_UNIT);
        createEAttribute(dhmsResultEClass, DHMS_RESULT__ABERRANT);
        createEAttribute(dhmsResultEClass, DHMS_RESULT__COMMENT);
    }

    /**
     * Guards initializePackageContents so that names, supertypes and features are set up once
     * only.
     */
    private boolean isInitialized = false;

    /**
     * Assumes createPackageContents has already run. Otherwise the EClass fields are null and the
     * first supertype line throws.
     */
    public void initializePackageContents() {
        if (isInitialized) return;
        isInitialized = true;
        setName(eNAME);
        setNsPrefix(eNS_PREFIX);
        setNsURI(eNS_URI);
        // Making ResultBlock the supertype of all four result classes lets instances of any of
        // them go into LabResult's resultBlocks list, whose element type is ResultBlock.
        aResultEClass.getESuperTypes().add(this.getResultBlock());
        bResultEClass.getESuperTypes().add(this.getResultBlock());
        cResultEClass.getESuperTypes().add(this.getResultBlock());
        dhmsResultEClass.getESuperTypes().add(this.getResultBlock());
        // LabResult is a concrete class and can be instantiated, with LabResult.class as its
        // instance class.
        initEClass(labResultEClass, LabResult.class, "LabResult", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // fileHeader is a 1..1 containment reference: it is composite and does not resolve
        // proxies, so the FileHeader lives inside its LabResult.
        initEReference(getLabResult_FileHeader(), this.getFileHeader(), null, "fileHeader", null, 1, 1, LabResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getLabResult_RequestHeader(), this.getRequestHeader(), null, "requestHeader", null, 1, 1, LabResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // resultBlocks has bounds 0 and -1, an unbounded ordered containment list. It may be empty
        // and can hold any mix of AResult, BResult, CResult and DHMSResult.
        initEReference(getLabResult_ResultBlocks(), this.getResultBlock(), null, "resultBlocks", null, 0, -1, LabResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // comments is an optional 0..1 string and, unlike most attributes here, gets a default
        // value literal rather than null.
        initEAttribute(getLabResult_Comments(), ecorePackage.getEString(), "comments", "", 0, 1, LabResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEClass(fileHeaderEClass, FileHeader.class, "FileHeader", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Every FileHeader attribute is a required 1..1 EString with no default.
        initEAttribute(getFileHeader_InstituteNumber(), ecorePackage.getEString(), "instituteNumber", null, 1, 1, FileHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFileHeader_LaboData(), ecorePackage.getEString(), "laboData", null, 1, 1, FileHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFileHeader_ActionDate(), ecorePackage.getEString(), "actionDate", null, 1, 1, FileHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFileHeader_RequestingCaregiverNIHII(), ecorePackage.getEString(), "requestingCaregiverNIHII", null, 1, 1, FileHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFileHeader_RequestingCaregiverName(), ecorePackage.getEString(), "requestingCaregiverName", null, 1, 1, FileHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getFileHeader_InstituteName(), ecorePackage.getEString(), "instituteName", null, 1, 1, FileHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEClass(requestHeaderEClass, RequestHeader.class, "RequestHeader", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The first seven RequestHeader attributes are required 1..1 strings.
        initEAttribute(getRequestHeader_PatientINSS(), ecorePackage.getEString(), "patientINSS", null, 1, 1, RequestHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRequestHeader_PatientName(), ecorePackage.getEString(), "patientName", null, 1, 1, RequestHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRequestHeader_PatientDateOfBirth(), ecorePackage.getEString(), "patientDateOfBirth", null, 1, 1, RequestHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRequestHeader_PatientGender(), ecorePackage.getEString(), "patientGender", null, 1, 1, RequestHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRequestHeader_RequestDate(), ecorePackage.getEString(), "requestDate", null, 1, 1, RequestHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRequestHeader_RequestNumber(), ecorePackage.getEString(), "requestNumber", null, 1, 1, RequestHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRequestHeader_Status(), ecorePackage.getEString(), "status", null, 1, 1, RequestHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Street, postal and municipality use lower bound 0, so a RequestHeader may leave them
        // out.
        initEAttribute(getRequestHeader_PatientStreet(), ecorePackage.getEString(), "patientStreet", null, 0, 1, RequestHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRequestHeader_PatientPostal(), ecorePackage.getEString(), "patientPostal", null, 0, 1, RequestHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getRequestHeader_PatientMunicipality(), ecorePackage.getEString(), "patientMunicipality", null, 0, 1, RequestHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // ResultBlock is marked abstract, so only its four subclasses can be instantiated.
        initEClass(resultBlockEClass, ResultBlock.class, "ResultBlock", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEClass(aResultEClass, AResult.class, "AResult", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Every AResult attribute except comment is required 1..1; comment is 0..1.
        initEAttribute(getAResult_ExternalCodeValue(), ecorePackage.getEString(), "externalCodeValue", null, 1, 1, AResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAResult_ResultValue(), ecorePackage.getEString(), "resultValue", null, 1, 1, AResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAResult_ResultUnit(), ecorePackage.getEString(), "resultUnit", null, 1, 1, AResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAResult_Aberrant(), ecorePackage.getEString(), "aberrant", null, 1, 1, AResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getAResult_Comment(), ecorePackage.getEString(), "comment", null, 0, 1, AResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEClass(bResultEClass, BResult.class, "BResult", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // BResult carries only two required strings.
        initEAttribute(getBResult_ExternalCodeValue(), ecorePackage.getEString(), "externalCodeValue", null, 1, 1, BResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getBResult_ResultValue(), ecorePackage.getEString(), "resultValue", null, 1, 1, BResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEClass(cResultEClass, CResult.class, "CResult", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // resultTitle is required and has a default value literal, while the comment is optional.
        initEAttribute(getCResult_ResultTitle(), ecorePackage.getEString(), "resultTitle", "", 1, 1, CResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getCResult_Comment(), ecorePackage.getEString(), "comment", null, 0, 1, CResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEClass(dhmsResultEClass, DHMSResult.class, "DHMSResult", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // timeIndication is required and has a default value literal; the remaining DHMSResult
        // attributes mirror AResult's, each shifted one position later.
        initEAttribute(getDHMSResult_TimeIndication(), ecorePackage.getEString(), "timeIndication", "", 1, 1, DHMSResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDHMSResult_ExternalCodeValue(), ecorePackage.getEString(), "externalCodeValue", null, 1, 1, DHMSResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDHMSResult_ResultValue(), ecorePackage.getEString(), "resultValue", null, 1, 1, DHMSResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDHMSResult_ResultUnit(), ecorePackage.getEString(), "resultUnit", null, 1, 1, DHMSResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDHMSResult_Aberrant(), ecorePackage.getEString(), "aberrant", null, 1, 1, DHMSResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getDHMSResult_Comment(), ecorePackage.getEString(), "comment", null, 0, 1, DHMSResult.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Attaches the package to a resource named by eNS_URI, so references to its classifiers
        // can be expressed and resolved through that URI.
        createResource(eNS_URI);
    }

    /**
     * Typed constants that read the package objects from eINSTANCE when Literals is first
     * initialized, which in turn makes sure the outer class has finished init(). Each constant is
     * the same object the matching getter returns. For example, ARESULT__ABERRANT here is the
     * EAttribute at position 3 of AResult, while the outer int of the same name is the feature ID
     * 0 + 3 = 3.
     */
    public interface Literals {

        public static final EClass LAB_RESULT = eINSTANCE.getLabResult();

        public static final EReference LAB_RESULT__FILE_HEADER = eINSTANCE.getLabResult_FileHeader();

        public static final EReference LAB_RESULT__REQUEST_HEADER = eINSTANCE.getLabResult_RequestHeader();

        public static final EReference LAB_RESULT__RESULT_BLOCKS = eINSTANCE.getLabResult_ResultBlocks();

        public static final EAttribute LAB_RESULT__COMMENTS = eINSTANCE.getLabResult_Comments();

        public static final EClass FILE_HEADER = eINSTANCE.getFileHeader();

        public static final EAttribute FILE_HEADER__INSTITUTE_NUMBER = eINSTANCE.getFileHeader_InstituteNumber();

        public static final EAttribute FILE_HEADER__LABO_DATA = eINSTANCE.getFileHeader_LaboData();

        public static final EAttribute FILE_HEADER__ACTION_DATE = eINSTANCE.getFileHeader_ActionDate();

        public static final EAttribute FILE_HEADER__REQUESTING_CAREGIVER_NIHII = eINSTANCE.getFileHeader_RequestingCaregiverNIHII();

        public static final EAttribute FILE_HEADER__REQUESTING_CAREGIVER_NAME = eINSTANCE.getFileHeader_RequestingCaregiverName();

        public static final EAttribute FILE_HEADER__INSTITUTE_NAME = eINSTANCE.getFileHeader_InstituteName();

        public static final EClass REQUEST_HEADER = eINSTANCE.getRequestHeader();

        public static final EAttribute REQUEST_HEADER__PATIENT_INSS = eINSTANCE.getRequestHeader_PatientINSS();

        public static final EAttribute REQUEST_HEADER__PATIENT_NAME = eINSTANCE.getRequestHeader_PatientName();

        public static final EAttribute REQUEST_HEADER__PATIENT_DATE_OF_BIRTH = eINSTANCE.getRequestHeader_PatientDateOfBirth();

        public static final EAttribute REQUEST_HEADER__PATIENT_GENDER = eINSTANCE.getRequestHeader_PatientGender();

        public static final EAttribute REQUEST_HEADER__REQUEST_DATE = eINSTANCE.getRequestHeader_RequestDate();

        public static final EAttribute REQUEST_HEADER__REQUEST_NUMBER = eINSTANCE.getRequestHeader_RequestNumber();

        public static final EAttribute REQUEST_HEADER__STATUS = eINSTANCE.getRequestHeader_Status();

        public static final EAttribute REQUEST_HEADER__PATIENT_STREET = eINSTANCE.getRequestHeader_PatientStreet();

        public static final EAttribute REQUEST_HEADER__PATIENT_POSTAL = eINSTANCE.getRequestHeader_PatientPostal();

        public static final EAttribute REQUEST_HEADER__PATIENT_MUNICIPALITY = eINSTANCE.getRequestHeader_PatientMunicipality();

        /**
         * RESULT_BLOCK has no feature literals after it because the class declares none.
         */
        public static final EClass RESULT_BLOCK = eINSTANCE.getResultBlock();

        public static final EClass ARESULT = eINSTANCE.getAResult();

        public static final EAttribute ARESULT__EXTERNAL_CODE_VALUE = eINSTANCE.getAResult_ExternalCodeValue();

        public static final EAttribute ARESULT__RESULT_VALUE = eINSTANCE.getAResult_ResultValue();

        public static final EAttribute ARESULT__RESULT_UNIT = eINSTANCE.getAResult_ResultUnit();

        public static final EAttribute ARESULT__ABERRANT = eINSTANCE.getAResult_Aberrant();

        public static final EAttribute ARESULT__COMMENT = eINSTANCE.getAResult_Comment();

        public static final EClass BRESULT = eINSTANCE.getBResult();

        public static final EAttribute BRESULT__EXTERNAL_CODE_VALUE = eINSTANCE.getBResult_ExternalCodeValue();

        public static final EAttribute BRESULT__RESULT_VALUE = eINSTANCE.getBResult_ResultValue();

        public static final EClass CRESULT = eINSTANCE.getCResult();

        public static final EAttribute CRESULT__RESULT_TITLE = eINSTANCE.getCResult_ResultTitle();

        public static final EAttribute CRESULT__COMMENT = eINSTANCE.getCResult_Comment();

        /**
         * The DHMSResult literals keep the getter order, with timeIndication first.
         */
        public static final EClass DHMS_RESULT = eINSTANCE.getDHMSResult();

        public static final EAttribute DHMS_RESULT__TIME_INDICATION = eINSTANCE.getDHMSResult_TimeIndication();

        public static final EAttribute DHMS_RESULT__EXTERNAL_CODE_VALUE = eINSTANCE.getDHMSResult_ExternalCodeValue();

        public static final EAttribute DHMS_RESULT__RESULT_VALUE = eINSTANCE.getDHMSResult_ResultValue();

        public static final EAttribute DHMS_RESULT__RESULT_UNIT = eINSTANCE.getDHMSResult_ResultUnit();

        public static final EAttribute DHMS_RESULT__ABERRANT = eINSTANCE.getDHMSResult_Aberrant();

        public static final EAttribute DHMS_RESULT__COMMENT = eINSTANCE.getDHMSResult_Comment();
    }
}
