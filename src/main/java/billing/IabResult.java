/*
 * Builds the message with the code described. Codes 0 to 8 take the store's name from the table,
 * -1005 reads as user cancelled, and any other code as a bad response. Only code 0 counts as
 * success.
 */
package billing;

/**
 * The outcome of a billing operation: the store's response code, or one of IabHelper's own
 * negative codes, with a message.
 */
public class IabResult {
    private static final String[] STORE_RESPONSES = {"OK", "User Canceled", "Unknown",
            "Billing Unavailable", "Item unavailable", "Developer Error", "Error",
            "Item Already Owned", "Item not owned"};

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // For example, (7, "Unable to buy item") gives "Unable to buy item (response: 7:Item
        // Already Owned)".
        mMessage = message + " (response: " + describe(response) + ")";
    }

    private static String describe(int response) {
        // Keeps negative codes and codes above 8 out of the table.
        if (response >= 0 && response < STORE_RESPONSES.length) {
            return response + ":" + STORE_RESPONSES[response];
        }
        if (response == IabHelper.IABHELPER_USER_CANCELLED) {
            return response + ":User cancelled";
        }
        return response + ":Bad response received";
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage;
    }
}
