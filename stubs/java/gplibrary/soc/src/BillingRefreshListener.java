// Stand-in for the billing library's listener (the maker's own library, not served anywhere).
package gplibrary.soc.src;

public interface BillingRefreshListener {
    void onBillingRefresh();

    default void onBillingFlowFinished() {
    }
}
