/*
 * Windows printing back end that finds every installed print service, records its trays and
 * supported media sizes, and sends prescriptions, letters, labels and matrix output to the
 * configured printer. reInitializePrinters fills the shared maps availablePrinters,
 * availableMediaSizes and availableSizes. The print methods later read these maps to pick a media
 * size and to check that the target service is known. Each print method builds a
 * PrintRequestAttributeSet and hands it to print, which turns txt, jpeg or pdf files into a PDF
 * document and sends it through a PrinterJob. When no printer or tray is configured, the format
 * cannot be printed, or printing fails, the file is opened with the operating system's default
 * application instead.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.impl.printing.ZebraCommand;
import be.seldetor.emr.client.utils.JPEGImageToPDF;
import be.seldetor.emr.client.utils.PrinterPageSize;
import be.seldetor.emr.client.utils.PrinterUtils;
import be.seldetor.emr.common.enums.management.PageOrientation;
import be.seldetor.emr.common.enums.management.PrinterFormat;
import be.seldetor.emr.common.exceptions.UnsupportedFileFormatException;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.Sides;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPrintable;
import org.apache.pdfbox.printing.Scaling;
import org.apache.pdfbox.tools.TextToPDF;

@Singleton
public class PrinterServiceWindows extends PrinterServiceImpl {

    private static final Logger LOG = Logger.getLogger(PrinterServiceWindows.class.getName());

    /**
     * List of available sizes per printer, mapped on the system name.
     */
    private final Map<String, List<PrinterPageSize>> availableSizes = new HashMap<>();

    @Inject
    public PrinterServiceWindows(final Context context, final HostServicesDelegate hostServiceDelegate) {
        super(context, hostServiceDelegate);
    }

    @Override
    public List<PrinterPageSize> getPageSizes(final String printerName) {
        List<PrinterPageSize> pageSizes = new ArrayList<>();
        if (StringUtils.isNotEmpty(printerName)) {
            // The key must match the system name produced by PrinterUtils.getPrinterSystemName
            // during discovery. The cached list itself is returned, so a caller's changes show up
            // in the cache until the next reInitializePrinters. A null, empty or unknown name
            // yields a fresh empty list.
            List<PrinterPageSize> winPageSizes = availableSizes.get(printerName);
            if (winPageSizes != null) {
                pageSizes = winPageSizes;
            }
        }
        return pageSizes;
    }

    @Override
    public synchronized void reInitializePrinters() {
        // All three caches are cleared together before discovery so that printers removed since
        // the last call disappear. The method is synchronized so that two refreshes cannot
        // interleave their clears and puts.
        availablePrinters.clear();
        availableMediaSizes.clear();
        availableSizes.clear();
        PrintService[] services = PrinterJob.lookupPrintServices();
        for (PrintService service : services) {
            LOG.info("Fetching meta data for printer " + service.getName());
            try {
                initTraysAndMediaSizes(service);
            } catch (Exception e) {
                LOG.log(Level.WARNING, "Error fetching meta data: printer " + service.getName() + " will not be available.", e);
            }
        }
    }

    @Override
    public void printPrescription(final File file) throws IOException {
        // A prescription is printed only when both a prescription printer and a tray are
        // configured; without either, the file goes to the default application.
        if (getPrescriptionPrinter() != null) {
            try {
                PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
                attributes.add(new Copies(1));
                attributes.add(Sides.ONE_SIDED);
                attributes.add(OrientationRequested.PORTRAIT);
                MediaTray prescriptionTray = getPrescriptionTray();
                if (prescriptionTray != null) {
                    FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
                    // The map is keyed by each MediaSizeName's getValue() written as a decimal
                    // string, so the configured format key must use that same form; for example, a
                    // size whose value is 5 is stored under "5".
                    Map<String, MediaSizeName> mediaSizeMap = availableMediaSizes.get(getPrescriptionPrinter());
                    // If no client configuration is loaded, no media or size attribute is added at
                    // all before printing.
                    if (clientConfigurationData != null) {
                        MediaSizeName mediaSizeName = mediaSizeMap != null ? mediaSizeMap.get(clientConfigurationData.getPrescriptionPrinterConfig().getFormatKey()) : null;
                        if (mediaSizeName != null) {
                            attributes.add(mediaSizeName);
                        } else {
                            // When the printer does not list the configured key, the tray is
                            // passed through the reflective alternate-media attribute and the
                            // enumerated format, if set, is mapped to a standard size; an unknown
                            // format throws UnsupportedFileFormatException, which the catch below
                            // turns into opening the file instead.
                            attributes.add(newSunAlternateMedia(prescriptionTray));
                            if (clientConfigurationData.getPrescriptionPrinterConfig().getFormat() != null) {
                                attributes.add(getMediaSizeName(clientConfigurationData.getPrescriptionPrinterConfig().getFormat()));
                            }
                        }
                    }
                    print(file, getPrescriptionPrinter(), attributes);
                } else {
                    openWithDefault(file);
                }
            } catch (UnsupportedFileFormatException e) {
                handleUnsupportedFileFormatException(e, file);
            } catch (PrinterException e) {
                EMRApp.logException(LOG, e, Level.WARNING);
                openWithDefault(file);
            }
        } else {
            openWithDefault(file);
        }
    }

    @Override
    public void printLetter(final File file) {
        printLetter(file, null, 1);
    }

    @Override
    public void printLetter(final File file, final PageOrientation pageOrientation, final int count) {
        if (getLetterPrinter() != null) {
            try {
                PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
                // Letters always request ISO A4 and default to portrait when no orientation is
                // given; count sets the number of copies, and Copies rejects values below 1 with
                // IllegalArgumentException, which is not caught here.
                attributes.add(new Copies(count));
                attributes.add(MediaSizeName.ISO_A4);
                if (pageOrientation != null) {
                    switch (pageOrientation) {
                        case LANDSCAPE -> attributes.add(OrientationRequested.LANDSCAPE);
                        case PORTRAIT -> attributes.add(OrientationRequested.PORTRAIT);
                        // An unmapped orientation throws IllegalArgumentException, which is not
                        // among the caught exceptions and so reaches the caller.
                        default -> throw new IllegalArgumentException("No mapping found for orientation %s".formatted(pageOrientation.getLiteral()));
                    }
                } else {
                    attributes.add(OrientationRequested.PORTRAIT);
                }
                MediaTray letterTray = getLetterTray();
                // A letter with no configured tray is never sent to the printer; it is opened with
                // the default application.
                if (letterTray != null) {
                    attributes.add(newSunAlternateMedia(letterTray));
                    print(file, getLetterPrinter(), attributes);
                } else {
                    openWithDefault(file);
                }
            } catch (UnsupportedFileFormatException e) {
                handleUnsupportedFileFormatException(e, file);
            } catch (PrinterException | IOException e) {
                EMRApp.logException(LOG, e, Level.WARNING);
                openWithDefault(file);
            }
        } else {
            openWithDefault(file);
        }
    }

    @Override
    public void printLetter(final File file, final PageOrientation pageOrientation) {
        printLetter(file, pageOrientation, 1);
    }

    @Override
    public void printLabel(final File file, final PageOrientation orientation) throws IOException {
        if (getLabelPrinter() != null) {
            try {
                PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
                attributes.add(new Copies(1));
                FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
                // The media size is added only when a configuration exists, the label format key
                // is not blank and the printer listed that key; otherwise the request carries no
                // size and no tray.
                Map<String, MediaSizeName> mediaSizeMap = availableMediaSizes.get(getLabelPrinter());
                // add the media size
                if (clientConfigurationData != null && StringUtils.isNotBlank(clientConfigurationData.getLabelPrinterConfig().getFormatKey()) && mediaSizeMap != null) {
                    MediaSizeName mediaSizeName = mediaSizeMap.get(clientConfigurationData.getLabelPrinterConfig().getFormatKey());
                    if (mediaSizeName != null) {
                        attributes.add(mediaSizeName);
                    }
                }
                attributes.add(Sides.ONE_SIDED);
                // A null orientation sends no orientation attribute, unlike letters, which fall
                // back to portrait.
                if (orientation != null) {
                    switch (orientation) {
                        case LANDSCAPE -> attributes.add(OrientationRequested.LANDSCAPE);
                        case PORTRAIT -> attributes.add(OrientationRequested.PORTRAIT);
                        default -> throw new IllegalArgumentException("No mapping found for orientation %s".formatted(orientation.getLiteral()));
                    }
                }
                // Labels need no tray: the request goes straight to print with whatever attributes
                // were collected.
                print(file, getLabelPrinter(), attributes);
            } catch (UnsupportedFileFormatException e) {
                handleUnsupportedFileFormatException(e, file);
            } catch (PrinterException e) {
                EMRApp.logException(LOG, e, Level.WARNING);
                openWithDefault(file);
            }
        } else {
            openWithDefault(file);
        }
    }

    @Override
    public void printLabelZebra(final ZebraCommand zebraCommand) throws Exception {
        // send the raw command bytes directly to the label printer
        PrintService pservice = getLabelPrinter();
        // There is no fallback here; any exception from creating or running the job reaches the
        // caller.
        DocPrintJob job = pservice.createPrintJob();
        DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
        // AUTOSENSE lets the service detect the data type from the bytes, getBytes() uses the
        // platform default charset, and the null attribute sets request no copies, size or
        // orientation.
        Doc doc = new SimpleDoc(zebraCommand.getCommand().getBytes(), flavor, null);
        job.print(doc, null);
    }

    @Override
    public void printMatrix(File file) throws IOException {
        PrintService matrixPrinter = getMatrixPrinter();
        if (matrixPrinter != null) {
            try {
                PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
                attributes.add(new Copies(1));
                FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
                Map<String, MediaSizeName> mediaSizeMap = availableMediaSizes.get(matrixPrinter);
                // This follows the same media-size rule as labels, using the matrix printer's
                // configuration; no orientation, sides or tray are set.
                if (clientConfigurationData != null && StringUtils.isNotBlank(clientConfigurationData.getMatrixPrinterConfig().getFormatKey()) && mediaSizeMap != null) {
                    MediaSizeName mediaSizeName = mediaSizeMap.get(clientConfigurationData.getMatrixPrinterConfig().getFormatKey());
                    if (mediaSizeName != null) {
                        attributes.add(mediaSizeName);
                    }
                }
                print(file, matrixPrinter, attributes);
            } catch (UnsupportedFileFormatException e) {
                handleUnsupportedFileFormatException(e, file);
            } catch (PrinterException e) {
                EMRApp.logException(LOG, e, Level.WARNING);
                openWithDefault(file);
            }
        } else {
            openWithDefault(file);
        }
    }

    @Override
    protected void doInit() {
        // Initialization runs a full printer discovery, which fills the caches.
        reInitializePrinters();
    }

    /**
     * Converts the given file to PDF and sends it to the printer.
     *
     * @param file the file to be printed
     * @param printService the printer
     * @param attributes the print request attributes
     * @throws UnsupportedFileFormatException when the file cannot be converted to PDF
     * @throws PrinterException when the printer generates an error
     */
    protected void print(final File file, final PrintService printService, final PrintRequestAttributeSet attributes) throws IOException, PrinterException {
        PDDocument document = null;
        try {
            init();
            // The printer must be among the services recorded by the last discovery; otherwise an
            // IllegalArgumentException is thrown, which none of the print methods in this class
            // catch.
            if (!availablePrinters.containsKey(printService)) {
                throw new IllegalArgumentException("The printer or tray is not available");
            }
            // Extension matching ignores case, so "scan.JPG" goes through the JPEG converter; any
            // unlisted extension raises UnsupportedFileFormatException, which the callers map to
            // opening the file with the default application.
            String extension = FilenameUtils.getExtension(file.getName());
            if ("txt".equalsIgnoreCase(extension)) {
                TextToPDF textToPdfCreator = new TextToPDF();
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    document = textToPdfCreator.createPDFFromText(reader);
                }
            } else if ("jpeg".equalsIgnoreCase(extension) || "jpg".equalsIgnoreCase(extension)) {
                JPEGImageToPDF imageToPDF = new JPEGImageToPDF();
                try (FileInputStream fis = new FileInputStream(file)) {
                    document = imageToPDF.imageToPdf(fis);
                }
            } else if ("pdf".equalsIgnoreCase(extension)) {
                // PDFs are loaded with temp-file-only buffering, so large documents are kept on
                // disk rather than in the heap.
                document = PDDocument.load(file, MemoryUsageSetting.setupTempFileOnly());
            } else {
                throw new UnsupportedFileFormatException(extension);
            }
            PrinterJob printerJob = PrinterJob.getPrinterJob();
            // ACTUAL_SIZE prints pages at their own dimensions without shrinking or stretching
            // them to fit the paper.
            printerJob.setPrintable(new PDFPrintable(document, Scaling.ACTUAL_SIZE));
            printerJob.setPrintService(printService);
            printerJob.print(attributes);
        } finally {
            // The document is closed whether printing succeeds or throws, and closeQuietly ignores
            // the null left when conversion fails before assignment.
            IOUtils.closeQuietly(document);
        }
    }

    /**
     * Fills the map of media sizes and trays for the given service.
     *
     * @param service the print service containing the trays configuration
     */
    private void initTraysAndMediaSizes(final PrintService service) {
        // Trays and sizes are gathered into fresh collections and stored only at the end, so
        // availablePrinters and availableMediaSizes get an entry for this service only if
        // enumeration completes, whereas availableSizes is updated inside the loop.
        Map<String, MediaSizeName> mediaSizeMap = new HashMap<>();
        List<MediaTray> trays = new ArrayList<>();
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
        // Only values supported for service-formatted pageable output are queried; a null or
        // non-array result still registers the printer, but with no trays and no sizes.
        Object o = service.getSupportedAttributeValues(Media.class, flavor, null);
        if (o != null && o.getClass().isArray()) {
            for (Object attr : (Media[]) o) {
                if (attr instanceof MediaTray tray) {
                    trays.add(tray);
                } else if (attr instanceof MediaSizeName mediaSizeName) {
                    PrinterPageSize printerPageSize = new PrinterPageSize();
                    // getMediaSizeForName returns null for names without a standard size; the page
                    // size then keeps its key and readable name but has no width or height.
                    MediaSize size = MediaSize.getMediaSizeForName(mediaSizeName);
                    // map the standard size to check if it is supported later
                    mediaSizeMap.put(Integer.toString(mediaSizeName.getValue()), mediaSizeName);
                    printerPageSize.setKey(Integer.toString(mediaSizeName.getValue()));
                    printerPageSize.setReadableKey(mediaSizeName.toString());
                    if (size != null) {
                        // Dimensions are stored as millimetre strings; ISO A4, for example, gives
                        // "210.0" by "297.0".
                        printerPageSize.setWidth(Float.toString(size.getX(MediaSize.MM)));
                        printerPageSize.setHeight(Float.toString(size.getY(MediaSize.MM)));
                    }
                    // Page sizes are grouped under the printer's system name, which is the key
                    // getPageSizes expects.
                    List<PrinterPageSize> pageSizes = availableSizes.computeIfAbsent(PrinterUtils.getPrinterSystemName(service), k -> new ArrayList<>());
                    pageSizes.add(printerPageSize);
                }
            }
        }
        availablePrinters.put(service, trays);
        availableMediaSizes.put(service, mediaSizeMap);
    }

    private void handleUnsupportedFileFormatException(final UnsupportedFileFormatException e, final File file) {
        // The unsupported format is logged at info level only, and the file is then handed to the
        // default application.
        LOG.info(e.getLocalizedMessage());
        LOG.info("Opening the file in the default application supported by the operating system.");
        openWithDefault(file);
    }

    /**
     * @return the Java MediaSizeName for the given printer format
     */
    private MediaSizeName getMediaSizeName(final PrinterFormat format) {
        // Only A4, A5 and DL are mapped; any other format throws UnsupportedFileFormatException,
        // which printPrescription treats like an unsupported file.
        return switch (format) {
            case A4 -> MediaSizeName.ISO_A4;
            case A5 -> MediaSizeName.ISO_A5;
            case DL -> MediaSizeName.ISO_DESIGNATED_LONG;
            default -> throw new UnsupportedFileFormatException("PrinterFormat not known");
        };
    }

    /**
     * Creates an instance of sun.print.SunAlternateMedia using reflection. SunAlternateMedia facilitates specifying a tray when printing.
     *
     * @param tray the tray with which to create the attribute
     * @return a new instance of SunAlternateMedia
     * @throws IllegalStateException when the instance cannot be created
     */
    @SuppressWarnings("JavaReflectionInvocation")
    private Attribute newSunAlternateMedia(final MediaTray tray) {
        try {
            // The class is loaded by name at run time and its Media constructor is called with the
            // tray; if it cannot be found or built, an IllegalStateException is thrown, and the
            // print methods do not catch it.
            return (Attribute) Class.forName("sun.print.SunAlternateMedia").getConstructor(Media.class).newInstance(tray);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not create SunAlternateMedia", e);
        }
    }
}
