package iab;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Store's in-app billing client (the store is not here): the items owned.
 */
public class PurchaseList {
    private final List<Purchase> purchases;

    PurchaseList(List<Purchase> purchases) {
        this.purchases = new ArrayList<>(purchases);
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
