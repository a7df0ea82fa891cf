/*
 * Bundles a SaveOrderReceiptRequest with the purchase token and product type of that purchase, so
 * they travel together. The constructor sets all three.
 */
package com.welvanex.android.common;

import com.welvanex.android.common.Requests.SaveOrderReceiptRequest;

public class SaveOrderReceiptAndPurchase
{
	/**
	 * The fields have package access, so classes in this package can read them without the
	 * getters.
	 */
	SaveOrderReceiptRequest request;
	String purchaseToken;
	String productType;


	public SaveOrderReceiptAndPurchase(SaveOrderReceiptRequest request, String purchaseToken, String productType)
	{
		this.request = request;
		this.purchaseToken = purchaseToken;
		this.productType = productType;
	}


	public SaveOrderReceiptRequest getRequest()
	{
		return request;
	}

	public void setRequest(SaveOrderReceiptRequest request)
	{
		this.request = request;
	}

	public String getPurchaseToken()
	{
		return purchaseToken;
	}

	public void setPurchaseToken(String purchaseToken)
	{
		this.purchaseToken = purchaseToken;
	}

	public String getProductType()
	{
		return productType;
	}

	public void setProductType(String productType)
	{
		this.productType = productType;
	}
}
