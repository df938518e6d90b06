/*
 * Presents a search form for monsters, checks its filters and passes them to ListActivity as
 * Intent extras. onCreate builds the database once, looks up every widget, wires each button to a
 * private handler and restores saved toggles from the "PUZZLEDRAGONS" preferences file. The check
 * box arrays are filled from the parallel id arrays. searchButtonClick later pairs the same
 * indices with names from string array resources to form the extra keys. The link section and the
 * four display check boxes save their state on every change, while the other filters live only in
 * the views.
 */
package cyrovo.puzzledragon;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import cyrovo.puzzledragon.db.DatabaseOpenHelper;
import cyrovo.puzzledragon.overlay.OverlayActivity;

/**
 * Widget references are found once in onCreate and read by every handler, so no handler may run
 * before onCreate has finished.
 */
public class SearchActivity extends Activity {

	private Button searchButton;
	private Button resetButton;
	private CheckBox linkCheck;
	private Button gcmLinkButton;
	private Button overlayLinkButton;
	private LinearLayout linkLinear;
	private RadioGroup favoriteCategoryRadio;
	private EditText nameEditText;
	/**
	 * Entry i of each check box array is the view whose id sits at index i of the matching id
	 * array, so each array pair always has the same length.
	 */
	private CheckBox[] typeCheckBox;
	private CheckBox[] subTypeCheckBox;
	private CheckBox[] elementCheckBox;
	private CheckBox[] subElementCheckBox;
	private Spinner rareSpinner1;
	private Spinner rareSpinner2;
	private EditText costEditText1;
	private EditText costEditText2;
	private Spinner seriesSpinner;
	private Spinner sortSpinner1;
	private Spinner sortSpinner2;
	private CheckBox displayStatusCheckBox;
	private CheckBox displaySkillCheckBox;
	private CheckBox displayEvolutionNumCheckBox;
	private CheckBox displayInfoCheckBox;
	private CheckBox sumStatusHpCheckBox;
	private CheckBox sumStatusAttackCheckBox;
	private CheckBox sumStatusHealCheckBox;
	
	private Button removeTypeCheckButton;
	private Button removeSubTypeCheckButton;
	private Button removeElementCheckButton;
	private Button removeSubElementCheckButton;
	private Button addTypeCheckButton;
	private Button addSubTypeCheckButton;
	private Button addElementCheckButton;
	private Button addSubElementCheckButton;
	
	/**
	 * Order matters: index i here is paired with index i of the typelist1 string array in
	 * searchButtonClick, so adding, removing or reordering an id needs the same change in that
	 * resource.
	 */
	private int[] typeCheckIds = { R.id.dragonCheck, R.id.balanceCheck, R.id.staminaCheck,
			R.id.recoveryCheck, R.id.attackCheck,  R.id.godCheck, R.id.evolutionCheck , R.id.powerupCheck ,R.id.protectionCheck ,R.id.devilCheck};
	/**
	 * Paired by index with the typelist2 string array; this group has one more entry than
	 * typeCheckIds, led by subTypeNothingCheck.
	 */
	private int[] subTypeCheckIds = { R.id.subTypeNothingCheck , R.id.subDragonCheck , R.id.subBalanceCheck ,R.id.subStaminaCheck , R.id.subRecoveryCheck,
			R.id.subAttackCheck ,R.id.subGodCheck ,R.id.subEvolutionCheck , R.id.subPowerupCheck ,R.id.subProtectionCheck , R.id.subDevilCheck};
	/**
	 * Paired by index with the elementlist string array.
	 */
	private int[] elementCheckIds = { R.id.fireCheck, R.id.waterCheck, R.id.treeCheck,
			R.id.lightCheck, R.id.darkCheck };
	/**
	 * Paired by index with the subElementlist string array; it has one more entry than
	 * elementCheckIds, led by nothingCheck.
	 */
	private int[] subElementCheckIds = { R.id.nothingCheck, R.id.subFireCheck,
			R.id.subWaterCheck, R.id.subTreeCheck, R.id.subLightCheck, R.id.subDarkCheck };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, otherwise every lookup returns
		// null.
		super.setContentView(R.layout.search);

		// 初回起動時(とデータのバージョンが上がった時)にCSVからデータベースを作る
		new DatabaseOpenHelper(this).getReadableDatabase().close();

		searchButton = (Button) this.findViewById(R.id.searchButton);
		resetButton = (Button) this.findViewById(R.id.resetButton);

		// 検索ボタン
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchButtonClick(v);
			}
		});
		
		// リセットボタン
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetButtonClick(v);
			}
		});
		
		// その他リンク
		linkCheck = (CheckBox) this.findViewById(R.id.linkCheck);
		gcmLinkButton = (Button) this.findViewById(R.id.gcmLinkButton);
		overlayLinkButton = (Button) this.findViewById(R.id.overlayLinkButton);
		linkLinear = (LinearLayout) this.findViewById(R.id.linkLinear);
		gcmLinkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gcmLinkButtonClick(v);
			}
		});
		overlayLinkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overlayLinkButtonClick(v);
			}
		});
		
		// 現在の設定を取得
		SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS", Activity.MODE_PRIVATE);
		// Defaults to false, so the link section starts hidden until the user turns it on.
		boolean link = sp.getBoolean("link", false);
		
		 //リンクの展開のON/OFF
		linkCheck.setChecked(link);
		// GONE rather than INVISIBLE, so the closed section takes no space in the layout.
		linkLinear.setVisibility((link) ? View.VISIBLE : View.GONE);
		linkCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 現在の表示状態を変更
				linkLinear.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
				
				// 設定を保存
				SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS", Activity.MODE_PRIVATE);
				// Each change rewrites the preference; commit writes synchronously, so the value
				// is stored before the listener returns and the next onCreate reads it back.
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("link", isChecked);
				
				editor.commit();
			}
		});
		
		
		// 全外し全付け
		removeTypeCheckButton = (Button) this.findViewById(R.id.removeTypeCheckButton);
		removeTypeCheckButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeTypeCheckButtonClick(v);
			}
		});
		removeSubTypeCheckButton = (Button) this.findViewById(R.id.removeSubTypeCheckButton);
		removeSubTypeCheckButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeSubTypeCheckButtonClick(v);
			}
		});
		removeElementCheckButton = (Button) this.findViewById(R.id.removeElementCheckButton);
		removeElementCheckButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeElementCheckButtonClick(v);
			}
		});
		removeSubElementCheckButton = (Button) this.findViewById(R.id.removeSubElementCheckButton);
		removeSubElementCheckButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeSubElementCheckButtonClick(v);
			}
		});
		addTypeCheckButton = (Button) this.findViewById(R.id.addTypeCheckButton);
		addTypeCheckButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addTypeCheckButtonClick(v);
			}
		});
		addSubTypeCheckButton = (Button) this.findViewById(R.id.addSubTypeCheckButton);
		addSubTypeCheckButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addSubTypeCheckButtonClick(v);
			}
		});
		addElementCheckButton = (Button) this.findViewById(R.id.addElementCheckButton);
		addElementCheckButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addElementCheckButtonClick(v);
			}
		});
		addSubElementCheckButton = (Button) this.findViewById(R.id.addSubElementCheckButton);
		addSubElementCheckButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addSubElementCheckButtonClick(v);
			}
		});
		
		//ウィジェットの取得
		nameEditText = (EditText)this.findViewById(R.id.nameEdit);
		
		// The four loops resolve ids in order, so typeCheckBox[i] is the view for typeCheckIds[i];
		// an id absent from the layout leaves a null entry that throws once isChecked or
		// setChecked is called on it.
		int size = typeCheckIds.length;
		typeCheckBox = new CheckBox[size];
		for(int i = 0; i < size; i++) {
			typeCheckBox[i] = (CheckBox) this.findViewById(typeCheckIds[i]);
		}
		size = subTypeCheckIds.length;
		subTypeCheckBox = new CheckBox[size];
		for(int i = 0; i < size; i++) {
			subTypeCheckBox[i] = (CheckBox) this.findViewById(subTypeCheckIds[i]);
		}
		size = elementCheckIds.length;
		elementCheckBox = new CheckBox[size];
		for(int i = 0; i < size; i++) {
			elementCheckBox[i] = (CheckBox) this.findViewById(elementCheckIds[i]);
		}
		size = subElementCheckIds.length;
		subElementCheckBox = new CheckBox[size];
		for(int i = 0; i < size; i++) {
			subElementCheckBox[i] = (CheckBox) this.findViewById(subElementCheckIds[i]);
		}
		

		
		rareSpinner1 = (Spinner)this.findViewById(R.id.rare1);
		rareSpinner2 = (Spinner)this.findViewById(R.id.rare2);
		// Starts the upper rarity spinner at position 6; resetButtonClick restores the same pair
		// of positions, 0 and 6.
		rareSpinner2.setSelection(6);
		costEditText1 = (EditText) this.findViewById(R.id.cost1);
		costEditText2 = (EditText) this.findViewById(R.id.cost2);
		seriesSpinner = (Spinner) this.findViewById(R.id.seriesSpinner);
		favoriteCategoryRadio = (RadioGroup) this.findViewById(R.id.favoriteGroup);
		// nothingRadioCheck is the starting choice, and its view id is what reaches ListActivity
		// unless the user picks another button.
		favoriteCategoryRadio.check(R.id.nothingRadioCheck);
		sortSpinner1 = (Spinner) this.findViewById(R.id.sort1);
		sortSpinner2 = (Spinner) this.findViewById(R.id.sort2);
		
		// ドラゴンの表示項目。
		displayInfoCheckBox = (CheckBox) this.findViewById(R.id.displayInfoCheck);
		displayStatusCheckBox = (CheckBox) this.findViewById(R.id.displayStatusCheck);
		displaySkillCheckBox = (CheckBox) this.findViewById(R.id.displaySkillCheck);
		displayEvolutionNumCheckBox = (CheckBox) this.findViewById(R.id.displayEvolutionNumCheck);
		
		
		// Defaults used when no value is stored yet: info, status and evolution count on, skill
		// off.
		boolean displayInfoCheck = sp.getBoolean("displayInfoCheck", true);
		boolean displayStatusCheck = sp.getBoolean("displayStatusCheck", true);
		boolean displaySkillCheck = sp.getBoolean("displaySkillCheck", false);
		boolean displayEvolutionNumCheck = sp.getBoolean("displayEvolutionNumCheck", true);

		
		// The saved values are applied before the listeners are attached, so restoring them does
		// not trigger a write back to preferences.
		displayInfoCheckBox.setChecked(displayInfoCheck);
		displayStatusCheckBox.setChecked(displayStatusCheck);
		displaySkillCheckBox.setChecked(displaySkillCheck);
		displayEvolutionNumCheckBox.setChecked(displayEvolutionNumCheck);
		
		// Same pattern as the link toggle: each box writes only its own key, on every change.
		displayInfoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// 設定を保存
				SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("displayInfoCheck", isChecked);
				
				editor.commit();
			}
		});
		displayStatusCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// 設定を保存
				SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("displayStatusCheck", isChecked);
				
				editor.commit();
			}
		});
		displaySkillCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// 設定を保存
				SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("displaySkillCheck", isChecked);
				
				editor.commit();
			}
		});
		displayEvolutionNumCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// 設定を保存
				SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("displayEvolutionNumCheck", isChecked);
				
				editor.commit();
			}
		});
		


        // 合計ステータス
		sumStatusHpCheckBox = (CheckBox) this.findViewById(R.id.sumStatusHpCheckBox);
		// These three boxes are read only at search time; they are never saved to preferences and
		// reset does not touch them.
		sumStatusAttackCheckBox = (CheckBox) this.findViewById(R.id.sumStatusAttackCheckBox);
		sumStatusHealCheckBox = (CheckBox) this.findViewById(R.id.sumStatusHealCheckBox);
	}
	
	/**
	 * Validates the form group by group and returns at the first failure with a single toast, so
	 * the user sees one error per tap. Only a form that passes every check is turned into extras
	 * and starts ListActivity.
	 */
	private void searchButtonClick(View v) {
		// エラーチェック
		int size = 0; // 配列のサイズ控えめ
		
		//タイプ
		size = typeCheckIds.length;
		// OR-ing every box gives true when at least one type is checked; a fully cleared group, as
		// the remove button leaves it, blocks the search.
		boolean typeCheck = false;
		for(int i = 0; i < size; i++) {
			typeCheck |= typeCheckBox[i].isChecked();
		}
		
		if(!typeCheck) {
			Toast.makeText(v.getContext(), getString(R.string.typeZero), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// サブタイプ
		size = subTypeCheckIds.length;
		boolean subTypeCheck = false;
		for(int i = 0; i < size; i++) {
			subTypeCheck |= subTypeCheckBox[i].isChecked();
		}
		
		if(!subTypeCheck) {
			Toast.makeText(v.getContext(), getString(R.string.subTypeZero), Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		// エレメント
		size = elementCheckIds.length;
		boolean elementCheck = false;
		for(int i = 0; i < size; i++) {
			elementCheck |= elementCheckBox[i].isChecked();
		}
		
		if(!elementCheck) {
			Toast.makeText(v.getContext(), getString(R.string.elementZero), Toast.LENGTH_SHORT).show();
			return;
		}
		
		//サブエレメント
		size = subElementCheckIds.length;
		boolean subElementCheck = false;
		for(int i = 0 ; i < size; i++) {
			subElementCheck |= subElementCheckBox[i].isChecked();
		}
		
		if(!subElementCheck) {
			Toast.makeText(v.getContext(), getString(R.string.subElementZero), Toast.LENGTH_SHORT).show();
			return;
		}
		
		//レア
		if(rareSpinner1.getSelectedItemPosition() > rareSpinner2.getSelectedItemPosition()) {
			Toast.makeText(v.getContext(), getString(R.string.rareSelectError), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// コスト
		String cost1Str = costEditText1.getText().toString();
		String cost2Str = costEditText2.getText().toString();
		// A blank cost field means no limit on that side, so the range defaults to 0..100.
		// Text that is not a whole number in int range is refused with the cost error.
		int cost1 = 0;
		int cost2 = 100;
		try {
			if(cost1Str.length() > 0) {
				cost1 = Integer.parseInt(cost1Str);
			}
			if(cost2Str.length() > 0) {
				cost2 = Integer.parseInt(cost2Str);
			}
		} catch (NumberFormatException e) {
			Toast.makeText(v.getContext(), getString(R.string.costSelectError), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Examples: blank and 50 gives 0..50 and passes; 60 and blank gives 60..100; 120 and blank
		// gives 120 > 100 and is refused.
		if(cost1 > cost2) {
			Toast.makeText(v.getContext(), getString(R.string.costSelectError), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 合計ステータス
		int sumStatusCheckSum = 0;
		if(sumStatusHpCheckBox.isChecked()) {
			sumStatusCheckSum++;
		}
		if(sumStatusAttackCheckBox.isChecked()) {
			sumStatusCheckSum++;
		}
		if(sumStatusHealCheckBox.isChecked()) {
			sumStatusCheckSum++;
		}
		if(sumStatusCheckSum < 2) {
			Toast.makeText(v.getContext(), getString(R.string.sumStatusError), Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		Resources res = getResources();

		// Everything below is sent as extras, so each key string here must match what ListActivity
		// reads.
		Intent intent = new Intent(this, ListActivity.class);
		
		String name = nameEditText.getText().toString();
		intent.putExtra("name", name);
		
		//ウィジェットごとに種類のインテントを付与
		String[] typeName = res.getStringArray(R.array.typelist1);
		size = typeCheckIds.length;
		for(int i = 0; i < size; i++) {
			intent.putExtra(typeName[i], typeCheckBox[i].isChecked());
		}
		typeName = res.getStringArray(R.array.typelist2);
		size = subTypeCheckIds.length;
		for(int i = 0; i < size; i++) {
			// The "S" prefix keeps sub-type keys apart from main type keys, so a name found in
			// both typelist1 and typelist2 still yields two separate extras.
			intent.putExtra("S" + typeName[i], subTypeCheckBox[i].isChecked());
		}
		
		String[] elementName = res.getStringArray(R.array.elementlist);
		size = elementCheckIds.length;
		for(int i = 0; i < size; i++) {
			intent.putExtra(elementName[i], elementCheckBox[i].isChecked());
		}
		
		String[] subElementName = res.getStringArray(R.array.subElementlist);
		size = subElementCheckIds.length;
		for(int i = 0; i < size; i++) {
			intent.putExtra(subElementName[i], subElementCheckBox[i].isChecked());
		}
		
		// Spinner positions are shifted up by one before sending, so positions 0 and 6 arrive as 1
		// and 7.
		intent.putExtra("rare1", rareSpinner1.getSelectedItemPosition() + 1);
		intent.putExtra("rare2", rareSpinner2.getSelectedItemPosition() + 1);
		
		intent.putExtra("cost1", cost1);
		intent.putExtra("cost2", cost2);
		
		// Series and both sort values are sent as raw zero-based positions, unlike the rarity
		// values above.
		intent.putExtra("series", seriesSpinner.getSelectedItemPosition());
		
		// This is the checked RadioButton's view id, not an index; RadioGroup returns -1 when no
		// button is checked.
		intent.putExtra("favorite", favoriteCategoryRadio.getCheckedRadioButtonId());
		
		intent.putExtra("sort1", sortSpinner1.getSelectedItemPosition());
		intent.putExtra("sort2", sortSpinner2.getSelectedItemPosition());
		
		// The display flags come from the boxes' current state, which matches what their listeners
		// have already saved to preferences.
		intent.putExtra("displayInfo", displayInfoCheckBox.isChecked());
		intent.putExtra("displayStatus",displayStatusCheckBox.isChecked());
		intent.putExtra("displaySkill", displaySkillCheckBox.isChecked());
		intent.putExtra("displayEvolutionNum", displayEvolutionNumCheckBox.isChecked());
		
		intent.putExtra("sumStatusHpCheck", sumStatusHpCheckBox.isChecked());
		intent.putExtra("sumStatusAttackCheck", sumStatusAttackCheckBox.isChecked());
		intent.putExtra("sumStatusHealCheck", sumStatusHealCheckBox.isChecked());
		
		startActivity(intent);
	}
	
	/**
	 * Returns the name, all four check groups, rarity, cost and series to their starting values;
	 * the sort spinners, display boxes and total-status boxes keep their current state.
	 */
	private void resetButtonClick(View v) {
		nameEditText.setText("");
		int size = typeCheckIds.length;
		for(int i = 0; i < size; i++) {
			typeCheckBox[i].setChecked(true);
		}
		
		size = subTypeCheckIds.length;
		for(int i = 0; i < size; i++) {
			subTypeCheckBox[i].setChecked(true);
		}
		
		size = elementCheckIds.length;
		for(int i = 0; i < size; i++) {
			elementCheckBox[i].setChecked(true);
		}
		
		size = subElementCheckIds.length;
		for(int i = 0; i < size; i++) {
			subElementCheckBox[i].setChecked(true);
		}
		
		rareSpinner1.setSelection(0);
		rareSpinner2.setSelection(6);
		
		// Blank cost fields count as 0 and 100 when searching, so clearing them brings back the
		// 0..100 range.
		costEditText1.setText("");
		costEditText2.setText("");
		
		seriesSpinner.setSelection(0);
		
		favoriteCategoryRadio.check(R.id.nothingRadioCheck);
	}
	
	
//////////////その他リンク////////////////
	private void gcmLinkButtonClick(View v) {
		// Opens the settings screen with no extras and waits for no result.
		Intent intent = new Intent(this, GcmSettingActivity.class);
		startActivity(intent);
	}

	private void overlayLinkButtonClick(View v) {
		// Starts OverlayActivity with an empty Intent, the same way as the settings link.
		Intent intent = new Intent(this, OverlayActivity.class);
		startActivity(intent);
	}
	

	/**
	 * Clears every type box; searching is then refused until at least one is checked again.
	 */
	private void removeTypeCheckButtonClick(View v) {
		int size = typeCheckBox.length;
		for(int i = 0; i < size; i++) {
			typeCheckBox[i].setChecked(false);
		}
	}
	private void removeSubTypeCheckButtonClick(View v) {
		int size = subTypeCheckBox.length;
		for(int i = 0; i < size; i++) {
			subTypeCheckBox[i].setChecked(false);
		}
	}
	private void removeElementCheckButtonClick(View v) {
		int size = elementCheckBox.length;
		for(int i = 0; i < size; i++) {
			elementCheckBox[i].setChecked(false);
		}
	}
	private void removeSubElementCheckButtonClick(View v) {
		int size = subElementCheckBox.length;
		for(int i = 0; i < size; i++) {
			subElementCheckBox[i].setChecked(false);
		}
	}
	
	/**
	 * Checks every box in the group, the same state reset gives it.
	 */
	private void addTypeCheckButtonClick(View v) {
		int size = typeCheckBox.length;
		for(int i = 0; i < size; i++) {
			typeCheckBox[i].setChecked(true);
		}
	}
	private void addSubTypeCheckButtonClick(View v) {
		int size = subTypeCheckBox.length;
		for(int i = 0; i < size; i++) {
			subTypeCheckBox[i].setChecked(true);
		}
	}
	private void addElementCheckButtonClick(View v) {
		int size = elementCheckBox.length;
		for(int i = 0; i < size; i++) {
			elementCheckBox[i].setChecked(true);
		}
	}
	private void addSubElementCheckButtonClick(View v) {
		int size = subElementCheckBox.length;
		for(int i = 0; i < size; i++) {
			subElementCheckBox[i].setChecked(true);
		}
	}
	
	

	/**
	 * These lifecycle overrides only call the superclass, so this class itself saves and restores
	 * no form values.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
}
