/*
 * Builds a single LabResultPrintData for one lab result. The visitor is handed the result's header
 * object first, then its titles and values in turn. The constructor resolves the localized column
 * and header labels once. visitLabResult or visitMessageLabResult fills the report header, and
 * each visitResultTitle or visitResultValue call appends to the shared printData instance, which
 * every visit method returns. Values always land in the most recently added title part, so a title
 * must be visited before the values it groups. Every free-text field of titles and values passes
 * through replaceForTab before it is stored.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.ILabResult;
import be.seldetor.emr.dto.ILabResultEntry;
import be.seldetor.emr.dto.IMessageLabResult;
import be.seldetor.emr.dto.IMessageLabResultEntry;
import be.seldetor.emr.dto.IResultTitle;
import be.seldetor.emr.dto.IResultValue;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LabResultPrintDataVisitor extends Visitor<LabResultPrintData> {

    /**
     * Optional patient context; when it is set, its person's INSS replaces the one carried on the
     * lab result.
     */
    private final FXPatient patient;
    /**
     * The one accumulator shared by all visit calls and never replaced: a second header visit
     * overwrites the header fields, while result parts keep accumulating in the same list.
     */
    private final LabResultPrintData printData;

    public LabResultPrintDataVisitor(final FXPatient patient, final Language language) {
        this.patient = patient;
        printData = new LabResultPrintData(patient);
        // Labels are resolved here for the given language only, so printing in another language
        // needs a new visitor.
        printData.setAnalysisLabel(I18NUtility.getMessageForLanguage("lab.overview.detail.analysis", language));
        printData.setResultLabel(I18NUtility.getMessageForLanguage("lab.overview.detail.result", language));
        printData.setUnitLabel(I18NUtility.getMessageForLanguage("lab.overview.detail.unit", language));
        printData.setReferenceLabel(I18NUtility.getMessageForLanguage("lab.overview.detail.referencevalues", language));
        printData.setReportDateLabel(I18NUtility.getMessageForLanguage("lab.date.report", language));
        printData.setRequestDateLabel(I18NUtility.getMessageForLanguage("lab.overview.detail.requestdate", language));
        printData.setTimeLabel(I18NUtility.getMessageForLanguage("lab.overview.detail.timing", language));
        printData.setRequestorNameLabel(I18NUtility.getMessageForLanguage("labs.header.requestor", language));
    }

    @Override
    public LabResultPrintData visitLabResult(final ILabResult labResult) {
        // The report date uses the result's own date mask, while the request date is formatted
        // with a null mask.
        printData.setReportDate(DateTimeUtils.toEuropeanDate(labResult.getActionDate(), labResult.getActionDateMask()));
        printData.setRequestDate(DateTimeUtils.toEuropeanDate(labResult.getRequestDate(), null));
        printData.setInstitutionFirstLine(labResult.getInstitutionFirstLine());
        printData.setInstitutionOther(labResult.getInstitutionOther());
        printData.setPatientName(labResult.getPatientFirstName() + " " + labResult.getPatientLastName());
        // INSS priority: the patient's person wins over the INSS printed on the lab result, which
        // is used only when no patient was given.
        FXPatient patient = getPatient();
        if (patient != null) {
            FXPerson patientPerson = patient.getPerson();
            printData.setInss(patientPerson.getInss());
        } else {
            printData.setInss(labResult.getPatientInss());
        }
        printData.setComments(labResult.getComments());

        // The requestor is printed last name first, so last name L and first name F give "L F".
        // With only a last name, trim removes the trailing space. With neither name, the result is
        // an empty string.
        StringBuilder requestorName = new StringBuilder();
        String requestorLastName = labResult.getRequestorLastName();
        if (StringUtils.isNotEmpty(requestorLastName)) {
            requestorName.append(requestorLastName).append(" ");
        }
        String requestorFirstName = labResult.getRequestorFirstName();
        if (StringUtils.isNotEmpty(requestorFirstName)) {
            requestorName.append(requestorFirstName);
        }
        printData.setRequestorName(requestorName.toString().trim());
        return printData;
    }

    @Override
    public LabResultPrintData visitMessageLabResult(final IMessageLabResult labResultData) {
        printData.setReportDate(DateTimeUtils.toEuropeanDate(labResultData.getActionDate(),
                labResultData.getActionDateMask()));
        printData.setRequestDate(DateTimeUtils.toEuropeanDate(labResultData.getRequestDate(), null));
        printData.setInstitutionFirstLine(labResultData.getInstitutionFirstLine());
        printData.setInstitutionOther(labResultData.getInstitutionOther());
        printData.setPatientName(labResultData.getPatientFirstName() + " " + labResultData.getPatientLastName());
        if (patient != null) {
            FXPerson patientPerson = patient.getPerson();
            printData.setInss(patientPerson.getInss());
        } else {
            printData.setInss(labResultData.getPatientInss());
        }
        printData.setComments(labResultData.getComments());

        StringBuilder requestorName = new StringBuilder();
        String requestorLastName = labResultData.getRequestorLastName();
        if (StringUtils.isNotEmpty(requestorLastName)) {
            requestorName.append(requestorLastName).append(" ");
        }
        String requestorFirstName = labResultData.getRequestorFirstName();
        if (StringUtils.isNotEmpty(requestorFirstName)) {
            requestorName.append(requestorFirstName);
        }
        printData.setRequestorName(requestorName.toString().trim());
        return printData;
    }

    /**
     * Entries add nothing by themselves; the shared printData is returned unchanged so the caller
     * still receives the accumulator.
     */
    @Override
    public LabResultPrintData visitLabResultEntry(final ILabResultEntry labResultEntry) {
        return printData;
    }

    @Override
    public LabResultPrintData visitMessageLabResultEntry(final IMessageLabResultEntry messageLabResultEntry) {
        return printData;
    }

    /**
     * Each title opens a new part, and values visited afterwards attach to it until the next title
     * arrives.
     */
    @Override
    public LabResultPrintData visitResultTitle(final IResultTitle resultTitle) {
        LabResultPartPrintData resultPart = new LabResultPartPrintData();
        resultPart.setTitle(replaceForTab(resultTitle.getCodeDescription()));
        resultPart.setComment(replaceForTab(resultTitle.getFormattedComment()));
        printData.getResultParts().add(resultPart);
        return printData;
    }

    /**
     * Every text field is tab-normalized before storing, and the row goes into the last part. If
     * no title came first, an untitled part is created to hold it.
     */
    @Override
    public LabResultPrintData visitResultValue(final IResultValue resultValue) {
        ResultValuePrintData resultValuePrintData = new ResultValuePrintData();
        resultValuePrintData.setCode(replaceForTab(resultValue.getCodeDescription()));
        resultValuePrintData.setAberrant(replaceForTab(resultValue.getFormattedAberrant()));
        resultValuePrintData.setValue(replaceForTab(resultValue.getFormattedValue()));
        resultValuePrintData.setUnit(replaceForTab(resultValue.getUnitDescription()));
        resultValuePrintData.setReferenceValues(replaceForTab(resultValue.getFormattedReferenceValues()));
        resultValuePrintData.setTimeIndication(replaceForTab(resultValue.getFormattedTimeIndication()));
        resultValuePrintData.setNote(replaceForTab(resultValue.getFormattedNote()));
        getOrCreateLabResultPartPrintData().getResultValues().add(resultValuePrintData);
        return printData;
    }

    public FXPatient getPatient() {
        return patient;
    }

    /**
     * Returns the last part in the list and creates and adds an empty one only when the list is
     * empty; values stay grouped under the latest title because of this.
     */
    private LabResultPartPrintData getOrCreateLabResultPartPrintData() {
        List<LabResultPartPrintData> resultParts = printData.getResultParts();
        if (resultParts.isEmpty()) {
            LabResultPartPrintData resultPart = new LabResultPartPrintData();
            resultParts.add(resultPart);
            return resultPart;
        }
        return resultParts.get(resultParts.size() - 1);
    }

    /**
     * Replaces both a real tab character (regex \t) and the two-character text backslash-t (regex
     * \\t) with six spaces, so "a<TAB>b" and "a\tb" both become "a      b".
     */
    private String replaceForTab(final String str) {
        String updatedStr = str.replaceAll("\\t", "      ");
        updatedStr = updatedStr.replaceAll("\\\\t", "      ");
        return updatedStr;
    }
}
