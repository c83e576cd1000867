/*
 * Describes one product line as a set of string fields, which Jackson maps to JSON using lowercase
 * names for the discount and comment fields. The constants are fixed opaque identifiers that the
 * code here never interprets or checks. Instances are built through one of two public constructors
 * or, empty, through the private no-argument constructor and then filled through the setters.
 */
package be.seldetor.emr.common.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LicenseProductInformation {

    public static final String MAINTENANCE_NL = "01t0Y000009P8khQAC";
    public static final String MAINTENANCE_FR = "01t0Y000009P8krQAC";
    public static final String MAINTENANCE_HAIO = "01t0Y000009P8kmQAC";
    public static final String MAINTENANCE_PARAMEDIC = "01t0Y000009P8lBQAS";
    public static final String MAINTENANCE_PRACTICE_NURSE = "01tSf000005bQn3IAE";
    public static final String HOSTING = "01t0Y000009P8kXQAS";
    public static final String HOSTING_HAIO = "01tSf00000CT30PIAT";
    public static final String PREMIUM_PACK = "01t7R000008cqUsQAI";

    private String id;
    /**
     * Kept as a string; nothing here parses or range-checks it.
     */
    private String quantity;
    /**
     * The JSON name is all lowercase, unlike the Java field name; the other two annotated fields
     * follow the same pattern.
     */
    @JsonProperty("discountpercent")
    private String discountPercent;
    @JsonProperty("discountreason")
    private String discountReason;
    @JsonProperty("commentsdisplayedtocustomer")
    private String commentsDisplayedToCustomer;

    /**
     * Leaves every field null; only reflection-based creation, such as Jackson with its setters,
     * can reach it.
     */
    private LicenseProductInformation() {
    }

    public LicenseProductInformation(final String id, final String quantity, final String commentsDisplayedToCustomer) {
        this.id = id;
        this.quantity = quantity;
        this.commentsDisplayedToCustomer = commentsDisplayedToCustomer;
        // Without a discount both discount fields become empty strings rather than null, so they
        // serialize as "" instead of null.
        this.discountReason = "";
        this.discountPercent = "";
    }

    public LicenseProductInformation(final String id, final String quantity, final String commentsDisplayedToCustomer, final String discountPercent, final String discountReason) {
        this.id = id;
        this.quantity = quantity;
        this.commentsDisplayedToCustomer = commentsDisplayedToCustomer;
        this.discountPercent = discountPercent;
        this.discountReason = discountReason;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(final String quantity) {
        this.quantity = quantity;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(final String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getDiscountReason() {
        return discountReason;
    }

    public void setDiscountReason(final String discountReason) {
        this.discountReason = discountReason;
    }

    public String getCommentsDisplayedToCustomer() {
        return commentsDisplayedToCustomer;
    }

    public void setCommentsDisplayedToCustomer(final String commentsDisplayedToCustomer) {
        this.commentsDisplayedToCustomer = commentsDisplayedToCustomer;
    }
}
