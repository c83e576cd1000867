/*
 * Sends print jobs on macOS through the CUPS `lp` command and discovers printers, trays and page
 * sizes from `lpoptions -l` output and from each printer's PPD file, fetched through CUPSClient.
 * doInit calls reInitializePrinters, which refills the inherited availablePrinters map with every
 * PrintService and its parsed trays. Each print entry point takes the configured printer, or falls
 * back to openWithDefault when there is none. The extension-checking printCUPS builds an option
 * map (media, fit-to-page, tray), and the map-taking printCUPS turns that map into the `lp`
 * argument list. Trays are CustomMediaTray objects named "ppdKey=value", so option building can
 * hand them to `lp -o` as they are.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.impl.printing.ZebraCommand;
import be.seldetor.emr.client.utils.CustomMediaTray;
import be.seldetor.emr.client.utils.PrinterPageSize;
import be.seldetor.emr.client.utils.PrinterUtils;
import be.seldetor.emr.client.ws.CUPSClient;
import be.seldetor.emr.common.enums.management.PageOrientation;
import be.seldetor.emr.common.enums.management.PrinterFormat;
import be.seldetor.emr.common.exceptions.UnsupportedFileFormatException;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.core.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.MediaTray;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class PrinterServiceMac extends PrinterServiceImpl {

    /**
     * Millimetres per PostScript point (1/72 inch); PPD page dimensions are given in points.
     */
    private static final double PP_TO_MM = 0.3527;

    /**
     * Matched case-insensitively as a substring of the option part before ':' in each lpoptions
     * line; a matching option yields one tray per listed value.
     */
    private static final String[] LPOPTIONS_TRAY_IDENTIFIERS = {"Source"};
    /**
     * Options containing these words become a single on/off tray whose value is always "true".
     */
    private static final String[] LPOPTIONS_EXTRA_IDENTIFIERS = {"Manual"};

    private static final Logger LOG = Logger.getLogger(PrinterServiceMac.class.getName());
    private static final String PPD_EXTENSION = ".ppd";

    /**
     * Used only by loadPPDFile to fetch "<printer>.ppd" over HTTP.
     */
    private final CUPSClient cupsClient;

    /**
     * Shared context and host services go to the base class; this class keeps only the CUPS
     * client.
     */
    @Inject
    public PrinterServiceMac(final Context context, final CUPSClient client, HostServicesDelegate hostServiceDelegate) {
        super(context, hostServiceDelegate);
        cupsClient = client;
    }

    @Override
    public List<PrinterPageSize> getPageSizes(final String printerName) {

        List<PrinterPageSize> pageSizes = new ArrayList<>();

        if (StringUtils.isNotEmpty(printerName)) {
            String ppdContents = loadPPDFile(printerName);
            if (ppdContents != null) {
                // Matches PPD lines such as `*PageSize A4/A4: "<</PageSize[595 842]..."`; group 1
                // is "A4", group 2 is "A4" without the leading slash, and group 3 is "595 842".
                // A line without a bracketed pair yields no entry.
                Pattern pattern = Pattern.compile("\\*PageSize\\s(.*?)(?:\\/(.*))?\\:.*?\\[(.*?)\\].*");
                Matcher matcher = pattern.matcher(ppdContents);
                while (matcher.find()) {
                    PrinterPageSize printerPageSize = new PrinterPageSize();
                    printerPageSize.setKey(matcher.group(1));
                    // Without a readable part, the technical key doubles as the readable one.
                    printerPageSize.setReadableKey(StringUtils.defaultIfBlank(matcher.group(2), matcher.group(1)));
                    String[] dimensions = matcher.group(3).split("\\s+");
                    // The first bracketed number is the width and the second the height, both in
                    // points.
                    printerPageSize.setWidth(convertPPtoMM(dimensions[0]));
                    printerPageSize.setHeight(convertPPtoMM(dimensions[1]));
                    pageSizes.add(printerPageSize);
                }
            }
        }
        return pageSizes;
    }

    /**
     * Synchronized so concurrent refreshes cannot interleave clearing and filling the shared
     * printer map.
     */
    @Override
    public synchronized void reInitializePrinters() {
        availablePrinters.clear();

        try {
            // Running lpstat and waiting for it before the Java print lookup is meant to make the
            // CUPS daemon respond, so the lookup below finds the printers.
            LOG.info("Calling lpstat to wake up printing services.");
            Process process = new ProcessBuilder("/usr/bin/lpstat").start();
            process.waitFor();
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Could not call lpstat to wake up the printer service.", e);
        }

        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);

        LOG.info("Found %d printer(s).".formatted(services.length));

        for (PrintService service : services) {
            LOG.info("Fetching meta data for printer " + service.getName());
            // getMacTrays logs its own failures and returns an empty list, so such printers are
            // still added with no trays; only exceptions thrown outside it drop a printer.
            try {
                List<MediaTray> trays = getMacTrays(service);
                availablePrinters.put(service, trays);
            } catch (Exception e) {
                LOG.log(Level.WARNING, "Error fetching meta data: printer " + service.getName() + " will not be available.", e);
            }
        }
    }

    @Override
    public void printPrescription(final File file) {


        if (getPrescriptionPrinter() != null) {
            try {
                // The configured prescription tray must be a CustomMediaTray or null, since the
                // cast throws otherwise. The configured format decides the media options, for
                // example DL.
                printCUPS(file, getPrescriptionPrinter(), (CustomMediaTray) getPrescriptionTray(), context.getClientConfigurationData().getPrescriptionPrinterConfig().getFormat(), 1);

            } catch (UnsupportedFileFormatException e) {
                // Unsupported extensions are not an error: the file is opened in the system's
                // default application instead.
                handleUnsupportedFileFormatException(e, file);
            }
        } else {
            openWithDefault(file);
        }
    }

    @Override
    public void printLetter(final File file) throws IOException {
        // Prints one copy with no orientation.
        printLetter(file, null, 1);
    }

    @Override
    public void printLetter(final File file, final PageOrientation pageOrientation, final int count) {

        if (getLetterPrinter() != null) {
            try {
                // Letters are always sent as A4 with fit-to-page, and the copy count goes to `lp
                // -n`.
                printCUPS(file, getLetterPrinter(), (CustomMediaTray) getLetterTray(), PrinterFormat.A4, count);

            } catch (UnsupportedFileFormatException e) {
                handleUnsupportedFileFormatException(e, file);
            }
        } else {
            openWithDefault(file);
        }
    }

    @Override
    public void printLetter(final File file, final PageOrientation pageOrientation) throws IOException {
        printLetter(file, pageOrientation, 1);
    }

    @Override
    public void printLabel(final File file, final PageOrientation orientation) {

        if (getLabelPrinter() != null) {
            try {
                Map<String, String> extraOptions = null;
                FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
                // Media is set only when a format key is configured. The orientation is added as a
                // valueless option in lower case, so a key X and a LANDSCAPE orientation give `-o
                // media=X -o landscape`.
                if (clientConfigurationData != null && StringUtils.isNotBlank(clientConfigurationData.getLabelPrinterConfig().getFormatKey())) {
                    extraOptions = new HashMap<>();
                    extraOptions.put("media", clientConfigurationData.getLabelPrinterConfig().getFormatKey());
                    if (orientation != null) {
                        extraOptions.put(orientation.getName().toLowerCase(), null);
                    }
                }
                // Calls the map-based printCUPS directly, so label files skip the extension check.
                // With no configured key the option map is empty and `lp` gets no `-o` options.
                printCUPS(file, getLabelPrinter(), null, getMacPrintOptions(getLabelPrinter(), null, extraOptions), 1);

            } catch (UnsupportedFileFormatException e) {
                handleUnsupportedFileFormatException(e, file);
            }
        } else {
            openWithDefault(file);
        }
    }

    @Override
    public void printLabelZebra(ZebraCommand zebraCommand) {

        try {
            // The ZPL text is written to a temporary file and sent raw, so CUPS forwards it to the
            // printer without filtering.
            List<String> commandList = new ArrayList<>();
            commandList.add("lp");
            commandList.add("-d");
            commandList.add(PrinterUtils.getPrinterSystemName(getLabelPrinter()));
            commandList.add("-o raw");
            File tempFile = FileUtils.createTmpFile("printCommand", "zpl", true);
            IOUtils.writeCharacterFile(tempFile, zebraCommand.getCommand());
            commandList.add(tempFile.getAbsolutePath());
            LOG.info("MAC print commandList used: " + commandList);
            // The lp process is started but not awaited; only failures to start it are logged.
            Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]), null, null);

        } catch (Exception e) {
            EMRApp.logException(LOG, e, Level.SEVERE);
        }
    }

    @Override
    public void printMatrix(final File file) {

        // The null format cast picks the extension-checking overload and adds no media or
        // fit-to-page options.
        PrintService matrixPrinter = getMatrixPrinter();

        if (matrixPrinter != null) {
            try {
                //paperTray not supported yet
                printCUPS(file, matrixPrinter, null, (PrinterFormat) null, 1);

            } catch (UnsupportedFileFormatException e) {
                handleUnsupportedFileFormatException(e, file);
            }
        } else {
            openWithDefault(file);
        }
    }

    @Override
    protected void doInit() {
        reInitializePrinters();
    }

    /**
     * Dispatches on the lower-cased extension: txt, jpeg, jpg and pdf all share the pdf branch. A
     * file without an extension gives "" and reaches the default branch. The
     * UnsupportedFileFormatException is thrown outside the try, so it reaches the caller, while
     * option-building and launch errors are only logged.
     */
    protected void printCUPS(final File file, final PrintService printerService, final CustomMediaTray tray, final PrinterFormat format, final int copies) {

        String extension = FilenameUtils.getExtension(file.getName());

        switch (extension.toLowerCase()) {
            case "txt":
                //Fall through

            case "jpeg":
            case "jpg":
                //Fall through

            case "pdf":
                try {
                    printCUPS(file, printerService, tray, getMacPrintOptions(printerService, tray, format), copies);
                } catch (Exception e) {
                    EMRApp.logException(LOG, e, Level.SEVERE);
                }

                return;

            default: {
                throw new UnsupportedFileFormatException(extension);
            }
        }
    }

    /**
     * extraOptions must be non-null. A null value becomes a bare `-o key` and any other becomes
     * `-o key=value`. For example, {media=A4, fit-to-page=null} yields lp, "-n 1", -d, <name>, -o,
     * media=A4, -o, fit-to-page, <path>. HashMap gives no fixed option order.
     */
    protected void printCUPS(final File file, final PrintService printerService, final MediaTray tray, final Map<String, String> extraOptions, final int copies) {

        try {

            List<String> commandList = new ArrayList<>();

            commandList.add("lp");

            //this has to be outside the next loop

            commandList.add("-n " + copies); //the number of copies is always configured by this command-line argument

            commandList.add("-d");
            commandList.add(PrinterUtils.getPrinterSystemName(printerService));

            for (Map.Entry<String, String> macPrintOption : extraOptions.entrySet()) {
                commandList.add("-o");

                if (macPrintOption.getValue() != null) {
                    commandList.add(macPrintOption.getKey() + "=" + macPrintOption.getValue());
                } else {
                    commandList.add(macPrintOption.getKey());
                }
            }
            commandList.add(file.getAbsolutePath());

            LOG.info("MAC print commandList used: " + commandList);
            // The process is launched without waiting or checking its exit status.
            Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]), null, null);

        } catch (Exception e) {
            EMRApp.logException(LOG, e, Level.SEVERE);
        }
    }

    /**
     * Combines the printer's lpoptions output with its PPD file; any failure is logged and yields
     * an empty list.
     */
    protected List<MediaTray> getMacTrays(final PrintService service) {

        List<MediaTray> mediaTrays = new ArrayList<>();

        try {
            ArrayList<String> lines = getCommandLinesOutput(service);
            mediaTrays = parseMacTrays(lines, PrinterUtils.getPrinterSystemName(service));

        } catch (Exception e) {
            EMRApp.logException(LOG, e, Level.SEVERE);
        }

        return mediaTrays;
    }

    /**
     * Each lpoptions line looks like "InputSlot/Media Source: *Auto Tray1", and lines that do not
     * split into exactly two parts on ':' are ignored. The counter i runs across both identifier
     * loops, so tray ids are unique and sequential for one printer. A key containing both
     * identifier words produces trays from both loops.
     */
    protected List<MediaTray> parseMacTrays(final List<String> lines, final String printerName) {
        List<MediaTray> trays = new ArrayList<>();

        int i = 0;
        // Fetched once per parse and reused for every translation lookup below.
        String ppdContents = loadPPDFile(printerName);

        for (String line : lines) {

            String[] trayLineSplitted = line.split(":");

            if (trayLineSplitted != null && trayLineSplitted.length == 2) {

                for (String identifier : LPOPTIONS_TRAY_IDENTIFIERS) {

                    if (trayLineSplitted[0].toLowerCase().contains(identifier.toLowerCase())) {

                        String[] splittedCommands = trayLineSplitted[0].split("/");
                        // The PPD key is the technical name before the '/', for example
                        // "InputSlot".
                        String ppdKey = splittedCommands[0].trim();

                        for (String value : trayLineSplitted[1].trim().split(" ")) {

                            // Value trays are created only when the PPD could be loaded; without
                            // it this option contributes nothing.
                            if (ppdContents != null) {
                                boolean isDefault;
                                // lpoptions marks the current default value with a leading '*',
                                // which is stripped before naming the tray.
                                if (value.startsWith("*")) {
                                    value = value.replace("*", "");
                                    isDefault = true;
                                } else {
                                    isDefault = false;
                                }

                                CustomMediaTray customMediaTray = new CustomMediaTray(i++, getOptionName(ppdKey, value));
                                customMediaTray.setDefault(isDefault);
                                trays.add(customMediaTray);

                                // Finds PPD lines such as `*InputSlot Tray1/Tray 1: "` (no
                                // language prefix, treated as English) or `*nl.InputSlot
                                // Tray1/Lade 1: "`. Group 2 is the language and group 3 the
                                // display text. ppdKey and value are inserted into the pattern as
                                // literal text.
                                Pattern pattern = Pattern.compile("\\*(([A-Za-z-_]*)\\.)?" + Pattern.quote(ppdKey) + "\\s" + Pattern.quote(value) + "\\/(.*)\\:\\s*\\\"");
                                Matcher matcher = pattern.matcher(ppdContents);
                                while (matcher.find()) {
                                    String lang = matcher.group(2);
                                    String translation = matcher.group(3);
                                    boolean isNL = false;
                                    boolean isEn = false;
                                    // Short-circuiting sets the flags: a "nl" match stops at isNL,
                                    // a "fr" match leaves both flags false and lands in the French
                                    // branch, and isEn is evaluated only for the rest. Other
                                    // languages are skipped, and a later match overwrites an
                                    // earlier one.
                                    if ((isNL = "nl".equalsIgnoreCase(lang)) || "fr".equalsIgnoreCase(lang) || (isEn = "en".equalsIgnoreCase(lang) || lang == null)) {

                                        if (isNL) {
                                            customMediaTray.setNlName(translation);
                                        } else if (isEn) {
                                            customMediaTray.setEnName(translation);
                                        } else {
                                            customMediaTray.setFrName(translation);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                for (String otherIdentifier : LPOPTIONS_EXTRA_IDENTIFIERS) {
                    if (trayLineSplitted[0].toLowerCase().contains(otherIdentifier.toLowerCase())) {

                        String[] splittedCommands = trayLineSplitted[0].split("/");
                        String ppdKey = splittedCommands[0].trim();

                        // Created even without a PPD file, named "key=true" and always marked as
                        // default.
                        CustomMediaTray customMediaTray = new CustomMediaTray(i++, getOptionName(ppdKey, "true"));
                        customMediaTray.setDefault(true);
                        trays.add(customMediaTray);
                        // translations can only be looked up when the PPD file is available
                        if (ppdContents != null) {
                            // Matches both `*OpenUI *ManualFeed/Manual Feed: Boolean` (group 1
                            // takes the OpenUI prefix, no language, so English) and
                            // `*nl.Translation ManualFeed/Handmatig: ""`. Group 3 is the language
                            // and group 4 the text up to the last ':' on the line.
                            Pattern pattern = Pattern.compile("(\\*.+\\s)?\\*(([A-Za-z-_]*)\\.Translation\\s)?" + ppdKey + "\\/(.*)\\:(\\s*\\\")?");
                            Matcher matcher = pattern.matcher(ppdContents);
                            while (matcher.find()) {
                                String lang = matcher.group(3);
                                String translation = matcher.group(4);
                                boolean isNL = false;
                                boolean isEn = false;
                                if ((isNL = "nl".equalsIgnoreCase(lang)) || "fr".equalsIgnoreCase(lang) || (isEn = "en".equalsIgnoreCase(lang) || lang == null)) {
                                    if (isNL) {
                                        customMediaTray.setNlName(translation);
                                    } else if (isEn) {
                                        customMediaTray.setEnName(translation);
                                    } else {
                                        customMediaTray.setFrName(translation);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return trays;
    }

    /**
     * The tray entry is added first and the extras after it, so an extra with the same key
     * replaces it. Errors are logged, and whatever was collected so far is returned.
     */
    private Map<String, String> getMacPrintOptions(final PrintService printerService, final MediaTray mediaTray, final Map<String, String> extraOptions) {
        Map<String, String> macPrintOptions = new HashMap<>();

        try {

            if (mediaTray != null) {
                // Trays built by parseMacTrays have string forms of the shape "key=value", which
                // `lp -o` accepts directly as a valueless option.
                String optionKey = mediaTray.toString();

                //Distinguish between PPD required String and the 'translation': these can contain spaces, but the PPD is not necessarily the technical name
                if (!optionKey.contains("=")) {
                    //this is a translated name already, map it

                    optionKey = populateOptionKeyFromCommandLine(printerService, mediaTray.toString());
                }

                if (optionKey != null) {
                    macPrintOptions.put(optionKey, null);
                }
            }

            if (extraOptions != null && !extraOptions.isEmpty()) {
                macPrintOptions.putAll(extraOptions);
            }

        } catch (Exception e) {
            EMRApp.logException(LOG, e, Level.SEVERE);
        }

        return macPrintOptions;
    }

    //map the friendly tray name to an actual PPD identifier.
    private String populateOptionKeyFromCommandLine(final PrintService service, final String name) throws IOException, InterruptedException {

        // Re-parses the current lpoptions output and PPD, then returns the first tray whose string
        // form contains the given name. It returns null when none does.
        List<MediaTray> trays = parseMacTrays(getCommandLinesOutput(service), PrinterUtils.getPrinterSystemName(service));

        for (MediaTray tray : trays) {
            if (tray.toString().contains(name)) {
                return tray.toString();
            }
        }

        return null;

    }

    /**
     * Builds the media options from the format and then passes them to the map overload, which
     * adds the tray. A null format adds nothing.
     */
    private Map<String, String> getMacPrintOptions(final PrintService printerService, final CustomMediaTray mediaTray, final PrinterFormat printerFormat) throws IOException, InterruptedException {

        Map<String, String> extraOptions = new HashMap<>();

        if (printerFormat != null) {
            switch (printerFormat) {

                case DL: {
                    FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();

                    // For DL, a configured prescription format key wins; otherwise a size is
                    // picked from the printer's advertised PageSize values, and none may be found.
                    if (clientConfigurationData != null && StringUtils.isNotBlank(clientConfigurationData.getPrescriptionPrinterConfig().getFormatKey())) {
                        extraOptions.put("media", clientConfigurationData.getPrescriptionPrinterConfig().getFormatKey());
                    } else {
                        String mediaSizeValue = parseMediaSizeValue(getCommandLinesOutput(printerService));

                        if (StringUtils.isNotBlank(mediaSizeValue)) {
                            extraOptions.put("media", mediaSizeValue);
                        }
                    }
                    break;
                }
                default: {
                    // Non-DL formats use the format's name as the media and scale the content to
                    // fit the page.
                    extraOptions.put("media", printerFormat.getName());
                    extraOptions.put("fit-to-page", null);
                    break;
                }
            }
        }

        return getMacPrintOptions(printerService, mediaTray, extraOptions);
    }

    /**
     * For example, "595" gives about 209.86 and "842" about 296.97. Non-numeric input throws
     * NumberFormatException.
     */
    private String convertPPtoMM(final String pp) {
        return String.valueOf(Double.parseDouble(pp) * PP_TO_MM);
    }

    /**
     * Requests "<printerName>.ppd" relative to the CUPS client resource. Any non-200 status, or a
     * ProcessingException, returns null, which callers treat as "no PPD".
     */
    private String loadPPDFile(final String printerName) {
        String ppdPath = printerName + PPD_EXTENSION;

        try {
            Response response = this.cupsClient.resource().path(ppdPath).request().get();

            if (response.getStatus() != 200) {
                response.close();
                return null;
            }

            return response.readEntity(String.class);

        } catch (ProcessingException e) {
            LOG.warning("Couldn't load PPD file for " + printerName + "\n" + e.getLocalizedMessage());
            return null;
        }
    }

    private void handleUnsupportedFileFormatException(final UnsupportedFileFormatException e, final File file) {
        LOG.info(e.getLocalizedMessage());
        LOG.info("Opening the file in the default application supported by the operating system.");
        openWithDefault(file);
    }

    /**
     * Uses the first lpoptions line mentioning "pagesize" that splits into exactly two parts on
     * ':'. The '*' default marker is removed and the values are split on whitespace, so
     * "PageSize/Media Size: Letter *A4" gives [Letter, A4].
     */
    private String parseMediaSizeValue(final ArrayList<String> availableOptions) {

        for (String option : availableOptions) {
            if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(option, "pagesize")) {
                String[] pageSizeSplitted = org.apache.commons.lang3.StringUtils.split(option, ":");

                if (pageSizeSplitted != null && pageSizeSplitted.length == 2) {
                    String[] supportedPageSizes = org.apache.commons.lang3.StringUtils.split(org.apache.commons.lang3.StringUtils.replace(pageSizeSplitted[1], "*", ""));

                    PageSizeAnalyzer analyzer = new PageSizeAnalyzer(supportedPageSizes);

                    // When the analyzer reports custom support, a fixed custom size is requested;
                    // otherwise the first value from getPossibleDLSizeValues is used, or null if
                    // there is none.
                    if (analyzer.isCustomSupported()) {
                        return "Custom.105x210mm";
                    } else {
                        Set<String> otherDLFormats = analyzer.getPossibleDLSizeValues();
                        LOG.warning("PageSize Custom.WIDTHxHEIGHT not supported. Found alternatives are : " + otherDLFormats + ". Trying with first alternative.");
                        if (CollectionUtils.isNotEmpty(otherDLFormats)) {
                            return otherDLFormats.iterator().next();
                        }
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the `lpoptions -p <name> -l` lines, minus those containing "lpoptions". The command
     * string is split on whitespace by Runtime.exec, and the process is awaited after its output
     * is read.
     */
    private ArrayList<String> getCommandLinesOutput(final PrintService service) throws IOException, InterruptedException {

        String command = "lpoptions -p " + PrinterUtils.getPrinterSystemName(service) + " -l";

        Process p = Runtime.getRuntime().exec(command);
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line;
        ArrayList<String> lines = new ArrayList<>();
        while ((line = reader.readLine()) != null) {
            if (!line.contains("lpoptions")) {
                lines.add(line);
            }
        }
        p.waitFor();
        // When filtering left nothing, the command is run a second time and every line is kept,
        // including any that mention lpoptions.
        if (lines.size() == 0) {
            // try again, keeping every output line
            String printerName = PrinterUtils.getPrinterSystemName(service);
            String cmd = "lpoptions -p " + printerName + " -l";

            Process p2 = Runtime.getRuntime().exec(cmd);
            BufferedReader reader2 = new BufferedReader(new InputStreamReader(p2.getInputStream()));
            String line2;
            while ((line2 = reader2.readLine()) != null) {
                lines.add(line2);
            }
            p2.waitFor();
        }
        return lines;
    }

    /**
     * Joins key and value as "InputSlot=Tray1". getMacPrintOptions later relies on this '=' to
     * recognise a technical option name.
     */
    private String getOptionName(String ppdKey, String value) {
        return ppdKey + "=" + value;
    }

}
