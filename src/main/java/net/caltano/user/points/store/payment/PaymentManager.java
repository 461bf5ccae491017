/*
 * Process-wide singleton for the payment screen. It keeps the withdrawal account and the selected
 * PaymentItem, and passes changes to registered listeners. Holders register when their row
 * attaches and unregister when it detaches, so notifications reach only attached rows. reset drops
 * the instance, so the next getInstance starts with an empty account and no selection.
 */
package net.caltano.user.points.store.payment;

import java.util.ArrayList;
import java.util.List;

import net.caltano.user.points.store.AccountInfo;

public class PaymentManager {

    private static PaymentManager instance;

    private AccountInfo account;
    private PaymentItem currentItem;
    private List<PaymentItemListener> itemListeners;
    private List<AccountChangeListener> accountListeners;

    public PaymentManager() {
        itemListeners = new ArrayList<>();
        accountListeners = new ArrayList<>();
        account = new AccountInfo();
    }

    public static PaymentManager getInstance() {
        // Created lazily on first use.
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public void setAccount(AccountInfo account) {
        // Replaces the reference, unlike updateAccount, so holders of the old object see no later
        // changes and no listener is notified.
        this.account = account;
    }

    public PaymentItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Notifies every listener, that is every holder whose row is attached to the window.
     */
    public void setCurrentItem(PaymentItem item) {
        currentItem = item;
        for (int i = 0; i < itemListeners.size(); i++) {
            itemListeners.get(i).onItemSelected(currentItem);
        }
    }

    public void addAccountListener(AccountChangeListener listener) {
        accountListeners.add(listener);
    }

    public void addItemListener(PaymentItemListener listener) {
        itemListeners.add(listener);
    }

    public void removeAccountListener(AccountChangeListener listener) {
        accountListeners.remove(listener);
    }

    public void removeItemListener(PaymentItemListener listener) {
        // remove drops a single registration; holders do not override equals, so it matches by
        // instance.
        itemListeners.remove(listener);
    }

    public void updateAccount(AccountInfo info) {
        // The account is updated in place so shared references see the change.
        account.update(info);
        // Listeners run after the copy, so they read the new values.
        for (int i = 0; i < accountListeners.size(); i++) {
            accountListeners.get(i).onAccountChanged();
        }
    }

    public AccountInfo getAccount() {
        return account;
    }

    public interface PaymentItemListener {
        void onItemSelected(PaymentItem data);
    }

    public interface AccountChangeListener {
        void onAccountChanged();
    }
}
