/*
 * Profile screen showing the logged-in user's Chinese name and mobile number from MyConstant, with
 * rows that open the password-change screen and the avatar screen (PersonHeadImg). The fields are
 * filled once in init. Each row checks for a user again when tapped and shows a login prompt if
 * none is set.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.bean.MyConstant;

public class PersonInformation extends RBaseActivity implements View.OnClickListener {

	private TextView tvName, tvPhone;

	private ImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);

		init();
	}

	private void init() {
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.person_info_pass_layout).setOnClickListener(this);
		findViewById(R.id.person_info_img_layout).setOnClickListener(this);

		tvName = (TextView) findViewById(R.id.person_info_name);
		tvPhone = (TextView) findViewById(R.id.person_info_phone);
		iv = (ImageView) findViewById(R.id.person_info_img);
		tvName.setOnClickListener(this);
		tvPhone.setOnClickListener(this);

		// Without a user the text views keep their layout defaults, and only the toast appears.
		if (MyConstant.getUser() == null) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
		} else {
			tvName.setText(MyConstant.getUser().getChinaName());
			tvPhone.setText(MyConstant.getUser().getMobile());
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.person_info_pass_layout:

			// The check runs at tap time, so child screens open only while a user is set.
			if (MyConstant.getUser() == null) {
				Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			} else {
				Intent it = new Intent(this, ModifyLoginPasswordActivity.class);
				startActivity(it);
			}
			break;
		case R.id.person_info_img_layout:

			if (MyConstant.getUser() == null) {
				Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
			} else {
				Intent itH = new Intent(this, PersonHeadImg.class);
				startActivity(itH);
			}
			break;

		}
	}
}
