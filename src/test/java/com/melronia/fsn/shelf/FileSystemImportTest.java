/*
 * Writes a UTF-8 .txt file and a .doc file into the Download folder of external storage, opens
 * FileSystemActivity and imports what it lists. It then checks the book that BookRepository stores
 * on the shelf, opens the shelf tab through ShelfTestSupport and clicks the first cell. Last, it
 * checks that the started ReaderActivity carries the same book id.
 */
package com.melronia.fsn.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.R;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.ui.activity.FileSystemActivity;
import com.melronia.fsn.ui.activity.ReaderActivity;
import com.melronia.fsn.ui.fragment.BookshelfFragment;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * A .txt file on the device's storage, imported through FileSystemActivity, is a local book on the shelf.
 */
public class FileSystemImportTest extends ShelfTestSupport {

    @Test
    public void importedTxtIsOnShelfAndOpensInReader() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File txt = new File(dir, "夜航船.txt");
        Files.write(txt.toPath(), "第一章 启程\n夜色沉沉。\n".getBytes(StandardCharsets.UTF_8));
        // With two files on disk, the count of 1 waited for below shows that only the .txt file is
        // listed.
        Files.write(new File(dir, "note.doc").toPath(), new byte[]{1});

        FileSystemActivity activity = open(FileSystemActivity.class);
        RecyclerView list = activity.findViewById(R.id.local_book_rv_content);
        // The import click waits until the list holds its one entry, so the button acts on the
        // listed file.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(activity.findViewById(R.id.btn_import_book));

        List<Book> shelf = BookRepository.getInstance().doQueryBookshelf();
        assertEquals(1, shelf.size());
        Book book = shelf.get(0);
        // The book name is the file name without its .txt extension.
        assertEquals("夜航船", book.getName());
        assertEquals(BookTypeEnum.LOCAL.getValue(), book.getNovel_type());
        // The generated id is expected to be exactly 32 characters long.
        assertEquals(32, book.getId().length());
        assertEquals(txt.getAbsolutePath(), book.getDefault_url());

        // Passing false stores key_query_recommend as true, the later-run case.
        BookshelfFragment fragment = openShelf(false);
        waitFor(() -> cells(fragment).contains("夜航船"));
        // Clicking position 0 assumes the imported book is the grid's first cell.
        grid(fragment).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started intent is looked up on the hosting activity first, then on the application.
        Intent intent = nextStarted(fragment.getActivity());
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(book.getId(), ((Book) intent.getParcelableExtra(ReaderActivity.EXTRA_COLL_BOOK)).getId());
        assertTrue(BookRepository.getInstance().isExist(book.getId()));
    }
}
