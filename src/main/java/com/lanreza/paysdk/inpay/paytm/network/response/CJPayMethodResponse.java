/*
 * Data holder that pairs a CJPayHead with a CJPayBody; toString prints both through their own
 * toString.
 */
package com.lanreza.paysdk.inpay.paytm.network.response;

import androidx.annotation.Keep;

import sdk.pay.core.channel.paytm.model.CJPayBody;
import sdk.pay.core.channel.paytm.model.CJPayHead;

import net.one97.paytm.nativesdk.common.model.BaseDataModel;

@Keep
public class CJPayMethodResponse implements BaseDataModel{

	public CJPayBody body;

	public CJPayHead head;

	public CJPayBody getBody(){
		return body;
	}

	public CJPayHead getHead(){
		return head;
	}

	public void setBody(CJPayBody body){
		this.body = body;
	}

	public void setHead(CJPayHead head){
		this.head = head;
	}

	@Override
	public String toString(){
		return 
			"ClassPojo [body = "+body+", head = "+head+"]";
	}
}
