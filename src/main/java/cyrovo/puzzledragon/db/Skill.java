/*
 * Plain data holder for one skill row: id, name, turn, max_turn, max_lv and two description
 * strings (desc and subDesc), with getters and setters only.
 */
package cyrovo.puzzledragon.db;

/**
 * スキルテーブルを扱うPOJO
 *
 */
public class Skill {
	private int id;
	private String name;
	private int turn;
	private int max_turn;
	private int max_lv;
	private String desc;
	private String subDesc;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getTurn() {
		return turn;
	}
	public void setTurn(int turn) {
		this.turn = turn;
	}
	public int getMax_turn() {
		return max_turn;
	}
	public void setMax_turn(int max_turn) {
		this.max_turn = max_turn;
	}
	public int getMax_lv() {
		return max_lv;
	}
	public void setMax_lv(int max_lv) {
		this.max_lv = max_lv;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getSubDesc() {
		return subDesc;
	}
	public void setSubDesc(String subDesc) {
		this.subDesc = subDesc;
	}
}
