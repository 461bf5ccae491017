/*
 * Collects the real name, plus an ID-card number and an SMS code when the chosen PaymentItem
 * requires them, then submits a withdrawal for that item through AccountContext. The item must be
 * set through newInstance or setPaymentItem before the view is created, because onViewCreated
 * reads its title, type and flags. A requesting flag ignores further code requests and submissions
 * until onResult clears it. onResult also passes the server's answer to NewsCache.
 */
package net.caltano.user.points.store.payment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import net.caltano.account.AccountContext;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.news.R2;
import net.caltano.news.nav.NewsCache;
import net.caltano.ui.BaseFragment;
import net.caltano.ui.TitleBarFragment;

import org.json.JSONObject;

public class IdCardExchangeFragment extends TitleBarFragment implements View.OnClickListener, AccountContext.ResultListener {

    private PaymentItem paymentItem;
    private EditText idCardEdit;
    private EditText realNameEdit;
    private EditText codeEdit;
    /**
     * Shared by the code request and the submit; only onResult sets it back to false.
     */
    private boolean requesting = false;

    public IdCardExchangeFragment() {
        setLayoutId(R2.Layout.fragment_point_exchange_idcard);
    }


    public static BaseFragment newInstance(PaymentItem paymentItem) {
        IdCardExchangeFragment fragment = new IdCardExchangeFragment();
        fragment.setPaymentItem(paymentItem);
        return fragment;
    }

    @Override
    public void onResult(int errorCode, String message, JSONObject response) {
        requesting = false;
        Log.d("AlipayFragment", message);
        NewsCache.currentInstance().onResult(errorCode, message, response);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        setTitle(paymentItem.getTitle());
        idCardEdit = (EditText) v.findViewById(R2.Id.id_card);
        realNameEdit = (EditText) v.findViewById(R2.Id.real_name);
        codeEdit = (EditText) v.findViewById(R2.Id.code);

        v.findViewById(R2.Id.submit).setOnClickListener(this);
        v.findViewById(R2.Id.button_code).setOnClickListener(this);

        String appName, tips;
        // Only type "alipay" gets the Alipay wording; every other type, null included, gets the
        // WeChat wording.
        if ("alipay".equals(paymentItem.getType())) {
            appName = "支付宝";
            tips = "“我的－头像/昵称－身份认证”";
        } else {
            appName = "微信";
            tips = "“我－钱包－右上角菜单－支付管理－实名认证－已认证”";
        }
        TextView tipsView = (TextView) v.findViewById(R2.Id.tips);
        tipsView.setText("特别注意：\n  如果不知道" + appName + "实名认证的姓名，请打开" + appName + "在" + tips + "页面查看\n" +
                "  如果未实名请先在" + appName + "实名认证，否则无法提现");

        realNameEdit.setHint(appName + "实名认证的姓名");
        idCardEdit.setHint(appName + "实名认证的身份证号");
        // Hides the whole parent row of each field the item does not need, so its label goes too;
        // the submit checks skip the same fields.
        if (!paymentItem.isNeedCheckCode()) {
            View parentView = (View) codeEdit.getParent();
            parentView.setVisibility(View.GONE);
        }
        if (!paymentItem.isNeedIdCard()) {
            View parentView = (View) idCardEdit.getParent();
            parentView.setVisibility(View.GONE);
        }
    }

    public IdCardExchangeFragment setPaymentItem(PaymentItem paymentItem) {
        this.paymentItem = paymentItem;
        setTitle(paymentItem.getTitle());
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R2.Id.back) {
            onBackPressed();
        } else if (id == R2.Id.button_code) {
            // Shares the requesting flag with submit, so a pending code request also blocks
            // submission.
            if (!requesting) {
                requesting = true;
                AccountContext accountContext = AccountContext.getInstance(getActivity());
                accountContext.requestCheckCode(this);
            }
        } else if (id == R2.Id.submit) {
            Editable idCard = idCardEdit.getText();
            Editable realName = realNameEdit.getText();
            Editable code = codeEdit.getText();
            // Checks run in order and only the first failure shows a dialog. The name needs at
            // least 2 characters, the ID card exactly 18 and the code exactly 4. For example, a
            // one-letter name with a 17-character ID reports only the name.
            if (TextUtils.isEmpty(realName) || realName.length() < 2) {
                NewsCache.showCurrentDialog(new DialogInfo("请填写姓名", null, "确定"));
            } else if (paymentItem.isNeedIdCard() && (TextUtils.isEmpty(idCard) || idCard.length() != 18)) {
                NewsCache.showCurrentDialog(new DialogInfo("请填写18位身份证号码", null, "确定"));
            } else if (paymentItem.isNeedCheckCode() && (TextUtils.isEmpty(code) || code.length() != 4)) {
                NewsCache.showCurrentDialog(new DialogInfo("请输入4位短信验证码", null, "确定"));
            } else {
                if (!requesting) {
                    requesting = true;
                    AccountContext accountContext = AccountContext.getInstance(getActivity());
                    // Starts from AccountContext's base parameters and adds item_id plus only the
                    // fields this item requires.
                    Map<String, String> pars = accountContext.getBaseParams();
                    pars.put("item_id", "" + paymentItem.getId());
                    if (paymentItem.isNeedCheckCode()) {
                        pars.put("code", code.toString());
                    }
                    if (paymentItem.isNeedIdCard()) {
                        pars.put("id_card", idCard.toString());
                    }
                    String real_name = realName.toString();
                    // Only the real name is URL-encoded here; if encoding throws, the error is
                    // logged and the raw name is sent.
                    try {
                        real_name = URLEncoder.encode(real_name, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        Log.e("AlipayFragment", e.getMessage(), e);
                    }
                    pars.put("real_name", real_name);
                    accountContext.withdraw(pars, this);
                }
            }
        }
    }
}
