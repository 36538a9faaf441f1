/*
 * Collects the receiver's address, contact and cargo details and hands them back to the calling
 * screen as a result. The city and receipt-type buttons get their values from fixed-choice
 * dialogs. The place button opens GaoDeActivity for a map pick. The person button opens the system
 * contact picker. Both return through onActivityResult and fill the form. The confirm button reads
 * every field, requires ten of them to be non-empty, and packs them all into a Bundle under the
 * extra "bundle". It then sets that as the result and finishes.
 */
package com.bc.mingjia.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.bc.mingjia.R;
import com.bc.mingjia.gaodeditu.GaoDeActivity;
import com.bc.mingjia.ui.BaseActivity;
import com.bc.mingjia.utils.StringUtils;

public class ReceiveGoodsInformationActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Serves two roles: the request code for the map-picker launch, and the result code passed to
	 * setResult when the form is returned.
	 */
	public static final int ReceiveGoodsInformationActivity_2=1;
	private Button receivegoodsCityButton;//城市按钮
	private Button receivegoodsPlace;//地址按钮
	private EditText receivegoodsAddress;//编辑框 详细地址
	private EditText receivegoodsPerson;//编辑框 收货人
	private EditText receivegoodsPhone;//编辑框 电话
	private ImageButton receivegoodsPersonimageButton;//通讯录按钮
	
	private EditText receivegoodsInformation;//编辑框 货物信息  Information
	private EditText receivegoodsVolume;//编辑框  货物体积
	private EditText receivegoodsWeight;//编辑框  货物重量
	private EditText receivegoodsNumber;//编辑框  货物数量
	private Button receivegoodsStyle;//编按钮   回单类型
	private EditText receivereceiptQuantity;//回单数量编辑框
	
	
	private Button sendgoodsbutton;//确定按钮 返回上一个界面并传递参数
	
	private String receivegoodscity;//城 市 按钮内容
	private String receivegoodsplace;// 地址 按钮内容
	private String receivegoodsaddress;//编辑框 详细地址
	private String receivegoodsperson;//编辑框 收货人
	private String receivegoodsphone;//编辑框 电话
	
	private String receivegoodsinformation;//编辑框 货物信息
	private String receivegoodsvolume;//编辑框  货物体积
	private String receivegoodsweight;//编辑框  货物重量
	private String receivegoodsnumber;//编辑框  货物数量
	private String receivegoodsstyle;//编按钮   回单类型
	private String receivereceiptquantity;// 回单数量
	
	private Intent intent;
	
	/**
	 * One builder field is rebuilt on each tap, for both the city dialog and the receipt-type
	 * dialog.
	 */
	private AlertDialog.Builder builder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_city_wide_receivegoods_information);
		initView();
	}

	/**
	 * Runs after setContentView in onCreate; the findViewById lookups depend on that layout
	 * already being set.
	 */
	private void initView() {
		initTopbar();
		tvCenter.setText("收货信息");
		receivegoodsAddress=(EditText)findViewById(R.id.receivegoodsAddress);
		receivegoodsPerson=(EditText)findViewById(R.id.receivegoodsPerson);
		receivegoodsPhone=(EditText)findViewById(R.id.receivegoodsPhone);
		receivegoodsInformation=(EditText)findViewById(R.id.receivegoodsInformation);
		receivegoodsVolume=(EditText)findViewById(R.id.receivegoodsVolume);
		receivegoodsWeight=(EditText)findViewById(R.id.receivegoodsWeight);
		receivegoodsNumber=(EditText)findViewById(R.id.receivegoodsNumber);
		receivereceiptQuantity = (EditText)findViewById(R.id.receivereceiptquantity);
		
		receivegoodsCityButton=(Button)findViewById(R.id.receivegoodsCityButton);
		receivegoodsCityButton.setOnClickListener(this);
		receivegoodsPlace=(Button)findViewById(R.id.receivegoodsPlace);
		receivegoodsPlace.setOnClickListener(this);
		receivegoodsStyle=(Button)findViewById(R.id.receivegoodsStyle);
		receivegoodsStyle.setOnClickListener(this);
		
		sendgoodsbutton=(Button)findViewById(R.id.sendgoodsbutton);
		sendgoodsbutton.setOnClickListener(this);
		
		receivegoodsPersonimageButton=(ImageButton)findViewById(R.id.receivegoodsPersonimageButton);
		receivegoodsPersonimageButton.setOnClickListener(this);
	}

    /**
     * Hold the last place and detailed address returned by the map screen; they are written only
     * in onActivityResult.
     */
    private String placeText;
    private String addressText;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receivegoodsCityButton:
			// The dialog's "which" index points into this array, so tapping the second entry
			// writes items[1] onto the city button.
			final String[] items =new String[]{"无锡","常州","苏州"};
			builder=new AlertDialog.Builder(this);
			builder.setTitle("选择城市");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					receivegoodsCityButton.setText(items[which]);
				}
			});
			Dialog citybuilder = builder.create();
			citybuilder.show();
			break;
		case R.id.receivegoodsPlace:
			//事件处理
			intent=new Intent(ReceiveGoodsInformationActivity.this, GaoDeActivity.class);
			// Tags the map launch with "receivecitydata" under "CityData"; the pick comes back in
			// onActivityResult under request code ReceiveGoodsInformationActivity_2.
			intent.putExtra("CityData", "receivecitydata");
			startActivityForResult(intent, ReceiveGoodsInformationActivity_2);
			break;
		// Starts the contact picker with request code 0, which onActivityResult case 0 handles.
		case R.id.receivegoodsPersonimageButton:
			//收货人电话快捷键
			startActivityForResult(new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI),0);
			
			break;
		case R.id.receivegoodsStyle:
			// The receipt-type choice is the array entry at the tapped index, and it is shown as
			// the button's text.
			final String[] items1 =new String[]{"电子回单","纸质签字回单","纸质盖章回单","纸质签字盖章回单"};
			builder=new AlertDialog.Builder(this);
			builder.setTitle("回单类型");
			builder.setItems(items1, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					receivegoodsStyle.setText(items1[which]);
				}
			});
			Dialog worldbuilder = builder.create();
			worldbuilder.show();
			break;
		case R.id.sendgoodsbutton:
			// Button text counts as input here, so the city, place and receipt-type values are
			// whatever text the buttons currently show.
			receivegoodscity=receivegoodsCityButton.getText().toString().trim();
			receivegoodsplace=receivegoodsPlace.getText().toString().trim();
			
			receivegoodsaddress=receivegoodsAddress.getText().toString().trim();
			receivegoodsperson=receivegoodsPerson.getText().toString().trim();
			receivegoodsphone=receivegoodsPhone.getText().toString().trim();
			
			receivegoodsinformation=receivegoodsInformation.getText().toString().trim();
			receivegoodsvolume=receivegoodsVolume.getText().toString().trim();
			receivegoodsweight=receivegoodsWeight.getText().toString().trim();
			receivegoodsnumber=receivegoodsNumber.getText().toString().trim();
			receivegoodsstyle=receivegoodsStyle.getText().toString().trim();
			receivereceiptquantity = receivereceiptQuantity.getText().toString().trim();
			
			// Only ten fields are checked; the receipt quantity is left out. If every other field
			// is filled and the quantity box is blank, the bundle still carries "" for
			// receivereceiptquantity.
			if (StringUtils.isEmpty(receivegoodscity)
					||StringUtils.isEmpty(receivegoodsplace)
					||StringUtils.isEmpty(receivegoodsaddress)
					||StringUtils.isEmpty(receivegoodsperson)
					||StringUtils.isEmpty(receivegoodsphone)
					||StringUtils.isEmpty(receivegoodsinformation)
					||StringUtils.isEmpty(receivegoodsvolume)
					||StringUtils.isEmpty(receivegoodsweight)
					||StringUtils.isEmpty(receivegoodsnumber)
					||StringUtils.isEmpty(receivegoodsstyle)) {
				Toast.makeText(ReceiveGoodsInformationActivity.this, "请填写信息完整！", Toast.LENGTH_SHORT).show();
			}else {
			// The bundle keys are the lower-case field names; the caller reads them from the
			// Intent extra "bundle".
			intent=new Intent();
			Bundle bundle = new Bundle();
			
			bundle.putString("receivegoodscity", receivegoodscity);
			bundle.putString("receivegoodsplace", receivegoodsplace);
			
			bundle.putString("receivegoodsaddress", receivegoodsaddress);
			bundle.putString("receivegoodsperson", receivegoodsperson);
			bundle.putString("receivegoodsphone", receivegoodsphone);
			
			bundle.putString("receivegoodsinformation", receivegoodsinformation);
			bundle.putString("receivegoodsvolume", receivegoodsvolume);
			bundle.putString("receivegoodsweight", receivegoodsweight);
			bundle.putString("receivegoodsnumber", receivegoodsnumber);
			bundle.putString("receivegoodsstyle", receivegoodsstyle);
			bundle.putString("receivereceiptquantity", receivereceiptquantity);
			
			intent.putExtra("bundle", bundle);
			// The result code is ReceiveGoodsInformationActivity_2 (1), so the caller has to
			// recognise that value, not RESULT_OK.
			setResult(ReceiveGoodsInformationActivity_2, intent);
			finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are told apart only by request code; resultCode is not checked.
		switch (requestCode) {
		case 0:
			// When the user backs out of the picker, data is null and the form stays unchanged.
			if(data!=null){  
				ContentResolver reContentResolverol = getContentResolver();  
                Uri contactData = data.getData();  
                // managedQuery leaves this cursor to the activity's lifecycle, so it is not closed
                // here, unlike the phone cursor below.
                @SuppressWarnings("deprecation")  
                Cursor cursor = managedQuery(contactData, null, null, null, null);  
                cursor.moveToFirst(); 
                String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));  
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)); 
                // Looks up every phone row whose CONTACT_ID matches the picked contact's _ID.
                Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,  ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)}, null);  
                // Every row overwrites both fields, so a contact with two numbers leaves the
                // second one in the phone box. A contact with no numbers leaves even the name
                // field untouched.
                while (phone.moveToNext()) {  
                       String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));  
                       receivegoodsPerson.setText(username);
                       receivegoodsPhone.setText(usernumber);  
                }  
                phone.close();
			}
			break;
		// Reads the keys "sendgoodsPlace" and "sendgoodsAddress" even on this receive screen, so
		// these names must match what the map screen puts in its result bundle.
		case ReceiveGoodsInformationActivity_2:
			if (data==null) {
				Toast.makeText(ReceiveGoodsInformationActivity.this, "请选择地址", Toast.LENGTH_SHORT).show();
			} else {
				Bundle bundlemap=data.getBundleExtra("bundle");
				placeText=bundlemap.getString("sendgoodsPlace");
				addressText=bundlemap.getString("sendgoodsAddress");
				
				// The map pick fills the place button and overwrites the detailed-address box,
				// which the user can still edit before confirming.
				receivegoodsPlace.setText(placeText);
				receivegoodsAddress.setText(addressText);
			}
			break;

		default:
			break;
		}
		
	}
	
}
