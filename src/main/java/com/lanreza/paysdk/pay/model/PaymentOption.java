package com.lanreza.paysdk.pay.model;

/**
 * The ways to pay. The order is fixed: CashFreeOrder switches on the ordinal.
 */
public enum PaymentOption {
    CARD, UPI, NET_BANKING, WALLETS
}
