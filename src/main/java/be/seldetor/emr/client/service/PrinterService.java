/*
 * Printing contract built on the Java Print Service API. getAvailableprinters exposes each
 * PrintService with its list of MediaTray, and the print methods send a File or a ZebraCommand to
 * a printer chosen by purpose: prescription, letter, document, label or matrix. Page sizes can be
 * looked up by key and tray, and reInitializePrinters lets callers rebuild the printer setup.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.service.impl.printing.ZebraCommand;
import be.seldetor.emr.client.utils.PrinterPageSize;
import be.seldetor.emr.common.enums.management.PageOrientation;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaTray;

public interface PrinterService {
    void init();
    Map<PrintService, List<MediaTray>> getAvailableprinters();
    void printPrescription(File file) throws IOException, PrinterException;

    void printLetter(File file) throws IOException, PrinterException;

    /**
     * The printLetter overloads differ only in whether orientation and copy count are given; the
     * one-argument form takes neither.
     */
    void printLetter(File file, PageOrientation pageOrientation, int copies) throws IOException, PrinterException;

    void printLetter(File file, PageOrientation pageOrientation) throws IOException, PrinterException;

    void printDocument(File file, FXSubContactItem fxSubContactItem) throws IOException, PrinterException;

    /**
     * Both label methods declare plain Exception, so callers must catch every checked exception,
     * not only IOException and PrinterException.
     */
    void printLabel(File file, PageOrientation pageOrientation) throws Exception;

    void printLabelZebra(final ZebraCommand zebraCommand) throws Exception;

    void printMatrix(File file) throws IOException, PrinterException;

    /**
     * Returns one PrinterPageSize for a key and tray, while getPageSizes lists every size for a
     * paper size key.
     */
    PrinterPageSize getPageSizeForCurrentPrinter(String key, String tray);

    List<PrinterPageSize> getPageSizes(String paperSizeKey);

    PrintService getLabelPrinter();
    void reInitializePrinters();
}
