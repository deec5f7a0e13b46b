/*
 * Lists the files found by the presenter's local scan and lets the user tick rows and turn the
 * ticked files into Book records on the shelf. initData(Bundle) builds the adapter and then starts
 * scanLocalFiles. The presenter answers through showScanResult, which loads the adapter and ticks
 * every row. A row tap, the select-all toggle and an import each read the adapter's checked items
 * and then reset the import button from that count. An import clears each imported row's tick,
 * saves the batch through BookRepository and posts an ADD BookshelfEvent on the EventBus.
 */
package com.melronia.fsn.ui.activity;

import arms.core.di.component.AppComponent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.arms.mvp.ViewDefaults;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.di.component.DaggerFileSystemComponent;
import com.melronia.fsn.enums.ActionEnum;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.event.BookshelfEvent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.contract.view.FileSystemView;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.FilePinyinBean;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.mvp.presenter.FileSystemPresenter;
import com.melronia.fsn.ui.adapter.FileSystemAdapter;
import com.melronia.fsn.utils.HashUtils;
import com.melronia.fsn.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileSystemActivity extends BaseActivity<FileSystemPresenter> implements FileSystemView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_scan_count)
    TextView tvScanCount;
    @BindView(R.id.progress_scan)
    ProgressBar progressScan;
    @BindView(R.id.tv_file_sort)
    TextView tvFileSort;
    @BindView(R.id.ll_scan)
    RelativeLayout llScan;
    @BindView(R.id.local_book_rv_content)
    RecyclerView localBookRvContent;
    @BindView(R.id.btn_import_book)
    Button btnImportBook;

    /**
     * Created in initData(Bundle) before the scan starts, because showScanResult and every click
     * handler write to it.
     */
    private FileSystemAdapter adapter;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_file_system;
    }

    public void initData() {
        ViewDefaults.initActivityHelper(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // This must run before scanLocalFiles below, since the scan result is written into this
        // adapter.
        adapter = new FileSystemAdapter();
        adapter.setOnItemClickListener((view, viewType, data, position) -> {
            toggleItemChecked(view, viewType, data, position);
        });
        // The button shows 0 until the scan result, a row toggle, select all or an import.
        btnImportBook.setText(getString(R.string.import_x_books, 0));

        localBookRvContent.setAdapter(adapter);
        // The result comes back through showScanResult, which fills the list and ticks every row.
        mPresenter.scanLocalFiles();
    }

    /**
     * The cast assumes every row's data is a FilePinyinBean. The tick flag lives on the bean, so
     * flipping it changes what getCheckedItems returns. For example, with 3 of 5 rows ticked,
     * tapping a ticked row gives a count of 2 and the button stays enabled.
     */
    private void toggleItemChecked(View view, int viewType, Object data, int position) {
        FilePinyinBean bean = (FilePinyinBean) data;
        bean.setChecked(!bean.isChecked());
        // The flag was changed on the bean, outside the adapter, so the whole list is redrawn to
        // show the new tick state.
        adapter.notifyDataSetChanged();

        int checkedCount = adapter.getCheckedItems().size();
        btnImportBook.setText(getString(R.string.import_x_books, checkedCount));
        // Text, enabled state and 0.5 alpha all follow the same count. The same lines run again
        // after select all, a scan result and an import, so keep the copies in step.
        btnImportBook.setEnabled(checkedCount > 0);
        btnImportBook.setAlpha(checkedCount > 0 ? 1.0f : 0.5f);
    }

    @OnClick({R.id.tv_file_sort, R.id.btn_import_book, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_file_sort:
                // The label names the action the next tap will perform: after selectAll it reads
                // unselect_all, and after unselectAll it reads select_all.
                if (adapter.isAllSelected()) {
                    adapter.unselectAll();
                    tvFileSort.setText(R.string.select_all);
                } else {
                    adapter.selectAll();
                    tvFileSort.setText(R.string.unselect_all);
                }
                // After unselectAll this count is 0, so the button reads 0, is disabled and is
                // drawn at alpha 0.5.
                int allCount = adapter.getCheckedItems().size();
                btnImportBook.setText(getString(R.string.import_x_books, allCount));
                btnImportBook.setEnabled(allCount > 0);
                btnImportBook.setAlpha(allCount > 0 ? 1.0f : 0.5f);

                break;
            case R.id.btn_import_book:
                // This is a raw List; each element is cast to FilePinyinBean in the loop.
                List models = adapter.getCheckedItems();

                Analytics.track("shelf_system_files_import", "本地导入页面点击导入按钮");

                List<Book> bookList = new ArrayList<>();
                // Indexes start at 1 and follow the order of the checked list, so the third
                // checked file gets index 3.
                int index = 1;
                for (Object model : models) {
                    FilePinyinBean fileModel = (FilePinyinBean) model;
                    File file = fileModel.getFile();

                    Book book = new Book();
                    // The id is computed from the file's absolute path, and that same path is
                    // stored as default_url below.
                    book.setIndex(index); book.setId(HashUtils.hash(file.getAbsolutePath()) );
                    // replace removes every ".txt" in the name, not only the suffix: "a.txt.txt"
                    // becomes "a" and "my.txtbook.txt" becomes "mybook".
                    book.setName(file.getName().replace(".txt", ""));
                    book.setAuthor("");
                    book.setImage_url("");
                    book.setDesc_info("");
                    book.setCompleted(true);
                    book.setNovel_type(BookTypeEnum.LOCAL.getValue());
                    book.setPay_type(1);
                    book.setFree_chapter_count(Integer.MAX_VALUE);
                    book.setCreate_time(new Date());
                    book.setModify_time(new Date());
                    book.setMode(AppConfig.getInstance().getMode());
                    book.setDefault_url(file.getAbsolutePath());
                    bookList.add(book);

                    // With the tick cleared here, the recount further down includes only rows that
                    // are still ticked.
                    fileModel.setChecked(false);

                    index += 1;
                }

                // The whole batch is saved in one call, after every file has been converted.
                BookRepository.getInstance().saveCollBooks(bookList);

                // The toast count is the size of the list fetched at the top of this case.
                com.melronia.fsn.utils.ToastUtils.show("已导入" + models.size() + "本书籍");
                adapter.notifyDataSetChanged();


                // 上报txt导入书架成功
                Analytics.track("shelf_system_files_import_success", "txt导入书架成功");

                // The tick flags were cleared in the loop, so this count reflects only rows still
                // ticked. The button text, enabled state and alpha are reset from it.
                int checkedCount = adapter.getCheckedItems().size();
                btnImportBook.setText(getString(R.string.import_x_books, checkedCount));
                btnImportBook.setEnabled(checkedCount > 0);
                btnImportBook.setAlpha(checkedCount > 0 ? 1.0f : 0.5f);

                // Posted only after saveCollBooks returns.
                EventBus.getInstance().post(new BookshelfEvent(ActionEnum.ADD));

                break;
                case R.id.iv_back:
                    closePage();
                    break;
            default:
                break;
        }
    }

    /**
     * Supplies mPresenter, which initData(Bundle) uses to start the scan.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerFileSystemComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public void showScanResult(List<FilePinyinBean> books) {
        // Both the null case and the empty case show no_books_found and a count of 0.
        // adapter.setData below still receives that null or empty list.
        if (books == null || books.isEmpty()) {
            ToastUtils.show(R.string.no_books_found);
            tvScanCount.setText(getString(R.string.scanned_x_books, 0));
            progressScan.setVisibility(View.GONE);
            tvScanCount.setText(getString(R.string.scanned_x_books, 0));
        } else {
            ToastUtils.show(getString(R.string.scanned_x_books, books.size()));
            tvScanCount.setText(getString(R.string.scanned_x_books, books.size()));
            progressScan.setVisibility(View.GONE);
            tvScanCount.setText(getString(R.string.scanned_x_books, books.size()));
        }
        // selectAll ticks every row after loading, so a scan that finds 12 files leaves the button
        // reading 12 and enabled.
        adapter.setData(books);
        adapter.selectAll();
        int checkedCount = adapter.getCheckedItems().size();
        btnImportBook.setText(getString(R.string.import_x_books, checkedCount));
        btnImportBook.setEnabled(checkedCount > 0);
        btnImportBook.setAlpha(checkedCount > 0 ? 1.0f : 0.5f);
    }

    @Override
    public void launchActivity(Intent intent) {
        ViewDefaults.launchActivity(this, intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void closePage() {
        finish();
    }
}
