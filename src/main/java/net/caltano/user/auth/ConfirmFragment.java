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
 * The code sent to the phone: with the password of a sign-up it creates the account (an invite
 * code may go with it), without one it signs in the account of that phone.
 */
public class ConfirmFragment extends TitleBarFragment implements AccountContext.ResultListener {
    private AccountContext account;
    private EditText codeInput;
    private EditText inviteInput;

    public ConfirmFragment() {
        setTitle("输入验证码");
        setLayoutId(R2.Layout.fragment_user_confirm);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        account = AccountContext.getInstance(getActivity());
        codeInput = (EditText) view.findViewById(R2.Id.code);
        inviteInput = (EditText) view.findViewById(R2.Id.invite);
        // The invite field shows only for a sign-up, when a password is set. Its text is sent
        // either way.
        inviteInput.setVisibility(account.hasPassword() ? View.VISIBLE : View.GONE);
        view.findViewById(R2.Id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R2.Id.submit) {
            // The code is passed as typed; it is not checked here.
            account.confirmPhoneCode(codeInput.getText().toString(), inviteInput.getText().toString(), this);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onResult(int error, String message, JSONObject action) {
        // Messages show for success and failure alike.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        // isAdded keeps a result that arrives after the fragment has left from using a missing
        // activity.
        if (error == 0 && isAdded()) {
            DeepLinkHandler.handleDeepLink(getActivity(), "gynews://action?target=account");
        }
    }
}
