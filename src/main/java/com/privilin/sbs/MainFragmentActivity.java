/*
 * Runs the app's main screen, a bottom bar of five tabs plus history, search and logo buttons, and
 * swaps fragments in one container. Each click in onClick opens a new FragmentTransaction:
 * setSelected hides every added fragment and clears the tab states, then the tab's method adds or
 * shows its fragment, and onClick commits. home, note, channel, star and mine therefore only queue
 * steps on whatever transaction is open. When onCreate starts, versionUpdate posts the device
 * details to the update server, parses an UpdateInfo and either downloads at once or asks first
 * through a dialog. download1 saves the apk under the private files dir, shows a progress
 * notification, and opens the installer only for a package whose name and signatures match this
 * app.
 */
package com.privilin.sbs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.privilin.app.utils.CNTrace;
import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.OkHttpUtil;
import com.privilin.app.utils.SystemUtils;
import com.privilin.cbs.R;
import com.privilin.interfaces.DialogSelect;
import com.privilin.sbs.activity.CategoryFragment;
import com.privilin.sbs.activity.HomeFragment;
import com.privilin.sbs.activity.MineFragment;
import com.privilin.sbs.activity.NoteFragment;
import com.privilin.sbs.activity.SearchActivity;
import com.privilin.sbs.activity.StarFragment;
import com.privilin.sbs.activity.mine.HistoryRecordOfMineActivity;
import com.privilin.sbs.download.DownloadListener;
import com.privilin.sbs.download.DownloadManager;
import com.privilin.sbs.download.DownloadRequest;
import com.privilin.sbs.entity.UpdateInfo;
import com.privilin.widget.DialogBuilderUpdate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;

public class MainFragmentActivity extends FragmentActivity implements
		View.OnClickListener {


	private LinearLayout ll_home,ll_star,ll_mine,ll_note;
	private ImageView mainHistoryImage,mainSearchImage;
	public FragmentManager fragmentManager = getSupportFragmentManager();
	/**
	 * Shared by the tab methods; onClick replaces it on each click, and onCreate uses it once for
	 * the first home fragment.
	 */
	public FragmentTransaction fragmentTransaction;
	private HomeFragment homeFragment;
	public LinearLayout ll_category;
	private CategoryFragment categoryFragment;
	private StarFragment starFragment;
	private MineFragment mineFragment;
	private NoteFragment noteFragment;
	private ImageView topLogoImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: onCreate always adds home afresh, and the tabs show
		// only the fragments that this activity created.
		super.onCreate(null);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features have to be requested before setContentView, so this order cannot change.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		initView();
		getChnMetaData();
		// The first transaction only adds home; initView has already marked the home tab as
		// selected, so the two agree.
		fragmentTransaction = fragmentManager.beginTransaction();
		home();
		fragmentTransaction.commitAllowingStateLoss();
		versionUpdate();
	}


	private void versionUpdate(){
		// The guid is read once, so the GUID field and the hash built from it describe the same
		// value.
		String guid = SystemUtils.getGuid();

		RequestBody formBody = new FormEncodingBuilder().add("sn", SystemUtils.getMd5UniqueID(this))
				.add("app_id", SystemUtils.APP_ID)
				.add("GUID", guid)
				.add("SDK","ChinaMobile")
				.add("hash",SystemUtils.getHash(this, guid))
				.build();
		Request request = new Request.Builder()
				.url("http://update.example/appupgrade")
				.post(formBody)
				.build();
		// OkHttp runs these callbacks off the main thread, so any UI work goes through
		// runOnUiThread; onFailure is empty, so a network error means no update check.
		OkHttpUtil.enqueue(request, new com.squareup.okhttp.Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				// This reads the whole body as one string; the response code is not checked, so a
				// non-JSON error page makes Gson throw, and the catch below drops it.
				String json = response.body().string();
				try {
					Type colectionType = new TypeToken<UpdateInfo>() {}.getType();
					final UpdateInfo updateInfo = new Gson().fromJson(json, colectionType);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int old_version = SystemUtils.getAppVersionCode(MainFragmentActivity.this);
							// Compares the installed version code with version_num; an empty answer
							// or an equal or lower server version does nothing.
							if (updateInfo != null && old_version< updateInfo.getVersion_num()){
								// A forced update skips the dialog and replaces any earlier apk
								// straight away.
								if (updateInfo.isIs_force()){
									deleteDownlaodFile1();
									download1(updateInfo);
									Toast.makeText(MainFragmentActivity.this, "下载升级包", Toast.LENGTH_LONG).show();
								}else {
									showUpdateDialog(updateInfo);
								}
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {

			}
		});
	}


	/**
	 * A null UpdateInfo shows nothing; choosing no closes the dialog and downloads nothing.
	 */
	private void showUpdateDialog(final UpdateInfo updateInfo){
		if (updateInfo !=null){
			DialogSelect upgradeListener =new DialogSelect() {
				@Override
				public void onYesPressed() {
					deleteDownlaodFile1();
					download1(updateInfo);
					Toast.makeText(MainFragmentActivity.this,"下载升级包", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onNoPressed() {

				}
			};
			DialogBuilderUpdate.build(this, updateInfo.getVersion_name(), updateInfo.getIntro(), upgradeListener);

		}
	}


	private void download1(UpdateInfo updateInfo) {
		// The same fixed file name is used in deleteDownlaodFile1 and onComplete, so all three
		// always act on one file.
		File file = new File(getFilesDir(),"sbsplayer.apk");
		DownloadRequest req = new DownloadRequest(updateInfo.getUrl(), file.getAbsolutePath());
		// This builds a new manager for each download, limited to one thread.
		DownloadManager mDownloadManager = new DownloadManager.Builder().setContext(this).setMaxThread(1).build();
		mDownloadManager.enqueue(req);
		mDownloadManager.addDownloadListener(new DownloadListener() {
			@Override
			public void onIdie(DownloadRequest request) {}

			@Override
			public void onStart(DownloadRequest request) {
				createNoti();
			}

			@Override
			public void onProgress(DownloadRequest request) {
				// This relies on onStart having created nm and notification. The bar's maximum is
				// the total byte count: for example, 1,250,000 of 5,000,000 bytes shows it a
				// quarter full.
				long downSize = request.getDownloadSize();
				long totalSize = request.getTotalSize();
				contentLength = (int)totalSize;
				position = (int)downSize;
				notification.contentView.setProgressBar(R.id.progress_horizontal, contentLength, position, false);
				showNotification();
			}

			@Override
			public void onError(DownloadRequest request, int errno) {}

			@Override
			public void onComplete(DownloadRequest request) {
				// The progress notification is removed before the installer opens.
				nm.cancel(notification_id);
				File file = new File(getFilesDir(),"sbsplayer.apk");
				// the package installer must be able to read the apk from the private files dir
				String cmd = "chmod 644 " + file.getAbsolutePath();
				try {
					Runtime.getRuntime().exec(cmd);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The installer opens only when the file exists and passes the package and
				// signature check; otherwise the apk just stays on disk.
				if (file.exists() && isSignedLikeThisApp(file)){
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// NEW_TASK lets the installer start as its own task from this listener
					// callback.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			}
		});
	}

	/**
	 * Returns false when the archive cannot be parsed, has no signatures, declares another package
	 * name, or this app's own info cannot be found. Arrays.equals compares the two signature
	 * arrays element by element, in order.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public int contentLength;
	public int position  ;
	/**
	 * Posting again with the same id updates the existing notification in place instead of adding
	 * a new one.
	 */
	public void showNotification(){
		nm.notify(notification_id, notification);
	}
	NotificationManager nm;
	Notification notification;
	/**
	 * The bar starts at 0 of 100 and is replaced with byte counts in onProgress; the pending
	 * intent wraps an empty Intent.
	 */
	private void createNoti(){
		CharSequence title="开始下载";
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.icon,title,System.currentTimeMillis());
		RemoteViews remoteView=new RemoteViews(getPackageName(), R.layout.notify);
		remoteView.setImageViewResource(R.id.image, R.drawable.icon);
		remoteView.setTextViewText(R.id.text,title);
		notification.contentView=remoteView;
		notification.contentView.setProgressBar(R.id.progress_horizontal, 100, 0, false);
		Intent notificationIntent=new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.contentIntent = contentIntent;
	}


	/**
	 * One id is shared by notify and cancel, so the progress notification can be found and
	 * removed.
	 */
	int  notification_id = 19172439;
	/**
	 * The result of delete is ignored; a file that cannot be removed is left for the download to
	 * overwrite.
	 */
	private void deleteDownlaodFile1() {
		File file = new File(getFilesDir(),"sbsplayer.apk");
		if (file.exists()) {
			CNTrace.d("delete : " + file.toString());
			file.delete();
		}
	}


	private void initView() {
		ll_home = (LinearLayout) findViewById(R.id.ll_home);
		ll_category = (LinearLayout) findViewById(R.id.ll_category);
		ll_star = (LinearLayout) findViewById(R.id.ll_star);
		ll_mine = (LinearLayout) findViewById(R.id.ll_mine);
		ll_note = (LinearLayout) findViewById(R.id.ll_note);
		mainHistoryImage = (ImageView)findViewById(R.id.main_img_history);
		mainSearchImage = (ImageView)findViewById(R.id.main_img_search);
		mainHistoryImage.setOnClickListener(this);
		mainSearchImage.setOnClickListener(this);
		ll_home.setOnClickListener(this);
		ll_category.setOnClickListener(this);
		ll_star.setOnClickListener(this);
		ll_mine.setOnClickListener(this);
		ll_note.setOnClickListener(this);
		ll_home.setSelected(true);
		topLogoImage = (ImageView)findViewById(R.id.recommend_top_logo_pic);
		topLogoImage.setOnClickListener(this);
	}

	/**
	 * The fragment is created lazily and kept in a field. An added fragment is shown, otherwise it
	 * is added and pushed onto the back stack; note, star, mine and channel follow the same
	 * pattern.
	 */
	private void home() {
		if (homeFragment == null) {
			homeFragment = new HomeFragment(this);
		}
		if (homeFragment.isAdded()) {
			fragmentTransaction.show(homeFragment);
		} else {
			fragmentTransaction.add(R.id.fl_content, homeFragment);
			fragmentTransaction.addToBackStack(null);
		}
	}
	private void note() {
		if (noteFragment == null) {
			noteFragment = new NoteFragment();
		}
		if (noteFragment.isAdded()) {
			fragmentTransaction.show(noteFragment);
		} else {
			fragmentTransaction.add(R.id.fl_content, noteFragment);
			fragmentTransaction.addToBackStack(null);
		}
	}
	public void channel() {
		if (categoryFragment == null) {
			categoryFragment = new CategoryFragment();
		}
		if (categoryFragment.isAdded()) {
			fragmentTransaction.show(categoryFragment);
		} else {
			Bundle bundle = new Bundle();
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.add(R.id.fl_content, categoryFragment);
		}
	}
	/**
	 * This always builds a new CategoryFragment with type and more_url arguments, removing the old
	 * one in the same transaction when it is added. The caller must have opened
	 * fragmentTransaction and must commit it, and the tab bar is not updated here.
	 */
	public void channel(String type ,String moreUrl) {
		if (categoryFragment != null) {
			if (categoryFragment.isAdded()) {
				fragmentTransaction.remove(categoryFragment);
				categoryFragment = null;
			}
		}
		categoryFragment = new CategoryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("more_url", moreUrl);
		categoryFragment.setArguments(bundle);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.add(R.id.fl_content, categoryFragment);
	}
	private void star() {
		if (starFragment == null) {
			starFragment = new StarFragment();
		}
		if (starFragment.isAdded()) {
			fragmentTransaction.show(starFragment);
		} else {
			fragmentTransaction.add(R.id.fl_content, starFragment);
			fragmentTransaction.addToBackStack(null);
		}
	}
	private void mine() {
		if (mineFragment == null) {
			mineFragment = new MineFragment();
		}
		if (mineFragment.isAdded()) {
			fragmentTransaction.show(mineFragment);
		} else {
			fragmentTransaction.add(R.id.fl_content, mineFragment);
			fragmentTransaction.addToBackStack(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics session matches the time the activity is in the
		// foreground.
		MobclickAgent.onResume(MainFragmentActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(MainFragmentActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first back press shows a toast and queues message 2001 for 2000 ms later. A second
		// press before handleMessage clears isExit finishes the activity and ends the process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// reset the exit flag after two seconds
				handler.sendEmptyMessageDelayed(2001, 2000);
			} else {
				finish();
				System.exit(0);
			}
		}
		return false;
	}

	boolean isExit = false;
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 2001:
					isExit = false;
					break;

				default:
					break;
			}

		};
	};


	@Override
	public void onClick(View v) {
		// A new transaction is opened for every click; the history and search cases commit it with
		// nothing queued.
		fragmentTransaction = fragmentManager.beginTransaction();
		switch (v.getId()) {
			case R.id.ll_home:
				// Clearing everything first leaves exactly one tab selected and one fragment
				// visible once the case adds or shows its own.
				setSelected();
				ll_home.setSelected(true);
				home();
				break;
			case R.id.ll_category:
				setSelected();
				ll_category.setSelected(true);
				channel();
				break;
			case R.id.ll_note:
				setSelected();
				ll_note.setSelected(true);
				note();
				break;
			case R.id.ll_star:
				setSelected();
				ll_star.setSelected(true);
				star();break;
			case R.id.ll_mine:
				setSelected();
				ll_mine.setSelected(true);
				mine();
				break;
			// The logo acts the same as the home tab.
			case R.id.recommend_top_logo_pic:
				setSelected();
				ll_home.setSelected(true);
				home();
				break;
			case R.id.main_img_history:
				Intent intent = new Intent(this, HistoryRecordOfMineActivity.class);
				startActivity(intent);
				break;
			case R.id.main_img_search:		
				intent = new Intent(this, SearchActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * This queues hide steps on the open transaction, so onClick must begin that transaction
	 * before calling it. Fragments that were never created or added are skipped.
	 */
	public void setSelected() {
		ll_home.setSelected(false);
		ll_category.setSelected(false);
		ll_star.setSelected(false);
		ll_mine.setSelected(false);
		ll_note.setSelected(false);
		if (homeFragment != null) {
			if (homeFragment.isAdded()) {
				fragmentTransaction.hide(homeFragment);
			}
		}
		if (categoryFragment != null) {
			if (categoryFragment.isAdded()) {
				fragmentTransaction.hide(categoryFragment);
			}
		}
		if (starFragment != null) {
			if (starFragment.isAdded()) {
				fragmentTransaction.hide(starFragment);
			}
		}
		if (mineFragment != null) {
			if (mineFragment.isAdded()) {
				fragmentTransaction.hide(mineFragment);
			}
		}
		if (noteFragment != null) {
			if (noteFragment.isAdded()) {
				fragmentTransaction.hide(noteFragment);
			}
		}
	}

	/**
	 * Copies the UMENG_CHANNEL meta-data value into Configuration.PUBLISH_CHANNEL; a lookup
	 * failure is only logged and leaves the old value.
	 */
	private void getChnMetaData(){
		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager()
					.getApplicationInfo(this.getPackageName(),
							PackageManager.GET_META_DATA);
			String msg=appInfo.metaData.getString("UMENG_CHANNEL");
			Configuration.PUBLISH_CHANNEL = msg;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
