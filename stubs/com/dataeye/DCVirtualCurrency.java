package com.dataeye;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DataEye's analytics: logs each charge that it is told of and keeps it as
 * "amount,currencyType,paymentType".
 */
public class DCVirtualCurrency {

	private static final List<String> charges = new ArrayList<>();

	public static synchronized void onChargeOnlySuccess(float currencyAmount, String currencyType,
			String paymentType) {
		String charge = currencyAmount + "," + currencyType + "," + paymentType;
		Log.i("DataEye", "charge " + charge);
		charges.add(charge);
	}

	/** the charges reported so far, oldest first */
	public static synchronized List<String> getCharges() {
		return new ArrayList<>(charges);
	}
}
