/*
 * Builds the detail screen for one Monster, which arrives as the serializable intent extra
 * "monster" and is filled in with DAO lookups of its leader skill, skill, evolution rows and exp
 * row. Evolution rows are inflated one per Evolution and split between two containers, depending
 * on whether this monster is the row's starting point. Two toggle buttons keep comma-separated id
 * lists in the "PUZZLEDRAGONS" preferences under "favorite" and "evolution", and the evolution
 * toggle also adjusts per-material counters stored as "evolution" plus an id. The evolution toggle
 * relies on the field evolution, which is set only by the loop in onCreate.
 */
package cyrovo.puzzledragon;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;

import cyrovo.puzzledragon.db.Evolution;
import cyrovo.puzzledragon.db.EvolutionDao;
import cyrovo.puzzledragon.db.Exp;
import cyrovo.puzzledragon.db.ExpDao;
import cyrovo.puzzledragon.db.LeaderSkill;
import cyrovo.puzzledragon.db.LeaderSkillDao;
import cyrovo.puzzledragon.db.Monster;
import cyrovo.puzzledragon.db.MonsterDao;
import cyrovo.puzzledragon.db.Skill;
import cyrovo.puzzledragon.db.SkillDao;

public class DetailActivity extends Activity {
	/**
	 * Read from the intent in onCreate; the click handlers and setMonsterToLayout compare ids
	 * against it to spot this monster.
	 */
	private Monster monster;
	private ToggleButton evolutionButton;
	/**
	 * Holds the last listed Evolution whose result is this monster; while it stays null, the
	 * evolution toggle shows an error instead of changing any counters.
	 */
	private Evolution evolution = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		String[] typeName;
		Resources res = getResources();
		Intent intent = getIntent();
		// If the extra is missing, monster is null and the getLeader_skill call just below throws
		// a NullPointerException.
		monster = (Monster) intent.getSerializableExtra("monster");

		LeaderSkillDao leaderSkillDao = new LeaderSkillDao(this);
		LeaderSkill leaderSkill = leaderSkillDao
				.getLeaderSkillFromId(monster.getLeader_skill());
		SkillDao skillDao = new SkillDao(this);
		Skill skill = skillDao.getSkillFromId(monster.getSkill());

		EvolutionDao evolutionDao = new EvolutionDao(this);
		List<Evolution> evolutionList = evolutionDao
				.getEvolutionFromId(monster.getId());
		ExpDao expDao = new ExpDao(this);
		// The exp row is chosen by the monster's level, and needExp later reads the column picked
		// by monster.getExp_table() from that row.
		Exp exp = expDao.getExpFromLv(monster.getLv());

		// The same preference file is reopened inside the click handlers; the needEvolutionNum
		// text shows the stored "evolution<id>" counter, defaulting to 0.
		SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS",MODE_PRIVATE);

		((TextView) findViewById(R.id.name)).setText(monster.getName1());
		// icon image, falls back to noicon when no drawable exists
		String imageName = "icon" + monster.getId();
		R.drawable rDrawable = new R.drawable();
		try {
			// Reflection looks up a public static int field named like "icon12" for id 12 in
			// R.drawable; any failure, such as a missing field, lands in the catch.
			Field field = rDrawable.getClass().getField(imageName);
			int resId = field.getInt(rDrawable);
			((ImageView) findViewById(R.id.iconImage)).setImageResource(resId);
		} catch (Exception e) {
			((ImageView) findViewById(R.id.iconImage))
					.setImageResource(R.drawable.noicon);
		}

		((TextView) findViewById(R.id.number))
				.setText(getString(R.string.number)
						+ ((monster.getId() > 0) ? Integer.toString(monster
								.getId()) : getString(R.string.unknown)));

		// type
		if (monster.getType2() > 0) {
			// With a second type, typelist2 is indexed by the raw type ids, with no -1 applied.
			// For type1 3 and type2 5 the text is typeName[3] + "+" + typeName[5].
			typeName = res.getStringArray(R.array.typelist2);
			String typeStr;
			if (monster.getType1() > 0) {
				typeStr = typeName[monster.getType1()];
			} else {
				typeStr = getString(R.string.unknown);
			}
			typeStr += "+" + typeName[monster.getType2()];
			((TextView) findViewById(R.id.type)).setText(typeStr);
		} else {
			// Without a second type, typelist1 is indexed by type1 - 1, so type1 1 reads
			// typeName[0]; a type1 of 0 or less shows unknown.
			typeName = res.getStringArray(R.array.typelist1);
			String typeStr;
			if (monster.getType1() > 0) {
				typeStr = typeName[monster.getType1() - 1];
			} else {
				typeStr = getString(R.string.unknown);
			}
			((TextView) findViewById(R.id.type)).setText(typeStr);
		}

		// Rare values start at 1 and map to rareName[rare - 1]; 0 or less shows unknown.
		String[] rareName = res.getStringArray(R.array.rarelist);
		((TextView) findViewById(R.id.rare))
				.setText(monster.getRare() > 0 ? rareName[monster.getRare() - 1]
						: getString(R.string.unknown));
		((TextView) findViewById(R.id.cost))
				.setText(getString(R.string.cost)
						+ ((monster.getCost() > 0) ? Integer.toString(monster
								.getCost()) : getString(R.string.unknown)));

		String[] elementName = res.getStringArray(R.array.elementlist);
		String elementStr = "";
		// A missing first element shows unknown, but a second element is still appended after it.
		if (monster.getElement1() > 0) {
			elementStr = elementName[monster.getElement1() - 1];
		} else {
			elementStr = res.getString(R.string.unknown);
		}

		// The second element is appended with no separator: element1 2 and element2 4 give
		// elementName[1] + elementName[3]. The sum shown next is (hp*3 + attack*6 + heal*10) /
		// 30f, so hp 300, attack 100 and heal 30 give 1800 / 30 = 60.0.
		if (monster.getElement2() > 0) {
			elementStr += elementName[monster.getElement2() - 1];
		}
		((TextView) findViewById(R.id.element)).setText(elementStr);
		((TextView) findViewById(R.id.sum)).setText(Float
				.toString((monster.getHp() * 3 + monster.getAttack() * 6 + monster
						.getHeal() * 10) / 30f));
		((TextView) findViewById(R.id.hp)).setText(Integer.toString(monster
				.getHp()));
		((TextView) findViewById(R.id.attack)).setText(Integer
				.toString(monster.getAttack()));
		((TextView) findViewById(R.id.recovery)).setText(Integer
				.toString(monster.getHeal()));
		((TextView) findViewById(R.id.maxLv))
				.setText(monster.getLv() > 0 ? Integer.toString(monster.getLv())
						: getString(R.string.unknown));
		((TextView) findViewById(R.id.needExp)).setText((exp != null) ? Integer
				.toString(exp.getExp(monster.getExp_table())) : getString(R.string.unknown));

		((TextView) findViewById(R.id.needEvolutionNum)).setText(Integer.toString(sp.getInt("evolution" + monster.getId(), 0)));
		// When there is no leader skill, the name reads "nothing", the detail views are hidden and
		// no click listener is attached, so the row does nothing.
		if (leaderSkill != null) {
			((TextView) findViewById(R.id.leaderSkillName)).setText(leaderSkill
					.getName());
			((TextView) findViewById(R.id.leaderSkillDesc)).setText(leaderSkill
					.getDesc());
			// getNote() must not be null here; an empty note hides the note view instead of
			// showing blank text.
			if (leaderSkill.getNote().length() > 0) {
				((TextView) findViewById(R.id.leaderSkillNote))
						.setText(leaderSkill.getNote());
			} else {
				((TextView) findViewById(R.id.leaderSkillNote))
						.setVisibility(View.GONE);
			}
			((RelativeLayout) findViewById(R.id.leaderSkillButton))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Leader-skill lists are opened with skill 0, and skill lists below
							// with leaderSkill 0. ListActivity filters by the nonzero extra.
							nextSkillList(monster.getLeader_skill(), 0);
						}
					});
		} else {
			((TextView) findViewById(R.id.leaderSkillName))
					.setText(getString(R.string.nothing));
			((ImageView) findViewById(R.id.nextLeaderSkillImage))
					.setVisibility(View.GONE);
			((TextView) findViewById(R.id.leaderSkillDesc))
					.setVisibility(View.GONE);
			((TextView) findViewById(R.id.leaderSkillNote))
					.setVisibility(View.GONE);
			((ImageView) findViewById(R.id.leaderSkillNoteDivider))
					.setVisibility(View.GONE);
		}
		// The sub-description is added in parentheses only when it is non-empty, so desc "A" with
		// subDesc "B" shows "A(B)".
		if (skill != null) {
			((TextView) findViewById(R.id.skillName)).setText(skill.getName());
			((TextView) findViewById(R.id.skillDesc))
					.setText(skill.getDesc()
							+ ((skill.getSubDesc().length() > 0) ? "("
									+ skill.getSubDesc() + ")" : ""));
			((TextView) findViewById(R.id.skillTurn))
					.setText(skill.getTurn() > 0 ? Integer.toString(skill
							.getTurn()) : getString(R.string.unknown));
			((TextView) findViewById(R.id.skillMaxTurn))
					.setText(skill.getMax_turn() > 0 ? Integer.toString(skill
							.getMax_turn()) : getString(R.string.unknown));
			((TextView) findViewById(R.id.maxsLv))
					.setText(skill.getMax_lv() > 0 ? Integer.toString(skill
							.getMax_lv()) : getString(R.string.unknown));
			((RelativeLayout) findViewById(R.id.skillButton))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							nextSkillList(0, monster.getSkill());
						}
					});
		} else {
			((TextView) findViewById(R.id.skillName))
					.setText(getString(R.string.nothing));
			((ImageView) findViewById(R.id.nextSkillImage))
					.setVisibility(View.GONE);
			((TextView) findViewById(R.id.skillDesc)).setVisibility(View.GONE);
			((ImageView) findViewById(R.id.skillDescDivider))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.turnLayout))
					.setVisibility(View.GONE);
		}

		// The series array is indexed by the raw series id, unlike rarelist and elementlist, which
		// subtract 1.
		if (monster.getSeries() > 0) {
			String[] seriesNames = res.getStringArray(R.array.seriesList);
			((TextView) findViewById(R.id.seriesName))
					.setText(seriesNames[monster.getSeries()]);
			((RelativeLayout) findViewById(R.id.seriesButton))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							nextSeriesList(monster.getSeries());
						}
					});
		} else {
			((LinearLayout) findViewById(R.id.seriesLinear))
					.setVisibility(View.GONE);
		}
		// An empty appearance string hides the whole appearance layout rather than one text view.
		if (monster.getAppearance().length() > 0) {
			((TextView) findViewById(R.id.appearance)).setText(monster
					.getAppearance());
		} else {
			((LinearLayout) findViewById(R.id.appearanceLayout))
					.setVisibility(View.GONE);
		}
		int evolutionNum = evolutionList.size();
		LinearLayout evolution1Layout = (LinearLayout) findViewById(R.id.evolution1Layout);
		LinearLayout evolution2Layout = (LinearLayout) findViewById(R.id.evolution2Layout);
		MonsterDao monsterDao = new MonsterDao(this);
		LinkedHashMap<Integer, Monster> monsters = null;
		// The monster map is loaded only when there are evolution rows, and the loop below runs
		// only in that case, so it never reads a null map.
		if (evolutionNum>0){
			monsters = monsterDao.map();
		}
		//強化データ生成
		for (int i = 0; i < evolutionNum; i++) {
			// This local shadows the field of the same name; the field is reached through
			// this.evolution.
			final Evolution evolution = evolutionList.get(i);

			final LinearLayout v = (LinearLayout) getLayoutInflater().inflate(
					R.layout.evolution_item, null);

			final TextView titleText = (TextView) v
					.findViewById(R.id.evolutionTitle);
			titleText
			.setText((evolution.getType() == 2) ? getString(R.string.uevolution) : getString(R.string.normalEvolution));
			// Type 2 rows get the ultimate-evolution title and a dark red background; every other
			// type gets the normal title.
			if (evolution.getType() == 2) {
				v.setBackgroundColor(Color.argb(255, 128, 0, 0));
			}
			// before
			LinearLayout beforeLayout = (LinearLayout) v
					.findViewById(R.id.before);
			// An id missing from the map gives null, and setMonsterToLayout then hides that slot's
			// parent. Every call here passes isUltimate false, so no suffix is added to names.
			Monster beforeMonster = monsters.get(evolution
					.getBefore_evolution());
			setMonsterToLayout(beforeMonster, beforeLayout, false);

			// material1
			LinearLayout material1Layout = (LinearLayout) v
					.findViewById(R.id.material1);
			Monster material1Monster = monsters.get(evolution.getMonster1());
			setMonsterToLayout(material1Monster, material1Layout, false);

			// material2
			LinearLayout material2Layout = (LinearLayout) v
					.findViewById(R.id.material2);
			Monster material2Monster = monsters.get(evolution.getMonster2());
			setMonsterToLayout(material2Monster, material2Layout, false);

			// material3
			LinearLayout material3Layout = (LinearLayout) v
					.findViewById(R.id.material3);
			Monster material3Monster = monsters.get(evolution.getMonster3());
			setMonsterToLayout(material3Monster, material3Layout, false);

			// material4
			LinearLayout material4Layout = (LinearLayout) v
					.findViewById(R.id.material4);
			Monster material4Monster = monsters.get(evolution.getMonster4());
			setMonsterToLayout(material4Monster, material4Layout, false);

			// material5
			LinearLayout material5Layout = (LinearLayout) v
					.findViewById(R.id.material5);
			Monster material5Monster = monsters.get(evolution.getMonster5());
			setMonsterToLayout(material5Monster, material5Layout, false);

			// after
			LinearLayout afterLayout = (LinearLayout) v.findViewById(R.id.after);
			Monster afterMonster = monsters.get(evolution.getAfter_evolution());
			setMonsterToLayout(afterMonster, afterLayout, false);

			// Only an evolution that produces this monster is remembered, and the last such one
			// wins when several match. Its materials drive the evolution toggle. A result id that
			// is not in the map has its slot hidden and is never this monster.
			if (afterMonster != null && afterMonster.getId() == this.monster.getId()) {
				this.evolution = evolution;
			}
			
			// Rows where this monster is not the starting point, for example rows it results from,
			// go to evolution1Layout; rows that start from it go to evolution2Layout. Each branch
			// hides its "nothing" text once a row is added.
			if (evolution.getBefore_evolution() != this.monster.getId()) {
				((TextView) findViewById(R.id.evolution1NothinText)).setVisibility(View.GONE);
				evolution1Layout.addView(v);
			} else {
				((TextView) findViewById(R.id.evolution2NothinText)).setVisibility(View.GONE);
				evolution2Layout.addView(v);
			}
		}
		
		
		ToggleButton favoriteButton = (ToggleButton) findViewById(R.id.favoriteButton);
		String str = sp.getString("favorite", "");

		// These four tests cover the id in the middle, at the start, at the end, or as the only
		// entry of the list. With id 12 and "3,12,40", the ",12," test matches. Id 1 does not
		// match "12,40", because the start test needs "1,".
		if (str.indexOf("," + monster.getId() + ",") >= 0
				|| str.startsWith(monster.getId() + ",")
				|| str.endsWith("," + monster.getId())
				|| str.equals(Integer.toString(monster.getId()))) {
			favoriteButton.setChecked(true);
		}

		favoriteButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				// The button and preferences are fetched again inside the handler, and the list is
				// reread so each click works on the stored value.
				final ToggleButton favoriteButton = (ToggleButton) findViewById(R.id.favoriteButton);
				final SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS",MODE_PRIVATE);
				String str = sp.getString("favorite", "");

				final SharedPreferences.Editor editor = sp.edit();
				if (str.indexOf("," + monster.getId() + ",") >= 0 || str.startsWith(monster.getId() + ",") || str.endsWith("," + monster.getId()) || str.equals(Integer.toString(monster.getId()))) {
					if (str.indexOf("," + monster.getId() + ",") >= 0){
						final String tmp = "," + monster.getId() + ",";
						// Removing from the middle keeps one comma: "3,12,40" becomes "3," + "40"
						// = "3,40".
						str = str.substring(0, str.indexOf(tmp) + 1) + str.substring(str.indexOf(tmp)+tmp.length(), str.length());
					} else if (str.startsWith(monster.getId() + ",")) {
						// Removing the first entry drops everything up to the first comma: "12,40"
						// becomes "40".
						str = str.substring(str.indexOf(",") + 1, str.length());
					} else if (str.endsWith("," + monster.getId())) {
						// Removing the last entry cuts at the last comma: "3,12" becomes "3".
						str = str.substring(0, str.lastIndexOf(","));
					} else if (str.equals(Integer.toString(monster.getId()))) {
						str = "";
					}
					favoriteButton.setChecked(false);
					Toast.makeText(v.getContext(), getString(R.string.removeFavoriteText), Toast.LENGTH_SHORT).show();
				} else {

					// A comma is added only when the list already has entries: "" becomes "12",
					// and "3" becomes "3,12".
					if (str.length() > 0) {
						str += "," + monster.getId();
					} else {
						str +=  monster.getId();
					}
					favoriteButton.setChecked(true);
					Toast.makeText(v.getContext(), getString(R.string.addFavoriteText), Toast.LENGTH_SHORT).show();

				}
				editor.putString("favorite", str);

				// commit writes synchronously, so the stored list is updated before the handler
				// returns.
				editor.commit();
			}

		});


		// Kept in a field so evolutionError can uncheck it from outside this method.
		evolutionButton = (ToggleButton) findViewById(R.id.evolutionButton);
		String evolutionStr = sp.getString("evolution", "");

		if (evolutionStr.indexOf("," + monster.getId() + ",") >= 0
				|| evolutionStr.startsWith(monster.getId() + ",")
				|| evolutionStr.endsWith("," + monster.getId())
				|| evolutionStr.equals(Integer.toString(monster.getId()))) {
			evolutionButton.setChecked(true);
		}

		evolutionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The click has already flipped the toggle by the time onClick runs, so
				// evolutionError sets it back to unchecked.
				if ( evolution == null){
					evolutionError(v);
				} else {
					final ToggleButton evolutionButton = (ToggleButton) findViewById(R.id.evolutionButton);
					final SharedPreferences sp = getSharedPreferences("PUZZLEDRAGONS",MODE_PRIVATE);
					String str = sp.getString("evolution", "");

					final SharedPreferences.Editor editor = sp.edit();

					// Counts how often each material id appears. Materials 5, 5, 7, 9, 9 give
					// {5:2, 7:1, 9:2}, so each counter key is updated once with its full count.
					SparseIntArray idNums = new SparseIntArray();

					idNums.put(evolution.getMonster1(), idNums.get(evolution.getMonster1(),0) + 1);
					idNums.put(evolution.getMonster2(), idNums.get(evolution.getMonster2(),0) + 1);
					idNums.put(evolution.getMonster3(), idNums.get(evolution.getMonster3(),0) + 1);
					idNums.put(evolution.getMonster4(), idNums.get(evolution.getMonster4(),0) + 1);
					idNums.put(evolution.getMonster5(), idNums.get(evolution.getMonster5(),0) + 1);

					// Uses the same membership test and removal steps as the favorite list,
					// applied to the "evolution" key.
					if (str.indexOf("," + monster.getId() + ",") >= 0 || str.startsWith(monster.getId() + ",") || str.endsWith("," + monster.getId()) || str.equals(Integer.toString(monster.getId()))) {
						if (str.indexOf("," + monster.getId() + ",") >= 0){
							final String tmp = "," + monster.getId() + ",";
							str = str.substring(0, str.indexOf(tmp) + 1) + str.substring(str.indexOf(tmp)+tmp.length(), str.length());
						} else if (str.startsWith(monster.getId() + ",")) {
							str = str.substring(str.indexOf(",") + 1, str.length());
						} else if (str.endsWith("," + monster.getId())) {
							str = str.substring(0, str.lastIndexOf(","));
						} else if (str.equals(Integer.toString(monster.getId()))) {
							str = "";
						}
						evolutionButton.setChecked(false);

						for (int i = 0, size = idNums.size(); i < size; i++){
							final int key = idNums.keyAt(i);
							// Subtracts this evolution's need and clamps at zero: stored 3 minus 2
							// gives 1, while stored 1 minus 2 gives 0 rather than -1.
							final int val = sp.getInt("evolution" + key, 0) - idNums.get(key);
							editor.putInt("evolution" + key, val > 0 ? val : 0);
						}
						Toast.makeText(v.getContext(), getString(R.string.removeEvolutionText), Toast.LENGTH_SHORT).show();
					} else {

						if (str.length() > 0) {
							str += "," + monster.getId();
						} else {
							str +=  monster.getId();
						}
						evolutionButton.setChecked(true);

						for (int i = 0, size = idNums.size(); i < size; i++){
							final int key = idNums.keyAt(i);
							// Adds this evolution's need to each material counter. For example, a
							// stored 1 plus a count of 2 gives 3.
							final int val = sp.getInt("evolution" + key, 0) + idNums.get(key);
							editor.putInt("evolution" + key, val > 0 ? val : 0);
						}

						Toast.makeText(v.getContext(), getString(R.string.addEvolutionText), Toast.LENGTH_SHORT).show();

					}
					// The list and all counter changes go into one editor, so a single commit
					// stores them together.
					editor.putString("evolution", str);

					editor.commit();
					Consts.setEvolutionMaterialText(v.getContext());
				}
			}

		});

		final Button searchTopButton = (Button) findViewById(R.id.searchTopButton);
		searchTopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Opens SearchActivity on top of this screen; this activity stays on the back
				// stack.
				Intent intent = new Intent(
						DetailActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Fills one slot with a monster's name and icon. A null monster hides the slot's parent, which
	 * must be a LinearLayout or the cast throws. This monster is shown in yellow with its arrow
	 * hidden and no listener; any other monster opens its own detail screen. The returned layout
	 * is not used by the shown callers.
	 */
	private LinearLayout setMonsterToLayout(final Monster monster,
			LinearLayout layout, boolean isUltimate) {
		if (monster == null) {
			((LinearLayout) layout.getParent()).setVisibility(View.GONE);
		} else {
			String ultimate = "";
			if (isUltimate) {
				// The uevolution text is added in parentheses after the name, but only when
				// isUltimate is true.
				ultimate = "(" + getString(R.string.uevolution) + ")";
			}
			((TextView) layout.findViewById(R.id.text)).setText(monster.getName1() + ultimate);

			String imageName = "icon" + monster.getId();
			R.drawable rDrawable = new R.drawable();
			try {
				// Uses the same icon lookup by reflection as onCreate, falling back to noicon on
				// any exception.
				Field field = rDrawable.getClass().getField(imageName);
				int resId = field.getInt(rDrawable);
				((ImageView) layout.findViewById(R.id.image))
						.setImageResource(resId);
			} catch (Exception e) {
				((ImageView) layout.findViewById(R.id.image))
						.setImageResource(R.drawable.noicon);
			}

			// Compares against the field this.monster, because the parameter shadows it.
			if (monster.getId() == this.monster.getId()) {
				((ImageView) layout.findViewById(R.id.nextImage))
						.setVisibility(View.INVISIBLE);
				((TextView) layout.findViewById(R.id.text)).setTextColor(Color
						.YELLOW);
			} else {
				layout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						nextMonsterDtail(monster);
					}
				});
			}
		}
		return layout;
	}

	/**
	 * One of the two ids is always 0 in the shown calls; both extras are sent every time.
	 */
	private void nextSkillList(int leaderSkill, int skill) {
		Intent intent = new Intent(this, ListActivity.class);
		intent.putExtra("leaderSkill", leaderSkill);
		intent.putExtra("skill", skill);
		startActivity(intent);
	}

	private void nextSeriesList(int seriesId) {
		Intent intent = new Intent(this, ListActivity.class);
		// Sends only the series extra, so ListActivity receives no skill or leaderSkill values
		// from this path.
		intent.putExtra("series", seriesId);
		startActivity(intent);
	}

	private void nextMonsterDtail(Monster monster) {
		// Starts a new DetailActivity on top of this one, so following linked monsters stacks
		// screens on the back stack.
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("monster", monster);
		startActivity(intent);
	}

	private void evolutionError(View v) {
		// Unchecks the toggle and shows a short error toast; nothing is written to preferences.
		evolutionButton.setChecked(false);
		Toast.makeText(v.getContext(), getString(R.string.addEvolutionTextError),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * These lifecycle overrides only call through to super and add no behavior.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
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
