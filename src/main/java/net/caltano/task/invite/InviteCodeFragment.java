/*
 * Screen for entering an invite code. The field is prefilled from the account's stored invite uid,
 * and the submit button is enabled only for accepted input. A click sends the code through
 * AccountContext.signUpWithInvite, with this fragment as the result listener. onCreateView must
 * run before the text watcher or the click handler, because it sets the account, field and button
 * they use. Result code 0 closes the screen, and any non-empty message is shown as a toast.
 */
package net.caltano.task.invite;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import net.caltano.account.AccountContext;
import net.caltano.news.R2;
import net.caltano.ui.TitleBarFragment;

import org.json.JSONObject;

/**
 * 输入邀请码
 */
public class InviteCodeFragment extends TitleBarFragment implements TextWatcher, View.OnClickListener, AccountContext.ResultListener {

    private EditText codeInput;
    private View submitButton;
    private AccountContext account;

    public InviteCodeFragment() {
        setTitle("");
        setLayoutId(R2.Layout.fragment_invite_code);
    }

    private void submit() {

        // Sends the field text unchanged; the button state is the only gate on this call.
        account.signUpWithInvite(codeInput.getText().toString(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        account = AccountContext.getInstance(getActivity());

        codeInput = (EditText) view.findViewById(R2.Id.invite_uid);
        codeInput.addTextChangedListener(this);

        submitButton = view.findViewById(R2.Id.submit);
        submitButton.setOnClickListener(this);

        String inviteCode = account.getInviteUid();

        // The watcher is already attached, so setText fires onTextChanged. The next line then
        // forces the button on, so a prefilled code of any length can be submitted.
        if (!TextUtils.isEmpty(inviteCode)) {
            codeInput.setText(inviteCode);
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }

        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // True for exactly 8 characters or for the one fixed six-character value. For example, 7
        // characters gives false.
        boolean isEnabled = s != null && (s.toString().equals("888888") || s.length() == 8);
        // setEnabled is only called when the state actually changes.
        if (isEnabled != submitButton.isEnabled()) {
            submitButton.setEnabled(isEnabled);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R2.Id.submit) {
            submit();
        } else {
            // Clicks on any other view fall through to the parent fragment's handler.
            super.onClick(v);
        }
    }

    @Override
    public void onResult(int code, String message, JSONObject response) {
        // A non-zero code keeps the screen open, and the message toast below shows in both cases.
        if (code==0) {
            onBackPressed();
        }
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }
}
