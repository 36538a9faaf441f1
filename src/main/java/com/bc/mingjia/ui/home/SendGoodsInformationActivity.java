/*
 * Collects the sender's city, place, detailed address, name and phone, then returns them to the
 * calling screen in a Bundle under the extra "bundle". The city comes from a fixed-choice dialog,
 * the place from GaoDeActivity, and the name and phone from the system contact picker. The confirm
 * button returns the data only when all five values are non-empty.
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
import android.util.Log;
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

public class SendGoodsInformationActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Used only as the result code in setResult. The map launch uses the literal request code 1
	 * and the contact picker uses 0.
	 */
	public static final int SendGoodsInformationActivity_2=0;
	private Button sendgoodsCityButton;//城市按钮
	private Button sendgoodsPlace;//地址按钮
	private EditText sendgoodsAddress;//编辑框 详细地址
	private EditText sendgoodsPerson;//编辑框 发货人
	private EditText sendgoodsPhone;//编辑框 电话
	private ImageButton sendgoodsPersonimageButton;//通讯录按钮
	private Button sendgoodsbutton;//确定按钮 返回上一个界面并传递参数
	private Intent intent;
	private String sendgoodscity;//城 市 按钮内容
	private String sendgoodsplace;// 地址 按钮内容
	private String sendgoodsaddress;//编辑框 详细地址
	private String sendgoodsperson;//编辑框 发货人
	private String sendgoodsphone;//编辑框 电话
	private AlertDialog.Builder builder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mrequestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_city_wide_sendgoods_information);
		initView();
	}

	private void initView() {
		
		initTopbar();
		tvCenter.setText("发货信息");
		sendgoodsAddress=(EditText)findViewById(R.id.sendgoodsAddress);
		sendgoodsPerson=(EditText)findViewById(R.id.sendgoodsPerson);
		sendgoodsPhone=(EditText)findViewById(R.id.sendgoodsPhone);
		sendgoodsPlace=(Button)findViewById(R.id.sendgoodsPlace);
		sendgoodsPlace.setOnClickListener(this);
		sendgoodsCityButton=(Button)findViewById(R.id.sendgoodsCityButton);
		sendgoodsCityButton.setOnClickListener(this);
		sendgoodsbutton=(Button)findViewById(R.id.sendgoodsbutton);
		sendgoodsbutton.setOnClickListener(this);
		
		sendgoodsPersonimageButton=(ImageButton)findViewById(R.id.sendgoodsPersonimageButton);
		sendgoodsPersonimageButton.setOnClickListener(this);
	}

	/**
	 * Hold the place and address from the last map result; they start as "" and are set only in
	 * onActivityResult case 1.
	 */
	private String placeText="";
	private String addressText="";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All five values, including the two button labels, must be non-empty after trimming;
		// otherwise a toast is shown and the screen stays open.
		case R.id.sendgoodsbutton:
			sendgoodscity=sendgoodsCityButton.getText().toString().trim();
			sendgoodsplace=sendgoodsPlace.getText().toString().trim();
			
			sendgoodsaddress=sendgoodsAddress.getText().toString().trim();
			sendgoodsperson=sendgoodsPerson.getText().toString().trim();
			sendgoodsphone=sendgoodsPhone.getText().toString().trim();
			
			Log.d("SendGoodsInformationActivity", sendgoodscity
					+sendgoodscity+sendgoodsaddress+sendgoodsperson+sendgoodsphone);
			
			if (StringUtils.isEmpty(sendgoodscity)
				||StringUtils.isEmpty(sendgoodsplace)
				||StringUtils.isEmpty(sendgoodsaddress)
				||StringUtils.isEmpty(sendgoodsperson)
				||StringUtils.isEmpty(sendgoodsphone)) {
				
				Toast.makeText(this, "请填写信息完整！", Toast.LENGTH_SHORT).show();
			}else {
			intent=new Intent();
			Bundle bundle = new Bundle();
			// Keys are the lower-case field names, which the caller reads back from the "bundle"
			// extra.
			bundle.putString("sendgoodscity", sendgoodscity);
			bundle.putString("sendgoodsplace", sendgoodsplace);
			
			bundle.putString("sendgoodsaddress", sendgoodsaddress);
			bundle.putString("sendgoodsperson", sendgoodsperson);
			bundle.putString("sendgoodsphone", sendgoodsphone);
			intent.putExtra("bundle", bundle);
			setResult(SendGoodsInformationActivity_2, intent);
			finish();
			}
			break;
		case R.id.sendgoodsCityButton:
			// The same three cities as the receive screen; the tapped index picks the entry
			// written onto the button.
			final String[] items =new String[]{"无锡","常州","苏州"};
			builder=new AlertDialog.Builder(this);
			builder.setTitle("选择城市");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					sendgoodsCityButton.setText(items[which]);
				}
			});
			Dialog citybuilder = builder.create();
			citybuilder.show();
			break;
		case R.id.sendgoodsPlace:
			//事件处理
			intent=new Intent(SendGoodsInformationActivity.this, GaoDeActivity.class);
			// Tags the map launch with "sendcitydata" under "CityData"; the result arrives as
			// request code 1.
			intent.putExtra("CityData", "sendcitydata");
			startActivityForResult(intent, 1);
			
			break;
		case R.id.sendgoodsPersonimageButton:
			//发货人电话快捷键
			Intent intent=new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);  
			startActivityForResult(intent,0);
			
			break;

	
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results are told apart by request code alone; resultCode is ignored.
		switch (requestCode) {
		case 0:
			if(data!=null){  
				ContentResolver reContentResolverol = getContentResolver();  
                Uri contactData = data.getData();  
                // The contact cursor from managedQuery is left to the activity's lifecycle; only
                // the phone cursor is closed below.
                @SuppressWarnings("deprecation")  
                Cursor cursor = managedQuery(contactData, null, null, null, null);  
                cursor.moveToFirst(); 
                String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));  
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)); 
                Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,  ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)}, null);  
                // Each phone row overwrites the name and phone boxes, so the last number wins. A
                // contact with no numbers changes nothing.
                while (phone.moveToNext()) {  
                       String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));  
                       sendgoodsPerson.setText(username);
                       sendgoodsPhone.setText(usernumber);  
                }  
                phone.close();
			}
			break;
		// A null data Intent, for example when the map screen is left without a pick, only shows a
		// toast and leaves the fields as they were.
		case 1:
			if (data==null) {
				Toast.makeText(SendGoodsInformationActivity.this, "请选择地址", Toast.LENGTH_SHORT).show();
			} else {
				Bundle bundlemap=data.getBundleExtra("bundle");
				placeText=bundlemap.getString("sendgoodsPlace");
				addressText=bundlemap.getString("sendgoodsAddress");
				sendgoodsPlace.setText(placeText);
				sendgoodsAddress.setText(addressText);
			}
			break;

		default:
			break;
		}
		
	}

}
