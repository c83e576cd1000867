/*
 * PhysioApproachData.
 */
package be.seldetor.emr.common.templates.data;

/**
 * Declares no fields or methods, so an instance carries no data.
 */
public class PhysioApproachData {
}
