/*
 * Forwards each incoming Rong IM message first to the app-wide AppIMViewMode and falls back to the
 * chat module's listener when the view model does not take the message.
 */
package com.cyvano.aries.service;

import androidx.lifecycle.ViewModelProvider;

import com.aries.chat.config.MyOnReceiveMessageListener;
import com.cyvano.aries.AriesApplication;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class RongIMReceiveMessageListenerProxy extends RongIMClient.OnReceiveMessageWrapperListener {

    private final AppIMViewMode globalViewMode;
    private final MyOnReceiveMessageListener myOnReceiveMessageListener;

    public RongIMReceiveMessageListenerProxy() {
        // The application instance is the store owner, so every proxy shares one app-scoped view
        // model.
        globalViewMode = new ViewModelProvider(AriesApplication.getInstance(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(AriesApplication.getInstance().getApplication()))
                .get(AppIMViewMode.class);
        myOnReceiveMessageListener = new MyOnReceiveMessageListener();
    }

    @Override
    public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
        // The `||` short-circuits: when pushRongIMMessage returns true, the fallback listener is
        // never called. The fallback also receives only message and left.
        return globalViewMode.pushRongIMMessage(message, left, hasPackage, offline) ||
                myOnReceiveMessageListener.onReceived(message, left);
    }
}
