/*
 * Plain data holder for one leader skill row: an int id plus name, desc, duplication and note
 * strings, with getters and setters and no other logic.
 */
package cyrovo.puzzledragon.db;

/**
 * リーダースキルテーブルを扱うPOJO
 *
 */
public class LeaderSkill {
	private int id;
	private String name;
	private String desc;
	private String duplication;
	private String note;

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
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDuplication() {
		return duplication;
	}
	public void setDuplication(String duplication) {
		this.duplication = duplication;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
}
