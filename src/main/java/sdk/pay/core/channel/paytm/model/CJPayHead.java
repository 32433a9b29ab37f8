package sdk.pay.core.channel.paytm.model;

/**
 * Part of the Paytm pay-method reply; no field of it is read.
 */
public class CJPayHead {
}
