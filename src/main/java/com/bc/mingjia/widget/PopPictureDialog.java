/*
 * Popup menu with take-picture, choose-photo and cancel buttons. The caller's single listener
 * receives clicks from both picture buttons. Cancel, or a touch released above the menu panel,
 * dismisses the window.
 */
package com.bc.mingjia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bc.mingjia.R;

/**
 * 选择拍照或相册图片的弹出窗口
 */
public class PopPictureDialog extends PopupWindow {

	private Button takePictureBtn;
	private Button takePhotoBtn;
	private Button cancelBtn;
	private View mMenuView;

	/**
	 * Builds no content view and sets no properties; only the two-argument constructor sets up the
	 * menu.
	 */
	public PopPictureDialog(Context context) {
		super(context);
	}

	public PopPictureDialog(Context context, OnClickListener onClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_picture_dialog, null);
		// Order matters: setProperty reads mMenuView to attach the touch listener, so it runs
		// after inflation and initView.
		initView(mMenuView, onClickListener);
		setContentView(mMenuView);
		setProperty();
	}

	private void initView(View view, OnClickListener onClickListener) {
		takePictureBtn = (Button) view.findViewById(R.id.take_picture_btn);
		takePhotoBtn = (Button) view.findViewById(R.id.take_photo_btn);
		cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		setListener(onClickListener);
	}

	private void setListener(OnClickListener onClickListener) {
		takePhotoBtn.setOnClickListener(onClickListener);
		takePictureBtn.setOnClickListener(onClickListener);

		// 实现自定义的onClickListener：直接销毁本窗口
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	private void setProperty() {
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable colorDrawable = new ColorDrawable(0x50000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(colorDrawable);

		// Dismisses when a touch is lifted above the top of pop_layout. For example, if
		// pop_layout's top is 400 and the finger lifts at y=120, the window closes. Returning true
		// consumes every touch on the content view.
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

}
