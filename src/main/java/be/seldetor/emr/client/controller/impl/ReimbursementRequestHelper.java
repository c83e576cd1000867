/*
 * Builds the initial reimbursement request for a patient from the tenant and context settings. One
 * overload fills the INSS, request type, contact type and dates. The other additionally derives a
 * period from the patient's locally known health insurances when the context asks for period-based
 * requests.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.insurability.InsurabilityContactType;
import be.seldetor.emr.common.enums.insurability.InsurabilityRequestType;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Holds no state of its own, so one shared instance reads the context on every call.
 */
@Singleton
public class ReimbursementRequestHelper {
    
    protected final Context context;
    
    @Inject
    public ReimbursementRequestHelper(final Context context){
        this.context = context;
    }
    
    public FXReimbursementRequest buildReimbursementRequest(final FXPatient patient) {
        final Date now = new Date();
        FXReimbursementRequest reimbursementRequest = new FXReimbursementRequest();
        // The patient must have a person, since its INSS is read without a null check.
        reimbursementRequest.setInss(patient.getPerson().getInss());
        if (context.isReimbursementRequestTypeInvoicing()) {
            reimbursementRequest.setRequestType(InsurabilityRequestType.INVOICING);
            // The contact type is AMBULATORY_CARE in both branches; only the request type follows
            // the context setting.
            reimbursementRequest.setContactType(InsurabilityContactType.AMBULATORY_CARE);
        } else {
            // Information / Ambulatory by default
            reimbursementRequest.setRequestType(InsurabilityRequestType.INFORMATION);
            reimbursementRequest.setContactType(InsurabilityContactType.AMBULATORY_CARE);
        }
        reimbursementRequest.setDate(now);

        if (context.isReimbursementRequestByPeriod()) {           
            // Both period bounds start at the same instant as the single date.
            reimbursementRequest.setStartDate(now);
            reimbursementRequest.setEndDate(now);
        }
        return reimbursementRequest;
    }
    
    public FXReimbursementRequest buildReimbursementRequest(final FXPatient patient, final List<FXHealthInsurance> localHealthInsurances) {
        final FXReimbursementRequest result = buildReimbursementRequest(patient);

        if(context.isReimbursementRequestByPeriod()) {
            // In period mode the single date is removed, so only the start and end bounds are
            // sent.
            result.setDate(null);
            result.setStartDate(getReimbursementRequestStartDate(localHealthInsurances));
            if(context.isPhysioTenant()) {
                // For physio tenants the end moves to the last day of the current month at the
                // current time of day. Otherwise the end stays at "now", as set by the first
                // overload.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                Date lastDayOfMonth = cal.getTime();
                result.setEndDate(lastDayOfMonth);
            }
        }

        return result;
    }


    private Date getReimbursementRequestStartDate(final List<FXHealthInsurance> localHealthInsurances) {        
        final Date now = new Date();
        // No local insurances means the period starts one year back from today.
        if (CollectionUtils.isEmpty(localHealthInsurances)) {
            return DateTimeUtils.addYearToDate(now, -1);
        } 

        // Only the first insurance in the list is considered; the others are ignored.
        FXHealthInsurance healthInsurance = localHealthInsurances.get(0);

        if(healthInsurance != null && healthInsurance.getEndDate() != null) {
            // An expired mutuality coverage starts the period at its end date, capped at two years
            // back. Example: coverage ended eight months ago gives that end date; coverage ended
            // three years ago gives today minus two years.
            if (DateTimeUtils.isPast(healthInsurance.getEndDate()) && healthInsurance.getType() == InsuranceType.MUTUALITY) {
                if (DateTimeUtils.differenceInYears(healthInsurance.getEndDate(), now) < 2) {
                    return healthInsurance.getEndDate();
                } else {
                    return DateTimeUtils.addYearToDate(now, -2);
                }            
            } else {
                return DateTimeUtils.addYearToDate(now, -1);
            }
        } else{
            return DateTimeUtils.addYearToDate(now, -1);
        }
    }
}
