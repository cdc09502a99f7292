package iab;

/**
 * Stand-in for the Play Store's in-app billing client (the store is not here): the outcome of a
 * billing operation.
 */
public class BillingResult {
    private final boolean success;
    private final String message;

    BillingResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    public String getMessage() {
        return message;
    }
}
