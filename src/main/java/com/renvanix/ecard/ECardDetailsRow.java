/*
 * Holds one e-card entry: cost account, its details, driver name, date and register number. The
 * fields are package-private, so ECardDetailsAdapter reads them directly.
 */
package com.renvanix.ecard;

public class ECardDetailsRow {

    String costAccount;
    String costAccountDetails;
    String driverName;
    String date;
    String registerNumer;

    /**
     * Argument order differs from field order: details and register number come after driver name
     * and date, and callers must pass them in this order.
     */
    public ECardDetailsRow(String costAccount, String driverName, String date,
                           String costAccountDetails,String registerNumber)
    {
        this.costAccount = costAccount;
        this.driverName = driverName;
        this.date = date;
        this.costAccountDetails = costAccountDetails;
        this.registerNumer = registerNumber;

    }

    public String getRegisterNumer() {
        return registerNumer;
    }

    public String getCostAccount() {
        return costAccount;
    }

    public String getCostAccountDetails() {
        return costAccountDetails;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
