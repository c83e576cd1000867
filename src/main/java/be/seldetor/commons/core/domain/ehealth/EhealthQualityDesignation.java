/*
 * Three-valued designation; fromValue maps a string through BooleanUtils.toBoolean, so null or any
 * unrecognised text gives NO and never UNKNOWN.
 */
package be.seldetor.commons.core.domain.ehealth;

import org.apache.commons.lang3.BooleanUtils;

public enum EhealthQualityDesignation {

    YES, NO, UNKNOWN;

    public static EhealthQualityDesignation fromValue(final String value) {
        return BooleanUtils.toBoolean(value) ? YES : NO;
    }

}
