// Stand-in for the billing library's client (the maker's own library, not served anywhere). There
// is no store on this machine: every user is unpaid, and only a test's own call to setPaidForTest
// changes that. A purchase flow ends at once, unpaid, and tells its listener that it finished.
package gplibrary.soc.src;

import android.os.Handler;
import android.os.Looper;

public final class BillingClient {
    private static boolean paid = false;

    private BillingClient() {
    }

    public static boolean queryPaid() {
        return paid;
    }

    public static void launchPurchaseFlow(BillingRefreshListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onBillingFlowFinished);
    }

    public static void setPaidForTest(boolean value) {
        paid = value;
    }
}
