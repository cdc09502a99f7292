package iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's in-app billing client (the store is not here): a purchase as the
 * store signed it.
 */
public class Purchase {
    private final String itemType;
    private final String signedData;
    private final String signature;
    private final String sku;

    public Purchase(String itemType, String signedData, String signature) throws JSONException {
        this.itemType = itemType;
        this.signedData = signedData;
        this.signature = signature;
        this.sku = new JSONObject(signedData).optString("productId");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSignedData() {
        return signedData;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }
}
