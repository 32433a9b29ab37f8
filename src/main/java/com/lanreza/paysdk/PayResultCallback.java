package com.lanreza.paysdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanreza.paysdk.pay.model.PayError;

/**
 * The outcome of one pay screen: exactly one of these is called.
 */
public interface PayResultCallback {
    void onPayError(@Nullable String orderId, @NonNull PayError error);

    void onBackPressedCancel(@Nullable String orderId);

    void onPaySuccess(@Nullable String orderId);

    void onTranPending(@Nullable String orderId, @Nullable String tips);
}
