/*
 * Builds one list row per Monster, filling name, icon, basic info, stats and skill names, and
 * hiding whole sections according to flags fixed at construction. getView turns the 1-based ids
 * stored on each Monster into labels from string-array resources. It resolves skill ids through
 * the two maps passed in, and reads a per-monster evolution material count from the
 * "PUZZLEDRAGONS" preferences. The three sum flags choose which stats count toward a weighted
 * total shown in the stats section.
 */
package cyrovo.puzzledragon.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;

import cyrovo.puzzledragon.R;
import cyrovo.puzzledragon.db.LeaderSkill;
import cyrovo.puzzledragon.db.Monster;
import cyrovo.puzzledragon.db.Skill;

/**
 * モンスターリスト表示用のアダプタークラス
 * 
 *
 */
public class MonsterListAdapter extends ArrayAdapter<Monster>{

	/**
	 * コンテキスト
	 */	
	private Context _context;
	
	/**
	 * モンスターリストのレイアウトID
	 */
	private int _textViewResourceId;
	
	/**
	 * モンスターリスト
	 */
	private List<Monster> _items;

	
	/**
	 * リーダースキルリスト
	 */
	private LinkedHashMap<Integer,LeaderSkill> leaderSkills;
	
	/**
	 * スキルリスト
	 */
	private LinkedHashMap<Integer,Skill> skills;
	
	
	/**
	 * 進化素材の表示を有効にするか
	 */
	private boolean displayEvolutionNum;
	
	
	/**
	 * 基本情報を表示するか
	 */
	private boolean displayInfo;
	
	/**
	 * モンスターのステータス情報を表示するか
	 */
	private boolean displayStatus;
	
	/**
	 * リーダースキル・アクティブスキルの情報を表示するか
	 */
	private boolean displaySkill;
	
	/**
	 * トータル表示の計算でHPを反映させる
	 */
	private boolean sumStatusHpCheck = true;
	
	/**
	 * トータル表示の計算で攻撃力を反映させる
	 */
	private boolean sumStatusAttackCheck = true;
	
	/**
	 * トータル表示の計算で回復力を反映させる
	 */
	private boolean sumStatusHealCheck = true;
	
	
	/**
	 * Preferences hold the evolution material counts under keys "evolution"+id; getView reads them
	 * with a default of 0, so a monster that was never counted shows 0.
	 */
	private SharedPreferences sp;
	private LayoutInflater _inflater;
	
	/**
	 * モンスターリストの要素をリストに表示するための処理を行う
	 * 
	 * @param context コンテキスト
	 * @param textViewResourceId モンスターリストに使われるレイアウトのID
	 * @param items モンスターリスト
	 * @param leaderSkills リーダースキルリスト
	 * @param skills アクティブスキルリスト
	 * @param displayEvolutionNum 各モンスターが持っている進化素材を表示する
	 * @param displayInfo 基本情報を有効にするか
	 * @param displayStatus ステータス情報を有効にするか
	 * @param displaySkill スキル情報を有効にするか
	 * @param sumStatusHpChekc トータル表示の計算でHPを反映させる
	 * @param sumStatusAttackCheck トータル表示の計算で攻撃力を反映させる
	 * @param sumStatusHealCheck トータル表示の計算で回復力を反映させる
	 */
	public MonsterListAdapter(Context context, int textViewResourceId, List<Monster> items,LinkedHashMap<Integer,LeaderSkill> leaderSkills,LinkedHashMap<Integer,Skill> skills,boolean displayInfo,boolean displayStatus,boolean displaySkill,boolean displayEvolutionNum,boolean sumStatusHpChekc,boolean sumStatusAttackCheck,boolean sumStatusHealCheck){
		// The parent ArrayAdapter gets the same list, so getCount follows items while getView
		// reads positions from _items.
		super(context, textViewResourceId, items);
		_context = context;
		_textViewResourceId = textViewResourceId;
		_items = items;
		this.leaderSkills = leaderSkills;
		this.skills = skills;
		this.displayInfo = displayInfo;
		this.displayStatus = displayStatus;
		this.displaySkill = displaySkill;
		this.displayEvolutionNum = displayEvolutionNum;
		this.sumStatusHpCheck = sumStatusHpChekc;
		this.sumStatusAttackCheck = sumStatusAttackCheck;
		this.sumStatusHealCheck = sumStatusHealCheck;
		
		sp = context.getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);
		
		
		// The inflater is fetched once here and reused for every row that has no recycled view.
		_inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}
	
	/**
	 * 行の表示・エレメントの事象の格納処理を行う
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A recycled row is reused as it is, and every shown field is written again below for the
		// new item.
		if(convertView!=null) view = convertView;
		else{
			view = _inflater.inflate(_textViewResourceId, null);
		}
		
		Monster item = _items.get(position);
		
		//行ごとの背景色変更
		if(position%2==0)view.setBackgroundResource(R.drawable.button);
		else view.setBackgroundResource(R.drawable.button_gray);
		
		
		//リソースの取得
		final Resources res = view.getResources();
		
		//種類・レアリティ・エレメントリストの取得
		String[] typeList1 = res.getStringArray(R.array.typelist1);
		String[] typeList2 = res.getStringArray(R.array.typelist2);
		String[] rareList = res.getStringArray(R.array.rarelist);
		String[] elementList1 = res.getStringArray(R.array.elementlist);
		
		//エレメント文字列の設定
		String element = null;
		// Element ids are 1-based: id 1 maps to elementList1[0], and 0 or less shows the unknown
		// text. A second element is appended with no separator, so ids 1 and 3 give
		// elementList1[0] followed by elementList1[2].
		if (item.getElement1() > 0)element = elementList1[item.getElement1()-1];
		else element = res.getString(R.string.unknown);
		if (item.getElement2() > 0){
			element += elementList1[item.getElement2()-1];
		}
		
		//モンスター名をセット
		((TextView)view.findViewById(R.id.name)).setText(item.getName1());
		
		//モンスターの進化素材の数をSharedPreferencesから取得
		int num = sp.getInt("evolution"+item.getId(), 0);
		
		//進化素材の表示・非表示
		if(displayEvolutionNum){
			((TextView)view.findViewById(R.id.evolutionNum)).setText(Integer.toString(num));
			((TextView)view.findViewById(R.id.evolutionNum)).setVisibility(View.VISIBLE);
			((ImageView)view.findViewById(R.id.nameDivider)).setVisibility(View.VISIBLE);
		}
		else{
			((TextView)view.findViewById(R.id.evolutionNum)).setVisibility(View.GONE);
			((ImageView)view.findViewById(R.id.nameDivider)).setVisibility(View.GONE);
		}
		
		//アイコン
		String fileName = "icon"+item.getId();
		// The icon is found by name through reflection on the generated R.drawable class: id 5
		// looks up the field icon5. If no such field exists, the lookup throws and the catch shows
		// noicon instead.
		R.drawable iconfields = new R.drawable();
		try {
			Field imageField = iconfields.getClass().getField(fileName);
			int imageId = imageField.getInt(iconfields);
			((ImageView)view.findViewById(R.id.iconImage)).setImageResource(imageId);
		}catch(Exception e) {
			((ImageView)view.findViewById(R.id.iconImage)).setImageResource(R.drawable.noicon);
		}
		
		
		//モンスター基本情報をセット
		if(displayInfo){
		((TextView)view.findViewById(R.id.number)).setText(item.getId()>0?Integer.toString(item.getId()):res.getString(R.string.unknown));
		// With a second type, both type names come from typeList2 joined by "+". Otherwise the
		// single type comes from typeList1, and a type1 of 0 or less shows the unknown text.
		if(item.getType2() > 0){
			((TextView)view.findViewById(R.id.type)).setText(item.getType1()>0?typeList2[item.getType1()]+"+"+typeList2[item.getType2()]:res.getString(R.string.unknown));
		}
		else{
			((TextView)view.findViewById(R.id.type)).setText(item.getType1()>0?typeList1[item.getType1()-1]:res.getString(R.string.unknown));
		}
		((TextView)view.findViewById(R.id.rare)).setText(item.getRare()>0?rareList[item.getRare()-1]:res.getString(R.string.unknown));
		((TextView)view.findViewById(R.id.cost)).setText(item.getCost()>0?Integer.toString(item.getCost()):res.getString(R.string.unknown));
		((TextView)view.findViewById(R.id.element)).setText(element);
		}
		else{
			((LinearLayout)view.findViewById(R.id.infoLayout)).setVisibility(View.GONE);
			((ImageView)view.findViewById(R.id.infoDivider)).setVisibility(View.GONE);
		}
		
		//モンスターステータスをセット
		if(displayStatus){
			// The total is HP/10 + attack/5 + heal/3, each part taken only when its flag is set.
			// For example, HP 1000, attack 500 and heal 300 give (3000+3000+3000)/30 = 300.0. With
			// all three flags off, it shows 0.0.
			TextView sumText = ((TextView)view.findViewById(R.id.sum));
			int hpStatus = 0;
			if(sumStatusHpCheck) hpStatus = 3 * item.getHp();
			int attackStatus = 0;
			if(sumStatusAttackCheck) attackStatus = 6 * item.getAttack(); 
			int healStatus = 0;
			if(sumStatusHealCheck) healStatus = 10 * item.getHeal();
			// The cast to float happens before the division, so the fraction is kept; 7000/30
			// shows as about 233.33 instead of 233.
			sumText.setText(Float.toString((float)(hpStatus+attackStatus+healStatus)/30));
			((TextView)view.findViewById(R.id.hp)).setText(Integer.toString(item.getHp()));
			((TextView)view.findViewById(R.id.attack)).setText(Integer.toString(item.getAttack()));
			((TextView)view.findViewById(R.id.recovery)).setText(Integer.toString(item.getHeal()));
		}
		else{
			((LinearLayout)view.findViewById(R.id.statusList)).setVisibility(View.GONE);
			((ImageView)view.findViewById(R.id.statusDivider)).setVisibility(View.GONE);
		}
		
		//リーダースキル・アクティブスキルの情報をセット
		if(displaySkill){
			// Skill ids that are missing from the maps give null, which shows the "nothing" text
			// instead of a name.
			LeaderSkill leaderSkill = leaderSkills.get(item.getLeader_skill());
			Skill activeSkill = skills.get(item.getSkill());
			((TextView)view.findViewById(R.id.leaderSkill)).setText(leaderSkill!=null?leaderSkill.getName():res.getString(R.string.nothing));
			((TextView)view.findViewById(R.id.skill)).setText(activeSkill!=null?activeSkill.getName():res.getString(R.string.nothing));
		}
		else{
			((LinearLayout)view.findViewById(R.id.skillLayout)).setVisibility(View.GONE);
			((ImageView)view.findViewById(R.id.skillDivider)).setVisibility(View.GONE);
		}
		// Sections turned off by a flag are set to GONE, and the flags never change, so every row
		// from this adapter hides the same sections.
		return view;
	}
		
}
