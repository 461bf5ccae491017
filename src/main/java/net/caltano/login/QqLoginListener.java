package net.caltano.login;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import net.caltano.ui.BaseActivity;

/**
 * Hears how a QQ login ended: a failure is shown to the user, the rest is only logged.
 */
public class QqLoginListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        Log.d("QqLoginListener", "onComplete " + response);
    }

    @Override
    public void onError(UiError error) {
        BaseActivity.showToast(error.errorMessage);
    }

    @Override
    public void onCancel() {
        Log.d("QqLoginListener", "onCancel");
    }
}
