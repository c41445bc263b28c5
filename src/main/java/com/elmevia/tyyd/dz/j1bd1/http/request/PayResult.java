/*
 * Outcome of a payment. The numeric codes and paymentType start at 0, the strings start empty and
 * success starts false until the producer fills them.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

public final class PayResult {    
    public boolean success;
    public int code, subCode;
    public String message, extra, data;
    public int paymentType;
    public String chargeType;
    
    public PayResult(){        
        code = 0;
        subCode = 0;
        message = "";
        extra = "";
        data = "";
        chargeType = "";
    }
}
