/*
 * Lets the user redeem a store item to WeChat. Instead of a typed account, it uses an open ID that
 * WxApiHelper.consumeResult returns after the user authorizes in WeChat. Each onResume and each
 * submit without an ID calls checkWxOpenId. While the ID is missing, that method shows an
 * authorization dialog whose buttons fire app intents; once the ID is there, it dismisses the
 * current dialog unless a request is pending. Submit puts the ID as the account, plus the name and
 * ID card inputs, into StoreItemInfo, validates it and sends it with exchangeGoods. The submitting
 * flag blocks repeat requests until onResult clears it.
 */
package net.caltano.user.points.store.exchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import net.caltano.pay.wx.WxApiHelper;
import net.caltano.ui.BaseActivity;
import net.caltano.ui.TitleBarFragment;
import net.caltano.user.points.store.model.ExchangeOption;

import org.json.JSONObject;

/***
 * Wechat Payment
 */

public class WxpayFragment extends
        TitleBarFragment implements View.OnClickListener, AccountContext.ResultListener {

    private AccountContext accountManager;

    private StoreItemInfo storeItem;

    private ExchangeOption exchangeItem;

    private EditText nameEdit;
    private EditText idEdit;

    /**
     * Set to true just before exchangeGoods and cleared in onResult; it blocks repeat submits and
     * keeps checkWxOpenId from dismissing a dialog.
     */
    private boolean submitting = false;
    /**
     * Kept for the life of this instance and not written to the saved state, so a recreated
     * fragment asks WxApiHelper for it again.
     */
    private String wxOpenId;

    public WxpayFragment() {
        setLayoutId(R2.Layout.fragment_point_exchange_wxpay);
    }

    private void checkWxOpenId() {
        // WxApiHelper is asked only while no ID is held, so once an ID is found it is not
        // replaced.
        if (TextUtils.isEmpty(wxOpenId)) {
            wxOpenId = WxApiHelper.getInstance(getActivity()).consumeResult();
        }

        if (TextUtils.isEmpty(wxOpenId)) {
            // The positive button fires the wxpay action intent and the negative one the back
            // intent.
            DialogInfo dialogInfo = new DialogInfo("微信授权",
                    "gynews://action?target=wxpay", "去授权", "取消", false);
            dialogInfo.setMessage("微信提现需要在微信中确认接收");
            dialogInfo.setNegIntent("gynews://inner/back");
            BaseActivity.showCurrentDialog(dialogInfo);
        } else if (!submitting) {
            BaseActivity.dismissCurrentDialog();
        }
        Log.d("WxpayFragment", "checkWxOpenId" + wxOpenId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Precondition: bindItem must run before the view is created, or the saved state must hold
        // storeItem, because its title is read without a null check.
        if (storeItem == null) {
            if (savedInstanceState != null) {
                storeItem = new StoreItemInfo(savedInstanceState);
                exchangeItem = (ExchangeOption) savedInstanceState.getSerializable("option");
            }
        }
        setTitle(storeItem.getTitle());
        // Unlike the other exchange screens, the tips are filled in only when an ExchangeOption is
        // present.
        if (exchangeItem != null) {
            TextView tips = (TextView) contentView.findViewById(R2.Id.tips);
            tips.setText(exchangeItem.getTips());
        }


        accountManager = AccountContext.getInstance(getActivity());
        idEdit = (EditText) contentView.findViewById(R2.Id.id);
        nameEdit = (EditText) contentView.findViewById(R2.Id.name);
        // When no ID card is needed, the row is hidden and "-" is filled in, so setIdCardNumber
        // gets a non-empty value on submit.
        if (!storeItem.isNeedIdCard()) {
            ((View) idEdit.getParent()).setVisibility(View.GONE);//隐藏用户身份证号
            idEdit.setText("-");
        }
        contentView.findViewById(R2.Id.submit).setOnClickListener(this);

        return contentView;
    }


    public WxpayFragment bindItem(StoreItemInfo itemInfo, ExchangeOption item) {
        this.storeItem = itemInfo;
        this.exchangeItem = item;
        setTitle(itemInfo.getTitle());
        return this;
    }

    @Override
    public void onResult(int error, String message, JSONObject param) {
        // Here the result is passed on before the flag is cleared.
        NewsCache.currentInstance().onResult(error, message, param);
        submitting = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves both items so onCreateView can rebuild them from the bundle after the fragment is
        // recreated.
        if (storeItem != null) {
            storeItem.saveToBundle(outState);
        }
        outState.putSerializable("option", exchangeItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen resumes, including on return from WeChat, so an ID from a
        // finished authorization is picked up with no tap.
        checkWxOpenId();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R2.Id.back) {
            popBackStack();

        } else if (id == R2.Id.submit) {

            // Without an ID, a tap sends nothing; it only runs checkWxOpenId again, which fetches
            // the ID or reopens the authorization dialog.
            if (TextUtils.isEmpty(wxOpenId)) {
                checkWxOpenId();
            } else {

                // The WeChat open ID takes the place of the account that the Alipay screen reads
                // from a text field.
                storeItem.setAccount(wxOpenId);
                storeItem.setIdCardNumber(idEdit.getText().toString());
                storeItem.setUserName(nameEdit.getText().toString());

                String error = storeItem.getValidationError();

                // Taps made during a pending request are dropped with no dialog. A non-empty
                // validation message is shown with one confirm button. Otherwise base params plus
                // storeItem's fields are sent.
                if (!submitting) {
                    if (!TextUtils.isEmpty(error)) {
                        NewsCache.showCurrentDialog(new DialogInfo(error, null, "确定"));
                    } else {
                        Map<String, String> params = accountManager.getBaseParams();
                        storeItem.fillSubmitParams(params);
                        submitting = true;
                        accountManager.exchangeGoods(params, this);
                    }
                }
            }
        }
    }
}
