/*
 * Binds top-level Address entries, the provinces, to the shared address grid row.
 */
package com.bc.mingjia.adapter;

import android.content.Context;

import com.bc.mingjia.model.Address;

import java.util.List;

public class ProvinceAdapter extends AddressAdapter<Address> {

	public ProvinceAdapter(Context context, List<Address> list) {
		super(context, list);
	}
}
