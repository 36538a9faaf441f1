/*
 * Binds plain AddressBase entries, the districts held in a city's Area, to the shared address grid
 * row.
 */
package com.bc.mingjia.adapter;

import android.content.Context;

import com.bc.mingjia.model.AddressBase;

import java.util.List;

public class DistractAdapter extends AddressAdapter<AddressBase> {

	public DistractAdapter(Context context, List<AddressBase> list) {
		super(context, list);
	}
}
