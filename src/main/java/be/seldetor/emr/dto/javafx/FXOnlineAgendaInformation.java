/*
 * Holds the settings and latest synchronisation status for an online agenda link as observable
 * JavaFX properties. Views bind to these properties, and the getters drive XML and JSON
 * serialization. Connection settings (provider, sync and web URLs, license, validation key) are
 * checked by bean validation in the ViewGroup and ViewUserGroup groups. Alongside them sit the
 * last synchronisation's date, state and error text. map and cloneNested copy every value through
 * the setters after the superclass has copied its own fields, while toString shows only the status
 * values and toFullString shows everything.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.validation.constraints.ValidUrl;
import be.seldetor.emr.dto.IOnlineAgendaInformation;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Registered under one name as XML root, XML type and JSON type, so both formats identify it as
 * OnlineAgendaInformation.
 */
@XmlRootElement(name = "OnlineAgendaInformation")
@XmlType(name = "OnlineAgendaInformation")
@JsonTypeName("OnlineAgendaInformation")
public class FXOnlineAgendaInformation extends FXVersionableEntity implements IOnlineAgendaInformation {

	/**
	 * String properties start as an empty string rather than null. A new instance therefore passes
	 * NotNull on provider and the URLs but still fails NotEmpty on provider until a value is set.
	 */
	private final SimpleStringProperty provider = new SimpleStringProperty(this, "provider", "");
	private final SimpleStringProperty syncUrl = new SimpleStringProperty(this, "syncUrl", "");
	private final SimpleStringProperty webUrl = new SimpleStringProperty(this, "webUrl", "");
	private final SimpleStringProperty license = new SimpleStringProperty(this, "license", "");
	private final SimpleStringProperty validationKey = new SimpleStringProperty(this, "validationKey", "");
	/**
	 * Starts null; the Date set here is held by reference, so map and clone share the same Date
	 * instance with their source.
	 */
	private final SimpleObjectProperty<Date> lastSynchronisationDate = new SimpleObjectProperty<>(this, "lastSynchronisationDate");
	private final SimpleStringProperty lastSynchronisationState = new SimpleStringProperty(this, "lastSynchronisationState", "");
	private final SimpleStringProperty lastSynchronisationError = new SimpleStringProperty(this, "lastSynchronisationError", "");
	/**
	 * Numeric and boolean properties start at 0 and false. Their getters return primitives, so an
	 * unset value reads as 0 or false, never null.
	 */
	private final SimpleIntegerProperty syncThrottling = new SimpleIntegerProperty(this, "syncThrottling");
	private final SimpleBooleanProperty syncEnabled = new SimpleBooleanProperty(this, "syncEnabled");
	private final SimpleIntegerProperty requestBatchSize = new SimpleIntegerProperty(this, "requestBatchSize");


	/**
	 * Provider must be non-null and non-empty in both view groups; either failure reports the same
	 * validation.error.notnull key.
	 */
	@Override
	@NotNull(message = "validation.error.notnull", groups = {ViewGroup.class, ViewUserGroup.class})
	@NotEmpty(message = "validation.error.notnull", groups = {ViewGroup.class, ViewUserGroup.class})
	@XmlElement
	public String getProvider() {
		return this.provider.get();
	}

	public void setProvider(String provider) {
		this.provider.set(provider);
	}

	public SimpleStringProperty providerProperty() {
		return this.provider;
	}


	/**
	 * The sync URL must be non-null and pass ValidUrl in both view groups. NotNull does not reject
	 * an empty string, so an empty value is left to ValidUrl.
	 */
	@NotNull(message = "validation.error.notnull", groups = {ViewGroup.class, ViewUserGroup.class})
	@ValidUrl(message = "validation.error.url.valid", groups = {ViewGroup.class, ViewUserGroup.class})
	@Override
	@XmlElement
	public String getSyncUrl() {
		return this.syncUrl.get();
	}

	public void setSyncUrl(String syncUrl) {
		this.syncUrl.set(syncUrl);
	}

	public SimpleStringProperty syncUrlProperty() {
		return this.syncUrl;
	}


	/**
	 * Follows the same rule as the sync URL: non-null and a valid URL in both view groups.
	 */
	@NotNull(message = "validation.error.notnull", groups = {ViewGroup.class, ViewUserGroup.class})
	@ValidUrl(message = "validation.error.url.valid", groups = {ViewGroup.class, ViewUserGroup.class})
	@Override
	@XmlElement
	public String getWebUrl() {
		return this.webUrl.get();
	}

	public void setWebUrl(String webUrl) {
		this.webUrl.set(webUrl);
	}

	public SimpleStringProperty webUrlProperty() {
		return this.webUrl;
	}


	@Override
	@XmlElement
	public String getLicense() {
		return this.license.get();
	}

	public void setLicense(String license) {
		this.license.set(license);
	}

	public SimpleStringProperty licenseProperty() {
		return this.license;
	}


	/**
	 * Exported as an XML element like every other value; toFullString lists it, but toString
	 * leaves it out.
	 */
	@Override
	@XmlElement
	public String getValidationKey() {
		return this.validationKey.get();
	}

	public void setValidationKey(String validationKey) {
		this.validationKey.set(validationKey);
	}

	public SimpleStringProperty validationKeyProperty() {
		return this.validationKey;
	}


	@Override
	@XmlElement
	public Date getLastSynchronisationDate() {
		return this.lastSynchronisationDate.get();
	}

	public void setLastSynchronisationDate(Date lastSynchronisationDate) {
		this.lastSynchronisationDate.set(lastSynchronisationDate);
	}

	public SimpleObjectProperty<Date> lastSynchronisationDateProperty() {
		return this.lastSynchronisationDate;
	}


	@Override
	@XmlElement
	public String getLastSynchronisationState() {
		return this.lastSynchronisationState.get();
	}

	public void setLastSynchronisationState(String lastSynchronisationState) {
		this.lastSynchronisationState.set(lastSynchronisationState);
	}

	public SimpleStringProperty lastSynchronisationStateProperty() {
		return this.lastSynchronisationState;
	}


	@Override
	@XmlElement
	public String getLastSynchronisationError() {
		return this.lastSynchronisationError.get();
	}

	public void setLastSynchronisationError(String lastSynchronisationError) {
		this.lastSynchronisationError.set(lastSynchronisationError);
	}

	public SimpleStringProperty lastSynchronisationErrorProperty() {
		return this.lastSynchronisationError;
	}


	/**
	 * Returned as a primitive int, so the initial zero cannot be told apart from an explicitly set
	 * zero.
	 */
	@Override
	@XmlElement
	public int getSyncThrottling() {
		return this.syncThrottling.get();
	}

	public void setSyncThrottling(int syncThrottling) {
		this.syncThrottling.set(syncThrottling);
	}

	public SimpleIntegerProperty syncThrottlingProperty() {
		return this.syncThrottling;
	}


	@Override
	@XmlElement
	public boolean getSyncEnabled() {
		return this.syncEnabled.get();
	}

	public void setSyncEnabled(boolean syncEnabled) {
		this.syncEnabled.set(syncEnabled);
	}

	public SimpleBooleanProperty syncEnabledProperty() {
		return this.syncEnabled;
	}


	@Override
	@XmlElement
	public int getRequestBatchSize() {
		return this.requestBatchSize.get();
	}

	public void setRequestBatchSize(int requestBatchSize) {
		this.requestBatchSize.set(requestBatchSize);
	}

	public SimpleIntegerProperty requestBatchSizeProperty() {
		return this.requestBatchSize;
	}



	/**
	 * Copies all eleven values from another FXOnlineAgendaInformation after super.map, each
	 * through its setter so bound views and listeners are updated. A source of another type fails
	 * with ClassCastException after the superclass part has already been mapped.
	 */
	@Override
	public void map(Object from) {
		super.map(from);
		this.setProvider(((FXOnlineAgendaInformation) from).getProvider());
		this.setSyncUrl(((FXOnlineAgendaInformation) from).getSyncUrl());
		this.setWebUrl(((FXOnlineAgendaInformation) from).getWebUrl());
		this.setLicense(((FXOnlineAgendaInformation) from).getLicense());
		this.setValidationKey(((FXOnlineAgendaInformation) from).getValidationKey());
		this.setLastSynchronisationDate(((FXOnlineAgendaInformation) from).getLastSynchronisationDate());
		this.setLastSynchronisationState(((FXOnlineAgendaInformation) from).getLastSynchronisationState());
		this.setLastSynchronisationError(((FXOnlineAgendaInformation) from).getLastSynchronisationError());
		this.setSyncThrottling(((FXOnlineAgendaInformation) from).getSyncThrottling());
		this.setSyncEnabled(((FXOnlineAgendaInformation) from).getSyncEnabled());
		this.setRequestBatchSize(((FXOnlineAgendaInformation) from).getRequestBatchSize());
	}

	/**
	 * Builds a fresh instance and fills it through cloneNested, so the copy rules for this class
	 * and its superclass live in one place.
	 */
	@Override
	public FXOnlineAgendaInformation clone() {
		FXOnlineAgendaInformation clone = new FXOnlineAgendaInformation();
		cloneNested(clone);
		return clone;
	}

	/**
	 * Copies the same eleven values as map onto the clone. The Date is assigned by reference, so
	 * the clone holds the same Date object as this instance.
	 */
	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);
		final FXOnlineAgendaInformation typedClone = (FXOnlineAgendaInformation) clone;
		typedClone.setProvider(this.getProvider());
		typedClone.setSyncUrl(this.getSyncUrl());
		typedClone.setWebUrl(this.getWebUrl());
		typedClone.setLicense(this.getLicense());
		typedClone.setValidationKey(this.getValidationKey());
		typedClone.setLastSynchronisationDate(this.getLastSynchronisationDate());
		typedClone.setLastSynchronisationState(this.getLastSynchronisationState());
		typedClone.setLastSynchronisationError(this.getLastSynchronisationError());
		typedClone.setSyncThrottling(this.getSyncThrottling());
		typedClone.setSyncEnabled(this.getSyncEnabled());
		typedClone.setRequestBatchSize(this.getRequestBatchSize());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitOnlineAgendaInformation(this);
	}

	/**
	 * Visits this entity first and descends into nested content from the superclass only when the
	 * visitor returns non-null, so a null result prunes the walk at this node.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitOnlineAgendaInformation(this);
		if (result != null) {
			this.acceptNestedInternal(visitor);
		}
		return result;
	}

	/**
	 * Adds no nested children of its own; any nested traversal belongs to the superclass.
	 */
	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
	}



	/**
	 * Replaces the closing bracket of the superclass text with a comma and appends the status
	 * values. A new instance adds " lastSynchronisationDate=null, syncThrottling=0,
	 * syncEnabled=false, requestBatchSize=0]". Provider, URLs, license, validation key, state and
	 * error are left out.
	 */
	@Override
	public String toString() {
		return super.toString().replaceAll("]$", ",")
				+ " lastSynchronisationDate=" + getLastSynchronisationDate()
				+ ", syncThrottling=" + getSyncThrottling()
				+ ", syncEnabled=" + getSyncEnabled()
				+ ", requestBatchSize=" + getRequestBatchSize()
				+ "]";
	}

	/**
	 * Uses the same bracket splicing as toString but appends all eleven values, in field order,
	 * from provider through requestBatchSize.
	 */
	@Override
	public String toFullString() {
		return super.toFullString().replaceAll("]$", ",")
				+ " provider=" + getProvider()
				+ ", syncUrl=" + getSyncUrl()
				+ ", webUrl=" + getWebUrl()
				+ ", license=" + getLicense()
				+ ", validationKey=" + getValidationKey()
				+ ", lastSynchronisationDate=" + getLastSynchronisationDate()
				+ ", lastSynchronisationState=" + getLastSynchronisationState()
				+ ", lastSynchronisationError=" + getLastSynchronisationError()
				+ ", syncThrottling=" + getSyncThrottling()
				+ ", syncEnabled=" + getSyncEnabled()
				+ ", requestBatchSize=" + getRequestBatchSize()
				+ "]";
	}

}
