/*
 * Shows and edits the signed-in user's profile: nickname, phone, real name, avatar and a list of
 * rooms. PersonInfoAsy fetches a UserInfoVo in the background, and initBean pushes it into the
 * views, the room adapter and preferences; it runs on first load and again after returns from
 * child screens. An avatar change flows from a picker screen through onActivityResult and the base
 * class upload hooks to HeadImgEditAsy, which saves the uploaded URL. A long press deletes a room
 * through PersonDelRoomAsy. The three tasks share the one loadDlg field for their progress dialog,
 * and the back button hands the current nickname and avatar back to the caller.
 */
package com.bratetra.community.ui.fragment.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.DataUitls;
import com.bratetra.community.Utils.ImageUtils2;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.room.PersonalRoomAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.personal.PersonalParser;
import com.bratetra.community.handler.parser.property.RoomParser;
import com.bratetra.community.handler.service.BizService;
import com.bratetra.community.ui.activity.ChooseCityActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseUploadPicFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.CircularImage;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.RoomVo;
import com.bratetra.community.vo.UserInfoVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.io.IOException;

public class PersonalInfoFm extends BaseUploadPicFragment implements
		View.OnClickListener {
	public static final String TAG = "PersonalInfoFm";
	/**
	 * Request code for the nickname screen; its result only changes the shown name locally and
	 * does not refetch.
	 */
	public static final int REQUEST_CODE_NAME = 1600;
	/**
	 * Preference key whose stored value decides whether the add-room button is shown.
	 */
	public static final String EXTRA_ISOPEN = "isOpen";
	
	private CircularImage cirimg_head;
	/**
	 * Room chosen by the last long press; PersonDelRoomAsy reads this field when it runs, not a
	 * copy taken at press time.
	 */
	private RoomVo delBean;
	private TextView tv_nicheng, txt_persphone, txt_persname;
	private TitleBar mTitleBar;
	private ListView mListView;
	/**
	 * Progress dialog shared by all three tasks; each onPreExecute replaces it and each
	 * onPostExecute dismisses whatever it holds then.
	 */
	private Dialog loadDlg;
	private LinearLayout lay_pwd;
	private ImageView img_addhouse;
	private RelativeLayout addressManagerRl;
	
	private PersonalRoomAdapter mAdapter;
	private ImageLoader imgLoader;
	private DisplayImageOptions options;
	/**
	 * name and headImg are returned to the caller on back; pathUrl is set by onUploadSucceed and
	 * read by HeadImgEditAsy.
	 */
	private String name, headImg, pathUrl;
	private static final int REQUEST_CODE_HEAD_LOG = 10018;// 修改头像
	private static final int REQUEST_CODE_ADDROOM = 10019;// 添加房号
	private static final int REQUEST_CODE_MANAGER = 1121;// 房号管理
	/**
	 * Last successful profile fetch; HeadImgEditAsy falls back to its avatar when saving a new one
	 * fails.
	 */
	private UserInfoVo bean;
	private PreferencesUtil pref;
	private String isOpen;

	public static Fragment newInstance() {
		PersonalInfoFm f = new PersonalInfoFm();
		Bundle bundle = new Bundle();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_personal_info_v2;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		mListView = (ListView) v.findViewById(R.id.listview);
		lay_pwd = (LinearLayout) v.findViewById(R.id.lay_pwd);
		img_addhouse = (ImageView) v.findViewById(R.id.img_addhouse);
		cirimg_head = (CircularImage) v.findViewById(R.id.cirimg_head);
		tv_nicheng = (TextView) v.findViewById(R.id.tv_nicheng);
		txt_persphone = (TextView) v.findViewById(R.id.txt_persphone);
		txt_persname = (TextView) v.findViewById(R.id.txt_persname);
		addressManagerRl = (RelativeLayout) v.findViewById(R.id.address_manager);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("个人资料管理");
		mTitleBar.setTitleColor(getResources().getColor(R.color.white));
		mTitleBar.setBackground(getResources().getColor(R.color.top_bar_color));
		mTitleBar.setBackImg(getResources().getDrawable(R.drawable.back_icon));
		mAdapter = new PersonalRoomAdapter(mActivity);
		mListView.setAdapter(mAdapter);
        pref = new PreferencesUtil(getActivity());
        // Only the exact string "true" shows the add-room button; a missing value (null) or
        // anything else hides it.
        isOpen = pref.getString(EXTRA_ISOPEN);
        
		if(isOpen != null && isOpen.equals("true")){
			img_addhouse.setVisibility(View.VISIBLE);
		}else{
			img_addhouse.setVisibility(View.GONE);
		}
		
		BizService.getInstance().init(mActivity);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Avatar loads show the default avatar while loading and on failure, decode as RGB_565 and
		// honour EXIF orientation.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// First load shows the blocking dialog; later reloads pass false and refresh silently.
		new PersonInfoAsy(true).execute();
	}

	@Override
	public void initEvents() {
		super.initEvents();
		lay_pwd.setOnClickListener(this);
		img_addhouse.setOnClickListener(this);
		cirimg_head.setOnClickListener(this);
		tv_nicheng.setOnClickListener(this);
		addressManagerRl.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RoomVo room = (RoomVo) mListView.getItemAtPosition(position);
				Intent intent = new Intent(mContext,
						CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag",
						"RoomManagerFm");
					// Rooms whose owner label is the co-resident marker open the manager with type
					// 1, every other label with type 2.
					if (room.getOwner().equals("同住人"))
						bundle.putInt("type",
								1);
					else
						bundle.putInt("type",
								2);
				bundle.putString("roomID",
						room.getRoomInfoId());
				bundle.putString("groupId",
						room.getGroupId());
				bundle.putString("roomName",
						room.getRoomInfoName());
				intent.putExtras(bundle);
				// Started for a result so that coming back from the room manager refetches the
				// profile.
				startActivityForResult(intent, REQUEST_CODE_MANAGER);

			}
		});
		
		//长按删除房号
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored in a field because the menu callback that starts deletion runs later,
				// after this method has returned.
				delBean = (RoomVo) mListView.getItemAtPosition(position);
				BuAlertDialog.builder(mActivity, DataUitls.getDelList(),
						new BuAlertDialog.OnMenuItemClickListener() {

							@Override
							public void OnClick(String k, String v) {
								// Only menu key "0" starts the deletion; any other key does
								// nothing here.
								if(k.equals("0")){
									new PersonDelRoomAsy().execute();
								}
							}
						}).show();;
				// Returning true consumes the long press so the item click handler does not also
				// open the room manager.
				return true;
			}
		});

		mTitleBar.setOnReturnListener(new TitleBar.OnReturnClickListener() {

			@Override
			public void onClick(View view) {
				// Passes back the nickname and avatar URL as they stand now, including edits made
				// on this screen.
				Intent mintent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nickName", name);
				bundle.putString("headImg", headImg);
				mintent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();
			}
		});
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		// The view ids are distinct, so at most one branch matches even though later checks are
		// separate ifs.
		if (v.getId() == R.id.lay_pwd) {
			Intent intent = new Intent(mContext, CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "ModifyPwdFm");
			intent.putExtras(bundle);
			startActivity(intent);
		}else if(v.getId() == R.id.img_addhouse){
			Intent intent = new Intent(mContext, ChooseCityActivity.class);
		    Bundle bundle = new Bundle();
		    bundle.putString("type", "house");
		    intent.putExtras(bundle);
		    startActivityForResult(intent, REQUEST_CODE_ADDROOM);
		}
		if (v.getId() == R.id.cirimg_head) {
			Intent intent = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "SelectImgFm");
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE_HEAD_LOG);
		}

		// 修改昵称
		if (v.getId() == R.id.tv_nicheng) {
			Intent intent = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "NickNameFm");
			// Current nickname is passed so the editor can start from it.
			bundle.putString("nickName", name);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE_NAME);
		}
		if (v.getId() == R.id.address_manager) {
			Intent intent = new Intent(getActivity(), CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "ManageAddressFm");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 初始化个人信息
	 */
	private void initBean() {
		// Requires bean to be set; it is called only from PersonInfoAsy.onPostExecute after a
		// non-null result.
		name = bean.getUserName();
		headImg = bean.getHeadImg();
		tv_nicheng.setText(name);
		txt_persphone.setText(bean.getUserPhone());
		// A null real name shows as empty text, but the raw value, possibly null, is still saved
		// under "trueName".
		if (bean.getTrueName() != null) {
			txt_persname.setText(bean.getTrueName());
		} else
			txt_persname.setText("");
		pref.save("trueName", bean.getTrueName());
		// The "/ys7" suffix is appended to the avatar URL here and again after an avatar edit.
		imgLoader.displayImage(headImg + "/ys7", cirimg_head, options);
		System.out.println("***********原来的HeadImg=" + bean.getHeadImg());
		// addList appends, so reloads clear the adapter first (see onActivityResult) to avoid
		// duplicate rooms.
		mAdapter.addList(bean.getRoomList());
		mAdapter.notifyDataSetChanged();
		// Saves "true" under "getHasRoom" when at least one room is present, otherwise "false",
		// including when the list is null.
		if (bean.getRoomList() != null && bean.getRoomList().size() > 0)
			pref.save("getHasRoom", "true");
		else{
			pref.save("getHasRoom", "false");
		}
	}

	@Override
	public void onUploadSucceed(FileInfo result) {
		super.onUploadSucceed(result);
		// Remembers the uploaded file's URL before the task that saves it to the profile reads it.
		pathUrl = result.url;
		new HeadImgEditAsy().execute();
	}

	@Override
	public void onUploadFailed(int errorCode, String errorMsg) {
		super.onUploadFailed(errorCode, errorMsg);
		showToast("上传失败");
	}

	@Override
	public void onUploadProgress(long totalSize, long sendSize) {
		super.onUploadProgress(totalSize, sendSize);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The picked image is re-decoded at reduced size and written back over the same path
		// before upload; the path actually uploaded is read from ImageUtils2.file after saving.
		if (requestCode == REQUEST_CODE_HEAD_LOG && resultCode == Activity.RESULT_OK) {
			String path = data.getExtras().getString("path");
			// 压缩所选图片后保存，再上传
			Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(path);
			byte[] b = ImageUtils2.Bitmap2Bytes(bp);
			ImageUtils2.saveFileFromBytes(b, path);
			File file = ImageUtils2.file;
			String pathString = file.getPath();
			// The local file is previewed at once, before the upload finishes or is saved to the
			// profile.
			cirimg_head.setImageURI(Uri.fromFile(new File(pathString)));
			// Base class upload; its outcome arrives through onUploadSucceed or onUploadFailed.
			onUploadStart(pathString);

		} else if (requestCode == REQUEST_CODE_NAME && resultCode == Activity.RESULT_OK) {
			name = data.getExtras().getString("nickName");
			tv_nicheng.setText(name);
		} else if (requestCode == REQUEST_CODE_ADDROOM && resultCode == Activity.RESULT_OK) {
			// Clearing before the silent reload keeps initBean's append from doubling the room
			// list.
			mAdapter.clearAll();
			new PersonInfoAsy(false).execute();
		} else if (requestCode == REQUEST_CODE_MANAGER && resultCode == Activity.RESULT_OK) {
			mAdapter.clearAll();
			new PersonInfoAsy(false).execute();
		}else{
			mAdapter.clearAll();
			new PersonInfoAsy(false).execute();
		}
	}

	/**
	 * 读取照片旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return 角度
	 */
	public static int readPictureDegree(String path) {
		// Defaults to 0, which is also returned when the file cannot be read or the tag is absent;
		// only the three plain rotation values map to 90, 180 or 270, and flipped or transposed
		// orientations give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Builds a new bitmap from the whole source under the rotation; for example angle 90 on a
		// 400x300 bitmap gives 300x400.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}
	
	/**
	 * Deletes the room in delBean on the server, then removes it from the adapter only if the
	 * server reports success.
	 */
	class PersonDelRoomAsy extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Void... params) {
			RoomParser parser = new RoomParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(PersonalInfoFm.this);
			return parser.delPersonRoom(delBean.getRoomInfoId());
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			if (result != null && result) {
				// Removal matches via RoomVo equality, so the list drops the same entry the long
				// press picked.
				if (mAdapter.getList().contains(delBean))
					mAdapter.getList().remove(delBean);
				mAdapter.notifyDataSetChanged();
				showToast("删除成功！");
			} else {
				showToast("删除失败！");
			}
		}

		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(mContext, "正在删除");
			loadDlg.show();
		}
	}
	
	// 头像修改
	class HeadImgEditAsy extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(mContext, "正在修改头像");
			loadDlg.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			PersonalParser parser = new PersonalParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(PersonalInfoFm.this);
			// Saves the URL from the finished upload as the user's avatar.
			return parser.editUserHeadImg(pathUrl);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			if (result != null && result) {
				showToast("头像更新成功！");
				// headImg is updated only on success, so back returns the new URL; on failure it
				// reverts to the last fetched avatar.
				headImg = pathUrl;
				System.out.println("***************修改后的HeadImg=" + pathUrl);
				imgLoader.displayImage(headImg + "/ys7", cirimg_head, options);
			} else {
				showToast("头像更新失败！");
				headImg = bean.getHeadImg();
				imgLoader
						.displayImage(bean.getHeadImg() + "/ys7", cirimg_head,
								options);
			}
		}
	}

	/**
	 * 个人资料
	 * 
	 */
	class PersonInfoAsy extends AsyncTask<Void, Void, UserInfoVo> {
		/**
		 * Whether onPreExecute shows the loading dialog; true only for the first load from
		 * initData.
		 */
		private Boolean isShowDialog = false;

		public PersonInfoAsy(boolean isShow) {
			isShowDialog = isShow;
		}
		@Override
		protected void onPreExecute() {
			if (isShowDialog) {
				loadDlg = BuAlertDialog.builder(mContext, "正在加载");
				loadDlg.show();
			}
		}

		@Override
		protected UserInfoVo doInBackground(Void... params) {
			PersonalParser parser = new PersonalParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(PersonalInfoFm.this);
			return parser.getUserInfo();
		}

		@Override
		protected void onPostExecute(UserInfoVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			if (result != null) {
				bean = result;
				initBean();
			} else {
				showToast("数据加载失败");
				// A failed fetch (null result) closes the host activity rather than leaving an
				// empty screen.
				mActivity.finish();
			}
		}
	}
}
