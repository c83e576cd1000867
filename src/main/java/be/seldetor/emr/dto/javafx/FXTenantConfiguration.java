/*
 * Stores a tenant's practice settings as a JPA entity: the practice NIHII, eHealth keystore data
 * and passwords, a Healthservices actor ID and a link to the user used for automatic integration.
 * Only the NIHII and keystore bytes are columns, and the user is a lazy many-to-one, while the
 * passwords, path, KeyStore object and actor ID live only in memory. For sync,
 * buildLinkReplacementTuples records the linked user under the path "autoIntegrateUser".
 * buildLinkIDs(path, map) later reads a server ID back under that same path into
 * autoIntegrateUserID, which is what XML carries instead of the user object. hasChanged, map and
 * cloneNested each cover a different subset of these fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.validation.constraints.NIHIIWellFormed;
import be.seldetor.emr.dto.ITenantConfiguration;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "TenantConfiguration")
@XmlRootElement(name = "TenantConfiguration")
@XmlType(name = "TenantConfiguration")
@JsonTypeName(value = "TenantConfiguration")
@NamedQueries({
	// Look-ups by one id, a collection bound to :ids, or a collection bound to :localIds.
	// "distinct" keeps each entity once in the result.
	@NamedQuery(name = "FXTenantConfiguration.findById", query = "select distinct e from FXTenantConfiguration e where e.id = :id"),
	@NamedQuery(name = "FXTenantConfiguration.findByIds", query = "select distinct e from FXTenantConfiguration e where e.id in (:ids)"),
	@NamedQuery(name = "FXTenantConfiguration.findByLocalIds", query = "select distinct e from FXTenantConfiguration e where e.localId in (:localIds)")
})
public class FXTenantConfiguration extends FXVersionableEntity implements ITenantConfiguration {

	// Used only to warn when a link tuple for the auto-integrate user has no usable server ID.
	private static final Logger LOG = Logger.getLogger(FXTenantConfiguration.class.getName());

	// String properties start as "" rather than null, so their getters return an empty string
	// until set.
	private final SimpleStringProperty eHealthKeyStorePassword = new SimpleStringProperty(this, "eHealthKeyStorePassword", "");
	private final SimpleStringProperty practiceNihii = new SimpleStringProperty(this, "practiceNihii", "");
	// Neither persisted nor serialized. The stored form of the keystore is
	// eHealthPracticeKeyStoreBytes.
	private final SimpleObjectProperty<KeyStore> eHealthPracticeKeyStore = new SimpleObjectProperty<>(this, "eHealthPracticeKeyStore");
	private final SimpleStringProperty eHealthPracticeKeyStorePath = new SimpleStringProperty(this, "eHealthPracticeKeyStorePath", "");
	private final SimpleObjectProperty<byte[]> eHealthPracticeKeyStoreBytes = new SimpleObjectProperty<>(this, "eHealthPracticeKeyStoreBytes");
	private final SimpleStringProperty eHealthPracticeCertificatePassword = new SimpleStringProperty(this, "eHealthPracticeCertificatePassword", "");
	private final SimpleStringProperty healthServicesPracticeActorId = new SimpleStringProperty(this, "healthServicesPracticeActorId", "");
	private final SimpleObjectProperty<FXUser> autoIntegrateUser = new SimpleObjectProperty<>(this, "autoIntegrateUser");
	private Long autoIntegrateUserID;

	@Override
	@Transient
	@XmlElement(name = "ehealthKeyStorePassword")
	public String getEHealthKeyStorePassword() {
		return eHealthKeyStorePassword.getValue();
	}

	/**
	 * @param eHealthKeyStorePassword The password of the KeyStore used for eHealth integration.
	 */
	public void setEHealthKeyStorePassword(final String eHealthKeyStorePassword) {
		this.eHealthKeyStorePassword.setValue(eHealthKeyStorePassword);
	}

	/**
	 * @return A {@link String} property representing the password of the KeyStore used for eHealth integration.
	 */
	public SimpleStringProperty eHealthKeyStorePasswordProperty() {
		return eHealthKeyStorePassword;
	}

	// These constraints are checked only when validation runs with ViewGroup or ViewUserGroup.
	// They limit the NIHII to 11 characters and require the form that NIHIIWellFormed accepts,
	// reporting the given message keys.
	@Size(groups = {ViewGroup.class, ViewUserGroup.class}, message = "validation.error.fieldlength", max = 11)
	@NIHIIWellFormed(message = "error.rizivinvalid", groups = {ViewGroup.class, ViewUserGroup.class})
	@Column
	@XmlElement
	@Override
	public String getPracticeNihii() {
		return practiceNihii.getValue();
	}

	/**
	 * @param practiceNihii The NIHII of the practice.
	 */
	public void setPracticeNihii(String practiceNihii) {
		this.practiceNihii.setValue(practiceNihii);
	}

	/**
	 * @return A {@link String} property representing the NIHII of the practice.
	 */
	public SimpleStringProperty practiceNihiiProperty() {
		return practiceNihii;
	}

	@Transient
	@XmlTransient
	public KeyStore getEHealthPracticeKeyStore() {
		return eHealthPracticeKeyStore.getValue();
	}

	/**
	 * @param eHealthPracticeKeyStore The eHealth Practice KeyStore.
	 */
	public void setEHealthPracticeKeyStore(KeyStore eHealthPracticeKeyStore) {
		this.eHealthPracticeKeyStore.setValue(eHealthPracticeKeyStore);
	}

	/**
	 * @return A {@link KeyStore} property representing the eHealth Practice KeyStore.
	 */
	public SimpleObjectProperty<KeyStore> eHealthPracticeKeyStoreProperty() {
		return eHealthPracticeKeyStore;
	}

	@Override
	@Transient
	@XmlElement(name = "ehealthPracticeKeyStorePath")
	public String getEHealthPracticeKeyStorePath() {
		return eHealthPracticeKeyStorePath.getValue();
	}

	/**
	 * @param eHealthPracticeKeyStorePath The file path to the eHealth Practice KeyStore.
	 */
	public void setEHealthPracticeKeyStorePath(String eHealthPracticeKeyStorePath) {
		this.eHealthPracticeKeyStorePath.setValue(eHealthPracticeKeyStorePath);
	}

	/**
	 * @return A {@link String} property representing the file path to the eHealth Practice KeyStore.
	 */
	public SimpleStringProperty eHealthPracticeKeyStorePathProperty() {
		return eHealthPracticeKeyStorePath;
	}

	// Stored as a large object column and also written to XML, so the keystore content travels
	// with the entity.
	@Override
	@Lob
	@Column
	@XmlElement(name = "ehealthPracticeKeyStoreBytes")
	public byte[] getEHealthPracticeKeyStoreBytes() {
		return eHealthPracticeKeyStoreBytes.getValue();
	}

	/**
	 * @param eHealthPracticeKeyStoreBytes The eHealth Practice KeyStore bytes.
	 */
	public void setEHealthPracticeKeyStoreBytes(byte[] eHealthPracticeKeyStoreBytes) {
		this.eHealthPracticeKeyStoreBytes.setValue(eHealthPracticeKeyStoreBytes);
	}

	/**
	 * @return A byte array property representing the eHealth Practice KeyStore bytes.
	 */
	public SimpleObjectProperty<byte[]> eHealthPracticeKeyStoreBytesProperty() {
		return eHealthPracticeKeyStoreBytes;
	}

	@Transient
	@XmlTransient
	public String getEHealthPracticeCertificatePassword() {
		return eHealthPracticeCertificatePassword.getValue();
	}

	/**
	 * @param eHealthPracticeCertificatePassword The eHealth Practice Certificate Password.
	 */
	public void setEHealthPracticeCertificatePassword(String eHealthPracticeCertificatePassword) {
		this.eHealthPracticeCertificatePassword.setValue(eHealthPracticeCertificatePassword);
	}

	/**
	 * @return A {@link String} property representing the eHealth Practice Certificate Password.
	 */
	public SimpleStringProperty eHealthPracticeCertificatePasswordProperty() {
		return eHealthPracticeCertificatePassword;
	}

	@Transient
	@XmlTransient
	public String getHealthServicesPracticeActorId() {
		return healthServicesPracticeActorId.getValue();
	}

	/**
	 * @param healthServicesPracticeActorId The Healthservices Practice Actor ID.
	 */
	public void setHealthServicesPracticeActorId(String healthServicesPracticeActorId) {
		this.healthServicesPracticeActorId.setValue(healthServicesPracticeActorId);
	}

	/**
	 * @return A {@link String} property representing the Healthservices Practice Actor ID.
	 */
	public SimpleStringProperty healthServicesPracticeActorIdProperty() {
		return healthServicesPracticeActorId;
	}

	// Loaded lazily and hidden from XML, so the link crosses serialization only as
	// autoIntegrateUserID.
	@ManyToOne(optional = true, fetch = FetchType.LAZY)
	@XmlTransient
	@NoPrint
	public FXUser getAutoIntegrateUser() {
		return autoIntegrateUser.getValue();
	}

	/**
	 * @param autoIntegrateUser The user used for automatic integration.
	 */
	public void setAutoIntegrateUser(FXUser autoIntegrateUser) {
		this.autoIntegrateUser.setValue(autoIntegrateUser);
	}

	/**
	 * @return A property holding the user used for automatic integration.
	 */
	public SimpleObjectProperty<FXUser> autoIntegrateUserProperty() {
		return autoIntegrateUser;
	}

	/**
	 * @return The auto-integrate user ID.
	 */
	@Override
	@Transient
	@XmlElement
	@NoPrint
	public Long getAutoIntegrateUserID() {
		return autoIntegrateUserID;
	}

	/**
	 * @param autoIntegrateUserID The auto-integrate user ID.
	 */
	public void setAutoIntegrateUserID(Long autoIntegrateUserID) {
		this.autoIntegrateUserID = autoIntegrateUserID;
	}

	//<editor-fold defaultstate="collapsed" desc="ITenantConfiguration">

	@Override
	public void map(final Object from) {
		// The NIHII and keystore bytes are copied together with the transient password and path.
		// The KeyStore object, certificate password, actor ID and user link are not copied.
		super.map(from);

		setEHealthKeyStorePassword(((FXTenantConfiguration) from).getEHealthKeyStorePassword());
		setPracticeNihii(((FXTenantConfiguration) from).getPracticeNihii());
		setEHealthPracticeKeyStorePath(((FXTenantConfiguration) from).getEHealthPracticeKeyStorePath());
		setEHealthPracticeKeyStoreBytes(((FXTenantConfiguration) from).getEHealthPracticeKeyStoreBytes());
	}

	@Override
	public void mapTransient(final Object from) {
		super.mapTransient(from);
		// Copies only the two fields that are @Transient yet written to XML, the keystore password
		// and path.
		setEHealthKeyStorePassword(((FXTenantConfiguration) from).getEHealthKeyStorePassword());
		setEHealthPracticeKeyStorePath(((FXTenantConfiguration) from).getEHealthPracticeKeyStorePath());
	}

	@Override
	public FXTenantConfiguration clone() {
		final FXTenantConfiguration clone = new FXTenantConfiguration();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);

		final FXTenantConfiguration typedClone = (FXTenantConfiguration) clone;
		// Every property is carried over, but the KeyStore, the byte array and the user are shared
		// by reference, not duplicated. autoIntegrateUserID is not copied and comes back when
		// buildLinkIDs() runs on the clone.
		typedClone.setEHealthKeyStorePassword(getEHealthKeyStorePassword());
		typedClone.setPracticeNihii(getPracticeNihii());
		typedClone.setEHealthPracticeKeyStore(getEHealthPracticeKeyStore());
		typedClone.setEHealthPracticeKeyStorePath(getEHealthPracticeKeyStorePath());
		typedClone.setEHealthPracticeKeyStoreBytes(getEHealthPracticeKeyStoreBytes());
		typedClone.setEHealthPracticeCertificatePassword(getEHealthPracticeCertificatePassword());
		typedClone.setHealthServicesPracticeActorId(getHealthServicesPracticeActorId());
		typedClone.setAutoIntegrateUser(getAutoIntegrateUser());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitTenantConfiguration(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// The superclass hook runs only when the visitor returns non-null. This class adds no
		// nested objects of its own to visit.
		T result = visitor.visitTenantConfiguration(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
	}

	@Override
	public void buildLinkIDs() {
		super.buildLinkIDs();
		final FXUser autoIntegrateUser = getAutoIntegrateUser();
		// A missing user sets the ID to null.
		setAutoIntegrateUserID(autoIntegrateUser == null ? null : autoIntegrateUser.getId());
	}

	@Override
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		super.buildLinkIDs(path, linkReplacementTuples);

		// auto-integrate user
		final String autoIntegrateUserPath = path == null ? "autoIntegrateUser" : path + ".autoIntegrateUser";
		final List<LinkReplacementTuple> autoIntegrateUserTuples = linkReplacementTuples.get(autoIntegrateUserPath);
		// With no tuple under the key, the link is treated as absent and the ID is cleared.
		if (autoIntegrateUserTuples == null || autoIntegrateUserTuples.isEmpty()) {
			setAutoIntegrateUserID(null);
		} else {
			// A single-valued link accepts exactly one tuple, so two or more for this path abort
			// with an exception.
			if (autoIntegrateUserTuples.size() != 1) {
				throw new IllegalArgumentException("Expected single link replacement tuple, but got " + autoIntegrateUserTuples);
			}
			final LinkReplacementTuple autoIntegrateUserTuple = autoIntegrateUserTuples.get(0);
			// Checked only when the JVM runs with assertions enabled.
			assert autoIntegrateUserTuple.getPropertyName().equals(autoIntegrateUserPath) : "Expected property name \"" + autoIntegrateUserPath + "\", but was \"" + autoIntegrateUserTuple.getPropertyName() + "\"";
			// A null or 0 server ID means the user has no server identity yet. The ID is cleared
			// and the call goes on instead of failing.
			if (autoIntegrateUserTuple.getServerId() == null || autoIntegrateUserTuple.getServerId().equals(0L)) {
				// Continuing without setting the link.
				LOG.warning("Server ID not set for " + autoIntegrateUserTuple + ". Continuing without.");
				setAutoIntegrateUserID(null);
			} else {
				setAutoIntegrateUserID(autoIntegrateUserTuple.getServerId());
			}
		}
	}

	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		super.buildLinkReplacementTuples(path, linkReplacementTuples);

		// auto-integrate user
		final String autoIntegrateUserPath = path == null ? "autoIntegrateUser" : path + ".autoIntegrateUser";
		final FXUser autoIntegrateUser = getAutoIntegrateUser();
		// With no user linked, no tuple is added, so buildLinkIDs later finds nothing under this
		// path and clears the ID.
		if (autoIntegrateUser != null) {
			final LinkReplacementTuple autoIntegrateUserTuple = new LinkReplacementTupleBuilder()
				.propertyName(autoIntegrateUserPath)
				.entity(autoIntegrateUser)
				.build();
			linkReplacementTuples.add(autoIntegrateUserTuple);
		}

		return linkReplacementTuples;
	}

	@Override
	public boolean hasChanged(final Object object) {
		if (super.hasChanged(object)) {
			return true;
		}

		boolean changed = false;

		final FXTenantConfiguration typedObject = (FXTenantConfiguration) object;
		// Only the two persistent columns are compared, and the passwords, path, actor ID and user
		// link never count as a change. The bytes are compared by content, so two distinct arrays
		// holding the same bytes are unchanged, while null against a non-null array is changed.
		changed |= getPracticeNihii() == null ? typedObject.getPracticeNihii() != null : !getPracticeNihii().equals(typedObject.getPracticeNihii());
		changed |= getEHealthPracticeKeyStoreBytes() == null ? typedObject.getEHealthPracticeKeyStoreBytes() != null : !Arrays.equals(getEHealthPracticeKeyStoreBytes(), typedObject.getEHealthPracticeKeyStoreBytes());
		return changed;
	}

	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Object">

	@Override
	public String toString() {
		// Swaps the parent text's final "]" for "," so more fields can be appended. For example,
		// "X [a=1]" becomes "X [a=1, eHealthPracticeKeyStore=…]". If the parent text does not end
		// in "]", nothing is replaced.
		return super.toString().replaceAll("]$", ",") +
			" eHealthPracticeKeyStore=" + getEHealthPracticeKeyStore() +
			"]";
	}

	@Override
	public String toFullString() {
		// The byte array is concatenated directly, so it prints as the array's type-and-hash text
		// rather than its content.
		return super.toFullString().replaceAll("]$", ",") +
			" eHealthKeyStorePassword=" + getEHealthKeyStorePassword() +
			", practiceNihii=" + getPracticeNihii() +
			", eHealthPracticeKeyStore=" + getEHealthPracticeKeyStore() +
			", eHealthPracticeKeyStorePath=" + getEHealthPracticeKeyStorePath() +
			", eHealthPracticeKeyStoreBytes=" + getEHealthPracticeKeyStoreBytes() +
			", eHealthPracticeCertificatePassword=" + getEHealthPracticeCertificatePassword() +
			", healthServicesPracticeActorId=" + getHealthServicesPracticeActorId() +
			"]";
	}

	//</editor-fold>
}
