/*
 * Lets the user link a withdrawal account. Tapping the banner starts Alipay or WeChat
 * authorization, chosen by the account type. On each resume the fragment reads any auth code that
 * came back, fetches the user's profile, and maps it into accountInfo. A Handler message then
 * refreshes the views, shows a toast and calls bindAccount, which submits the account through
 * AccountContext. The result comes back in onResult, which hands it to NewsCache and pushes a
 * valid account into the PaymentManager singleton.
 */
package net.caltano.user.points.store.payment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import net.caltano.account.AccountContext;
import net.caltano.alipay.AlipayAuth;
import net.caltano.stat.DeviceInfo;
import net.caltano.json.JsonMapper;
import net.caltano.news.R2;
import net.caltano.news.nav.NewsCache;
import net.caltano.pay.wx.WxApiHelper;
import net.caltano.ui.TitleBarFragment;
import net.caltano.user.points.store.AccountInfo;
import net.caltano.util.ViewUtils;

import org.json.JSONObject;

public class AccountBindFragment extends TitleBarFragment implements Handler.Callback, AccountContext.ResultListener {
    /**
     * Final and filled in place by update and by JSON mapping, so the reference never changes;
     * newInstance seeds it from the shared PaymentManager account.
     */
    private final AccountInfo accountInfo;
    private TextView tipsView;
    private ImageView iconView;
    private TextView nameView;
    private TextView actionView;
    /**
     * Created lazily on the first non-null fetch response, with this fragment as its callback.
     */
    private Handler handler;

    public AccountBindFragment() {
        setLayoutId(R2.Layout.fragment_store_account);
        accountInfo = new AccountInfo();
    }

    public static AccountBindFragment newInstance() {
        AccountBindFragment fragment = new AccountBindFragment();
        // Runs before any view exists, so updateAccount only copies the data and sets the title
        // here, because iconView is still null.
        fragment.updateAccount(PaymentManager.getInstance().getAccount());
        return fragment;
    }

    /**
     * Appends the auth code and device parameters to the given path; a null JSON body is dropped
     * with no message sent and no feedback.
     */
    private void fetchUserInfo(String path, String code) {
        String url = path;
        url += "?auth_code=" + code +
                "&" + DeviceInfo.getUrlParams();

        AQuery aq = new AQuery(getActivity());
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            public void handleResponse(String url, JSONObject jsonObject, AjaxStatus status) {
                if (jsonObject != null) {
                    // Fields are overwritten before the message is posted, so handleMessage
                    // already sees the fetched data.
                    new JsonMapper().fromJson(jsonObject, accountInfo);
                    if (handler == null) {
                        handler = new Handler(AccountBindFragment.this);
                    }
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                handleResponse(url, json, status);
            }
        });
    }

    private void startAlipayAuth() {
        AlipayAuth.startAuth(getActivity());
    }

    private void startWechatAuth() {
        WxApiHelper.getInstance(getActivity()).requestLogin();
    }

    /**
     * Does nothing unless accountInfo.isValid(), so pressing the button before a successful
     * authorization sends no request.
     */
    private void bindAccount() {
        if (accountInfo.isValid()) {
            AccountContext accountContext = AccountContext.getInstance(getActivity());
            accountContext.withdrawAccount(accountInfo.getType(), accountInfo.getAccountId(),
                    accountInfo.getName(), accountInfo.getIcon(), this);
        }
    }

    @Override
    public void onResult(int errorCode, String message, JSONObject response) {
        // Only a valid account is copied into PaymentManager, whose updateAccount then calls
        // onAccountChanged on every attached AccountViewHolder.
        NewsCache.currentInstance().onResult(errorCode, message, response);
        if (accountInfo.isValid()) {
            PaymentManager.getInstance().updateAccount(accountInfo);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        iconView = (ImageView) v.findViewById(R2.Id.icon);
        nameView = (TextView) v.findViewById(R2.Id.name);
        tipsView = (TextView) v.findViewById(R2.Id.tips);
        actionView = (TextView) v.findViewById(R2.Id.action);
        View banner = v.findViewById(R2.Id.banner);
        banner.setOnClickListener(this);
        View button = v.findViewById(R2.Id.button);
        button.setOnClickListener(this);
        button.setSelected(true);
        // Data was copied in by newInstance before the views existed; this second pass fills the
        // views now that they are found.
        updateAccount(accountInfo);
    }

    public void updateAccount(AccountInfo info) {
        // Skips the copy when given its own accountInfo, as onViewCreated and handleMessage do,
        // since that would copy the object onto itself.
        if (info != null && info != accountInfo) {
            accountInfo.update(info);
        }
        // Only type "alipay" gets the Alipay title; any other type, null included, gets the WeChat
        // title.
        setTitle("alipay".equals(accountInfo.getType()) ? "支付宝提现账号" : "微信提现账号");
        // iconView serves as the check that the views exist; before onViewCreated only the title
        // is set.
        if (iconView != null) {
            nameView.setText(accountInfo.getName());
            tipsView.setText(Html.fromHtml(accountInfo.getTips()));
            actionView.setText(accountInfo.getAction());
            new AQuery(iconView).image(accountInfo.getIcon(), false, true, ViewUtils.getViewWidth(iconView), 0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 is the only one sent, from fetchUserInfo, so a successful fetch goes
            // straight on to binding without another tap.
            case 1:
                // user info has been loaded from the server
                updateAccount(accountInfo);
                showToast("授权成功");
                bindAccount();
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        String authCode, authUrl;
        // Runs on every resume, including the return from the auth app. Alipay's code comes from
        // getAuthCode and WeChat's from consumeResult. An empty code means no fetch.
        if ("alipay".equals(accountInfo.getType())) {
            authCode = AlipayAuth.getAuthCode();
            authUrl = "https://api.example/auth/alipay/userinfo/";
        } else {
            authCode = WxApiHelper.getInstance(getActivity()).consumeResult();
            authUrl = "https://api.example/auth/wechat/userinfo/";
        }
        if (!TextUtils.isEmpty(authCode)) {
            fetchUserInfo(authUrl, authCode);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The banner starts authorization for the current type, and the button retries the bind;
        // other clicks go to the parent class.
        if (id == R2.Id.banner) {
            if ("alipay".equals(accountInfo.getType())) {
                startAlipayAuth();
            } else {
                startWechatAuth();
            }
        } else if (id == R2.Id.button) {
            bindAccount();
        } else {
            super.onClick(view);
        }
    }

}
