/*
 * Full-screen popup that lets the user pick an address in three steps in one grid: provinces, then
 * the cities of the chosen province, then the districts of the chosen city. It moves between steps
 * by swapping the grid's adapter. The level field (0, 1, 2) records which step the grid shows. The
 * item click handler moves it forward, the back text moves it back, and tvArea shows the current
 * heading. Picking a district builds a province-city(-district) string, passes it to
 * ClickResultListener and dismisses the window. The constructor must inflate view before
 * setProperty and initView, because both read it.
 */
package com.bc.mingjia.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.mingjia.R;
import com.bc.mingjia.adapter.CityAdapter;
import com.bc.mingjia.adapter.DistractAdapter;
import com.bc.mingjia.adapter.ProvinceAdapter;
import com.bc.mingjia.application.MainApplication;
import com.bc.mingjia.model.Address;

import java.util.List;

@SuppressWarnings("deprecation")
public class AddressPopupWindow extends PopupWindow{

	Context context;
	LayoutInflater inflater;
	View view;
	TextView tvArea;
	View vCancel;
	TextView tvTipInfo;
	GridView gvAddress;
    TextView tvCall;
    TextView tvCancel;
    ClickResultListener listener;
    List<Address> list;
    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    DistractAdapter distractAdapter;
    String address = "";
    /**
     * Current step: 0 shows provinces, 1 cities, 2 districts. Both click handlers branch on this
     * value.
     */
    int level = 0;
	/**
	 * Index of the chosen province. The back handler uses it to restore the province name as the
	 * heading when leaving the district grid.
	 */
	int level1Positon = 0;
	int level2Positon = 0;
	String province = "";
	String city = "";
	
	
    public AddressPopupWindow(Context context,List<Address> list,ClickResultListener listener) {
        super(context);
        this.context = context;
        this.list = list;
        this.listener = listener;
        inflater = MainApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_address, null);  
        setContentView(view);  
        setProperty();
        initView();
    }
    
    private void setProperty(){
    	this.setWidth(LayoutParams.FILL_PARENT);  
    	this.setHeight(LayoutParams.FILL_PARENT);  
        this.setFocusable(true);  
        this.setBackgroundDrawable(new BitmapDrawable());
        //add anim
        AlphaAnimation animation = new AlphaAnimation(0.6f, 1.0f);
        animation.setDuration(100);
        view.startAnimation(animation);
    }
    
    private void initView(){

       View vCancel = view.findViewById(R.id.vCancel);
       TextView tvBack = (TextView) view.findViewById(R.id.tvBack);
       tvBack.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Steps back one level. From provinces it closes the window. From cities it shows
			// provinces again and clears province. From districts it shows the city grid again,
			// with the province name as the heading.
			switch (level) {
			case 0:
				dismiss();
				break;
			case 1:
				gvAddress.setAdapter(provinceAdapter);
				tvArea.setText("全国");
				province = "";
				level = 0;
				break;
			case 2:
				gvAddress.setAdapter(cityAdapter);
				String provinceName = provinceAdapter.getList().get(level1Positon).getValue();
				tvArea.setText(provinceName);
				level = 1;
				break;

			default:
				dismiss();
				break;
			}
		}
      });
       vCancel.setOnClickListener(new OnClickListener() {		
		@Override
		public void onClick(View v) {
			dismiss();
		}
	});
       tvArea = (TextView) view.findViewById(R.id.tvArea); 
       tvArea.setText("全国");
       gvAddress = (GridView) view.findViewById(R.id.gvAddress);
       provinceAdapter = new ProvinceAdapter(context,list);
       gvAddress.setAdapter(provinceAdapter);
       gvAddress.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (level) {
			case 0:
				String provinceName = provinceAdapter.getList().get(position).getValue();
				province = provinceName;
				tvArea.setText(provinceName);
				// The name comes from the adapter's list, but the cities come from list at the
				// same position, so both must index the provinces in the same order.
				cityAdapter = new CityAdapter(context, list.get(position).getCity());
				gvAddress.setAdapter(cityAdapter);
				level = 1;
				level1Positon = position;
				break;
			case 1:
				String cityName = cityAdapter.getList().get(position).getValue();
				city = cityName;
				tvArea.setText(cityName);
				distractAdapter = new DistractAdapter(context, cityAdapter.getList().get(position).getArea());
				gvAddress.setAdapter(distractAdapter);
				level = 2;
				level2Positon = position;
				break;
			case 2:
				String districtName = distractAdapter.getList().get(position).getValue();
				// Example: province P, city C and district "不限" give "P-C"; any other district D
				// gives "P-C-D". The result is appended to address, which starts empty.
				if(districtName.equals("不限")){
					address += province+"-"+city;
				}else{
					address += province+"-"+city+"-"+districtName;
				}
				listener.ClickResult(address);
				dismiss();
				break;
			default:
				dismiss();
				break;
			}
		}
	});
    }
    
    public interface ClickResultListener{
		void ClickResult(String address);
	}
}
