/*
 * Shows the campus-life tab, a titled list whose rows open feature screens chosen by position.
 * Positions 0 to 3 and 5 first read the stored login flag through SPUtil, which defaults to false.
 * Positions 0 to 3 show a "please log in" toast when it is false, while position 5 opens
 * LoginActivity instead. Position 4 opens LifeQueryActivity with no check, and any other position
 * does nothing.
 */
package com.galdefen.business.sys.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.view.activity.ActMainActivity;
import com.galdefen.business.sys.view.activity.GroupCamActivity;
import com.galdefen.business.sys.view.activity.LifeContactActivity;
import com.galdefen.business.sys.view.activity.LifeQueryActivity;
import com.galdefen.business.sys.view.activity.LoginActivity;
import com.galdefen.business.sys.view.activity.MailMainActivity;
import com.galdefen.business.sys.view.adapter.LifeHomepageAdapter;
import com.galdefen.core.Constants;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;

public class MainLifeHomepageFragment extends Fragment {
	View view;
	TextView tvTitle;
	ListView listview;
	LifeHomepageAdapter lifeAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; the fragment host attaches the returned view.
		view = inflater.inflate(R.layout.fragment_life_homepage, null);
		tvTitle = (TextView)view.findViewById(R.id.title);
		listview = (ListView)view.findViewById(R.id.listview);
		tvTitle.setText(R.string.homepage_school_life);
		lifeAdapter = new LifeHomepageAdapter(getActivity());
		listview.setAdapter(lifeAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0://二手市场
					// The flag is read on each click, so a login finished elsewhere counts from
					// the next tap.
					if(SPUtil.getBoolean(Constants.SP_ISLOGIN, false)){
						Intent intentFleaMarket = new Intent(getActivity(), LifeContactActivity.class);
						// Positions 0 and 1 open the same LifeContactActivity and differ only in
						// lifeContactType, 1 or 2.
						intentFleaMarket.putExtra("lifeContactType", 1);
						startActivity(intentFleaMarket);
					} else {
						ToastUtil.showMessage(getActivity(), "请先登录");
					}
					break;
				case 1://失物招领
					if(SPUtil.getBoolean(Constants.SP_ISLOGIN, false)){
						Intent intentLostThing = new Intent(getActivity(), LifeContactActivity.class);
						intentLostThing.putExtra("lifeContactType", 2);
						startActivity(intentLostThing);
					} else {
						ToastUtil.showMessage(getActivity(), "请先登录");
					}
					break;
				case 2:
					if(SPUtil.getBoolean(Constants.SP_ISLOGIN, false)){
						Intent intentGroupCam = new Intent(getActivity(), GroupCamActivity.class);
						startActivity(intentGroupCam);
					} else {
						ToastUtil.showMessage(getActivity(), "请先登录");
					}
					break;
				case 3:
					if(SPUtil.getBoolean(Constants.SP_ISLOGIN, false)){
						Intent intentAct = new Intent(getActivity(), ActMainActivity.class);
						startActivity(intentAct);
					} else {
						ToastUtil.showMessage(getActivity(), "请先登录");
					}
					break;
				case 4://生活查询
					// The only row that opens without a login check.
					Intent intentLifeQuery = new Intent(getActivity(), LifeQueryActivity.class);
					startActivity(intentLifeQuery);
					break;
				case 5://我的邮箱
					// Unlike the first four rows, a logged-out tap here opens the login screen
					// rather than showing a toast.
					if (SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
						Intent intentMail = new Intent(getActivity(), MailMainActivity.class);
						startActivity(intentMail);
					} else {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		});
		return view;
	}
}
