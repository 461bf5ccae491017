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
 * Sign in with phone number and password. "Forgot password" signs in with a code sent to the
 * phone instead (ConfirmFragment); "sign up" opens SignUpFragment.
 */
public class SignInFragment extends TitleBarFragment implements AccountContext.ResultListener {
    /**
     * Set in onViewCreated, so clicks and results before the view exists would find it null.
     */
    private AccountContext account;
    private EditText phoneInput;
    private EditText passwordInput;
    /** Whether the pending request is the code request of "forgot password". */
    private boolean codeRequested;

    public SignInFragment() {
        setTitle("登录");
        setLayoutId(R2.Layout.fragment_user_sign_in);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        account = AccountContext.getInstance(getActivity());
        phoneInput = (EditText) view.findViewById(R2.Id.phone_number);
        passwordInput = (EditText) view.findViewById(R2.Id.password);
        view.findViewById(R2.Id.submit).setOnClickListener(this);
        view.findViewById(R2.Id.sign_up).setOnClickListener(this);
        view.findViewById(R2.Id.forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R2.Id.submit) {
            // Cleared so that a password sign-in opens the account tab, even after an earlier
            // "forgot password" tap on this page.
            codeRequested = false;
            // The number goes to the shared account context before each request. Neither request
            // below takes a number of its own.
            account.setPhoneNumber(phoneInput.getText().toString());
            account.signInWithPassword(passwordInput.getText().toString(), this);
        } else if (id == R2.Id.forget_password) {
            // Read by onResult: a successful result then opens the confirm page instead of the
            // account tab.
            codeRequested = true;
            account.setPhoneNumber(phoneInput.getText().toString());
            account.requestCheck(this);
        } else if (id == R2.Id.sign_up) {
            DeepLinkHandler.handleDeepLink(getActivity(), "gynews://action?target=sign_up");
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onResult(int error, String message, JSONObject action) {
        // The toast is shown for any message, whether the request failed or the page has been
        // left.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        // The result can arrive after the page was removed. Navigation then waits on isAdded,
        // since getActivity would be null.
        if (error == 0 && isAdded()) {
            // signed in: the account tab; a code sent: the page that confirms it
            DeepLinkHandler.handleDeepLink(getActivity(), codeRequested
                    ? "gynews://action?target=confirm" : "gynews://action?target=account");
        }
    }
}
