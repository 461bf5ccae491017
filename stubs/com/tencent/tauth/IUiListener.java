/*
 * Stand-in for the QQ SDK's IUiListener (com.tencent.tauth.IUiListener): told how a QQ login ended.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
