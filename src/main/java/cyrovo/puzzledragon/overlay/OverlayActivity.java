/*
 * Settings screen for the overlay. onCreate loads four flags from the "PUZZLEDRAGONS" preferences
 * into check boxes and writes each change straight back. A button launches the game through
 * puzzleDragonStart, which stops OverlayService, starts the game's activity and starts the service
 * again. onStart may launch the game by itself when the stored skip flag is set, the launching
 * Intent does not turn skipping off, and stopping the service found nothing running. onDestroy
 * stops the service.
 */
package cyrovo.puzzledragon.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import cyrovo.puzzledragon.R;

/**
 * オーバーレイの設定画面のActivity 設定の変更ができる 設定した内容の保存、パズドラの起動ボタンも表示されている
 * 
 * 
 */
public class OverlayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overlay_base);

		// SharedPreferencesの取得
		SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS",
				Context.MODE_PRIVATE);

		// 各設定内容の取得と反映
		boolean skip = sp.getBoolean("skip", false);
		// Defaults differ: skip and notification start off, while both evolution material overlays
		// start on when they were never saved.
		boolean notification = sp.getBoolean("notification", false);
		boolean evolutionMaterial = sp.getBoolean(
				"evolutionMaterialOverlay", true);
		boolean evolutionMaterialAll = sp.getBoolean(
				"evolutionMaterialAllOverlay", true);

		// The stored states are applied before any listener is attached, so restoring them does
		// not write back to preferences.
		final CheckBox skipCheck = (CheckBox) findViewById(R.id.skipCheck);
		skipCheck.setChecked(skip);
		final CheckBox notificationCheck = (CheckBox) findViewById(R.id.notificationCheck);
		notificationCheck.setChecked(notification);

		// チェックボックスの変更リスナー
		skipCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 「オーバーレイをスキップ」の変更リスナー
				SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS",
						Context.MODE_PRIVATE);
				// commit writes synchronously, so the new value is saved before the listener
				// returns.
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("skip", isChecked);
				editor.commit();

			}
		});
		notificationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 「通知の受信」の変更リスナー
				SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("notification", isChecked);
				editor.commit();
			}
		});

		final CheckBox evolutionMaterilaCheck = (CheckBox) findViewById(R.id.evolutionMaterialCheck);
		evolutionMaterilaCheck.setChecked(evolutionMaterial);

		final CheckBox evolutionMaterialAllCheck = (CheckBox) findViewById(R.id.evolutionMaterialAllCheck);
		evolutionMaterialAllCheck.setChecked(evolutionMaterialAll);

		evolutionMaterilaCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 「進化素材のオーバーレイ」の変更リスナー
						SharedPreferences sp = getSharedPreferences(
								"PUZZLEDRAGONS", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("evolutionMaterialOverlay",
								isChecked);
						editor.commit();
					}
				});

		evolutionMaterialAllCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 「全進化素材のオーバーレイ」の変更リスナー
						SharedPreferences sp = getSharedPreferences(
								"PUZZLEDRAGONS", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("evolutionMaterialAllOverlay",
								isChecked);
						editor.commit();
					}
				});

		// パズドラ起動ボタン（ランチャー）の設定
		Button startButton = (Button) findViewById(R.id.start_button);
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// パズドラの起動
				puzzleDragonStart();
			}
		});
	}
	
	/**
	 * パズドラの起動処理
	 */
	private void puzzleDragonStart() {
		// Any exception from stopping, launching or restarting is caught and shown as a toast. For
		// example, startActivity throws ActivityNotFoundException when the game is not installed,
		// and the service restart is then skipped.
		try {
			// オーバーレイの停止
			stopService(new Intent(OverlayActivity.this, OverlayService.class));

			// パズドラの起動
			Intent i = new Intent(Intent.ACTION_MAIN);
			// Targets the game's activity by explicit package and class name instead of by an
			// intent filter.
			i.setClassName("jp.gungho.pad", "jp.gungho.pad.AppDelegate");
			startActivity(i);

			// オーバーレイの再開
			startService(new Intent(OverlayActivity.this, OverlayService.class));
		} catch (Exception e) {
			Toast.makeText(this, this.getString(R.string.overlayError),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// 呼び出し元からのスキップ指定の確認
		boolean skipFromGuerrila = true;
		// Without a "skip" extra, skipping stays true; a caller passes skip=false to keep this
		// screen open.
		Intent intent = getIntent();
		if(intent!=null){
			skipFromGuerrila = intent.getBooleanExtra("skip", true);
		}
		
		// 設定の呼び出し
		SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS",
				Context.MODE_PRIVATE);
		// スキップフラグの取得
		boolean skip = sp.getBoolean("skip", false);
		
		//オーバーレイの停止
		boolean startFlag = !stopService(new Intent(OverlayActivity.this,OverlayService.class));
		
		// スキップフラグとオーバーレイが動いていなかったか、
		// 呼び出し元からのスキップ指定を確認して
		// パズドラを起動させる
		if (skip && startFlag && skipFromGuerrila) {
			// stopService returns true only when it stopped a running service, so startFlag means
			// no overlay was running. With skip saved on, the first start launches the game, and
			// puzzleDragonStart restarts the service. When the user comes back, onStart stops that
			// service, startFlag is false, and the screen stays open instead of looping back to
			// the game.
			puzzleDragonStart();
		}
	}
	
	@Override
	public void onDestroy() {
		// Leaving this screen stops the overlay service, whether or not it was started from here.
		super.onDestroy();

		//オーバーレイの停止
		stopService(new Intent(OverlayActivity.this, OverlayService.class));
	}
}
