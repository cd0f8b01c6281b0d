/*
 * Pairs a response code with a message that always ends in the code's readable text, and counts
 * only code 0 as success.
 */
package com.solrivio.geoworld.commercial;

/**
 * The result of an in-app billing operation: a response code of the billing service and a message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // A blank message is replaced by the description alone. Otherwise the description is
        // appended, e.g. (3, "Billing service unavailable") gives "Billing service unavailable
        // (response: 3:Billing Unavailable)".
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response);
        } else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
    public String toString() { return "IabResult: " + getMessage(); }
}
