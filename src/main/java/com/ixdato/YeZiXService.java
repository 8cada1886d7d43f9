/*
 * Ten bridge methods each take the page's argument as Object. Six also take a CompletionHandler to
 * answer later, fitting DWebView's async lookup. Implementing methods need @JavascriptInterface on
 * themselves.
 */
package com.ixdato;

/**
 * Native side of the page bridge: the methods {@link YZXJavascriptInterface} forwards to.
 */
public interface YeZiXService {

    void InitIxdaTo(Object msg, CompletionHandler<Object> handler);

    void Login(Object msg, CompletionHandler<Object> handler);

    void Logout(Object msg);

    void Pay(Object msg, CompletionHandler<Object> handler);

    void SaveData(Object msg, CompletionHandler<Object> handler);

    void IsHasMethod(Object msg, CompletionHandler<Object> handler);

    void UserCenter(Object msg);

    void Toast(Object msg);

    void Share(Object msg, CompletionHandler<Object> handler);

    void SwitchAccount(Object msg);
}
