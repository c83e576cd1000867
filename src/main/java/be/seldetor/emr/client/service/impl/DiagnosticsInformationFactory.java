/*
 * Builds a diagnostic snapshot of the client. It starts from the object returned by
 * SystemsInformationFactory.get() and fills in feature flags, the last synchronisation date, the
 * local database size, and printer names and trays. Feature flags and the sync date come from the
 * configuration passed in. Printer values and the database location are read from the injected
 * LocalContext on every call, so the two sources can differ if the caller passes a configuration
 * other than the context's own. Nothing is kept between calls besides the two injected
 * collaborators.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.DatabaseUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXDiagnosticInformation;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DecimalFormat;

@Singleton
public class DiagnosticsInformationFactory {
    /**
     * Binary units, each 1024 times the one before, so MEGABYTE is 1,048,576 bytes and GIGABYTE is
     * 1,073,741,824 bytes.
     */
    private static final long KILOBYTE = 1024L;
    private static final long MEGABYTE = KILOBYTE * 1024;
    private static final long GIGABYTE = MEGABYTE * 1024;

    private final LocalContext context;
    private final SystemsInformationFactory systemsInformationFactory;

    @Inject
    public DiagnosticsInformationFactory(final LocalContext context,
                                         final SystemsInformationFactory systemsInformationFactory) {
        this.context = context;
        this.systemsInformationFactory = systemsInformationFactory;
    }

    /**
     * Fills the freshly obtained diagnostic object in place and returns that same object. Nothing
     * here catches, so a URISyntaxException passes straight through to the caller.
     */
    public FXDiagnosticInformation newDiagnosticsInformation(final FXClientConfigurationData clientConfigurationData) throws URISyntaxException {
        FXDiagnosticInformation diagnosticInformation = systemsInformationFactory.get();
        diagnosticInformation.setUseHector(clientConfigurationData.getHectorEnabled());
        diagnosticInformation.setUseMediMail(clientConfigurationData.getMediMailEnabled());
        diagnosticInformation.setUseMexi(clientConfigurationData.getMexiInterfaceEnabled());
        diagnosticInformation.setLastSynchronisationDate(clientConfigurationData.getLastSynchronisationDate());
        // Stays null when the user's database file does not exist yet.
        diagnosticInformation.setLocalDatabaseSize(getLocalDatabaseSize());
        diagnosticInformation.setLetterPrinterName(getLetterPrinterName());
        diagnosticInformation.setPrescriptionPrinterName(getPrescriptionPrinterName());
        diagnosticInformation.setLabelPrinterName(getLabelPrinterName());
        diagnosticInformation.setMatrixPrinterName(getMatrixPrinterName());
        diagnosticInformation.setLetterPrinterTray(getLetterPrinterTray());
        diagnosticInformation.setPrescriptionPrinterTray(getPrescriptionPrinterTray());

        return diagnosticInformation;
    }


    /**
     * Locates the database file from the current user's username and the context's practice, then
     * formats its size with convertSize. It returns null rather than a zero size when the file is
     * absent.
     */
    private String getLocalDatabaseSize() {
        final File localDatabaseFile = DatabaseUtils.getDatabaseFile(context.getUser().getUsername(), context.getPractice());
        if (localDatabaseFile.exists()) {
            return convertSize(FileUtils.sizeOf(localDatabaseFile));
        } else {
            return null;
        }
    }

    /**
     * Picks the largest unit the size reaches and divides by it. For example, 1536 bytes is at
     * least KILOBYTE but below MEGABYTE, so 1536 / 1024 = 1.5 prints as 1.50KB, and 3,221,225,472
     * bytes prints as 3.00GB.
     */
    private String convertSize(long size) {
        // The pattern always prints two decimals but makes no integer digit mandatory, so 512
        // bytes prints as 512.00bytes while 0 bytes prints as .00bytes.
        DecimalFormat df = new DecimalFormat("#####.00");
        if (size >= GIGABYTE) {
            return df.format(size / (double) GIGABYTE) + "GB";
        } else if (size >= MEGABYTE) {
            return df.format(size / (double) MEGABYTE) + "MB";
        } else if (size >= KILOBYTE) {
            return df.format(size / (double) KILOBYTE) + "KB";
        } else {
            return df.format(size) + "bytes";
        }
    }

    /**
     * Reads the configuration from the context, not from the argument of
     * newDiagnosticsInformation. A null configuration gives null; otherwise the letter printer
     * config must be present, since it is dereferenced directly.
     */
    private String getLetterPrinterName() {
        FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
        if (clientConfigurationData != null) {
            return clientConfigurationData.getLetterPrinterConfig().getName();
        }
        return null;
    }

    /**
     * Same context lookup and null handling as getLetterPrinterName, for the prescription printer.
     */
    private String getPrescriptionPrinterName() {
        FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
        if (clientConfigurationData != null) {
            return clientConfigurationData.getPrescriptionPrinterConfig().getName();
        }
        return null;
    }

    /**
     * Same pattern again, for the label printer config.
     */
    private String getLabelPrinterName() {
        FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
        if (clientConfigurationData != null) {
            return clientConfigurationData.getLabelPrinterConfig().getName();
        }
        return null;
    }

    /**
     * Same pattern again, for the matrix printer config.
     */
    private String getMatrixPrinterName() {
        FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
        if (clientConfigurationData != null) {
            return clientConfigurationData.getMatrixPrinterConfig().getName();
        }
        return null;
    }


    /**
     * Tray counterpart of getLetterPrinterName, with the same null handling on the context's
     * configuration.
     */
    private String getLetterPrinterTray() {
        FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
        if (clientConfigurationData != null) {
            return clientConfigurationData.getLetterPrinterConfig().getTray();
        }
        return null;
    }

    /**
     * Tray counterpart for the prescription printer. Its config must be non-null whenever the
     * context has a configuration.
     */
    private String getPrescriptionPrinterTray() {
        FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
        if (clientConfigurationData != null) {
            return clientConfigurationData.getPrescriptionPrinterConfig().getTray();
        }
        return null;
    }

}
