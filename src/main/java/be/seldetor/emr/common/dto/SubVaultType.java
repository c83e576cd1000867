/*
 * Two sub-vault kinds; ordinal order follows declaration.
 */
package be.seldetor.emr.common.dto;

public enum SubVaultType {
    RSW, VITALINK
}
