/*
 * Lets the user redeem a store item to an Alipay account by typing the account, a real name and,
 * only when the item asks for one, an ID card number. The StoreItemInfo and ExchangeOption come
 * from bindItem, or from the saved state after the fragment is recreated, and onCreateView needs
 * them to fill the title and tips. On submit the three inputs are copied into StoreItemInfo, which
 * validates them and adds its fields to AccountContext's base params for exchangeGoods. The
 * submitting flag blocks a second request until onResult clears it and passes the outcome to
 * NewsCache.
 */
package net.caltano.user.points.store.exchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import net.caltano.account.AccountContext;
import net.caltano.account.points.StoreItemInfo;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.news.R2;
import net.caltano.news.nav.NewsCache;
import net.caltano.ui.TitleBarFragment;
import net.caltano.user.points.store.model.ExchangeOption;

import org.json.JSONObject;

/***
 * Alipay Payment
 */

public class AlipayExchangeFragment extends
        TitleBarFragment implements View.OnClickListener, AccountContext.ResultListener {

    private AccountContext accountManager;

    private StoreItemInfo storeItem;

    private ExchangeOption exchangeItem;

    private EditText accountEdit;
    private EditText nameEdit;
    private EditText idEdit;

    /**
     * Set to true just before exchangeGoods and cleared in onResult; while it is true, submit taps
     * send nothing.
     */
    private boolean submitting = false;

    public AlipayExchangeFragment() {
        setLayoutId(R2.Layout.fragment_point_exchange_alipay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Precondition: bindItem must run before the view is created, or the saved state must hold
        // both items, because the title and tips below are read without a null check.
        if (storeItem == null) {
            if (savedInstanceState != null) {
                storeItem = new StoreItemInfo(savedInstanceState);
                // The key "option" must match the one written in onSaveInstanceState.
                exchangeItem = (ExchangeOption) savedInstanceState.getSerializable("option");
            }
        }
        setTitle(storeItem.getTitle());

        TextView tips= (TextView) contentView.findViewById(R2.Id.tips);
        tips.setText(exchangeItem.getTips());


        accountManager = AccountContext.getInstance(getActivity());
        accountEdit = (EditText) contentView.findViewById(R2.Id.account);
        idEdit = (EditText) contentView.findViewById(R2.Id.id);
        nameEdit = (EditText) contentView.findViewById(R2.Id.name);
        // When the item needs no ID card, the row is hidden and "-" is filled in, so
        // setIdCardNumber gets a non-empty value on submit.
        if (!storeItem.isNeedIdCard()) {
            ((View) idEdit.getParent()).setVisibility(View.GONE);//隐藏用户身份证号
            idEdit.setText("-");
        }
        contentView.findViewById(R2.Id.submit).setOnClickListener(this);
        return contentView;
    }


    /**
     * onCreateView reads the tips from exchangeItem, which this method sets (or the saved state
     * brings back). Returns this so calls can be chained.
     */
    public AlipayExchangeFragment bindItem(StoreItemInfo itemInfo, ExchangeOption item) {
        this.storeItem = itemInfo;
        this.exchangeItem = item;
        setTitle(itemInfo.getTitle());
        return this;
    }

    @Override
    public void onResult(int error, String message, JSONObject param) {
        // The flag is cleared before the result is passed on, so the user can submit again after a
        // failed exchange.
        submitting = false;
        NewsCache.currentInstance().onResult(error, message, param);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves both items so onCreateView can rebuild them from the bundle after the fragment is
        // recreated.
        storeItem.saveToBundle(outState);
        outState.putSerializable("option", exchangeItem);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R2.Id.back) {
            popBackStack();

        } else if (id == R2.Id.submit) {

            // The three inputs are written into storeItem on every tap, even while a request is in
            // flight, and only then validated.
            storeItem.setAccount(accountEdit.getText().toString());
            storeItem.setIdCardNumber(idEdit.getText().toString());
            storeItem.setUserName(nameEdit.getText().toString());

            String error = storeItem.getValidationError();

            // Taps made during a pending request are dropped with no dialog. A non-empty
            // validation message is shown in a dialog with one confirm button.
            if (!submitting) {
                if (!TextUtils.isEmpty(error)) {
                    NewsCache.showCurrentDialog(new DialogInfo(error, null, "确定"));
                } else {
                    // The request starts from the account's base params, and storeItem then adds
                    // the item and the user's inputs.
                    Map<String, String> params = accountManager.getBaseParams();
                    storeItem.fillSubmitParams(params);
                    submitting = true;
                    accountManager.exchangeGoods(params, this);
                }
            }
        }
    }
}
