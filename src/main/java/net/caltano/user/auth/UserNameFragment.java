package net.caltano.user.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.caltano.account.AccountContext;
import net.caltano.news.R2;
import net.caltano.ui.TitleBarFragment;

import org.json.JSONObject;

/**
 * Changes the user's name on the server.
 */
public class UserNameFragment extends TitleBarFragment implements AccountContext.ResultListener {
    private AccountContext account;
    private EditText nameInput;

    public UserNameFragment() {
        setTitle("修改昵称");
        setLayoutId(R2.Layout.fragment_user_request);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        account = AccountContext.getInstance(getActivity());
        nameInput = (EditText) view.findViewById(R2.Id.name);
        // Starts from the current name, so the user edits it instead of retyping it.
        nameInput.setText(account.getUsername());
        view.findViewById(R2.Id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R2.Id.submit) {
            // The text is sent exactly as typed.
            account.updateUsername(nameInput.getText().toString(), this);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onResult(int error, String message, JSONObject action) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        // Only a success closes the page. On failure it stays open with the typed name and the
        // message.
        if (error == 0 && isAdded()) {
            popBackStack();
        }
    }
}
