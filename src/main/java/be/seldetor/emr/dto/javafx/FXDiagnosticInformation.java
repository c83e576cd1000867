/*
 * Holds one snapshot of a client machine's diagnostics, such as memory, disk, printers, runtime
 * paths and feature switches, in JavaFX properties, so the same object can be bound to UI controls
 * and also marshalled by JAXB and Jackson under the type name "DiagnosticInformation". Each field
 * has a getter, a setter and a property accessor, and all three read or write the same property
 * instance. map and cloneNested copy all 31 fields in the same order through those getters and
 * setters. The visitor, link-building and change-detection hooks hold no nested children here, so
 * they either do nothing or pass their inputs straight back.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.dto.TimestampAdapter;
import be.seldetor.emr.dto.IDiagnosticInformation;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "DiagnosticInformation")
@XmlType(name = "DiagnosticInformation")
@JsonTypeName("DiagnosticInformation")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXDiagnosticInformation implements IDiagnosticInformation {

	// Maximum number of entities rendered by toFullString(Collection) before "..." is appended
	private static final long CUT_OFF = 31;

	/**
	 * Null-safe wrapper around the instance toFullString(), used for each element by the
	 * collection overload below, so a null entity renders as the text "null" instead of throwing.
	 */
	public static String toFullString(final FXDiagnosticInformation entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Renders at most CUT_OFF entities between square brackets, separated by ", ". An empty
	 * collection gives "[]" and a null collection gives "null".
	 */
	public static String toFullString(final Collection<? extends FXDiagnosticInformation> entities) {
		if (entities != null) {
			// The one-argument call resolves to the static single-entity overload, so null
			// elements become "null". The limit is applied after map, which is lazy in a stream,
			// so entities past the cut-off are never rendered.
			final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			// The check uses the collection's full size, not the truncated list. For example, 40
			// entities give 31 rendered strings plus "...", while exactly 31 entities give 31
			// strings and no ellipsis.
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}
		return "null";
	}

	/**
	 * Every property is created with this object as its bean and with the field name, so listeners
	 * can find the owner and name through getBean() and getName(). The timestamp starts as null.
	 */
	private final SimpleObjectProperty<Timestamp> timestamp = new SimpleObjectProperty<>(this, "timestamp");
	/**
	 * Long properties start at 0, so an unset memory or disk value can't be told apart from a real
	 * zero.
	 */
	private final SimpleLongProperty osMemory = new SimpleLongProperty(this, "osMemory");
	/**
	 * String properties start as "", not null, so a fresh instance prints empty values. A setter
	 * can still store null if a caller passes one.
	 */
	private final SimpleStringProperty osName = new SimpleStringProperty(this, "osName", "");
	private final SimpleStringProperty cpu = new SimpleStringProperty(this, "cpu", "");
	private final SimpleLongProperty freeDiskSpace = new SimpleLongProperty(this, "freeDiskSpace");
	private final SimpleStringProperty screenResolution = new SimpleStringProperty(this, "screenResolution", "");
	private final SimpleStringProperty databaseDirectory = new SimpleStringProperty(this, "databaseDirectory", "");
	private final SimpleStringProperty javaFXGraphicsPipeline = new SimpleStringProperty(this, "javaFXGraphicsPipeline", "");
	/**
	 * Primitive boolean properties start as false, and like the long ones they have no unset
	 * state.
	 */
	private final SimpleBooleanProperty hardware3DAccelerationSupported = new SimpleBooleanProperty(this, "hardware3DAccelerationSupported");
	private final SimpleStringProperty hostname = new SimpleStringProperty(this, "hostname", "");
	private final SimpleBooleanProperty amd64 = new SimpleBooleanProperty(this, "amd64");
	private final SimpleStringProperty manufacturer = new SimpleStringProperty(this, "manufacturer", "");
	/**
	 * Boolean object properties start as null, which gives three states: true, false, or not
	 * reported.
	 */
	private final SimpleObjectProperty<Boolean> useHector = new SimpleObjectProperty<>(this, "useHector");
	private final SimpleObjectProperty<Boolean> useMediMail = new SimpleObjectProperty<>(this, "useMediMail");
	private final SimpleObjectProperty<Boolean> useMexi = new SimpleObjectProperty<>(this, "useMexi");
	private final SimpleObjectProperty<Boolean> java64bit = new SimpleObjectProperty<>(this, "java64bit");
	private final SimpleStringProperty systemProxies = new SimpleStringProperty(this, "systemProxies", "");
	private final SimpleObjectProperty<Boolean> ssd = new SimpleObjectProperty<>(this, "ssd");
	private final SimpleStringProperty ssdModel = new SimpleStringProperty(this, "ssdModel", "");
	private final SimpleStringProperty localDatabaseSize = new SimpleStringProperty(this, "localDatabaseSize", "");
	private final SimpleStringProperty letterPrinterName = new SimpleStringProperty(this, "letterPrinterName", "");
	private final SimpleStringProperty letterPrinterTray = new SimpleStringProperty(this, "letterPrinterTray", "");
	private final SimpleStringProperty prescriptionPrinterName = new SimpleStringProperty(this, "prescriptionPrinterName", "");
	private final SimpleStringProperty prescriptionPrinterTray = new SimpleStringProperty(this, "prescriptionPrinterTray", "");
	private final SimpleStringProperty labelPrinterName = new SimpleStringProperty(this, "labelPrinterName", "");
	private final SimpleStringProperty matrixPrinterName = new SimpleStringProperty(this, "matrixPrinterName", "");
	private final SimpleStringProperty jrePath = new SimpleStringProperty(this, "jrePath", "");
	private final SimpleStringProperty antiVirusSoftware = new SimpleStringProperty(this, "antiVirusSoftware", "");
	private final SimpleStringProperty vmOptions = new SimpleStringProperty(this, "vmOptions", "");
	private final SimpleStringProperty lastSynchronisationDate = new SimpleStringProperty(this, "lastSynchronisationDate", "");
	private final SimpleStringProperty eidMiddlewareVersion = new SimpleStringProperty(this, "eidMiddlewareVersion", "");

	/**
	 * The TimestampAdapter converts the java.sql.Timestamp for XML marshalling. Only this getter
	 * has an adapter; the other values are written in JAXB's default form.
	 */
	@Override
	@XmlJavaTypeAdapter(TimestampAdapter.class)
	@XmlElement
	public Timestamp getTimestamp() {
		return timestamp.getValue();
	}

	/**
	 * Stores the reference it is given, not a copy, and notifies any listeners on
	 * timestampProperty() when the value changes.
	 */
	public void setTimestamp(final Timestamp timestamp) {
		this.timestamp.setValue(timestamp);
	}

	/**
	 * Returns the live property, not a copy. If a caller binds it to another observable,
	 * setTimestamp will throw, because JavaFX rejects set calls on a bound property.
	 */
	public SimpleObjectProperty<Timestamp> timestampProperty() {
		return timestamp;
	}

	/**
	 * Returns the primitive value directly, so the result is never null and defaults to 0.
	 */
	@Override
	@XmlElement
	public long getOsMemory() {
		return osMemory.get();
	}

	public void setOsMemory(final long osMemory) {
		this.osMemory.set(osMemory);
	}

	public SimpleLongProperty osMemoryProperty() {
		return osMemory;
	}

	@Override
	@XmlElement
	public String getOsName() {
		return osName.getValue();
	}

	public void setOsName(final String osName) {
		this.osName.setValue(osName);
	}

	public SimpleStringProperty osNameProperty() {
		return osName;
	}

	@Override
	@XmlElement
	public String getCpu() {
		return cpu.getValue();
	}

	public void setCpu(final String cpu) {
		this.cpu.setValue(cpu);
	}

	public SimpleStringProperty cpuProperty() {
		return cpu;
	}

	@Override
	@XmlElement
	public long getFreeDiskSpace() {
		return freeDiskSpace.get();
	}

	public void setFreeDiskSpace(final long freeDiskSpace) {
		this.freeDiskSpace.set(freeDiskSpace);
	}

	public SimpleLongProperty freeDiskSpaceProperty() {
		return freeDiskSpace;
	}

	@Override
	@XmlElement
	public String getScreenResolution() {
		return screenResolution.getValue();
	}

	public void setScreenResolution(final String screenResolution) {
		this.screenResolution.setValue(screenResolution);
	}

	public SimpleStringProperty screenResolutionProperty() {
		return screenResolution;
	}

	@Override
	@XmlElement
	public String getDatabaseDirectory() {
		return databaseDirectory.getValue();
	}

	public void setDatabaseDirectory(final String databaseDirectory) {
		this.databaseDirectory.setValue(databaseDirectory);
	}

	public SimpleStringProperty databaseDirectoryProperty() {
		return databaseDirectory;
	}

	@Override
	@XmlElement
	public String getJavaFXGraphicsPipeline() {
		return javaFXGraphicsPipeline.getValue();
	}

	public void setJavaFXGraphicsPipeline(final String javaFXGraphicsPipeline) {
		this.javaFXGraphicsPipeline.setValue(javaFXGraphicsPipeline);
	}

	public SimpleStringProperty javaFXGraphicsPipelineProperty() {
		return javaFXGraphicsPipeline;
	}

	/**
	 * The getter uses the "get" prefix even though the value is a primitive boolean, and the
	 * interface declares it the same way.
	 */
	@Override
	@XmlElement
	public boolean getHardware3DAccelerationSupported() {
		return hardware3DAccelerationSupported.get();
	}

	public void setHardware3DAccelerationSupported(final boolean hardware3DAccelerationSupported) {
		this.hardware3DAccelerationSupported.set(hardware3DAccelerationSupported);
	}

	public SimpleBooleanProperty hardware3DAccelerationSupportedProperty() {
		return hardware3DAccelerationSupported;
	}

	@Override
	@XmlElement
	public String getHostname() {
		return hostname.getValue();
	}

	public void setHostname(final String hostname) {
		this.hostname.setValue(hostname);
	}

	public SimpleStringProperty hostnameProperty() {
		return hostname;
	}

	@Override
	@XmlElement
	public boolean getAmd64() {
		return amd64.get();
	}

	public void setAmd64(final boolean amd64) {
		this.amd64.set(amd64);
	}

	public SimpleBooleanProperty amd64Property() {
		return amd64;
	}

	@Override
	@XmlElement
	public String getManufacturer() {
		return manufacturer.getValue();
	}

	public void setManufacturer(final String manufacturer) {
		this.manufacturer.setValue(manufacturer);
	}

	public SimpleStringProperty manufacturerProperty() {
		return manufacturer;
	}

	/**
	 * Returns the boxed value, which may be null when it was never set. A caller that unboxes it
	 * into a boolean would then get a NullPointerException.
	 */
	@Override
	@XmlElement
	public Boolean getUseHector() {
		return useHector.getValue();
	}

	public void setUseHector(final Boolean useHector) {
		this.useHector.setValue(useHector);
	}

	public SimpleObjectProperty<Boolean> useHectorProperty() {
		return useHector;
	}

	@Override
	@XmlElement
	public Boolean getUseMediMail() {
		return useMediMail.getValue();
	}

	public void setUseMediMail(final Boolean useMediMail) {
		this.useMediMail.setValue(useMediMail);
	}

	public SimpleObjectProperty<Boolean> useMediMailProperty() {
		return useMediMail;
	}

	@Override
	@XmlElement
	public Boolean getUseMexi() {
		return useMexi.getValue();
	}

	public void setUseMexi(final Boolean useMexi) {
		this.useMexi.setValue(useMexi);
	}

	public SimpleObjectProperty<Boolean> useMexiProperty() {
		return useMexi;
	}

	/**
	 * Same three-state Boolean as the other object-typed flags: null means the value was never
	 * set, not false.
	 */
	@Override
	@XmlElement
	public Boolean getJava64bit() {
		return java64bit.getValue();
	}

	public void setJava64bit(final Boolean java64bit) {
		this.java64bit.setValue(java64bit);
	}

	public SimpleObjectProperty<Boolean> java64bitProperty() {
		return java64bit;
	}

	@Override
	@XmlElement
	public String getSystemProxies() {
		return systemProxies.getValue();
	}

	public void setSystemProxies(final String systemProxies) {
		this.systemProxies.setValue(systemProxies);
	}

	public SimpleStringProperty systemProxiesProperty() {
		return systemProxies;
	}

	/**
	 * May return null for the same reason as the other Boolean flags. It is printed as "ssd=null"
	 * by both toString and toFullString.
	 */
	@Override
	@XmlElement
	public Boolean getSsd() {
		return ssd.getValue();
	}

	public void setSsd(final Boolean ssd) {
		this.ssd.setValue(ssd);
	}

	public SimpleObjectProperty<Boolean> ssdProperty() {
		return ssd;
	}

	@Override
	@XmlElement
	public String getSsdModel() {
		return ssdModel.getValue();
	}

	public void setSsdModel(final String ssdModel) {
		this.ssdModel.setValue(ssdModel);
	}

	public SimpleStringProperty ssdModelProperty() {
		return ssdModel;
	}

	/**
	 * Kept as free text rather than a number, so the code never parses or compares it.
	 */
	@Override
	@XmlElement
	public String getLocalDatabaseSize() {
		return localDatabaseSize.getValue();
	}

	public void setLocalDatabaseSize(final String localDatabaseSize) {
		this.localDatabaseSize.setValue(localDatabaseSize);
	}

	public SimpleStringProperty localDatabaseSizeProperty() {
		return localDatabaseSize;
	}

	@Override
	@XmlElement
	public String getLetterPrinterName() {
		return letterPrinterName.getValue();
	}

	public void setLetterPrinterName(final String letterPrinterName) {
		this.letterPrinterName.setValue(letterPrinterName);
	}

	public SimpleStringProperty letterPrinterNameProperty() {
		return letterPrinterName;
	}

	@Override
	@XmlElement
	public String getLetterPrinterTray() {
		return letterPrinterTray.getValue();
	}

	public void setLetterPrinterTray(final String letterPrinterTray) {
		this.letterPrinterTray.setValue(letterPrinterTray);
	}

	public SimpleStringProperty letterPrinterTrayProperty() {
		return letterPrinterTray;
	}

	@Override
	@XmlElement
	public String getPrescriptionPrinterName() {
		return prescriptionPrinterName.getValue();
	}

	public void setPrescriptionPrinterName(final String prescriptionPrinterName) {
		this.prescriptionPrinterName.setValue(prescriptionPrinterName);
	}

	public SimpleStringProperty prescriptionPrinterNameProperty() {
		return prescriptionPrinterName;
	}

	@Override
	@XmlElement
	public String getPrescriptionPrinterTray() {
		return prescriptionPrinterTray.getValue();
	}

	public void setPrescriptionPrinterTray(final String prescriptionPrinterTray) {
		this.prescriptionPrinterTray.setValue(prescriptionPrinterTray);
	}

	public SimpleStringProperty prescriptionPrinterTrayProperty() {
		return prescriptionPrinterTray;
	}

	@Override
	@XmlElement
	public String getLabelPrinterName() {
		return labelPrinterName.getValue();
	}

	public void setLabelPrinterName(final String labelPrinterName) {
		this.labelPrinterName.setValue(labelPrinterName);
	}

	public SimpleStringProperty labelPrinterNameProperty() {
		return labelPrinterName;
	}

	@Override
	@XmlElement
	public String getMatrixPrinterName() {
		return matrixPrinterName.getValue();
	}

	public void setMatrixPrinterName(final String matrixPrinterName) {
		this.matrixPrinterName.setValue(matrixPrinterName);
	}

	public SimpleStringProperty matrixPrinterNameProperty() {
		return matrixPrinterName;
	}

	@Override
	@XmlElement
	public String getJrePath() {
		return jrePath.getValue();
	}

	public void setJrePath(final String jrePath) {
		this.jrePath.setValue(jrePath);
	}

	public SimpleStringProperty jrePathProperty() {
		return jrePath;
	}

	@Override
	@XmlElement
	public String getAntiVirusSoftware() {
		return antiVirusSoftware.getValue();
	}

	public void setAntiVirusSoftware(final String antiVirusSoftware) {
		this.antiVirusSoftware.setValue(antiVirusSoftware);
	}

	public SimpleStringProperty antiVirusSoftwareProperty() {
		return antiVirusSoftware;
	}

	@Override
	@XmlElement
	public String getVmOptions() {
		return vmOptions.getValue();
	}

	public void setVmOptions(final String vmOptions) {
		this.vmOptions.setValue(vmOptions);
	}

	public SimpleStringProperty vmOptionsProperty() {
		return vmOptions;
	}

	/**
	 * Held as a String, unlike the timestamp field, so it is copied and printed exactly as the
	 * setter received it.
	 */
	@Override
	@XmlElement
	public String getLastSynchronisationDate() {
		return lastSynchronisationDate.getValue();
	}

	public void setLastSynchronisationDate(final String lastSynchronisationDate) {
		this.lastSynchronisationDate.setValue(lastSynchronisationDate);
	}

	public SimpleStringProperty lastSynchronisationDateProperty() {
		return lastSynchronisationDate;
	}

	@Override
	@XmlElement
	public String getEidMiddlewareVersion() {
		return eidMiddlewareVersion.getValue();
	}

	public void setEidMiddlewareVersion(final String eidMiddlewareVersion) {
		this.eidMiddlewareVersion.setValue(eidMiddlewareVersion);
	}

	public SimpleStringProperty eidMiddlewareVersionProperty() {
		return eidMiddlewareVersion;
	}

	/**
	 * Overwrites every field of this object with the values of the given instance, using its
	 * getters and this object's setters. Property listeners fire for each field as its value
	 * changes.
	 */
	public void map(final Object from) {
		// Passing this object itself is rejected with IllegalArgumentException before any field is
		// touched.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}

		// Each line casts the argument, so any object that is not an FXDiagnosticInformation fails
		// here with ClassCastException, before any field has been copied. The Timestamp reference
		// is shared with the source, not duplicated.
		setTimestamp(((FXDiagnosticInformation) from).getTimestamp());
		setOsMemory(((FXDiagnosticInformation) from).getOsMemory());
		setOsName(((FXDiagnosticInformation) from).getOsName());
		setCpu(((FXDiagnosticInformation) from).getCpu());
		setFreeDiskSpace(((FXDiagnosticInformation) from).getFreeDiskSpace());
		setScreenResolution(((FXDiagnosticInformation) from).getScreenResolution());
		setDatabaseDirectory(((FXDiagnosticInformation) from).getDatabaseDirectory());
		setJavaFXGraphicsPipeline(((FXDiagnosticInformation) from).getJavaFXGraphicsPipeline());
		setHardware3DAccelerationSupported(((FXDiagnosticInformation) from).getHardware3DAccelerationSupported());
		setHostname(((FXDiagnosticInformation) from).getHostname());
		setAmd64(((FXDiagnosticInformation) from).getAmd64());
		setManufacturer(((FXDiagnosticInformation) from).getManufacturer());
		setUseHector(((FXDiagnosticInformation) from).getUseHector());
		setUseMediMail(((FXDiagnosticInformation) from).getUseMediMail());
		setUseMexi(((FXDiagnosticInformation) from).getUseMexi());
		setJava64bit(((FXDiagnosticInformation) from).getJava64bit());
		setSystemProxies(((FXDiagnosticInformation) from).getSystemProxies());
		setSsd(((FXDiagnosticInformation) from).getSsd());
		setSsdModel(((FXDiagnosticInformation) from).getSsdModel());
		setLocalDatabaseSize(((FXDiagnosticInformation) from).getLocalDatabaseSize());
		setLetterPrinterName(((FXDiagnosticInformation) from).getLetterPrinterName());
		setLetterPrinterTray(((FXDiagnosticInformation) from).getLetterPrinterTray());
		setPrescriptionPrinterName(((FXDiagnosticInformation) from).getPrescriptionPrinterName());
		setPrescriptionPrinterTray(((FXDiagnosticInformation) from).getPrescriptionPrinterTray());
		setLabelPrinterName(((FXDiagnosticInformation) from).getLabelPrinterName());
		setMatrixPrinterName(((FXDiagnosticInformation) from).getMatrixPrinterName());
		setJrePath(((FXDiagnosticInformation) from).getJrePath());
		setAntiVirusSoftware(((FXDiagnosticInformation) from).getAntiVirusSoftware());
		setVmOptions(((FXDiagnosticInformation) from).getVmOptions());
		setLastSynchronisationDate(((FXDiagnosticInformation) from).getLastSynchronisationDate());
		setEidMiddlewareVersion(((FXDiagnosticInformation) from).getEidMiddlewareVersion());
	}

	/**
	 * Builds the copy with the no-argument constructor and then copies field values through
	 * cloneNested. Object.clone() is never called, so a subclass must override this method to get
	 * an instance of its own type.
	 */
	@Override
	public FXDiagnosticInformation clone() {
		final FXDiagnosticInformation clone = new FXDiagnosticInformation();
		// After this copy the clone and the source hold the same Timestamp object, so changing it
		// in place through one of them also changes it in the other.
		cloneNested(clone);
		return clone;
	}

	/**
	 * Takes Object and casts it, so a subclass can pass its own instance and reuse this field
	 * copy. Any other type throws ClassCastException.
	 */
	protected void cloneNested(final Object clone) {
		FXDiagnosticInformation typedClone = (FXDiagnosticInformation) clone;
		typedClone.setTimestamp(getTimestamp());
		typedClone.setOsMemory(getOsMemory());
		typedClone.setOsName(getOsName());
		typedClone.setCpu(getCpu());
		typedClone.setFreeDiskSpace(getFreeDiskSpace());
		typedClone.setScreenResolution(getScreenResolution());
		typedClone.setDatabaseDirectory(getDatabaseDirectory());
		typedClone.setJavaFXGraphicsPipeline(getJavaFXGraphicsPipeline());
		typedClone.setHardware3DAccelerationSupported(getHardware3DAccelerationSupported());
		typedClone.setHostname(getHostname());
		typedClone.setAmd64(getAmd64());
		typedClone.setManufacturer(getManufacturer());
		typedClone.setUseHector(getUseHector());
		typedClone.setUseMediMail(getUseMediMail());
		typedClone.setUseMexi(getUseMexi());
		typedClone.setJava64bit(getJava64bit());
		typedClone.setSystemProxies(getSystemProxies());
		typedClone.setSsd(getSsd());
		typedClone.setSsdModel(getSsdModel());
		typedClone.setLocalDatabaseSize(getLocalDatabaseSize());
		typedClone.setLetterPrinterName(getLetterPrinterName());
		typedClone.setLetterPrinterTray(getLetterPrinterTray());
		typedClone.setPrescriptionPrinterName(getPrescriptionPrinterName());
		typedClone.setPrescriptionPrinterTray(getPrescriptionPrinterTray());
		typedClone.setLabelPrinterName(getLabelPrinterName());
		typedClone.setMatrixPrinterName(getMatrixPrinterName());
		typedClone.setJrePath(getJrePath());
		typedClone.setAntiVirusSoftware(getAntiVirusSoftware());
		typedClone.setVmOptions(getVmOptions());
		typedClone.setLastSynchronisationDate(getLastSynchronisationDate());
		typedClone.setEidMiddlewareVersion(getEidMiddlewareVersion());
	}

	/**
	 * Double dispatch: the visitor's method for this type produces the result, with no traversal
	 * into children.
	 */
	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitDiagnosticInformation(this);
	}

	/**
	 * Calls the visitor once on this object and descends into children only when that call
	 * returned a non-null result. Here acceptNestedInternal is empty, so the result is the same as
	 * accept.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		final T result = visitor.visitDiagnosticInformation(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	/**
	 * Empty here, because none of the fields is a nested entity to visit.
	 */
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
	}

	/**
	 * Starts the path-based variant with a null path, treating this object as the root.
	 */
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	/**
	 * Starts with a fresh, mutable ArrayList and a null path, so the caller always receives a new
	 * list.
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	/**
	 * Adds nothing and returns the list it was given, so callers higher in a graph get their
	 * accumulated tuples back unchanged.
	 */
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	/**
	 * Requires the exact same runtime class, so a subclass instance is rejected just like an
	 * unrelated type. A null argument fails at object.getClass() with NullPointerException.
	 */
	public boolean hasChanged(Object object) {
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		boolean changed = false;

		return changed;
	}

	/**
	 * Prints only the numeric and boolean fields. Text fields such as hostname and the printer
	 * names appear only in toFullString.
	 */
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [" + "timestamp=" + getTimestamp() + ", osMemory=" + getOsMemory() + ", freeDiskSpace="
				+ getFreeDiskSpace() + ", hardware3DAccelerationSupported=" + getHardware3DAccelerationSupported() + ", amd64=" + getAmd64()
				+ ", useHector=" + getUseHector() + ", useMediMail=" + getUseMediMail() + ", useMexi=" + getUseMexi() + ", java64bit="
				+ getJava64bit() + ", ssd=" + getSsd() + "]";
	}

	/**
	 * Prints all 31 fields in declaration order. Strings are not quoted, so an empty value appears
	 * as, for example, "osName=,", and a null one as "osName=null".
	 */
	public String toFullString() {
		return getClass().getSimpleName() + " [" + "timestamp=" + getTimestamp() + ", osMemory=" + getOsMemory() + ", osName=" + getOsName()
				+ ", cpu=" + getCpu() + ", freeDiskSpace=" + getFreeDiskSpace() + ", screenResolution=" + getScreenResolution()
				+ ", databaseDirectory=" + getDatabaseDirectory() + ", javaFXGraphicsPipeline=" + getJavaFXGraphicsPipeline()
				+ ", hardware3DAccelerationSupported=" + getHardware3DAccelerationSupported() + ", hostname=" + getHostname() + ", amd64="
				+ getAmd64() + ", manufacturer=" + getManufacturer() + ", useHector=" + getUseHector() + ", useMediMail=" + getUseMediMail()
				+ ", useMexi=" + getUseMexi() + ", java64bit=" + getJava64bit() + ", systemProxies=" + getSystemProxies() + ", ssd=" + getSsd()
				+ ", ssdModel=" + getSsdModel() + ", localDatabaseSize=" + getLocalDatabaseSize() + ", letterPrinterName="
				+ getLetterPrinterName() + ", letterPrinterTray=" + getLetterPrinterTray() + ", prescriptionPrinterName="
				+ getPrescriptionPrinterName() + ", prescriptionPrinterTray=" + getPrescriptionPrinterTray() + ", labelPrinterName="
				+ getLabelPrinterName() + ", matrixPrinterName=" + getMatrixPrinterName() + ", jrePath=" + getJrePath() + ", antiVirusSoftware="
				+ getAntiVirusSoftware() + ", vmOptions=" + getVmOptions() + ", lastSynchronisationDate=" + getLastSynchronisationDate()
				+ ", eidMiddlewareVersion=" + getEidMiddlewareVersion() + "]";
	}
}
