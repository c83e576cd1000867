package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

/**
 * Audit record of an action date on a Cebam URL, with the module domain, icpc2 and icd10 codes and
 * the patient involved.
 */
public interface ICebamLinkAuditEntry {

    Date getActionDate();

    String getCebamUrl();

    ModuleDomainEnum getDomain();

    String getIcpc2code();

    String getIcd10code();

    IPatient getPatient();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
