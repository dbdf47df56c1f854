/*
 * Builds the "mine" tab: a header that shows either a login button or the stored avatar, nickname
 * and mobile, plus a list whose rows open account pages, most of them only when the stored login
 * flag is true. Tapping the avatar offers camera or gallery; either result comes back through
 * onActivityResult, which launches a square crop, and the cropped bitmap is saved as a JPEG under
 * shotPath and uploaded by getImageToView. uploadImgHandler then stores the returned picture name
 * and reloads the avatar. The fields tempFilepath and picName carry state from the moment an
 * activity is launched to the moment its result arrives. When no class data exists locally,
 * creating the view also requests it, and handler writes the reply to SchoolClassDao.
 */
package com.galdefen.business.sys.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.R;
import com.galdefen.business.school.course.dao.SchoolClassDao;
import com.galdefen.business.school.course.request.SchoolClassRequest;
import com.galdefen.business.sys.request.PersonInfoRequest;
import com.galdefen.business.sys.view.activity.LifeContactPraisedActivity;
import com.galdefen.business.sys.view.activity.LoginActivity;
import com.galdefen.business.sys.view.activity.MailMyMsgActivity;
import com.galdefen.business.sys.view.activity.MineCenterActivity;
import com.galdefen.business.sys.view.activity.MineLifeContactActivity;
import com.galdefen.business.sys.view.activity.MineSettingActivity;
import com.galdefen.business.sys.view.adapter.MineListViewAdapter;
import com.galdefen.core.Constants;
import com.galdefen.core.util.FileUtil;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.MenuBottomPopView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the avatar and the login button share one onClick, which
 * tells them apart by view id.
 */
public class MainMineFragment extends Fragment implements OnClickListener {

    MineListViewAdapter mineAdapter;
    ListView listView;
    ImageView ivBack,ivMine;
    TextView tvTitle,tvNick,tv_mobile;
    View view;
    Button button;
    LinearLayout llTop, llTopLogin;

    /**
     * Uses the shared ImageLoader instance; the options show the mine_head drawable when the URI
     * is empty or loading fails, and RGB_565 drops alpha to use two bytes per pixel instead of
     * four.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.mine_head).showImageOnFail(R.drawable.mine_head).cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

      /* 请求识别码 */
      private static final int CAMERA_REQUEST_CODE = 2;
      /**
       * Request codes tell onActivityResult which launched activity is returning; all four values
       * differ, and RESULT_REQUEST_CODE (0) marks the crop step.
       */
      private static final int IMAGE_REQUEST_CODE = 1;
      private static final int RESULT_REQUEST_CODE = 0;
      private static final int UPDATEINFO = 3;
      /**
       * Millisecond timestamp that becomes the saved file name in getImageToView, e.g. 123456789
       * gives shotPath + "/123456789.jpg".
       */
      long picName;

      private MenuBottomPopView imagePopMenu;

      /**
       * Computed once when the class loads; the leading dot makes the folder hidden by Unix naming
       * convention.
       */
      private static final String shotPath = Environment.getExternalStorageDirectory() + "/.whcx.headPic";

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_base_sys_setting, null);
            ivMine = (ImageView) view.findViewById(R.id.mine_head);
            listView = (ListView) view.findViewById(R.id.listview);
            tvTitle = (TextView) view.findViewById(R.id.title);
            ivBack = (ImageView) view.findViewById(R.id.back);
            button = (Button) view.findViewById(R.id.login_and_register);
            llTop = (LinearLayout) view.findViewById(R.id.ll_top);
            llTopLogin = (LinearLayout) view.findViewById(R.id.ll_top_islogin);
            tvNick = (TextView) view.findViewById(R.id.tv_nick);
            tv_mobile=(TextView) view.findViewById(R.id.tv_mobile);
            mineAdapter = new MineListViewAdapter(getActivity());
            tvTitle.setText(R.string.home_tab_mine);
            listView.setAdapter(mineAdapter);
            button.setOnClickListener(this);
            ivMine.setOnClickListener(this);
            listView.setOnItemClickListener(new OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position is the adapter row index: rows 0 to 4 check the stored login
                        // flag and show a login prompt when it is false, row 5 (settings) opens
                        // without a check, and any other row is ignored.
                        switch (position) {
                        case 0:
                        		if (SPUtil.getBoolean(Constants.SP_ISLOGIN,false)) {
	                        		Intent intentMail = new Intent(getActivity(), MailMyMsgActivity.class);
	                  			startActivity(intentMail);
                        		}else {
							ToastUtil.showMessage(getActivity(), "请先登录");
						}
                              break;
                        case 1:
                        		if (SPUtil.getBoolean(Constants.SP_ISLOGIN,false)) {
                        			 Intent intentPub = new Intent(getActivity(), MineLifeContactActivity.class);
                                   // Rows 1 and 2 open the same activity and differ only in this
                                   // "lifeContactType" extra, 1 here and 2 for the response list.
                                   intentPub.putExtra("lifeContactType", 1);
                                   startActivity(intentPub);
                        		}else {
                        			ToastUtil.showMessage(getActivity(), "请先登录");
                        		}
                              break;
                        case 2:
                        		if (SPUtil.getBoolean(Constants.SP_ISLOGIN,false)) {
                        			//我的回应
                                  Intent intentResponse = new Intent(getActivity(), MineLifeContactActivity.class);
                                  intentResponse.putExtra("lifeContactType", 2);
                                  startActivity(intentResponse);
                        		}else {
                        			ToastUtil.showMessage(getActivity(), "请先登录");
                        		}
                              break;
                        case 3:
                        		if (SPUtil.getBoolean(Constants.SP_ISLOGIN,false)) {
                        			//我的点赞
                        			Intent intentPraised = new Intent(getActivity(), LifeContactPraisedActivity.class);
                        			startActivity(intentPraised);
                        		}else {
                        			ToastUtil.showMessage(getActivity(), "请先登录");
                        		}
                              break;
                        case 4:
                        		if (SPUtil.getBoolean(Constants.SP_ISLOGIN,false)) {
                        			//我的信息
                                  Intent intentMine = new Intent(getActivity(), MineCenterActivity.class);
                                  // Started for a result under UPDATEINFO so that onActivityResult
                                  // reloads the nickname when this page closes.
                                  startActivityForResult(intentMine, UPDATEINFO);
                        		}else {
                        			ToastUtil.showMessage(getActivity(), "请先登录");
                        		}
                              break;
                        case 5:
                        		//设置
                        		Intent intentMineSetting = new Intent(getActivity(), MineSettingActivity.class);
                        		startActivity(intentMineSetting);
                        		break;
                        default:
                              break;
                        }
                  }
            });
            // The login flag is read only here, when the view is created, to choose between the
            // logged-in header and the login-button header.
            if (SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
                  llTop.setVisibility(View.GONE);
                  llTopLogin.setVisibility(View.VISIBLE);
                  // The avatar URL is a fixed base plus the stored picture name; the options fall
                  // back to the default head image if the load fails.
                  imageLoader.displayImage("http://images.example:8092/userpic/"  + SPUtil.getString(Constants.SP_BASE_USER_PIC), ivMine, options);
                  tvNick.setText(SPUtil.getString(Constants.SP_BASE_PERSON_NICK));
                  tv_mobile.setText(SPUtil.getString(Constants.SP_BASE_PERSON_MOBILE));
            } else {
                  llTopLogin.setVisibility(View.GONE);
                  llTop.setVisibility(View.VISIBLE);
            }
            // 判断本机本地数据库有无该班级信息，如果没有，调接口读取，有的话直接进行显示(首次登录，调取班级接口)
            if (!SchoolClassDao.isClassExist()) {
                  // Request body with optCode "3"; put with a non-null key and a String value does
                  // not throw, so the catch is only there to satisfy the checked exception.
                  JSONObject biz = new JSONObject();
                  try {
                        biz.put("optCode", "3");
                  } catch (JSONException e) {
                        e.printStackTrace();
                  }
                  // The reply is delivered to handler, which stores the returned class array.
                  SchoolClassRequest.getClassInfoData(biz, handler, getActivity());
            }
            return view;
      }

      @Override
      public void onClick(View v) {
            switch (v.getId()) {
            case R.id.mine_head:
                  // Two-entry popup: index 0 takes a photo, any other index opens the gallery.
                  imagePopMenu = new MenuBottomPopView(getActivity(), R.id.mine_head, new String[] { "拍照", "从手机相册选择" }) {
                        @Override
                        public void onPopClick(int postion) {
                              super.onPopClick(postion);
                              if (postion == 0) {
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    // The camera result carries no path, so the target file is
                                    // kept in this field, and the CAMERA_REQUEST_CODE branch reads
                                    // it back to crop the full-size shot written through
                                    // EXTRA_OUTPUT.
                                    tempFilepath = FileUtil.getTempFile();
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFilepath));
                                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                              } else {
                                    // Stamps the current time so that the crop saved from this
                                    // pick gets its own file name.
                                    picName = System.currentTimeMillis();
                                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    // 程序执行后触发  onActivityResult   
                                    startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                              }
                        }

                  };
                  imagePopMenu.show();
                  break;
            case R.id.login_and_register:
                  // Opens the login screen; the header is chosen again only when this view is
                  // recreated.
                  Intent intent = new Intent(getActivity(), LoginActivity.class);
                  startActivity(intent);
                  break;

            default:
                  break;
            }
      }

      /**
       * 裁剪图片
       * 
       * @param uri
       *            图片的uri
       */
      public void startPhotoZoom(Uri uri) {
            // Asks a crop activity for a 1:1 crop scaled to 200×200; "return-data" true makes it
            // return the bitmap in the result extras under "data", which getImageToView reads.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");// 开启裁剪
            intent.putExtra("aspectX", 1);// aspectX aspectY 是宽高比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);// outputX outputY 是裁剪图片宽高
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, RESULT_REQUEST_CODE);
      }

      // 定义照片
      File tempFilepath;

      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Cancelled results skip the photo pipeline, but the UPDATEINFO check below still
            // runs.
            if (resultCode != Activity.RESULT_CANCELED) {
                  switch (requestCode) {
                  // Crop finished: the bitmap is in data's extras, and it is saved only when
                  // FileUtil reports storage is available.
                  case RESULT_REQUEST_CODE:// 此方法是根据返回值来判断的结果
                        if (data != null) {
                              // 在这里获取到裁剪后的图片进行操作
                              if (FileUtil.checkSDCard()) {
                                    getImageToView(data);
                              } else {
                                    Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                              }
                        }
                        break;

                  case IMAGE_REQUEST_CODE:
                        // 从相册拿到后进行裁剪
                        startPhotoZoom(data.getData());
                        break;
                  case CAMERA_REQUEST_CODE:
                        // 从拍照拍到后进行裁剪
                        if (FileUtil.checkSDCard()) {
                              // The camera wrote its image to tempFilepath, so the crop reads that
                              // file.
                              startPhotoZoom(Uri.fromFile(tempFilepath));
                        } else {
                              Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                        }
                        break;
                  default:
                        break;
                  }
            }
            // Runs for any result code and reloads the nickname from preferences, so it shows
            // whatever the profile page left stored.
            if (requestCode == UPDATEINFO) {
                  tvNick.setText(SPUtil.getString(Constants.SP_BASE_PERSON_NICK));
            }

            super.onActivityResult(requestCode, resultCode, data);
      }

      /**
       * 将裁剪后的图片保存到本地，并上传到服务器
       * **/
      public void getImageToView(Intent data) {
            // The dialog is dismissed here on the file-open failure and no-extras paths; otherwise
            // uploadImgHandler dismisses it when the upload reply arrives.
            UtilMethod.showProgressDialog(getActivity());
            Bundle extras = data.getExtras();
            FileOutputStream fos = null;

            File path = new File(shotPath);
            // mkdirs also creates any missing parent folders of shotPath.
            if (!path.exists()) {
                  path.mkdirs();
            }
            // The name comes from picName, so two saves with the same stamp write to the same
            // file.
            String filepath = path + "/" + picName + ".jpg";
            if (extras != null) {
                  try {
                        fos = new FileOutputStream(filepath);
                  } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        UtilMethod.dismissProgressDialog(getActivity());
                        Toast.makeText(getActivity(), "无法存储照片！", Toast.LENGTH_LONG).show();
                        return;
                  }
                  Bitmap photo = (Bitmap) extras.getParcelable("data");//从intent中传出来的是图片，这样要转化成Bitmap
                  // Quality 100 is the highest JPEG setting; the stream is closed before the file
                  // is handed to the upload.
                  photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                  if (fos != null) {
                        try {
                              fos.close();
                        } catch (IOException e) {
                              e.printStackTrace();
                        }
                  }
                  // The upload call takes an array of files; here it holds just the one saved
                  // crop.
                  File[] files = new File[1];
                  files[0] = new File(filepath);
                  Drawable drawable = new BitmapDrawable(photo);

                  JSONObject biz = new JSONObject();
                  try {
                        biz.put("optCode", "1");
                        // The user id comes from preferences and defaults to 0 when none is
                        // stored.
                        biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
                  } catch (JSONException e) {
                        e.printStackTrace();
                  }
                  // The server reply arrives asynchronously in uploadImgHandler.
                  PersonInfoRequest.uploadImgMine(biz, files, uploadImgHandler, getActivity());
            } else {
                  UtilMethod.dismissProgressDialog(getActivity());
            }
      }

      /**
       * Created as a field initializer without a Looper argument, so it binds to the thread that
       * constructs the fragment.
       */
      private Handler uploadImgHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                  super.handleMessage(msg);
                  // Dismissed before the switch, so the progress dialog closes for every message
                  // code, success or not.
                  UtilMethod.dismissProgressDialog(getActivity());
                  switch (msg.what) {
                  case 1:
                        // Code 1 marks success; the reply's "data" object carries the new
                        // "userPicture" name.
                        JSONObject jObject = ((JSONObject) msg.obj).optJSONObject("data");
                        // 将修改过的用户头像地址保存到本地
                        SPUtil.putString(Constants.SP_BASE_USER_PIC, jObject.optString("userPicture"));
                        // 上传成功后，按新地址显示头像
                        imageLoader.displayImage("http://images.example:8092/userpic/" + jObject.optString("userPicture"), ivMine, options);
                        break;

                  default:
                        break;
                  }
            }
      };

      /**
       * Message code that the class-info reply must carry for its data to be stored.
       */
      private static final int UPDATE = 1;
      private Handler handler = new Handler() {

            public void handleMessage(Message msg) {
                  super.handleMessage(msg);
                  switch (msg.what) {
                  case UPDATE:
                        // The "data" array from the reply is handed as a whole to SchoolClassDao
                        // for insertion.
                        JSONArray jArray = ((JSONObject) msg.obj).optJSONArray("data");
                        SchoolClassDao.insertClassInfo(jArray);
                        break;

                  default:
                        break;
                  }
            }
      };
}
