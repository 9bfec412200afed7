/*
 * Gson wrapper that reads the "results" object into a CustomerSalesInfo holding an amount and
 * check-in and check-out times.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerSalesInfoResponse {
    @SerializedName("results")
    private CustomerSalesInfo item;

    public CustomerSalesInfo getItem() {
        return item;
    }

    public void setItem(CustomerSalesInfo item) {
        this.item = item;
    }

    /**
     * This is a non-static inner class, so creating one in code needs an enclosing instance, as in
     * response.new CustomerSalesInfo().
     */
    public class CustomerSalesInfo {
        @SerializedName("Amount")
        private double amount;
        @SerializedName("CheckinTime")
        private String checkinTime;
        @SerializedName("CheckoutTime")
        private String checkoutTime;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getCheckinTime() {
            return checkinTime;
        }

        public void setCheckinTime(String checkinTime) {
            this.checkinTime = checkinTime;
        }

        public String getCheckoutTime() {
            return checkoutTime;
        }

        public void setCheckoutTime(String checkoutTime) {
            this.checkoutTime = checkoutTime;
        }
    }
}
