/*
 * PssSupportParameter.
 */
package be.seldetor.emr.common.dto.pss;

public class PssSupportParameter {
}
