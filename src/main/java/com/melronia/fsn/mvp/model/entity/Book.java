/*
 * Book model passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types, because a Parcel
 * stores no field names. CREATOR is the static entry point Android uses to rebuild a Book. Null
 * Dates are written as -1, and the chapter list is preceded by a presence byte, so null and
 * non-null values both survive the round trip.
 */
package com.melronia.fsn.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 书籍 (书架、浏览记录、本地导入与服务端返回的书共用).
 */
public class Book implements Parcelable {
    private String id;
    private String name;
    private String author;
    private String image_url;
    private String desc_info;
    private String category_name;
    private String default_url;
    private String last_version_v2;
    private String newest_chapter_name;
    private int novel_type;
    private int mode;
    private int chapter_count;
    private int free_chapter_count;
    private int pay_type;
    private int index;
    private int word_count;
    private int popularity;
    private int category_rank;
    private float rating_score;
    private boolean completed;
    private boolean update;
    private boolean tipUpdate;
    private boolean isRead;
    private Date create_time;
    private Date modify_time;
    /**
     * Null means no chapter list was set. The presence byte in the parcel keeps a null list null
     * instead of turning it into an empty list.
     */
    private List<Chapter> bookChapters;
    /** 已下架 */
    public boolean markOffShelf;
    /** 首次打开时从第几章开始读 */
    public int firstsStartChapterIndex;

    /**
     * Leaves every field at its default (null, 0 or false) until the setters fill it.
     */
    public Book() {
    }

    /**
     * Rebuilds a Book from a Parcel in the exact order writeToParcel used. A new field must go in
     * the same position in both methods, or every later field is read from the wrong offset.
     */
    protected Book(Parcel in) {
        // readString returns null where writeString wrote null, so missing strings stay null.
        id = in.readString();
        name = in.readString();
        author = in.readString();
        image_url = in.readString();
        desc_info = in.readString();
        category_name = in.readString();
        default_url = in.readString();
        last_version_v2 = in.readString();
        newest_chapter_name = in.readString();
        novel_type = in.readInt();
        mode = in.readInt();
        chapter_count = in.readInt();
        free_chapter_count = in.readInt();
        pay_type = in.readInt();
        index = in.readInt();
        word_count = in.readInt();
        popularity = in.readInt();
        category_rank = in.readInt();
        rating_score = in.readFloat();
        // Each boolean is stored as one byte, and any nonzero byte reads back as true.
        completed = in.readByte() != 0;
        update = in.readByte() != 0;
        tipUpdate = in.readByte() != 0;
        isRead = in.readByte() != 0;
        // -1 stands for null, so a Date at exactly -1 ms is also restored as null. For example, a
        // create_time of 1000 ms is written as 1000 and rebuilt as new Date(1000).
        long c = in.readLong();
        create_time = c == -1 ? null : new Date(c);
        long m = in.readLong();
        modify_time = m == -1 ? null : new Date(m);
        // The public fields markOffShelf and firstsStartChapterIndex are parceled too, after the
        // dates and before the chapter list.
        markOffShelf = in.readByte() != 0;
        firstsStartChapterIndex = in.readInt();
        // This reads the presence byte written by writeToParcel. A 0 means the list was null and
        // nothing follows, so bookChapters stays null; otherwise the items follow.
        if (in.readByte() != 0) {
            bookChapters = new ArrayList<>();
            // Chapter's class loader lets readList rebuild the items. Chapter is Serializable, so
            // writeList stored each item through Java serialization.
            in.readList(bookChapters, Chapter.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeString(image_url);
        dest.writeString(desc_info);
        dest.writeString(category_name);
        dest.writeString(default_url);
        dest.writeString(last_version_v2);
        dest.writeString(newest_chapter_name);
        dest.writeInt(novel_type);
        dest.writeInt(mode);
        dest.writeInt(chapter_count);
        dest.writeInt(free_chapter_count);
        dest.writeInt(pay_type);
        dest.writeInt(index);
        dest.writeInt(word_count);
        dest.writeInt(popularity);
        dest.writeInt(category_rank);
        dest.writeFloat(rating_score);
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeByte((byte) (update ? 1 : 0));
        dest.writeByte((byte) (tipUpdate ? 1 : 0));
        dest.writeByte((byte) (isRead ? 1 : 0));
        // Dates are written as epoch milliseconds, with -1 for null.
        dest.writeLong(create_time == null ? -1 : create_time.getTime());
        dest.writeLong(modify_time == null ? -1 : modify_time.getTime());
        dest.writeByte((byte) (markOffShelf ? 1 : 0));
        dest.writeInt(firstsStartChapterIndex);
        // The presence byte comes first so the reader knows whether a list follows; a null list
        // writes only this 0 byte.
        dest.writeByte((byte) (bookChapters == null ? 0 : 1));
        if (bookChapters != null) {
            dest.writeList(bookChapters);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parceled fields is a file descriptor.
        return 0;
    }

    /**
     * Android finds this static field by name to recreate a Book from a Parcel. newArray only
     * allocates an array, with every slot null.
     */
    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDesc_info() {
        return desc_info;
    }

    public void setDesc_info(String desc_info) {
        this.desc_info = desc_info;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getDefault_url() {
        return default_url;
    }

    public void setDefault_url(String default_url) {
        this.default_url = default_url;
    }

    public String getLast_version_v2() {
        return last_version_v2;
    }

    public void setLast_version_v2(String last_version_v2) {
        this.last_version_v2 = last_version_v2;
    }

    public String getNewest_chapter_name() {
        return newest_chapter_name;
    }

    public void setNewest_chapter_name(String newest_chapter_name) {
        this.newest_chapter_name = newest_chapter_name;
    }

    public int getNovel_type() {
        return novel_type;
    }

    public void setNovel_type(int novel_type) {
        this.novel_type = novel_type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }

    public int getFree_chapter_count() {
        return free_chapter_count;
    }

    public void setFree_chapter_count(int free_chapter_count) {
        this.free_chapter_count = free_chapter_count;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getWord_count() {
        return word_count;
    }

    public void setWord_count(int word_count) {
        this.word_count = word_count;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getCategory_rank() {
        return category_rank;
    }

    public void setCategory_rank(int category_rank) {
        this.category_rank = category_rank;
    }

    public float getRating_score() {
        return rating_score;
    }

    public void setRating_score(float rating_score) {
        this.rating_score = rating_score;
    }

    public boolean getCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isTipUpdate() {
        return tipUpdate;
    }

    public void setTipUpdate(boolean tipUpdate) {
        this.tipUpdate = tipUpdate;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public Date getCreate_time() {
        return create_time;
    }

    /**
     * Both date setters store the Date reference as given, without copying it.
     */
    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public Date getModify_time() {
        return modify_time;
    }

    public void setModify_time(Date modify_time) {
        this.modify_time = modify_time;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * Book. It may be null.
     */
    public List<Chapter> getBookChapters() {
        return bookChapters;
    }

    /**
     * Stores the list reference as given; passing null makes writeToParcel write only the 0
     * presence byte.
     */
    public void setBookChapters(List<Chapter> bookChapters) {
        this.bookChapters = bookChapters;
    }
}
