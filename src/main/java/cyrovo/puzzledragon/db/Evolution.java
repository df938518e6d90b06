/*
 * Plain data holder for one evolution row: an id, a type, the monster id before evolution, up to
 * five material monster ids and the resulting monster id. Consts treats every monsterN field as a
 * material slot when it lists the monsters used as materials. Unused slots keep the int default 0,
 * as in the row the detail test inserts with only monster1 set.
 */
package cyrovo.puzzledragon.db;

/**
 * 進化系統テーブルを扱うPOJO
 *
 */
public class Evolution {
	private int id;
	private int type;
	private int before_evolution;
	private int monster1;
	private int monster2;
	private int monster3;
	private int monster4;
	private int monster5;
	/**
	 * May name an id with no monster row; the detail test inserts 99 here and expects the result
	 * slot to be hidden.
	 */
	private int after_evolution;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getBefore_evolution() {
		return before_evolution;
	}
	public void setBefore_evolution(int before_evolution) {
		this.before_evolution = before_evolution;
	}
	public int getMonster1() {
		return monster1;
	}
	public void setMonster1(int monster1) {
		this.monster1 = monster1;
	}
	public int getMonster2() {
		return monster2;
	}
	public void setMonster2(int monster2) {
		this.monster2 = monster2;
	}
	public int getMonster3() {
		return monster3;
	}
	public void setMonster3(int monster3) {
		this.monster3 = monster3;
	}
	public int getMonster4() {
		return monster4;
	}
	public void setMonster4(int monster4) {
		this.monster4 = monster4;
	}
	public int getMonster5() {
		return monster5;
	}
	public void setMonster5(int monster5) {
		this.monster5 = monster5;
	}
	public int getAfter_evolution() {
		return after_evolution;
	}
	public void setAfter_evolution(int after_evolution) {
		this.after_evolution = after_evolution;
	}
}
