/*
 * Lists the audit query kinds; COVID19 is the sole constant.
 */
package be.seldetor.emr.common.dto.statistics;

public enum AuditQueryType {

    COVID19;

}
