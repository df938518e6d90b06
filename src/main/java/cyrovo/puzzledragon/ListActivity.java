/*
 * Shows a filtered, sortable list of monsters. onCreate reads filter, sort and display options
 * from the launching Intent and favourite lists from shared preferences, passes them to
 * MonsterDao, and binds the matching monsters through MonsterListAdapter. Header labels are shown
 * or hidden by display flags, and tapping a label re-sorts the adapter with one of the inner
 * comparators. Click handlers and comparators share tapCount and lastTap: a handler updates them
 * before sorting, and the comparator reads tapCount's parity during the sort to pick the
 * direction. A text line then summarises the active filters.
 */
package cyrovo.puzzledragon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import cyrovo.puzzledragon.db.LeaderSkill;
import cyrovo.puzzledragon.db.LeaderSkillDao;
import cyrovo.puzzledragon.db.Monster;
import cyrovo.puzzledragon.db.MonsterDao;
import cyrovo.puzzledragon.db.Skill;
import cyrovo.puzzledragon.db.SkillDao;
import cyrovo.puzzledragon.list.MonsterListAdapter;

public class ListActivity extends Activity {
	/**
	 * Assigned near the end of onCreate, after the header listeners that use it are created; those
	 * listeners only run on a tap, once onCreate has returned.
	 */
	private ListView lv;
	private MonsterListAdapter adapter;
	private SharedPreferences sp;
	/**
	 * Read from the Intent in onCreate and also by SumComparator, which adds only the checked
	 * stats into its total.
	 */
	private boolean sumStatusHpCheck = true;
	private boolean sumStatusAttackCheck = true;
	private boolean sumStatusHealCheck = true;
	/**
	 * Shared by every header click handler and comparator: the count's parity decides sort
	 * direction, so it must be updated before adapter.sort runs.
	 */
	private int tapCount = 0;
	/**
	 * Name of the header column tapped last; empty before any tap, so the first tap on any column
	 * resets tapCount to 0.
	 */
	private String lastTap = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list);

		Resources res = getResources();
		Intent intent = getIntent();
		// Holds the comma-separated favourite and evolution id lists, monster_num and per-id
		// "evolution" counts read below.
		sp = getSharedPreferences("PUZZLEDRAGONS", Context.MODE_PRIVATE);

		String name = intent.getStringExtra("name");
		// Makes sure MonsterDao always receives a non-null name.
		if (name == null) {
			name = "";
		}
		String[] typeName = res.getStringArray(R.array.typelist1);
		boolean[] typeCheck = new boolean[typeName.length];
		for (int i = 0; i < typeName.length; i++) {
			// Each checkbox extra is keyed by its display name, and a missing extra counts as
			// checked.
			typeCheck[i] = intent.getBooleanExtra(typeName[i], true);
		}
		String[] subTypeName = res.getStringArray(R.array.typelist2);
		boolean[] subTypeCheck = new boolean[subTypeName.length];
		for (int i = 0; i < subTypeCheck.length; i++) {
			// Sub-type keys carry an "S" prefix so they stay distinct from main-type keys with the
			// same name.
			subTypeCheck[i] = intent.getBooleanExtra("S" + subTypeName[i], true);
		}
		String[] elementName = res.getStringArray(R.array.elementlist);
		boolean[] elementCheck = new boolean[elementName.length];
		for (int i = 0; i < elementName.length; i++) {
			elementCheck[i] = intent.getBooleanExtra(elementName[i], true);
		}
		String[] subElementName = res.getStringArray(R.array.subElementlist);
		boolean[] subElementCheck = new boolean[subElementName.length];
		for (int i = 0; i < subElementName.length; i++) {
			subElementCheck[i] = intent.getBooleanExtra(subElementName[i], true);
		}
		// Defaults give a rarity range of 1 to 7 and a cost range of 0 to 100 when the Intent has
		// no values.
		int rare1 = intent.getIntExtra("rare1", 1);
		int rare2 = intent.getIntExtra("rare2", 7);
		int cost1 = intent.getIntExtra("cost1", 0);
		int cost2 = intent.getIntExtra("cost2", 100);
		int seriesId = intent.getIntExtra("series", 0);
		int leaderSkill = intent.getIntExtra("leaderSkill", 0);
		int skill = intent.getIntExtra("skill", 0);
		// The favourite category arrives as a radio button id, defaulting to nothingRadioCheck.
		int favoriteCategory = intent.getIntExtra("favorite", R.id.nothingRadioCheck);
		int[] favorits = null;
		// favorits stays null only for nothingRadioCheck; any other category passes an array,
		// empty when nothing is stored.
		if (favoriteCategory != R.id.nothingRadioCheck) {
			favorits = new int[0];
		}
		if (favoriteCategory == R.id.favoriteRadioCheck || favoriteCategory == R.id.evolutionRadioCheck) {
			String key = "favorite";
			if (favoriteCategory != R.id.favoriteRadioCheck) {
				key = "evolution";
			}
			// Reads a comma-separated id list, e.g. "3,15,42" gives {3, 15, 42}; an empty string
			// leaves the empty array.
			String str = sp.getString(key, "");
			if (str.length() > 0) {
				String[] favoritsStr = str.split(",");
				favorits = new int[favoritsStr.length];
				for (int i = 0; i < favorits.length; i++) {
					favorits[i] = Integer.parseInt(favoritsStr[i]);
				}
			}
		} else if (favoriteCategory == R.id.evolutionMaterialRadioCheck) {
			// Scans ids 1 to monster_num inclusive and keeps those whose stored evolution count is
			// above 0; with monster_num 3 and only evolution2 = 1, favorits becomes {2}.
			int monster_num = sp.getInt("monster_num", 0);
			ArrayList<Integer> monsterIds = new ArrayList<Integer>();
			for (int i = 1; i <= monster_num; i++) {
				if (sp.getInt("evolution" + i, 0) > 0) {
					monsterIds.add(i);
				}
			}
			int size = monsterIds.size();
			favorits = new int[size];
			for (int i = 0; i < size; i++) {
				favorits[i] = monsterIds.get(i);
			}
		}
		int sort1 = intent.getIntExtra("sort1", 0);
		int sort2 = intent.getIntExtra("sort2", 0);
		boolean displayInfo = intent.getBooleanExtra("displayInfo", true);
		boolean displayStatus = intent.getBooleanExtra("displayStatus", true);
		boolean displaySkill = intent.getBooleanExtra("displaySkill", false);
		boolean displayEvolutionNum = intent.getBooleanExtra("displayEvolutionNum", true);
		sumStatusHpCheck = intent.getBooleanExtra("sumStatusHpCheck", true);
		sumStatusAttackCheck = intent.getBooleanExtra("sumStatusAttackCheck", true);
		sumStatusHealCheck = intent.getBooleanExtra("sumStatusHealCheck", true);

		MonsterDao monsterDao = new MonsterDao(this);
		// Declared final because the item click listener reads it.
		final List<Monster> monsters = monsterDao.list(name, typeCheck, subTypeCheck, elementCheck, subElementCheck,
				rare1, rare2, cost1, cost2, leaderSkill, skill, seriesId, favorits, sort1, sort2, sumStatusHpCheck,
				sumStatusAttackCheck, sumStatusHealCheck);
		if (monsters.size() == 0) {
			// An empty result reveals the "nothing" text, but the empty list is still bound below.
			TextView nothing = (TextView)findViewById(R.id.nothingTextview);
			nothing.setVisibility(View.VISIBLE);
		}
		LeaderSkillDao leaderSkillDao = new LeaderSkillDao(this);
		// Both DAOs are kept: their maps feed the adapter, and they resolve filter names for the
		// summary at the end.
		LinkedHashMap<Integer, LeaderSkill> leaderSkills = leaderSkillDao.map();
		SkillDao skillDao = new SkillDao(this);
		LinkedHashMap<Integer, Skill> skills = skillDao.map();

		adapter = new MonsterListAdapter(this, R.layout.list_item, monsters, leaderSkills, skills, displayInfo,
				displayStatus, displaySkill, displayEvolutionNum, sumStatusHpCheck, sumStatusAttackCheck,
				sumStatusHealCheck);
		TextView result = (TextView)findViewById(R.id.result);
		result.setText(getString(R.string.result1) + " " + monsters.size() + getString(R.string.result2));

		// ヘッダ
		LinearLayout listHeader = (LinearLayout)findViewById(R.id.listHeader);
		TextView name_text = (TextView)listHeader.findViewById(R.id.name);
		// The header reuses the list item's view ids, with a placeholder icon and the sort hint in
		// the name cell.
		name_text.setText(getString(R.string.name) + "  " + getString(R.string.sortDescription));
		ImageView icon = (ImageView)listHeader.findViewById(R.id.iconImage);
		icon.setImageResource(R.drawable.noicon);

		// ヘッダの進化必要数
		if (displayEvolutionNum) {
			// Shown only with displayEvolutionNum; otherwise the column and its divider are
			// hidden.
			TextView ev = (TextView)listHeader.findViewById(R.id.evolutionNum);
			ev.setText(getString(R.string.num));
			ev.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the same column again flips tapCount's parity and so reverses the
					// order; tapping another column resets it to 0, so the first tap always takes
					// the even branch, here most required materials first.
					if (lastTap.equals("num")) {
						tapCount++;
					} else {
						tapCount = 0;
					}
					lastTap = "num";
					if (tapCount % 2 == 0) {
						Toast.makeText(v.getContext(), "必要進化素材数降順", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(v.getContext(), "必要進化素材数昇順", Toast.LENGTH_SHORT).show();
					}
					// The comparator reads tapCount during the sort, so the update above must come
					// first; setAdapter then rebinds the list to show the new order.
					adapter.sort(new EvolutionNumComparator());
					lv.setAdapter(adapter);
				}
			});
		} else {
			TextView ev = (TextView)listHeader.findViewById(R.id.evolutionNum);
			// Hides the column and its divider so no empty space remains.
			ev.setVisibility(View.GONE);
			ImageView devider = (ImageView)listHeader.findViewById(R.id.nameDivider);
			devider.setVisibility(View.GONE);
		}

		// ヘッダ番号,タイプ,レア,コスト,属性
		if (displayInfo) {
			TextView number = (TextView)listHeader.findViewById(R.id.number);
			number.setText(getString(R.string.number));
			TextView type = (TextView)listHeader.findViewById(R.id.type);
			type.setText(getString(R.string.type1));
			TextView rare = (TextView)listHeader.findViewById(R.id.rare);
			rare.setText(getString(R.string.rare));
			TextView cost = (TextView)listHeader.findViewById(R.id.cost);
			cost.setText(getString(R.string.cost));
			TextView element = (TextView)listHeader.findViewById(R.id.element);
			element.setText(getString(R.string.element1));
			// Number, type and element sort ascending on the first tap; rarity and cost sort
			// descending.
			number.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lastTap.equals("number")) {
						tapCount++;
					} else {
						tapCount = 0;
					}
					lastTap = "number";
					if (tapCount % 2 == 0) {
						Toast.makeText(v.getContext(), "No昇順", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(v.getContext(), "No降順", Toast.LENGTH_SHORT).show();
					}
					adapter.sort(new NoComparator());
					lv.setAdapter(adapter);
				}
			});
			type.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lastTap.equals("type")) {
						tapCount++;
					} else {
						tapCount = 0;
					}
					lastTap = "type";
					if (tapCount % 2 == 0) {
						Toast.makeText(v.getContext(), "タイプ昇順", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(v.getContext(), "タイプ降順", Toast.LENGTH_SHORT).show();
					}
					adapter.sort(new TypeComparator());
					lv.setAdapter(adapter);
				}
			});
			rare.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lastTap.equals("rare")) {
						tapCount++;
					} else {
						tapCount = 0;
					}
					lastTap = "rare";
					if (tapCount % 2 == 0) {
						Toast.makeText(v.getContext(), "レア降順", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(v.getContext(), "レア昇順", Toast.LENGTH_SHORT).show();
					}
					adapter.sort(new RareComparator());
					lv.setAdapter(adapter);
				}
			});
			cost.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lastTap.equals("cost")) {
						tapCount++;
					} else {
						tapCount = 0;
					}
					lastTap = "cost";
					if (tapCount % 2 == 0) {
						Toast.makeText(v.getContext(), "コスト降順", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(v.getContext(), "コスト昇順", Toast.LENGTH_SHORT).show();
					}
					adapter.sort(new CostComparator());
					lv.setAdapter(adapter);
				}
			});
			element.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lastTap.equals("element")) {
						tapCount++;
					} else {
						tapCount = 0;
					}
					lastTap = "element";
					if (tapCount % 2 == 0) {
						Toast.makeText(v.getContext(), "属性昇順", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(v.getContext(), "属性降順", Toast.LENGTH_SHORT).show();
					}
					adapter.sort(new ElementComparator());
					lv.setAdapter(adapter);
				}
			});
		} else {
			// With displayInfo off, the whole info block and its divider are hidden.
			LinearLayout l = (LinearLayout)listHeader.findViewById(R.id.infoLayout);
			l.setVisibility(View.GONE);
			ImageView devider = (ImageView)listHeader.findViewById(R.id.infoDivider);
			devider.setVisibility(View.GONE);
		}

		// ヘッダステータス
		if (displayStatus) {
			TextView status = (TextView)listHeader.findViewById(R.id.sum);
			// Label follows the checked stats, e.g. HP and heal checked without attack gives sum2;
			// fewer than two checked falls back to sum.
			if (sumStatusHpCheck && sumStatusAttackCheck && sumStatusHealCheck) {
				status.setText(getString(R.string.sum));
			} else if (sumStatusHpCheck && sumStatusAttackCheck) {
				status.setText(getString(R.string.sum1));
			} else if (sumStatusHpCheck && sumStatusHealCheck) {
				status.setText(getString(R.string.sum2));
			} else if (sumStatusAttackCheck && sumStatusHealCheck) {
				status.setText(getString(R.string.sum3));
			} else {
				status.setText(getString(R.string.sum));
			}
			TextView hp = (TextView)listHeader.findViewById(R.id.hp);
			hp.setText(getString(R.string.hp));
			TextView attack = (TextView)listHeader.findViewById(R.id.attack);
			attack.setText(getString(R.string.attack));
			TextView recovery = (TextView)listHeader.findViewById(R.id.recovery);
			recovery.setText(getString(R.string.recovery));
			// Status columns sort descending on the first tap and ascending on the second.
			status.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lastTap.equals("sum")) {
						tapCount++;
					} else {
						tapCount = 0;
					}
					lastTap = "sum";
					if (tapCount % 2 == 0) {
						Toast.makeText(v.getContext(), "総合力降順", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(v.getContext(), "総合力昇順", Toast.LENGTH_SHORT).show();
					}
					adapter.sort(new SumComparator());
					lv.setAdapter(adapter);
				}
			});
			hp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lastTap.equals("hp")) {
						tapCount++;
					} else {
						tapCount = 0;
					}
					lastTap = "hp";
					if (tapCount % 2 == 0) {
						Toast.makeText(v.getContext(), "ＨＰ降順", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(v.getContext(), "ＨＰ昇順", Toast.LENGTH_SHORT).show();
					}
					adapter.sort(new HpComparator());
					lv.setAdapter(adapter);
				}
			});
			attack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lastTap.equals("attack")) {
						tapCount++;
					} else {
						tapCount = 0;
					}
					lastTap = "attack";
					if (tapCount % 2 == 0) {
						Toast.makeText(v.getContext(), "攻撃力降順", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(v.getContext(), "攻撃力昇順", Toast.LENGTH_SHORT).show();
					}
					adapter.sort(new AttackComparator());
					lv.setAdapter(adapter);
				}
			});
			recovery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag here is "heal" while the label is recovery; it only has to match
					// within this handler.
					if (lastTap.equals("heal")) {
						tapCount++;
					} else {
						tapCount = 0;
					}
					lastTap = "heal";
					if (tapCount % 2 == 0) {
						Toast.makeText(v.getContext(), "回復力降順", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(v.getContext(), "回復力昇順", Toast.LENGTH_SHORT).show();
					}
					adapter.sort(new HealComparator());
					lv.setAdapter(adapter);
				}
			});
		} else {
			LinearLayout l = (LinearLayout)listHeader.findViewById(R.id.statusList);
			l.setVisibility(View.GONE);
			ImageView devider = (ImageView)listHeader.findViewById(R.id.statusDivider);
			devider.setVisibility(View.GONE);
		}

		// ヘッダスキル
		if (displaySkill) {
			// Skill columns get labels but no sort listener.
			TextView leaderSkillText = (TextView)listHeader.findViewById(R.id.leaderSkill);
			leaderSkillText.setText(getString(R.string.leaderSkill));
			TextView skillText = (TextView)listHeader.findViewById(R.id.skill);
			skillText.setText(getString(R.string.skill));
		} else {
			LinearLayout l = (LinearLayout)listHeader.findViewById(R.id.skillLayout);
			l.setVisibility(View.GONE);
			ImageView devider = (ImageView)listHeader.findViewById(R.id.skillDivider);
			devider.setVisibility(View.GONE);
		}

		// lv is assigned only now, after the header listeners that use it were created.
		lv = (ListView)findViewById(R.id.monsterList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ListActivity.this, DetailActivity.class);
				// Opens the detail screen with the Monster at the tapped position as the "monster"
				// extra.
				intent.putExtra("monster", monsters.get(position));
				startActivity(intent);
			}
		});

		// Lists every checked name per category, e.g. types A, B, C checked as {true, false, true}
		// give "A C ".
		String search = getString(R.string.type1) + ":";
		for (int i = 0; i < typeCheck.length; i++) {
			if (typeCheck[i]) {
				search += typeName[i] + " ";
			}
		}
		search += getString(R.string.type2) + ":";
		for (int i = 0; i < subTypeCheck.length; i++) {
			if (subTypeCheck[i]) {
				search += subTypeName[i] + " ";
			}
		}
		search += getString(R.string.element1) + ":";
		for (int i = 0; i < elementCheck.length; i++) {
			if (elementCheck[i]) {
				search += elementName[i] + " ";
			}
		}
		search += getString(R.string.element2) + ":";
		for (int i = 0; i < subElementCheck.length; i++) {
			if (subElementCheck[i]) {
				search += subElementName[i] + " ";
			}
		}
		String[] rareArray = res.getStringArray(R.array.rarelist);
		// Rarity values are 1-based, so the defaults 1 and 7 read entries 0 and 6 of rarelist.
		search += " レア度:" + rareArray[rare1 - 1] + getString(R.string.ijo) + rareArray[rare2 - 1]
				+ getString(R.string.ika);
		search += " コスト:" + cost1 + getString(R.string.ijo) + cost2 + getString(R.string.ika);
		// An id of 0 means no skill filter, so the name is looked up only for a positive id.
		if (leaderSkill > 0) {
			LeaderSkill ls = leaderSkillDao.getLeaderSkillFromId(leaderSkill);
			search += " リーダースキル:" + ls.getName();
		}
		if (skill > 0) {
			Skill s = skillDao.getSkillFromId(skill);
			search += " スキル:" + s.getName();
		}
		if (seriesId > 0) {
			String[] seriesArray = res.getStringArray(R.array.seriesList);
			// seriesList is indexed by seriesId directly; 0 means no series and is skipped.
			search += " シリーズ:" + seriesArray[seriesId];
		}
		TextView showSearch = (TextView)findViewById(R.id.search);
		showSearch.setText(search);
	}

	/**
	 * Even tapCount gives descending attack (rhs minus lhs); odd gives ascending.
	 */
	public class AttackComparator implements Comparator<Monster> {
		@Override
		public int compare(Monster lhs, Monster rhs) {
			return (tapCount % 2 == 0) ? rhs.getAttack() - lhs.getAttack() : lhs.getAttack() - rhs.getAttack();
		}
	}

	/**
	 * Even tapCount gives descending cost; odd gives ascending.
	 */
	public class CostComparator implements Comparator<Monster> {
		@Override
		public int compare(Monster lhs, Monster rhs) {
			return (tapCount % 2 == 0) ? rhs.getCost() - lhs.getCost() : lhs.getCost() - rhs.getCost();
		}
	}

	/**
	 * Even tapCount gives ascending main element; odd gives descending.
	 */
	public class ElementComparator implements Comparator<Monster> {
		@Override
		public int compare(Monster lhs, Monster rhs) {
			return (tapCount % 2 == 0) ? lhs.getElement1() - rhs.getElement1() : rhs.getElement1() - lhs.getElement1();
		}
	}

	/**
	 * Compares the per-id evolution counts stored in preferences, where a missing entry counts as
	 * 0; even tapCount puts larger counts first.
	 */
	public class EvolutionNumComparator implements Comparator<Monster> {
		@Override
		public int compare(Monster lhs, Monster rhs) {
			return (tapCount % 2 == 0) ? sp.getInt("evolution" + rhs.getId(), 0) - sp.getInt("evolution" + lhs.getId(), 0)
					: sp.getInt("evolution" + lhs.getId(), 0) - sp.getInt("evolution" + rhs.getId(), 0);
		}
	}

	/**
	 * Even tapCount gives descending heal; odd gives ascending.
	 */
	public class HealComparator implements Comparator<Monster> {
		@Override
		public int compare(Monster lhs, Monster rhs) {
			return (tapCount % 2 == 0) ? rhs.getHeal() - lhs.getHeal() : lhs.getHeal() - rhs.getHeal();
		}
	}

	/**
	 * Even tapCount gives descending HP; odd gives ascending.
	 */
	public class HpComparator implements Comparator<Monster> {
		@Override
		public int compare(Monster lhs, Monster rhs) {
			return (tapCount % 2 == 0) ? rhs.getHp() - lhs.getHp() : lhs.getHp() - rhs.getHp();
		}
	}

	/**
	 * Even tapCount gives ascending id; odd gives descending.
	 */
	public class NoComparator implements Comparator<Monster> {
		@Override
		public int compare(Monster lhs, Monster rhs) {
			return (tapCount % 2 == 0) ? lhs.getId() - rhs.getId() : rhs.getId() - lhs.getId();
		}
	}

	/**
	 * Even tapCount gives descending rarity; odd gives ascending.
	 */
	public class RareComparator implements Comparator<Monster> {
		@Override
		public int compare(Monster lhs, Monster rhs) {
			return (tapCount % 2 == 0) ? rhs.getRare() - lhs.getRare() : lhs.getRare() - rhs.getRare();
		}
	}

	public class SumComparator implements Comparator<Monster> {
		@Override
		public int compare(Monster lhs, Monster rhs) {
			int result = 0;
			// Weighted total of the checked stats divided by 30; HP 300, attack 120 and heal 30
			// with all checked give (900 + 720 + 300) / 30 = 64.
			float lsum = ((sumStatusHpCheck ? lhs.getHp() * 3 : 0) + (sumStatusAttackCheck ? lhs.getAttack() * 6 : 0) + (sumStatusHealCheck ? lhs.getHeal() * 10 : 0)) / 30f;
			float rsum = ((sumStatusHpCheck ? rhs.getHp() * 3 : 0) + (sumStatusAttackCheck ? rhs.getAttack() * 6 : 0) + (sumStatusHealCheck ? rhs.getHeal() * 10 : 0)) / 30f;
			// Even tapCount puts larger totals first. The float difference is mapped to -1, 0 or 1
			// because a cast to int would turn differences below 1 into 0.
			float diff = (tapCount % 2 == 0) ? rsum - lsum : lsum - rsum;
			if (diff > 0) {
				result = 1;
			} else if (diff != 0) {
				if (diff < 0) {
					result = -1;
				}
			}
			return result;
		}
	}

	/**
	 * Even tapCount gives ascending main type; odd gives descending.
	 */
	public class TypeComparator implements Comparator<Monster> {
		@Override
		public int compare(Monster lhs, Monster rhs) {
			return (tapCount % 2 == 0) ? lhs.getType1() - rhs.getType1() : rhs.getType1() - lhs.getType1();
		}
	}
}
