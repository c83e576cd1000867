/*
 * Lists the external database kinds an ExternalDBVersion row can record.
 */
package be.seldetor.emr.common.lookup;

public enum ExternalDBType {
   BCFI,
   APB,
   SAM,
   SAM2ID
}
