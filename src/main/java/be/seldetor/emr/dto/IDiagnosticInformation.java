/*
 * Client machine diagnostics taken at a timestamp: OS, memory, CPU, disk and screen details,
 * JavaFX pipeline support, host and Java facts, service flags, printers, paths, VM options, sync
 * and middleware information.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.sql.Timestamp;

public interface IDiagnosticInformation {
	Timestamp getTimestamp();

	// OS Information
	long getOsMemory();

	String getOsName();

	String getCpu();

	long getFreeDiskSpace();

	String getScreenResolution();

	String getDatabaseDirectory();

	// JavaFX information
	String getJavaFXGraphicsPipeline();

	boolean getHardware3DAccelerationSupported();

	// Java system information

	String getHostname();

	boolean getAmd64();

	String getManufacturer();

	/**
	 * Boxed Booleans, so these flags, like Java64bit and Ssd, may be null, unlike the primitive
	 * flags above.
	 */
	Boolean getUseHector();

	Boolean getUseMediMail();

	Boolean getUseMexi();

	Boolean getJava64bit();

	String getSystemProxies();

	Boolean getSsd();
	
	String getSsdModel();
	String getLocalDatabaseSize();
	
	String getLetterPrinterName();
	String getLetterPrinterTray();
	
	String getPrescriptionPrinterName();
	String getPrescriptionPrinterTray();
	
	String getLabelPrinterName();
	
	String getMatrixPrinterName();
	
	String getJrePath();
	
	String getAntiVirusSoftware();
	
	String getVmOptions();
	
	/**
	 * The last synchronisation date is a String, not a Date, just like the database size.
	 */
	String getLastSynchronisationDate();
	
	String getEidMiddlewareVersion();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
