/*
 * Base class for the print data objects, holding the patient identity, a header date, and the page
 * size and margins as strings with an mm unit. Subclasses add their own captions and rows and pass
 * the patient to the second constructor. centerWithReferenceDesign is then called to size the page
 * and set its margins.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.dto.PrinterPageConstraints;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GeneralPrintData
{
    private String patientFirstname;
    private String patientLastname;
    private String patientMiddlename;
    private String patientInss;

    private String headerDateLabel;
    private String headerDate;

    private String pageWidth;
    private String pageHeight;
    private String pageOrientation;

    private String marginTop;
    private String marginBottom;
    private String marginLeft;
    private String marginRight;

    /**
     * Leaves every field null, the header date included.
     */
    public GeneralPrintData()
    {
    }

    /**
     * Copies first name, last name and INSS only when both the patient and its person are present,
     * and never sets the middle name. The header date is always stamped with the current time in
     * the default time zone, in the pattern dd-MM-yyyy HH:mm:ss.
     */
    public GeneralPrintData(final FXPatient patient)
    {
        if (patient != null && patient.getPerson() != null)
        {
            setPatientFirstname(patient.getPerson().getFirstName());
            setPatientLastname(patient.getPerson().getLastName());
            setPatientInss(patient.getPerson().getInss());
        }

        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        setHeaderDate(sdf.format(new Date()));
    }

    /**
     * Uses the real page size but shifts a layout drawn for a smaller reference page so it keeps
     * its place. The spare width is split evenly between the left and right margins, and all spare
     * height goes to the bottom margin, so the content stays at the top. For example, a 210 by 297
     * page against a 190 by 280 design with 10 mm margins gives 20mm left and right, 10mm top and
     * 27mm bottom.
     */
    public void centerWithReferenceDesign(PrinterPageConstraints pageConstraints, PrinterPageConstraints design)
    {
        // Integer division drops an odd millimetre, so 21 spare gives 10 per side. Math.max keeps
        // the offset at zero when the page is smaller than the design, so the margins are never
        // reduced.
        int offsetWidth = Math.max(0, (pageConstraints.getPageWidth() - design.getPageWidth()) / 2);
        int offsetHeight = Math.max(0, pageConstraints.getPageHeight() - design.getPageHeight());

        // Page orientation is not touched here and keeps whatever setPageOrientation gave it.
        setPageWidth(pageConstraints.getPageWidth() + "mm");
        setPageHeight(pageConstraints.getPageHeight() + "mm");

        setMarginLeft(pageConstraints.getMarginLeft() + offsetWidth + "mm");
        setMarginRight(pageConstraints.getMarginRight() + offsetWidth + "mm");

        setMarginTop(pageConstraints.getMarginTop() + "mm");
        setMarginBottom(pageConstraints.getMarginBottom() + offsetHeight + "mm");
    }

    public String getPatientFirstname()
    {
        return patientFirstname;
    }

    public void setPatientFirstname(final String patientFirstname)
    {
        this.patientFirstname = patientFirstname;
    }

    public String getPatientLastname()
    {
        return patientLastname;
    }

    public void setPatientLastname(final String patientLastName)
    {
        this.patientLastname = patientLastName;
    }

    public String getPatientMiddlename()
    {
        return patientMiddlename;
    }

    public void setPatientMiddlename(final String patientMiddlename)
    {
        this.patientMiddlename = patientMiddlename;
    }

    public String getPatientInss()
    {
        return patientInss;
    }

    public void setPatientInss(final String patientInss)
    {
        this.patientInss = patientInss;
    }

    public String getHeaderDateLabel()
    {
        return headerDateLabel;
    }

    public void setHeaderDateLabel(final String headerDateLabel)
    {
        this.headerDateLabel = headerDateLabel;
    }

    public String getHeaderDate()
    {
        return headerDate;
    }

    public void setHeaderDate(final String currentDate)
    {
        this.headerDate = currentDate;
    }

    public String getPageWidth()
    {
        return pageWidth;
    }

    public void setPageWidth(final String pageWidth)
    {
        this.pageWidth = pageWidth;
    }

    public String getPageHeight()
    {
        return pageHeight;
    }

    public void setPageHeight(final String pageHeight)
    {
        this.pageHeight = pageHeight;
    }

    public String getPageOrientation()
    {
        return pageOrientation;
    }

    public void setPageOrientation(final String pageOrientation)
    {
        this.pageOrientation = pageOrientation;
    }

    public String getMarginTop()
    {
        return marginTop;
    }

    public void setMarginTop(final String marginTop)
    {
        this.marginTop = marginTop;
    }

    public String getMarginBottom()
    {
        return marginBottom;
    }

    public void setMarginBottom(final String marginBottom)
    {
        this.marginBottom = marginBottom;
    }

    public String getMarginLeft()
    {
        return marginLeft;
    }

    public void setMarginLeft(final String marginLeft)
    {
        this.marginLeft = marginLeft;
    }

    public String getMarginRight()
    {
        return marginRight;
    }

    public void setMarginRight(final String marginRight)
    {
        this.marginRight = marginRight;
    }
}
