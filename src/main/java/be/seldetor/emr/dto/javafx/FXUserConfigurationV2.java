/*
 * Mutable data holder for one user's or tenant's configuration: identifiers, e-Health keystore
 * settings, preferences, license limits, feature switches and per-feature lists. Lombok generates
 * the accessors, equals, hashCode, toString, constructors and builder. Jackson serializes it with
 * a type name so that it can be read back polymorphically.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.EHealthHashVersion;
import be.seldetor.emr.common.enums.ProductType;
import be.seldetor.emr.common.enums.TenantType;
import be.seldetor.emr.common.enums.management.LetterCreationPreferenceType;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.management.RecipeFeedbackPreferenceType;
import be.seldetor.emr.common.enums.medical.PosologyType;
import be.seldetor.emr.common.enums.security.LicenseType;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@JsonTypeName("UserConfiguration")
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property="@type")
public class FXUserConfigurationV2 {

	private int version;
	/**
	 * This is a primitive and defaults to 0, whereas id below is a wrapper and stays null until it
	 * is assigned.
	 */
	private long localId;
	private Long id;
	private Date lastModificationDate;
	private String corilusId;
	private boolean selected;

	// Export ID
	private String exportId;

	// E-Health
	private String eHealthKeyStorePath;
	private String eHealthKeyStorePasswordKey;

	// Posologie
	private PosologyType posologyPref;
	/**
	 * Lombok's generated equals and hashCode compare this array by content, so two configurations
	 * with equal keystore bytes match.
	 */
	private byte[] eHealthKeyStoreBytes;
	private String eHealthKeyStorePassword;

	private PrescriptionPreferenceType prescriptionPref;
	private RecipeFeedbackPreferenceType feedbackPref;

	// Cebam
	private boolean cebamSubscription;
	private boolean messageAutoIntegrate;

	//Courriers
	private LetterCreationPreferenceType letterCreationPref;

	//Performances
	private Integer sessionTimeout;

	// Licenses
	private long maxNbUsers;
	private long maxNbMobileLicenses;
	private long maxNbTheramidLicenses;
	private long maxNbTarifPlusLicenses;
	private LicenseType licenseType;

	// eHealth Hash Version
	private EHealthHashVersion eHealthHashVersion;

	// MyCareNet GMR
	private boolean registeredToMyCareNetGMR;

	// Online agenda
	private boolean onlineAgenda;
	private String onlineAgendaProvider;
	private String onlineAgendaLicense;
	private String onlineAgendaId;

	// Corilus token
	private String corilusToken;

	// Stubbing
	private Boolean stubbing; // Nullable

	// Labo
	private Boolean webBasedLabRequestEnabled; // Nullable
	/**
	 * No default is assigned, so this list is null unless it is set or passed to the builder.
	 */
	private List<FXWebBasedLabRequestConfiguration> webBasedLabRequestConfigurations;
	private boolean medicationWarningsEnabled;

	// MSD
	private boolean useMSDExport;

	// Student Tenants
	private TenantType tenantType;
	private boolean exportStudentTenants;
	private boolean taskListsEnabled; // If the feature taskListsEnabled is enabled or not

	private boolean showParameterPanel; // show "Parameters" on Left panel

	private String tenantUuid;

	/**
	 * Like the lab request list, this stays null when it is not set.
	 */
	private List<FXUserFilterSetting> userFilterSettings;

	private boolean useRepAsDocumentType;

	private boolean sendDiagnosticInformation;

	private boolean autoIntegrateMyCareNetGMR;

	private boolean useNoReplyEmail;

	private ProductType productType;
	private Date integoExportSubscriptionDate;

	// Helena
	private boolean helenaEnabled; 
	private boolean helenaOnPatientOpen;
	private boolean helenaActivationQuestionVisit;
	private boolean defaultPosology;
	private boolean labResultsToHelena;
	private boolean rejectedAutoHelenaPro;

	private boolean aiAutostart;

	/**
	 * Lombok still generates isSelected for this primitive boolean, because this method has a
	 * different name, so both accessors exist and return the same field.
	 */
	public boolean getSelected() {
		return this.selected;
	}
}
