/*
 * Plain data holder for one monster row: two names, rarity, cost, two types, two elements, stats,
 * leader skill, skill and series numbers, level, experience table number and an appearance text.
 * It is Serializable so an instance can travel as an Intent extra; the detail screen receives it
 * under the "monster" key in the tests. Consts keys its monster map by id and uses name1 as the
 * display name in both overlay texts.
 */
package cyrovo.puzzledragon.db;

import java.io.Serializable;

/**
 * モンスター情報を扱うPOJO(画面間でインテントに載せるためSerializable)
 *
 */
public class Monster implements Serializable {
	/**
	 * An explicit serialVersionUID keeps the serialized form's version id fixed instead of
	 * computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * name1 is the name used in the overlay texts and the one the tests compare against.
	 */
	private String name1;
	private String name2;
	private int rare;
	private int cost;
	private int type1;
	private int type2;
	private int element1;
	private int element2;
	private int hp;
	private int attack;
	private int heal;
	private int leader_skill;
	private int skill;
	private int series;
	private int lv;
	private int exp_table;
	private String appearance;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName1() {
		return name1;
	}
	public void setName1(String name1) {
		this.name1 = name1;
	}
	public String getName2() {
		return name2;
	}
	public void setName2(String name2) {
		this.name2 = name2;
	}
	public int getRare() {
		return rare;
	}
	public void setRare(int rare) {
		this.rare = rare;
	}
	public int getCost() {
		return cost;
	}
	public void setCost(int cost) {
		this.cost = cost;
	}
	public int getType1() {
		return type1;
	}
	public void setType1(int type1) {
		this.type1 = type1;
	}
	public int getType2() {
		return type2;
	}
	public void setType2(int type2) {
		this.type2 = type2;
	}
	public int getElement1() {
		return element1;
	}
	public void setElement1(int element1) {
		this.element1 = element1;
	}
	public int getElement2() {
		return element2;
	}
	public void setElement2(int element2) {
		this.element2 = element2;
	}
	public int getHp() {
		return hp;
	}
	public void setHp(int hp) {
		this.hp = hp;
	}
	public int getAttack() {
		return attack;
	}
	public void setAttack(int attack) {
		this.attack = attack;
	}
	public int getHeal() {
		return heal;
	}
	public void setHeal(int heal) {
		this.heal = heal;
	}
	public int getLeader_skill() {
		return leader_skill;
	}
	public void setLeader_skill(int leader_skill) {
		this.leader_skill = leader_skill;
	}
	public int getSkill() {
		return skill;
	}
	public void setSkill(int skill) {
		this.skill = skill;
	}
	public int getSeries() {
		return series;
	}
	public void setSeries(int series) {
		this.series = series;
	}
	public int getLv() {
		return lv;
	}
	public void setLv(int lv) {
		this.lv = lv;
	}
	public int getExp_table() {
		return exp_table;
	}
	public void setExp_table(int exp_table) {
		this.exp_table = exp_table;
	}
	public String getAppearance() {
		return appearance;
	}
	public void setAppearance(String appearance) {
		this.appearance = appearance;
	}
}
