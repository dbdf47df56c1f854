/*
 * Base for Robolectric tests: before each test it makes sure SchoolServer is running, closes the
 * database BaseDBHelper holds and grants READ_PHONE_STATE. The static helpers drive screens as a
 * user would, starting activities, typing, clicking and logging in, and poll the main looper until
 * asynchronous results appear. photo and photos put pictures into the image store that
 * PickPhotoActivity queries.
 */
package com.galdefen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.business.sys.view.activity.LoginActivity;
import com.galdefen.core.BaseDBHelper;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** Tests' helper: the school server's stand-in, the host's permission, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInSupport {

	@Before
	public void startStandIn() {
		SchoolServer.ensureStarted();
		BaseDBHelper.getDatabase().close(); // the helper keeps the last test's database in a static field
		// Granted before every test because Robolectric resets the application's shadow state
		// between tests.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** Runs the main looper until the condition holds, at most 30 s. */
	public static void waitFor(Callable<Boolean> condition) {
		// The limit is wall-clock time, so a condition that never holds fails the test instead of
		// hanging it.
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				// Advances the paused main looper by 50 ms, running posts due in that time, then
				// sleeps so background threads can deliver their results.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// A final idle runs whatever the last step queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the latest toast. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the next toast and returns its text. */
	public static String waitForToast() {
		// Reset first so a toast shown before the call is not returned.
		ShadowToast.reset();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen the activity started last, as the framework would start it. */
	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the activity through to resumed and visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static ListView list(Activity activity, int id) {
		// Unwraps the PullToRefreshListView to its inner ListView; the id must name a
		// PullToRefreshListView or the cast fails.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The text of the view's child with that id, or null where there is none. */
	public static String text(View v, int id) {
		TextView t = v == null ? null : (TextView) v.findViewById(id);
		return t == null ? null : t.getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Logs in through LoginActivity, as the user does. */
	public static void login(String account, String password) {
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.tv_account, account);
		type(login, R.id.tv_password, password);
		click(login, R.id.btn_login);
		// Login counts as done once LoginActivity finishes itself; if it never does, waitFor fails
		// after 30 s.
		waitFor(() -> login.isFinishing());
	}

	/** The host's part: a small picture file, for the device's image store. */
	public static String photo(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		// An 8x8 PNG is enough for BitmapFactory to decode; it is written to the application's
		// cache directory.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f.getAbsolutePath();
	}

	/** The host's part: the device's image store holds these pictures, in one folder. */
	public static void photos(final String... paths) {
		// Registered under the media authority, which MediaStore.Images.Media.EXTERNAL_CONTENT_URI
		// uses, so PickPhotoActivity's query reaches this provider.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
				// Columns follow the caller's projection, and rows come back in the order given,
				// whatever the sortOrder.
				MatrixCursor cursor = new MatrixCursor(projection);
				// Values fill id, path and folder in PickPhotoActivity's _ID, DATA,
				// BUCKET_DISPLAY_NAME order; all share the folder Camera, so the picker sees one
				// bucket and opens its grid at once.
				for (String path : paths) cursor.addRow(new Object[] { path.hashCode(), path, "Camera" });
				return cursor;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
		});
	}
}
