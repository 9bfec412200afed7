/*
 * Holds one image record for a company, customer and salesman code. It is a plain mutable bean
 * with no constructor of its own, so every field starts null until its setter runs.
 */
package com.evroro.apollomms.entities;

public class CustomerImage {
    private String cpnyCode;
    private String customerCode;
    private String salesmanCode;
    /**
     * Kept as a String, so the code that sets and reads it must agree on its encoding.
     */
    private String image;

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        this.salesmanCode = salesmanCode;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
