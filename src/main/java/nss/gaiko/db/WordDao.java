package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class WordDao {
    private DatabaseOpenHelper helper = null;

    public WordDao(Context context){
        helper = new DatabaseOpenHelper(context);
    }

    // word_id が null なら追加（採番して返す）、それ以外は更新
    public Word save(Word word){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put(Word.COLUMN_WORD_NAME, word.getWord_name());

            Long id = word.getWord_id();
            if(id == null){
                id = db.insert(Word.TABLE_NAME, null, values);
                word.setWord_id(id);
            }else{
                db.update(Word.TABLE_NAME, values, Word.COLUMN_WORD_ID + "=?", new String[]{String.valueOf(id)});
            }
            return word;
        } finally {
            db.close();
        }
    }

    public void delete(Word word){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Word.TABLE_NAME
                    ,Word.COLUMN_WORD_ID + "=?"
                    ,new String[]{String.valueOf(word.getWord_id())});
        }
        finally{
            db.close();
        }
    }

    public void all_delete(){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Word.TABLE_NAME, null, null);
        }
        finally{
            db.close();
        }
    }

    public List<Word> list(){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query(Word.TABLE_NAME, null, null, null, null, null, Word.COLUMN_WORD_ID);
            List<Word> WordList = new ArrayList<Word>();

            cursor.moveToFirst();
            while(cursor.isAfterLast() == false){
                WordList.add(getWord(cursor));
                cursor.moveToNext();
            }
            return WordList;
        }finally{
            db.close();
        }
    }

    // tb_wordのカラム並び: word_id, word_name
    private Word getWord(Cursor cursor){
        Word word = new Word();
        word.setWord_id(cursor.getLong(0));
        word.setWord_name(cursor.getString(1));
        return word;
    }
}
