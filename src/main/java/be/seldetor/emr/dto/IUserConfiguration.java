/*
 * Versioned user and tenant configuration: key store location, bytes and password, prescription,
 * posology, feedback and letter preferences, license limits, online agenda settings, lab request
 * configurations, filter settings and many feature flags.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.EHealthHashVersion;
import be.seldetor.emr.common.enums.ProductType;
import be.seldetor.emr.common.enums.TenantType;
import be.seldetor.emr.common.enums.management.LetterCreationPreferenceType;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.management.RecipeFeedbackPreferenceType;
import be.seldetor.emr.common.enums.medical.PosologyType;
import be.seldetor.emr.common.enums.security.LicenseType;

import java.util.Date;
import java.util.List;

public interface IUserConfiguration extends IVersionableEntity {
    /**
     * The key store is exposed as a path, raw bytes, a password and a password key.
     */
    String getEHealthKeyStorePath();

    String getEHealthKeyStorePasswordKey();

    PosologyType getPosologyPref();

    byte[] getEHealthKeyStoreBytes();

    String getEHealthKeyStorePassword();

    PrescriptionPreferenceType getPrescriptionPref();

    RecipeFeedbackPreferenceType getFeedbackPref();

    boolean getCebamSubscription();

    boolean getMessageAutoIntegrate();

    LetterCreationPreferenceType getLetterCreationPref();

    /**
     * Boxed Integer, so the session timeout may be null.
     */
    Integer getSessionTimeout();

    /**
     * Primitive long limits on user and license counts, so they are never null.
     */
    long getMaxNbUsers();

    long getMaxNbMobileLicenses();

    long getMaxNbTheramidLicenses();

    long getMaxNbTarifPlusLicenses();

    LicenseType getLicenseType();

    EHealthHashVersion getEHealthHashVersion();

    boolean getRegisteredToMyCareNetGMR();

    boolean getOnlineAgenda();

    String getOnlineAgendaProvider();

    String getOnlineAgendaLicense();

    String getOnlineAgendaId();

    String getCorilusToken();

    /**
     * getStubbing and getWebBasedLabRequestEnabled are boxed Booleans and may be null, unlike the
     * other primitive flags here.
     */
    Boolean getStubbing();

    Boolean getWebBasedLabRequestEnabled();

    List<? extends IWebBasedLabRequestConfiguration> getWebBasedLabRequestConfigurations();

    boolean getMedicationWarningsEnabled();

    boolean getUseMSDExport();

    TenantType getTenantType();

    boolean getExportStudentTenants();

    boolean getTaskListsEnabled();

    boolean getShowParameterPanel();

    String getTenantUuid();

    /**
     * Each filter setting is an IUserFilterSetting tied back to a user by getUserID.
     */
    List<? extends IUserFilterSetting> getUserFilterSettings();

    boolean getUseRepAsDocumentType();

    boolean getSendDiagnosticInformation();

    boolean getAutoIntegrateMyCareNetGMR();

    boolean getUseNoReplyEmail();

    ProductType getProductType();

    /**
     * A single date with no mask, unlike the masked dates in other DTOs.
     */
    Date getIntegoExportSubscriptionDate();

    boolean getHelenaEnabled();

    boolean getHelenaOnPatientOpen();

    boolean getHelenaActivationQuestionVisit();

    boolean getDefaultPosology();

    boolean getLabResultsToHelena();

    boolean getRejectedAutoHelenaPro();

    boolean getAiAutostart();
}
