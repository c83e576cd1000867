/*
 * Holds two free-text payment values as a mutable bean with plain getters and setters; nothing is
 * validated, so either value may be null or empty.
 */
package be.seldetor.emr.common.dto.response;

public class Payment {
     private String paymentByIo;
     private String specialSocialCategory;

    public String getPaymentByIo() {
        return paymentByIo;
    }

    public void setPaymentByIo(String paymentByIo) {
        this.paymentByIo = paymentByIo;
    }

    public String getSpecialSocialCategory() {
        return specialSocialCategory;
    }

    public void setSpecialSocialCategory(String specialSocialCategory) {
        this.specialSocialCategory = specialSocialCategory;
    }
}
