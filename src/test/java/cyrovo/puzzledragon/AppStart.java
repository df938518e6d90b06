/*
 * Robolectric test that launches every launcher activity in the package. It first seeds
 * ANDROID_ID, since the timetable screen sends that id to its server. For each resolved activity
 * it builds and sets up the activity, drains the main looper, prints the class name, the title and
 * every visible non-empty text, lays out the decor view at 480×1600 and writes a PNG under target
 * named after the simple class name. It asserts nothing, so it fails only when an exception is
 * thrown.
 */
package cyrovo.puzzledragon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * アプリの起動(Robolectricが端末の代わり)。端末にANDROID_IDを与え、マニフェストのランチャーを
 * 順に起動して画面の文字を表示し、target/ にスクリーンショットを保存する。
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-0001");
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> infos = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		for (ResolveInfo info : infos) {
			Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
			Activity activity = Robolectric.buildActivity(
					Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
			// Idling the main looper lets posted work finish before the text is read and the view
			// is drawn.
			shadowOf(Looper.getMainLooper()).idle();
			View root = activity.getWindow().getDecorView();
			System.out.println("==== " + info.activityInfo.name + " (" + activity.getTitle() + ")");
			printText(root);
			// Exact measure specs force a fixed size regardless of the emulated screen; measure
			// and then layout must come before draw, or the views would have zero size.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 1600);
			Bitmap bitmap = Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// lastIndexOf('.') + 1 keeps the simple name, so
			// "cyrovo.puzzledragon.GcmSettingActivity" becomes "GcmSettingActivity.png"; opening
			// the stream fails if the target directory does not exist.
			File file = new File("target", info.activityInfo.name.substring(info.activityInfo.name.lastIndexOf('.') + 1) + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + file);
		}
	}

	private void printText(View view) {
		// An invisible or gone view skips its whole subtree, so hidden sections print nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Prints the text views themselves, while the ViewGroup branch below reaches nested views,
		// which may be text views inside layouts.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printText(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
