/*
 * Stand-in for the QQ SDK's UiError (com.tencent.tauth.UiError): why a QQ login failed.
 */
package com.tencent.tauth;

/**
 * Only errorMessage is kept, while the SDK's UiError also has errorCode and errorDetail.
 */
public class UiError {
    public String errorMessage;
}
