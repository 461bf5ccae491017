package net.caltano.user.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.caltano.account.AccountContext;
import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.news.R2;
import net.caltano.ui.TitleBarFragment;

import org.json.JSONObject;

/**
 * Sign up, or bind a phone number to the current user (from "phone"): phone number and password,
 * then a code sent to the phone, confirmed in ConfirmFragment.
 */
public class SignUpFragment extends TitleBarFragment implements AccountContext.ResultListener {
    private AccountContext account;
    private EditText phoneInput;
    private EditText passwordInput;

    public SignUpFragment() {
        setTitle("注册");
        setLayoutId(R2.Layout.fragment_user_sign_up);
    }

    /**
     * Where the page was opened from: "phone" is the bind-phone task.
     */
    public void setFrom(String from) {
        // Any other value, null included, keeps the sign-up title. Only the title changes here.
        if ("phone".equals(from)) {
            setTitle("绑定手机号");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        account = AccountContext.getInstance(getActivity());
        phoneInput = (EditText) view.findViewById(R2.Id.phone_number);
        passwordInput = (EditText) view.findViewById(R2.Id.password);
        view.findViewById(R2.Id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R2.Id.submit) {
            // Phone and password are both stored on the shared account context. requestSignup
            // takes only the listener, and the code is confirmed on the next page.
            account.setPhoneNumber(phoneInput.getText().toString());
            account.setPassword(passwordInput.getText().toString());
            account.requestSignup(this);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onResult(int error, String message, JSONObject action) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        // Only a success on a page that is still added moves on to the confirm page. On failure
        // the user stays here with the typed values.
        if (error == 0 && isAdded()) {
            DeepLinkHandler.handleDeepLink(getActivity(), "gynews://action?target=confirm");
        }
    }
}
