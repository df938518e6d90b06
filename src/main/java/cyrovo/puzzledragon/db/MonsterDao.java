/*
 * Stores and searches rows of the monster_info table and maps each row to a Monster by column
 * position. Each public method gets a database from the helper, does one operation and closes it
 * in a finally block. The filtered list builds one raw SQL string from three parts. getSelect adds
 * a computed column para1, getWhere turns the filter arguments into AND-joined conditions, and
 * getOrderBy picks the sort column and direction, which may be para1. The resulting rows go
 * through getMonster just as in the unfiltered list and map.
 */
package cyrovo.puzzledragon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * モンスターのデータアクセスオブジェクト
 *
 */
public class MonsterDao {
    /**
     * Built once in the constructor. Each call gets its own database from it and closes that
     * database before returning.
     */
    private DatabaseOpenHelper helper = null;

    /**
     * MonsterDaoは作成時に{@link DatabaseOpenHelper}
     * を生成し、インスタンスの生存期間中保持する
     * @param context コンテキスト
     */
    public MonsterDao(Context context){
        helper = new DatabaseOpenHelper(context);

    }
    /**
     * 何も処理しない
     */
    public void createMonsterDatabase() {

    }
    /**
     * モンスター({@link Monster})を登録する。
     * @param monster 登録するモンスター
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public void insert(Monster monster){
        SQLiteDatabase db = helper.getWritableDatabase();

        try{
            ContentValues values=new ContentValues();
            values.put("id", monster.getId());
            values.put("name1", monster.getName1());
            values.put("name2", monster.getName2());
            values.put("rare", monster.getRare());
            values.put("cost", monster.getCost());
            values.put("type1", monster.getType1());
            values.put("type2", monster.getType2());
            values.put("element1", monster.getElement1());
            values.put("element2", monster.getElement2());
            values.put("hp", monster.getHp());
            values.put("attack", monster.getAttack());
            values.put("heal", monster.getHeal());
            values.put("leader_skill", monster.getLeader_skill());
            values.put("skill", monster.getSkill());
            values.put("series", monster.getSeries());
            values.put("lv", monster.getLv());
            values.put("exp_table", monster.getExp_table());
            values.put("appearance", monster.getAppearance());
            // Each of the eighteen Monster fields is written under its column name, id included.
            // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be written,
            // and that value is not passed back to the caller.
            db.insert("monster_info", null, values);
        }finally{
            db.close();
        }
    }

    /**
     * モンスター({@link Monster})を削除する（idを基準とする）
     * @param monster 削除するモンスター
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public void delete(Monster monster) {
        SQLiteDatabase db=helper.getWritableDatabase();

        try{
            // The id is a bound argument, so only the row whose id equals the monster's id is
            // removed. A missing row is not an error.
            db.delete("monster_info", "id=?", new String[]{ String.valueOf( monster.getId())});
        }finally{
            db.close();
        }
    }

    /**
     * モンスター({@link Monster})をすべて削除する
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public void deleteAll(){
        SQLiteDatabase db=helper.getWritableDatabase();

        try{
            db.delete("monster_info",null,null);
        }finally{
            db.close();
        }
    }

    /**
     * モンスターリスト({@link Monster})の一覧を取得する。
     * @return モンスターリスト({@link Monster})のリスト
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public List<Monster> list() {
        List<Monster> monsterList = new ArrayList<Monster>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            // No selection or order is given, so rows come back in the order SQLite returns them.
            // An empty table leaves the cursor past the end at once and yields an empty list.
            Cursor cursor = db.query("monster_info", null, null, null, null, null, null);
            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){

                monsterList.add(getMonster(cursor));


                cursor.moveToNext();
            }
            cursor.close();
            return monsterList;
        }finally{
            db.close();
        }
    }

  /**
   * モンスター({@link Monster})をidをキーとしたマップで取得する。
   * @return モンスターのマップ
   * @throws SQLException SQLの実行に失敗した場合に発生
   */
  public LinkedHashMap<Integer, Monster> map() {
    LinkedHashMap<Integer, Monster> monsterList = new LinkedHashMap<Integer, Monster>();
    SQLiteDatabase db = helper.getReadableDatabase();
    try{
        Cursor cursor = db.query("monster_info", null, null, null, null, null, null);
        cursor.moveToFirst();
        while(cursor.isAfterLast() == false){

            // getMonster builds two objects from the same row, one for the key and one for the
            // value. LinkedHashMap keeps query order, and a repeated id replaces the value but
            // keeps its first position.
            monsterList.put(getMonster(cursor).getId(),getMonster(cursor));

            cursor.moveToNext();
        }
        cursor.close();
        return monsterList;
    }finally{
        db.close();
    }
  }    
    /**
     * 検索式をもとにモンスター({@link Monster})一覧を問い合わせる。
     * @param name モンスター名称
     * @param type モンスタタイプ配列(type1)
     * @param subType モンスタサブタイプ配列(type2)
     * @param element モンスタ属性配列(element1)
     * @param subElement モンスタサブ属性配列(element2)
     * @param rare1 レア度最小
     * @param rare2 レア度最大
     * @param cost1 コスト最小
     * @param cost2 コスト最大
     * @param leaderSkill リーダースキルid
     * @param skill スキルid
     * @param seriesId シリーズid
     * @param favorits お気に入りモンスター
     * @param sort1 順番項目
     * 				0:ID, 1:名称, 2:レア度, 3:コスト, 4:ステータス合計
     * 				5:HP, 6:攻撃, 7:回復
     * @param sort2 昇順/降順
     * 				0:昇順, 1:降順
     * @param sumStatusHpCheck ステータス合計を使うか true..使う,false..使わない
     * @param sumStatusAttackCheck ステータス合計を使うか true..使う,false..使わない
     * @param sumStatusHealCheck ステータス合計を使うか true..使う,false..使わない
     * @return モンスター({@link Monster})リスト
     * @throws SQLException SQLの実行に失敗した場合に発生
     */
    public List<Monster> list(String name, boolean[] type
            , boolean[] subType, boolean[] element, boolean[] subElement
            , int rare1,int rare2, int cost1, int cost2, int leaderSkill
            , int skill, int seriesId, int[] favorits, int sort1, int sort2
            , boolean sumStatusHpCheck, boolean sumStatusAttackCheck, boolean sumStatusHealCheck ){

        // select句の作成
        String select = getSelect(sumStatusHpCheck, sumStatusAttackCheck, sumStatusHealCheck);
        // where句の取得
        String where = getWhere(name, type, subType, element, subElement
                , rare1, rare2, cost1, cost2, leaderSkill
                , skill, seriesId, favorits);
        // order by句の取得
        String orderby = getOrderBy(sort1, sort2);

        List<Monster> monsterList = new ArrayList<Monster>();


        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            // para1 follows every table column, so the indexes 0 to 17 that getMonster reads are
            // unchanged and para1 is never read back. For example, name "ab", rare 1 to 5, cost 1
            // to 99, no checks, favorits null, every other filter 0 or false, and sort 0/0 give
            // "select *, ((0)/30) AS para1 from monster_info where name1 like '%ab%' AND(rare>=1
            // AND rare<=5) AND (cost>=1 AND cost<=99) order by id".
            String SELECT_QUERY = "select *, " + select + " from monster_info " + where + " " + orderby;
            Cursor cursor = db.rawQuery(SELECT_QUERY, null);
            cursor.moveToFirst();

            while(cursor.isAfterLast() == false){

                monsterList.add(getMonster(cursor));

                cursor.moveToNext();
            }
            cursor.close();
        }finally{
            db.close();
        }
        return monsterList;
    }

    /**
     * select句を生成・取得する
     * @param sumStatusHpCheck ステータス合計を使うか true..使う,false..使わない
     * @param sumStatusAttackCheck ステータス合計を使うか true..使う,false..使わない
     * @param sumStatusHealCheck ステータス合計を使うか true..使う,false..使わない
     * @return select句に追加する抽出項目
     */
    private String getSelect(boolean sumStatusHpCheck, boolean sumStatusAttackCheck, boolean sumStatusHealCheck) {
        // para1 is a weighted sum divided by 30. For example, hp 300, attack 100 and heal 30 with
        // all three checks give (900+600+300)/30 = 60. With no checks at all para1 is 0.
        String select = "((";
        // A term is added only for each checked stat, and a plus sign only between two present
        // terms. For example, hp and heal without attack give "((hp*3+heal*10)/30) AS para1". The
        // hp test adds "+" because heal is set, and the attack-and-heal test adds nothing.
        if( sumStatusHpCheck ){
            select += "hp*3";
        }
        if( sumStatusHpCheck && (sumStatusAttackCheck || sumStatusHealCheck) ){
            select += "+";
        }
        if( sumStatusAttackCheck ) {
            select += "attack*6";
        }
        if( sumStatusAttackCheck && sumStatusHealCheck ){
            select += "+";
        }
        if( sumStatusHealCheck ) {
            select += "heal*10";
        }
        // Fills the otherwise empty parentheses so the expression reads "((0)/30)".
        if( !sumStatusHpCheck && !sumStatusAttackCheck && !sumStatusHealCheck ){
            select += "0";
        }
        select += ")/30) AS para1";

        return select;
    }
    /**
     * where句を生成・取得する
     * @param name モンスター名称
     * @param type モンスタタイプ配列
     * @param subType モンスタサブタイプ配列
     * @param element モンスタ属性配列
     * @param subElement モンスタサブ属性配列
     * @param rare1 レア度最小
     * @param rare2 レア度最大
     * @param cost1 コスト最小
     * @param cost2 コスト最大
     * @param leaderSkill リーダースキルid
     * @param skill スキルid
     * @param series シリーズid
     * @param favorits お気に入りモンスター
     * @return where句
     */
    private String getWhere(String name, boolean[] type
            , boolean[] subType, boolean[] element, boolean[] subElement
            , int rare1,int rare2, int cost1, int cost2, int leaderSkill
            , int skill, int series, int[] favorits){
        // The rare and cost ranges are always added, so the clause is never just "where ". Both
        // bounds are inclusive, and rare1 above rare2 matches no row. name must not be null, and
        // an empty name skips the name filter. A given name ends with " AND", directly followed by
        // the rare range. Its single quotes are doubled so it stays one SQL string literal, and
        // like '%...%' matches it anywhere in name1.
        String where = "where ";
        // name
        if( name.length() > 0 && !name.equals("") )
            where += "name1 like '%" + name.replace("'", "''") + "%'" + " AND";


        // rare
        where += "(rare>="+rare1+" AND "+"rare"+"<="+rare2+")";
        // cost
        where += " AND (cost>="+cost1+" AND "+"cost"+"<="+cost2+")";
        // leader_skill
        if( leaderSkill > 0 )
            where += " AND leader_skill="+leaderSkill + " ";
        // skill
        if( skill > 0 )
            where += " AND skill="+skill + " ";
        // type1
        int type_count = 0;
        // Each true entry at index i adds type1=i+1, OR-joined inside one parenthesised group. For
        // example, type {false, true, true} gives " AND (type1=2 OR type1=3)". An array with no
        // true entry adds nothing, so type1 is not filtered. leader_skill, skill and series are
        // filtered only when their argument is greater than zero.
        for (int i=0; i < type.length; i++) {
            if( type[i] ){
                if( type_count == 0 ){
                    where += " AND (";
                    where += "type1="+(i+1);
                }
                else {
                    where += " OR type1="+(i+1);
                }
                type_count++;
            }
        }
        // The closing parenthesis is added only when the group was opened.
        if( type_count > 0 )
            where += ")";
        // type2
        int subType_count = 0;
        // Unlike type1, index i maps to type2=i with no offset, so subType {true, false, true}
        // gives " AND (type2=0 OR type2=2)".
        for (int i=0; i < subType.length; i++) {
            if( subType[i] ){
                if( subType_count == 0 ){
                    where += " AND (";
                    where += "type2="+(i);
                }
                else {
                    where += " OR type2="+(i);
                }
                subType_count++;
            }
        }
        if( subType_count > 0 )
            where += ")";
        // element1
        int element_count = 0;
        // Same offset as the type loop: index i matches element1=i+1.
        for (int i=0; i < element.length; i++) {
            if( element[i] ){
                if( element_count == 0 ){
                    where += " AND (";
                    where += "element1="+(i+1);
                }
                else {
                    where += " OR element1="+(i+1);
                }
                element_count++;
            }
        }
        if( element_count > 0 )
            where += ")";
        // element2
        int subElement_count = 0;
        // Same as the sub type loop: index i matches element2=i without an offset.
        for (int i=0; i < subElement.length; i++) {
            if( subElement[i] ){
                if( subElement_count == 0 ){
                    where += " AND (";
                    where += "element2="+(i);
                }
                else {
                    where += " OR element2="+(i);
                }
                subElement_count++;
            }
        }
        if( subElement_count > 0 )
            where += ")";

        // series
        if( series > 0 )
            where += " AND series="+series + " ";
        // favorits
        if( favorits != null ) {
            // A non-null array restricts the result to those ids; an empty one matches no monster.
            int favorite_count = 0;
            // For example, favorits {5, 12} gives " AND (id=5 OR id=12)".
            for (int i = 0; i < favorits.length; i++) {
                if (favorite_count == 0) {
                    where += " AND (";
                    where += "id=" + (favorits[i]);
                } else {
                    where += " OR id=" + (favorits[i]);
                }
                favorite_count++;
            }
            if (favorite_count > 0)
                where += ")";
            else
                where += " AND 0";
        }

        return where;
    }
    private String getOrderBy(int sort1, int sort2) {
        String order = "order by ";

        // カラム名
        switch (sort1){
            case 0:
                order += "id";
                break;
            case 1:
                // Sorting by name uses name2, while the name filter searches name1.
                order += "name2";
                break;
            case 2:
                order += "rare";
                break;
            case 3:
                order += "cost";
                break;
            case 4:
                // The para1 alias exists only because getSelect adds it to the same query.
                order += "para1";
                break;
            case 5:
                order += "hp";
                break;
            case 6:
                order += "attack";
                break;
            case 7:
                order += "heal";
                break;
        }
        // ASC or DESC
        if( sort2 == 1){
            // Only sort2 equal to 1 appends desc, and any other value keeps SQL's default
            // ascending order. For example, sort1 2 with sort2 1 gives "order by rare desc".
            order +=  " desc";
        }

        return order;
    }
    /**
     * カーソルからモンスター({@link Monster})を取り出す。
     * @param cursor カーソル
     * @return カーソルから取得したモンスター({@link Monster})のインスタンス
     */
    private Monster getMonster(Cursor cursor){
        // Reads by position, so monster_info's columns must stay in the order the setters follow,
        // from id at 0 to appearance at 17. A column after these, such as para1, is ignored.
        Monster monster = new Monster();
        monster.setId(cursor.getInt(0));
        monster.setName1(cursor.getString(1));
        monster.setName2(cursor.getString(2));
        monster.setRare(cursor.getInt(3));
        monster.setCost(cursor.getInt(4));
        monster.setType1(cursor.getInt(5));
        monster.setType2(cursor.getInt(6));
        monster.setElement1(cursor.getInt(7));
        monster.setElement2(cursor.getInt(8));
        monster.setHp(cursor.getInt(9));
        monster.setAttack(cursor.getInt(10));
        monster.setHeal(cursor.getInt(11));
        monster.setLeader_skill(cursor.getInt(12));
        monster.setSkill(cursor.getInt(13));
        monster.setSeries(cursor.getInt(14));
        monster.setLv(cursor.getInt(15));
        monster.setExp_table(cursor.getInt(16));
        monster.setAppearance(cursor.getString(17));
        return monster;
    }

}
