/*
 * Keeps the app's local library in one SQLite database with five tables: books, chapters, reading
 * records, auto-purchase settings and search history. getInstance builds one instance lazily for
 * each Application. Every method works synchronously on the calling thread through the helper's
 * writable database, including the methods named WithAsync. Rows are mapped to and from entities
 * by hand, using ContentValues and Cursor lookups by column name. Most saves replace any existing
 * row with the same primary key, and a book's novel_type alone decides whether it counts as
 * shelved or only browsed.
 */
package com.melronia.fsn.mvp.model.sqlite;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.mvp.model.entity.AutoPurchase;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.Chapter;
import com.melronia.fsn.mvp.model.entity.History;
import com.melronia.fsn.mvp.model.entity.Record;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地书籍数据库: 书架与浏览的书、章节、阅读记录、自动购买设置、搜索历史.
 */
public class BookRepository {
    /**
     * Database file name. The helper creates this file on first open, at schema version 1.
     */
    private static final String DB_NAME = "books.db";
    /** 书架上的书 (加入、本地导入、推荐) */
    private static final String SHELF_TYPES = "(" + BookTypeEnum.BOOKSHELF.getValue() + ","
            + BookTypeEnum.LOCAL.getValue() + "," + BookTypeEnum.RECOMMEND.getValue() + ")";

    /**
     * The cached instance, bound to the Application it was built for. getInstance reads and writes
     * it under the class lock.
     */
    private static BookRepository instance;

    /**
     * The Application this instance was built with. getInstance compares it by identity to detect
     * a different Application.
     */
    private final Context context;
    /**
     * Owns the database connection. The file is opened only on the first db() call, not in the
     * constructor.
     */
    private final SQLiteOpenHelper helper;

    private BookRepository(Context context) {
        this.context = context;
        // onCreate runs only when books.db does not exist yet. Editing the CREATE statements alone
        // therefore leaves existing databases with their old tables.
        this.helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Book rows are keyed by id. Booleans are stored as 0 or 1 integers and dates as
                // epoch milliseconds, matching toValues and toBook.
                db.execSQL("CREATE TABLE book (id TEXT PRIMARY KEY, name TEXT, author TEXT, image_url TEXT,"
                        + " desc_info TEXT, category_name TEXT, default_url TEXT, last_version_v2 TEXT,"
                        + " newest_chapter_name TEXT, novel_type INTEGER, mode INTEGER, chapter_count INTEGER,"
                        + " free_chapter_count INTEGER, pay_type INTEGER, idx INTEGER, word_count INTEGER,"
                        + " popularity INTEGER, category_rank INTEGER, rating_score REAL, completed INTEGER,"
                        + " is_update INTEGER, tip_update INTEGER, is_read INTEGER, create_time INTEGER,"
                        + " modify_time INTEGER, mark_off_shelf INTEGER)");
                // The composite key means saving the same chapter of the same book again replaces
                // its row, while equal chapter ids in different books coexist.
                db.execSQL("CREATE TABLE chapter (book_id TEXT, chapter_id TEXT, name TEXT, idx INTEGER,"
                        + " word_count INTEGER, is_buy INTEGER, PRIMARY KEY (book_id, chapter_id))");
                // book_id is the key, so the table holds at most one reading position per book.
                db.execSQL("CREATE TABLE record (book_id TEXT PRIMARY KEY, chapter_id TEXT, chapter_name TEXT,"
                        + " idx INTEGER, page INTEGER)");
                db.execSQL("CREATE TABLE auto_purchase (book_id TEXT PRIMARY KEY, book_name TEXT,"
                        + " book_cover TEXT, auto_purchase INTEGER, modify_time INTEGER)");
                // This table has no key. saveHistory's delete-before-insert is what keeps names
                // unique.
                db.execSQL("CREATE TABLE history (name TEXT, author TEXT, modify_time INTEGER)");
            }

            // Does nothing. With the version fixed at 1, this method is not reached.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 每个 Application 一个实例 (测试中每次都会新建 Application).
     */
    public static synchronized BookRepository getInstance() {
        // The first call builds the instance, and later calls in the same Application return it.
        // When a different Application object is current, a fresh instance and helper replace the
        // cached ones.
        Application app = currentApplication();
        if (instance == null || instance.context != app) {
            instance = new BookRepository(app);
        }
        return instance;
    }

    /**
     * Finds the running Application by calling ActivityThread.currentApplication through
     * reflection. Any reflective failure is rethrown as IllegalStateException.
     */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    /**
     * getWritableDatabase opens or creates the file on first use and hands back the same open
     * handle afterwards. It throws if the database cannot be opened.
     */
    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /************************ 书籍 ************************/

    /**
     * 书是否在书架上 (浏览记录不算).
     */
    public boolean isExist(String bookId) {
        // A null id counts as not shelved and returns before any query runs.
        if (bookId == null) {
            return false;
        }
        // SHELF_TYPES is a literal built from enum values, so only bookId is a bound argument. A
        // row whose novel_type is BROWSER does not match and gives false.
        try (Cursor c = db().rawQuery("SELECT 1 FROM book WHERE id = ? AND novel_type IN " + SHELF_TYPES,
                new String[]{bookId})) {
            return c.moveToFirst();
        }
    }

    /**
     * CONFLICT_REPLACE rewrites every column of an existing row with the same id. Fields the
     * caller left unset therefore overwrite stored values with null or 0. A null book is ignored.
     */
    public void saveCollBook(Book book) {
        if (book == null) {
            return;
        }
        db().insertWithOnConflict("book", null, toValues(book), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveCollBooks(List<Book> books) {
        SQLiteDatabase db = db();
        // All saves run in one transaction. saveCollBook's own db() call gets the same handle and
        // joins it. A null list throws from the loop, and endTransaction then rolls back.
        db.beginTransaction();
        try {
            for (Book book : books) {
                saveCollBook(book);
            }
            // Without this mark endTransaction rolls back. An exception in any save skips the mark
            // and discards every row of this call.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 在一个事务中保存 (调用者随后立即重读书架, 所以写入在返回前完成).
     */
    public void saveCollBooksWithAsync(List<Book> books) {
        // Delegates straight to saveCollBooks on the caller's thread.
        saveCollBooks(books);
    }

    /**
     * Removes the book row and its chapters. Any record and auto_purchase rows for the id stay. A
     * null book throws NullPointerException.
     */
    public void deleteCollBook(Book book) {
        db().delete("book", "id = ?", new String[]{book.getId()});
        deleteBookChapter(book.getId());
    }

    /**
     * Returns the stored book with this id whether it is shelved or only browsed, or null when no
     * row exists.
     */
    public Book getCollBook(String id) {
        try (Cursor c = db().rawQuery("SELECT * FROM book WHERE id = ?", new String[]{id})) {
            return c.moveToFirst() ? toBook(c) : null;
        }
    }

    /**
     * 书架上的书, 最近修改的在前; 返回的列表可修改.
     */
    public List<Book> doQueryBookshelf() {
        return queryBooks("novel_type IN " + SHELF_TYPES, null);
    }

    /**
     * 浏览过但未加入书架的书, 最近的在前.
     */
    public List<Book> doQueryBrowse() {
        // Browsed books share the book table with shelf books and are told apart only by
        // novel_type.
        return queryBooks("novel_type = ?", new String[]{String.valueOf(BookTypeEnum.BROWSER.getValue())});
    }

    /**
     * 最近读过的一本书, 没有时为 null.
     */
    public Book doQueryRecentlyReadBookUnique() {
        // Loads every book marked read and keeps the first one, the one with the latest
        // modify_time. With no read book it returns null.
        List<Book> books = queryBooks("is_read = 1", null);
        return books.isEmpty() ? null : books.get(0);
    }

    /**
     * Only book rows are removed, so chapters of the deleted browsed books stay in the chapter
     * table.
     */
    public void deleteAllBrowse() {
        db().delete("book", "novel_type = ?", new String[]{String.valueOf(BookTypeEnum.BROWSER.getValue())});
    }

    /**
     * Clears every table except history, so search history survives. The four deletes run without
     * a transaction, and each commits on its own.
     */
    public void deleteAll() {
        SQLiteDatabase db = db();
        db.delete("book", null, null);
        db.delete("chapter", null, null);
        db.delete("record", null, null);
        db.delete("auto_purchase", null, null);
    }

    /**
     * Reads all matching rows into a new ArrayList, newest modify_time first. SQLite sorts NULL
     * below every value, so rows without a time come last. An empty match gives an empty list, not
     * null, and try-with-resources closes the cursor even on error.
     */
    private List<Book> queryBooks(String where, String[] args) {
        List<Book> books = new ArrayList<>();
        try (Cursor c = db().query("book", null, where, args, null, null, "modify_time DESC")) {
            while (c.moveToNext()) {
                books.add(toBook(c));
            }
        }
        return books;
    }

    /**
     * Each key must equal a column name from onCreate. The order of the puts does not matter.
     */
    private static ContentValues toValues(Book b) {
        ContentValues v = new ContentValues();
        v.put("id", b.getId());
        v.put("name", b.getName());
        v.put("author", b.getAuthor());
        v.put("image_url", b.getImage_url());
        v.put("desc_info", b.getDesc_info());
        v.put("category_name", b.getCategory_name());
        v.put("default_url", b.getDefault_url());
        v.put("last_version_v2", b.getLast_version_v2());
        v.put("newest_chapter_name", b.getNewest_chapter_name());
        v.put("novel_type", b.getNovel_type());
        v.put("mode", b.getMode());
        v.put("chapter_count", b.getChapter_count());
        v.put("free_chapter_count", b.getFree_chapter_count());
        v.put("pay_type", b.getPay_type());
        v.put("idx", b.getIndex());
        v.put("word_count", b.getWord_count());
        v.put("popularity", b.getPopularity());
        v.put("category_rank", b.getCategory_rank());
        v.put("rating_score", b.getRating_score());
        // Booleans are written as 1 or 0, and toBook reads them back by comparing with 1.
        v.put("completed", b.getCompleted() ? 1 : 0);
        v.put("is_update", b.isUpdate() ? 1 : 0);
        v.put("tip_update", b.isTipUpdate() ? 1 : 0);
        v.put("is_read", b.isRead() ? 1 : 0);
        // Dates become epoch milliseconds. For example, a Date at 1000 ms is stored as 1000. A
        // null date is stored as SQL NULL, which date() turns back into null.
        v.put("create_time", b.getCreate_time() == null ? null : b.getCreate_time().getTime());
        v.put("modify_time", b.getModify_time() == null ? null : b.getModify_time().getTime());
        v.put("mark_off_shelf", b.markOffShelf ? 1 : 0);
        return v;
    }

    /**
     * The inverse of toValues. Columns are looked up by name, so SELECT * column order does not
     * matter, but a missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    private static Book toBook(Cursor c) {
        Book b = new Book();
        b.setId(str(c, "id"));
        b.setName(str(c, "name"));
        b.setAuthor(str(c, "author"));
        b.setImage_url(str(c, "image_url"));
        b.setDesc_info(str(c, "desc_info"));
        b.setCategory_name(str(c, "category_name"));
        b.setDefault_url(str(c, "default_url"));
        b.setLast_version_v2(str(c, "last_version_v2"));
        b.setNewest_chapter_name(str(c, "newest_chapter_name"));
        b.setNovel_type(num(c, "novel_type"));
        b.setMode(num(c, "mode"));
        b.setChapter_count(num(c, "chapter_count"));
        b.setFree_chapter_count(num(c, "free_chapter_count"));
        b.setPay_type(num(c, "pay_type"));
        b.setIndex(num(c, "idx"));
        b.setWord_count(num(c, "word_count"));
        b.setPopularity(num(c, "popularity"));
        b.setCategory_rank(num(c, "category_rank"));
        // rating_score is a REAL column, read directly as a float because neither str nor num
        // covers it.
        b.setRating_score(c.getFloat(c.getColumnIndexOrThrow("rating_score")));
        // Any stored value other than 1, including 0, reads as false.
        b.setCompleted(num(c, "completed") == 1);
        b.setUpdate(num(c, "is_update") == 1);
        b.setTipUpdate(num(c, "tip_update") == 1);
        b.setIsRead(num(c, "is_read") == 1);
        b.setCreate_time(date(c, "create_time"));
        b.setModify_time(date(c, "modify_time"));
        b.markOffShelf = num(c, "mark_off_shelf") == 1;
        return b;
    }

    private static String str(Cursor c, String col) {
        return c.getString(c.getColumnIndexOrThrow(col));
    }

    private static int num(Cursor c, String col) {
        return c.getInt(c.getColumnIndexOrThrow(col));
    }

    /**
     * The NULL check runs first, so a stored NULL yields a null Date rather than being read as a
     * number.
     */
    private static Date date(Cursor c, String col) {
        int i = c.getColumnIndexOrThrow(col);
        return c.isNull(i) ? null : new Date(c.getLong(i));
    }

    /************************ 章节 ************************/

    public void deleteBookChapter(String bookId) {
        // Deletes every chapter of one book. deleteCollBook also calls this.
        db().delete("chapter", "book_id = ?", new String[]{bookId});
    }

    public void saveBookChaptersWithAsync(List<Chapter> chapters) {
        // A null list is a no-op. Otherwise the whole list is saved in one transaction on the
        // caller's thread, and each chapter replaces any row with the same book_id and chapter_id.
        if (chapters == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (Chapter chapter : chapters) {
                saveBookChapterWithAsync(chapter);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * This list overload forwards to saveBookChaptersWithAsync, so both names behave identically.
     */
    public void saveBookChapterWithAsync(List<Chapter> chapters) {
        saveBookChaptersWithAsync(chapters);
    }

    /**
     * When called from the list method this insert joins its transaction; otherwise it commits by
     * itself. A null chapter throws NullPointerException.
     */
    public void saveBookChapterWithAsync(Chapter chapter) {
        ContentValues v = new ContentValues();
        v.put("book_id", chapter.getBook_id());
        v.put("chapter_id", chapter.getChapter_id());
        v.put("name", chapter.getName());
        v.put("idx", chapter.getIndex());
        v.put("word_count", chapter.getWord_count());
        v.put("is_buy", chapter.is_buy ? 1 : 0);
        db().insertWithOnConflict("chapter", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /************************ 阅读记录 ************************/

    public Record getBookRecord(String id) {
        // Returns null when no record exists for the id.
        try (Cursor c = db().rawQuery("SELECT * FROM record WHERE book_id = ?", new String[]{id})) {
            if (!c.moveToFirst()) {
                return null;
            }
            Record r = new Record();
            r.setBook_id(str(c, "book_id"));
            r.setChapter_id(str(c, "chapter_id"));
            r.setChapter_name(str(c, "chapter_name"));
            r.setIndex(num(c, "idx"));
            r.setPage(num(c, "page"));
            return r;
        }
    }

    /**
     * Insert-or-replace keyed on book_id, so each save overwrites the book's previous position.
     * For example, saving index 3, page 2 after index 1, page 5 leaves only 3 and 2 stored.
     */
    public void saveBookRecord(Record record) {
        ContentValues v = new ContentValues();
        v.put("book_id", record.getBook_id());
        v.put("chapter_id", record.getChapter_id());
        v.put("chapter_name", record.getChapter_name());
        v.put("idx", record.getIndex());
        v.put("page", record.getPage());
        db().insertWithOnConflict("record", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /************************ 自动购买 ************************/

    public void saveAutoPurchase(AutoPurchase autoPurchase) {
        // Keeps one row per book_id, replaced on each save. A null modify_time is stored as NULL.
        ContentValues v = new ContentValues();
        v.put("book_id", autoPurchase.getBook_id());
        v.put("book_name", autoPurchase.getBook_name());
        v.put("book_cover", autoPurchase.getBook_cover());
        v.put("auto_purchase", autoPurchase.auto_purchase ? 1 : 0);
        v.put("modify_time", autoPurchase.getModify_time() == null ? null : autoPurchase.getModify_time().getTime());
        db().insertWithOnConflict("auto_purchase", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns null when the book has no saved setting. Otherwise auto_purchase is true only for a
     * stored 1.
     */
    public AutoPurchase queryAutoPurchase(String bookId) {
        try (Cursor c = db().rawQuery("SELECT * FROM auto_purchase WHERE book_id = ?", new String[]{bookId})) {
            if (!c.moveToFirst()) {
                return null;
            }
            AutoPurchase p = new AutoPurchase();
            p.setBook_id(str(c, "book_id"));
            p.setBook_name(str(c, "book_name"));
            p.setBook_cover(str(c, "book_cover"));
            p.setAuto_purchase(num(c, "auto_purchase") == 1);
            p.setModify_time(date(c, "modify_time"));
            return p;
        }
    }

    /************************ 搜索历史 ************************/

    /**
     * 同名的旧记录被新记录替换.
     */
    public void saveHistory(History history) {
        // Deleting before inserting keeps one row per name and refreshes its time, so queryHistory
        // lists it first. A null name becomes the text "null" for the delete, which does not match
        // the NULL stored by the insert, so each save with a null name adds another row.
        SQLiteDatabase db = db();
        db.delete("history", "name = ?", new String[]{String.valueOf(history.getName())});
        ContentValues v = new ContentValues();
        v.put("name", history.getName());
        v.put("author", history.getAuthor());
        v.put("modify_time", history.getModify_time() == null ? null : history.getModify_time().getTime());
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, and the result is not
        // checked.
        db.insert("history", null, v);
    }

    /**
     * 最近的在前.
     */
    public List<History> queryHistory() {
        // Builds a new list, newest first. Rows with a NULL modify_time come last and get a null
        // date.
        List<History> list = new ArrayList<>();
        try (Cursor c = db().query("history", null, null, null, null, null, "modify_time DESC")) {
            while (c.moveToNext()) {
                History h = new History();
                h.setName(str(c, "name"));
                h.setAuthor(str(c, "author"));
                h.setModify_time(date(c, "modify_time"));
                list.add(h);
            }
        }
        return list;
    }

    /**
     * Clears only search history. deleteAll skips this table, so wiping everything takes both
     * calls.
     */
    public void deleteHistory() {
        db().delete("history", null, null);
    }
}
