/*
 * Shows one post handed over by the launching Intent and, below it, the comments and praises
 * stored for that post. The post's avatar, name, time, text and images go into a header view that
 * scrolls with the ListView. initData asks the server for comments and praises, and handler merges
 * the reply into LifeContactDao. handler then reads the full list for this infoId back from
 * LifeContactDao to fill the adapter and the counters. commitComment posts a comment (type 1) or a
 * praise (type 2), and commentHandler answers a 101 reply by calling initData again. The progress
 * dialog stays up across that second request.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.LifeContactDao;
import com.galdefen.business.sys.domian.LifeCommentBean;
import com.galdefen.business.sys.domian.LifeContactBean;
import com.galdefen.business.sys.request.LifeContactRequest;
import com.galdefen.business.sys.view.adapter.AblumGridViewAdapter;
import com.galdefen.business.sys.view.adapter.LifeContactDetailAdapter;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.ScrollGridView;
import com.galdefen.core.widget.pupwindow.ComentPopView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeContactDetailActivity extends Activity implements
		View.OnClickListener {

	ImageView ivBack, ivHead;
	TextView tvTitle, tvNick, tvDate, tvContent, tvCountCom, tvCountPraise;
	LinearLayout llCom, llPraise;
	ScrollGridView sgvImg;

	ListView listview;
	LifeContactDetailAdapter detailAdapter;
	Context context = this;
	/**
	 * The post taken from the Intent extras in onCreate. initData, commitComment and handler all
	 * read its infoId, so it must be set before initData is first called.
	 */
	LifeContactBean lifeContactBean;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_contact_detail);

		// Inflated with no parent and used as the list header. Its child views are looked up on
		// viewHead, not on the activity, because they are not part of the activity layout.
		View viewHead = LayoutInflater.from(context).inflate(
				R.layout.activity_life_contact_detail_top, null);
		imageLoader = ImageLoader.getInstance();
		// A missing or failed avatar shows the default head drawable. RGB_565 uses 2 bytes per
		// pixel instead of 4 for ARGB_8888, and the image is cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()

		.showImageForEmptyUri(R.drawable.mine_head)
				.showImageOnFail(R.drawable.mine_head).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		Intent intent = getIntent();
		// Throws if the Intent carries no extras. The key must match the one used by the screen
		// that starts this activity.
		lifeContactBean = (LifeContactBean) intent.getExtras().get(
				"lifeContactBean");
		ivBack = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.title);

		ivHead = (ImageView) viewHead.findViewById(R.id.iv_head);
		tvNick = (TextView) viewHead.findViewById(R.id.tv_nick);
		tvDate = (TextView) viewHead.findViewById(R.id.tv_date);
		tvContent = (TextView) viewHead.findViewById(R.id.tv_content);

		llCom = (LinearLayout) findViewById(R.id.ll_com);
		llPraise = (LinearLayout) findViewById(R.id.ll_praise);
		sgvImg = (ScrollGridView) viewHead.findViewById(R.id.gv_img);

		listview = (ListView) findViewById(R.id.listview);
		tvCountCom = (TextView) viewHead.findViewById(R.id.tv_comment_count);
		tvCountPraise = (TextView) viewHead.findViewById(R.id.tv_praise_count);
		detailAdapter = new LifeContactDetailAdapter(context);
		// The header is added before setAdapter, because older Android versions reject
		// addHeaderView once an adapter is set.
		listview.addHeaderView(viewHead);
		listview.setAdapter(detailAdapter);

		// The creator's image path is appended to a fixed server base URL.
		imageLoader.displayImage("http://www.campus-pics.example:8092/whxypic/"
				+ lifeContactBean.getInfoCreatorImg(), ivHead, options);

		tvTitle.setText(R.string.life_detail);

		// With no display name, the nick becomes a fixed prefix plus the creator id, the same
		// fallback that commitComment and LoginActivity use.
		if (TextUtils.isEmpty(lifeContactBean.getInfoCreatorName())) {
			tvNick.setText("游客" + lifeContactBean.getInfoCreator());
		} else {
			tvNick.setText(lifeContactBean.getInfoCreatorName());
		}
		tvDate.setText(lifeContactBean.getInfoTime());
		tvContent.setText(lifeContactBean.getInfoContent());

		llCom.setOnClickListener(this);
		llPraise.setOnClickListener(this);
		ivBack.setOnClickListener(this);

		// With a null or empty image list the grid is set to GONE, so it takes no space in the
		// header.
		List<String> listImg = UtilMethod.strToArrayList(lifeContactBean
				.getInfoImages());
		if (listImg != null && listImg.size() > 0) {
			AblumGridViewAdapter gvAdapter = new AblumGridViewAdapter(context,
					listImg);
			sgvImg.setAdapter(gvAdapter);
			sgvImg.setVisibility(View.VISIBLE);
		} else {
			sgvImg.setVisibility(View.GONE);
		}
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_com:
			// The popup's sendComent is overridden so that empty input only shows a toast and
			// sends nothing. Text that is not empty is posted as type 1.
			ComentPopView comentPop = new ComentPopView(
					LifeContactDetailActivity.this) {
				@Override
				public void sendComent(String coment) {
					super.sendComent(coment);
					if (coment != null && !"".equals(coment)) {
						commitComment(1, coment);
					} else {
						ToastUtil.showMessage(context, "请输入评论的内容");
					}
				}
			};
			comentPop.show(v);
			break;
		case R.id.ll_praise:
			// A praise is posted as type 2 with empty text.
			commitComment(2, "");
			break;
		case R.id.back:

			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交评论
	 * 
	 * @param type
	 */
	public void commitComment(int type, String comText) {
		// The dialog opened here is closed by commentHandler on codes 0 and 102. On code 101 it is
		// closed by handler after the reload.
		UtilMethod.showProgressDialog(context);
		JSONObject biz = new JSONObject();
		try {
			// Same nick fallback as the header: if no nick is stored, the prefix is used with the
			// stored person id, or 0 if none is stored.
			if(TextUtils.isEmpty(SPUtil.getString(Constants.SP_BASE_PERSON_NICK))){
				biz.put("comUsername", "游客"
						+ SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
			}else{
			biz.put("comUsername", SPUtil.getString(Constants.SP_BASE_PERSON_NICK));
			}
			biz.put("comStatus", "1");
			biz.put("comType", type);
			biz.put("optCode", "1");// 1标识增加一条记录
			biz.put("comText", comText);
			biz.put("infoId", lifeContactBean.getInfoId());
			biz.put("comUser",
					SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LifeContactRequest.commentLifeContact(biz, commentHandler, context,
				new HttpSetting(false));
	}

	/**
	 * On code 101 it calls initData, which sends a second request whose reply reaches handler;
	 * handler refreshes the list and closes the dialog.
	 */
	private Handler commentHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				UtilMethod.dismissProgressDialog(context);
				break;
			case 101:
				initData();
				break;
			case 102:
				UtilMethod.dismissProgressDialog(context);
				ToastUtil.showMessage(context, "您已点赞");
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 从网络获取数据
	 */
	public void initData() {
		JSONObject biz = new JSONObject();
		try {
			biz.put("comStatus", "1");
			// optCode "3" is the query counterpart of the "1" used in commitComment. begTime comes
			// from the comments LifeContactDao holds for this infoId.
			biz.put("optCode", "3");
			biz.put("begTime", LifeContactDao
					.queryLifeContactCommentTime(lifeContactBean.getInfoId()));
			biz.put("infoId", lifeContactBean.getInfoId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LifeContactRequest.getLifeContactDetail(biz, handler, context,
				new HttpSetting(false));
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject obj = (JSONObject) msg.obj;
				JSONArray jArray = obj.optJSONArray("data");

				// Returned rows go into the local store, not straight into the adapter; the
				// adapter is then filled by reading that store back.
				LifeContactDao.insertLifeContactCommentData(jArray);
				break;
			default:
				break;
			}

			// This runs for every message code, not only 1. When the request fails, the list and
			// counters are still rebuilt from the local data and the dialog is closed.
			List<LifeCommentBean> listBean = LifeContactDao
					.queryLifeContactCommentList(lifeContactBean.getInfoId());
			if (listBean != null) {
				detailAdapter.setDataSource(listBean);
				detailAdapter.notifyDataSetChanged();
			}
			// Index 0 holds the comment count and index 1 the praise count; each is appended to
			// its label string.
			List<String> listStr = UtilMethod.getComAndZanCount(listBean);
			tvCountCom.setText(getResources().getString(R.string.life_comment)
					+ listStr.get(0));
			tvCountPraise.setText(getResources().getString(
					R.string.life_praise)
					+ listStr.get(1));
			UtilMethod.dismissProgressDialog(context);

		};
	};

}
