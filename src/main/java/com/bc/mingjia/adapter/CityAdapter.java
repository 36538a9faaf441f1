/*
 * Binds Address.CityBean entries, the cities of a province, to the shared address grid row.
 */
package com.bc.mingjia.adapter;

import android.content.Context;

import com.bc.mingjia.model.Address;

import java.util.List;

public class CityAdapter extends AddressAdapter<Address.CityBean> {

	public CityAdapter(Context context, List<Address.CityBean> list) {
		super(context, list);
	}
}
