/*
 * Manages a local SQLite database with two tables: saved videos (video id, title, image URL, date,
 * category code) and user categories (code, name, image URL, image code). Each write method takes
 * the database from the caller and wraps its statements in a transaction. Inserts first run a
 * count query to skip existing rows. categoryInsert picks category codes as random ints, saved
 * videos point to a category through catecode, and cateDelete removes a category together with its
 * videos.
 */
package kr.co.melvaro.freemusic.Util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Random;

import kr.co.melvaro.freemusic.Data.FavorAddData;

public class MyDatabaseOpenHelper extends SQLiteOpenHelper {
    FavorAddData fadInfo;

    // 데이터베이스 버전 정보
    private static final int DATABASE_VERSION = 7;
    // 데이터베이스 이름 설정
    private static final String DATABASE_NAME = "studyteskyhfreemusic.db";

    public static final String tableName = "MyfavoriteMusicListb";
    public static final String ctableName = "MyfavoriteCateb";

    Cursor cursor;
    SQLiteDatabase database;
    ArrayList<FavorAddData> favoritems = new ArrayList<FavorAddData>();

    public MyDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS MyfavoriteMusicListb");
    }

    /**
     * Both statements use IF NOT EXISTS, so running this on an existing database leaves tables and
     * rows untouched. An SQLException is swallowed, so a failure in the first statement also skips
     * the second.
     */
    public void createTable(SQLiteDatabase db) {
        String createSQL = "CREATE TABLE IF NOT EXISTS " + tableName + "("
                + "seq" + " integer primary key autoincrement, "
                + "vodid" + " text not null ,"
                + "title" + " text not null ,"
                + "imgurl" + " text not null ,"
                + "insdate" + " DATETIME ,"
                + "catecode" + " integer not null);";


        String createSQLs = "CREATE TABLE IF NOT EXISTS " + ctableName + "("
                + "cseq" + " integer primary key autoincrement, "
                + "ccatecode" + " integer not null ,"
                + "ccatename" + " text not null ,"
                + "ccateimgurl" + " text not null ,"
                + "ccateimgcode" + " integer not null);";


        try {
            db.execSQL(createSQL);
            db.execSQL(createSQLs);
        } catch (SQLException ex) {
        }

    }


    /**
     * The duplicate check matches vodid alone across all categories, so a video already saved
     * under any category is not inserted again. On a duplicate, setTransactionSuccessful is never
     * called, and the transaction ends without changes.
     */
    public void insertName(SQLiteDatabase db, String vodid, String title, String imgurl, int catecode) {
        int dubleNum;
        db.beginTransaction();
        try {
            String selectedQuery = "select count(*) as dubleNum from MyfavoriteMusicListb WHERE vodid = ?";
            cursor = getReadableDatabase().rawQuery(selectedQuery, new String[]{String.valueOf(vodid)});
            cursor.moveToFirst();
            dubleNum = cursor.getInt(0);
            cursor.close();

            if (dubleNum < 1) {
                // Single quotes in the title become double quotes before storing, so titles
                // written here never contain a single quote.
                title = title.replace("\'", "\"");
                db.execSQL("insert into MyfavoriteMusicListb (vodid, title, imgurl, catecode)  values ( ?, ?, ?, ?) ",
                        new Object[]{String.valueOf(vodid), title, String.valueOf(imgurl), catecode});
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * All deletes share one transaction, so an exception on any id rolls back the whole batch. An
     * empty list commits an empty transaction.
     */
    public void DeleteName(SQLiteDatabase db, ArrayList<String> delVodList) {
        int favoriteNum = delVodList.size();

        db.beginTransaction();
        try {
            for (int i = 0; i < favoriteNum; i++) {
                db.execSQL("Delete from MyfavoriteMusicListb where  vodid = ? ",
                        new Object[]{String.valueOf(delVodList.get(i))});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * The two deletes commit or roll back together, keeping videos and their category in step. The
     * finally block also closes db, so the caller's handle cannot be used after this call.
     */
    public void cateDelete(SQLiteDatabase db, int catecode) {

        db.beginTransaction();
        try {
            db.execSQL("Delete from MyfavoriteMusicListb where  catecode = '" + catecode + "' ");
            db.execSQL("Delete from MyfavoriteCateb where  ccatecode = '" + catecode + "' ");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }

    }




    /**
     * Matches by ccatecode and leaves that column unchanged; if no row matches, nothing changes
     * and no error is raised. Like cateDelete, this method closes the passed db.
     */
    public void categoryUpdate(SQLiteDatabase db, String ccatename, String ccateimgurl, int ccateimgcode, int ccatecode) {


        db.beginTransaction();
        try {
            db.execSQL("UPDATE  MyfavoriteCateb SET ccatename  = ?, ccateimgurl  = ?, ccateimgcode  = ? where  ccatecode = ? ",
                    new Object[]{String.valueOf(ccatename), String.valueOf(ccateimgurl), ccateimgcode, ccatecode});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }

    }



    /**
     * Unlike insertName, the duplicate check here matches vodid and catecode together, so a video
     * can sit in several categories but only once in each. The whole list is one transaction, so
     * any exception, such as a null title reaching replace, rolls back every row from this call.
     */
    public void favoristinsert(SQLiteDatabase db, ArrayList<FavorAddData> favoritributsList, int catecode) {
        // favoritributsList : 즐겨찾기한 비디오 아이디 리스트. catecode : 즐겨찾기한 카테고리 번호.
        int favoriteNum = favoritributsList.size();
        int dubleNum;
        db.beginTransaction();
        try {
            for (int i = 0; i < favoriteNum; i++) {
                String vodid = favoritributsList.get(i).getVideoId();
                String title = favoritributsList.get(i).getTitle();
                String imgurl = favoritributsList.get(i).getUrl();
                String insdate = favoritributsList.get(i).getPublishedAt();
                String selectedQuery = "select count(*) as dubleNum from MyfavoriteMusicListb WHERE vodid = ? and catecode = ?";
                cursor = getReadableDatabase().rawQuery(selectedQuery,
                        new String[]{String.valueOf(vodid), String.valueOf(catecode)});
                cursor.moveToFirst();
                dubleNum = cursor.getInt(0);
                cursor.close();
                if (dubleNum < 1) {
                    db.execSQL("insert into MyfavoriteMusicListb (vodid, title, imgurl,insdate,catecode)  values ( ?, ?, ?, ?, ?) ",
                            new Object[]{String.valueOf(vodid), title.replace("\'", "\""), String.valueOf(imgurl), String.valueOf(insdate), catecode});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }




    /**
     * catecode comes from Random.nextInt, so it can be any int, including negatives. If that code
     * already exists, the insert is skipped, but the transaction still commits, and the call ends
     * without adding a row.
     */
    public void categoryInsert(SQLiteDatabase db, String ccatename, String ccateimgurl, int ccateimgcode) {
        int dubleNum;
        int catecode;
        db.beginTransaction();
        try {
            Random rnd = new Random();
            catecode = rnd.nextInt();


            String selectedQuery = "select count(*) as dubleNum from MyfavoriteCateb WHERE ccatecode = ?";
            cursor = getReadableDatabase().rawQuery(selectedQuery, new String[]{String.valueOf(catecode)});
            cursor.moveToFirst();

            dubleNum = cursor.getInt(0);
            cursor.close();

            if (dubleNum < 1) {
                ccatename = ccatename.replace("\'", "\"");
                db.execSQL("insert into MyfavoriteCateb (ccatecode, ccatename,ccateimgurl,ccateimgcode)  values ( ?, ?, ?, ?) ",
                        new Object[]{catecode, ccatename, String.valueOf(ccateimgurl), ccateimgcode});


            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

}
