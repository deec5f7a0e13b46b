/*
 * A search screen that shows a recommendation grid (history, hot words, ranked books) and overlays
 * a lazily built result delegate for autocomplete and search results. Typing asks the presenter
 * for autocomplete, while the keyboard search action, the search button, history entries, hot-word
 * and keyword chips and autocomplete taps call search with true, and load-more calls it with
 * false. Every programmatic setText that should not trigger autocomplete raises suppressSearch
 * first, so the text watcher skips one round. The presenter answers through the SearchBookView
 * callbacks; showRecommend rebuilds the list with history on top and then runs any keyword already
 * in the box.
 */
package com.melronia.fsn.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import arms.core.di.component.AppComponent;

import com.arms.base.BaseActivity;
import com.arms.mvp.ViewDefaults;
import com.jobview.base.ui.delegate.ViewDelegateHelper;
import com.jobview.base.ui.widget.recycleview.multitype.MultiAdapterHelper;
import com.melronia.fsn.R;
import com.melronia.fsn.di.component.DaggerSearchBookComponent;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.melronia.fsn.contract.view.SearchBookView;
import com.melronia.fsn.mvp.model.entity.AutoFill;
import com.melronia.fsn.mvp.model.entity.History;
import com.melronia.fsn.mvp.model.entity.RankBook;
import com.melronia.fsn.mvp.model.entity.SearchBookResult;
import com.melronia.fsn.mvp.presenter.SearchBookPresenter;
import com.melronia.fsn.ui.activity.search.binder.SearchHistoryBinder;
import com.melronia.fsn.ui.activity.search.binder.SearchHistoryItem;
import com.melronia.fsn.ui.activity.search.binder.HotWordItem;
import com.melronia.fsn.ui.activity.search.binder.RankBookBinder;
import com.melronia.fsn.ui.activity.search.binder.KeywordItem;
import com.melronia.fsn.ui.activity.search.binder.HotWordBinder;
import com.melronia.fsn.ui.activity.search.binder.KeywordBinder;
import com.melronia.fsn.ui.activity.search.binder.LabelBinder;
import com.melronia.fsn.ui.activity.search.delegate.SearchResultDelegate;
import com.velnodex.base.listener.SimpleTextWatcher;
import com.melronia.log.core.AppLogger;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBookActivity extends BaseActivity<SearchBookPresenter> implements SearchBookView, ScreenAutoTracker {
    
    @BindView(R.id.rv_recommend)
    RecyclerView rv;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.fl_container)
    ViewGroup flContainer;
    @BindView(R.id.im_delete)
    View imDelete;
    
    MultiAdapterHelper adapterHelper;
    SearchResultDelegate resultDelegate;
    /**
     * Raised right before a setText done by code; afterTextChanged consumes it, so exactly one
     * text change skips autocomplete.
     */
    private boolean suppressSearch; // 标记是否为程序触发的文本改变
    /**
     * Kept apart from the adapter so showRecommend can put history back at the top each time it
     * rebuilds the list.
     */
    private SearchHistoryItem historyItem;
    
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_search_book;
    }
    
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerSearchBookComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }
    
    
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The watcher is attached only later in bindListeners, so this text triggers no
        // autocomplete; the delete icon is shown by hand, and the actual search runs when
        // showRecommend calls performSearch.
        String text = getIntent().getStringExtra("intent_search_world");
        if (!TextUtils.isEmpty(text)) {
            etSearch.setText(text);
            etSearch.setSelection(text.length());
            imDelete.setVisibility(View.VISIBLE);
            // Blanking the extra means any later read of this intent finds an empty keyword.
            getIntent().putExtra("intent_search_world", "");
        }
        setupRecycler();
        bindListeners();
        if (mPresenter != null) {
            mPresenter.loadHistory();
            mPresenter.loadRecommend();
        }
        
    }
    
    /**
     * Built on first use inside flContainer and cached. Load-more goes to search(keyword, false)
     * and autocomplete taps to search(name, true); with no presenter, load-more is finished at
     * once.
     */
    private SearchResultDelegate ensureResultDelegate() {
        if (resultDelegate == null) {
            resultDelegate = ViewDelegateHelper.build(this, SearchResultDelegate.class, flContainer);
            resultDelegate.setOnSearchListener(new SearchResultDelegate.OnSearchListener() {
                @Override
                public void onLoadMore(String keyword) {
                    if (mPresenter != null) {
                        mPresenter.search(keyword, false);
                    } else if (resultDelegate != null) {
                        resultDelegate.finishLoadMore();
                        
                    }
                }
                
                @Override
                public void onAutoFillClick(AutoFill autoFill) {
                    if (mPresenter != null) {
                        mPresenter.search(autoFill.getName(), true);
                    }
                }
            });
        }
        return resultDelegate;
    }
    
    private SearchHistoryBinder.OnHistoryListener createHistoryListener() {
        return new SearchHistoryBinder.OnHistoryListener() {
            
            @Override
            public void onHistoryClick(History history) {
                hideInputMethod(etSearch);
                final String historyWord = history.getName();
                // Set before setText so the watcher skips autocomplete for this change and only
                // shows the delete icon.
                suppressSearch = true;
                etSearch.setText(historyWord);
                etSearch.setSelection(historyWord.length());
                if (mPresenter != null) {
                    mPresenter.search(historyWord, true);
                }
            }
            
            @Override
            public void onClearHistory() {
                if (mPresenter != null) {
                    mPresenter.clearHistory();
                }
            }
        };
        
    }
    
    private void bindListeners() {
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (suppressSearch) {
                    // 程序触发的文本改变，跳过一次自动搜索/联想
                    suppressSearch = false;
                    imDelete.setVisibility(View.VISIBLE);
                    return;
                }
                String keyword = etSearch.getText().toString();
                // An emptied box, typed or cleared with the delete icon, closes the result overlay
                // and hides the icon; it goes through ensureResultDelegate, so the delegate is
                // built even if no search has run yet.
                if (TextUtils.isEmpty(keyword)) {
                    ensureResultDelegate().hideResult();
                    imDelete.setVisibility(View.GONE);
                    return;
                }
                if (mPresenter != null) {
                    mPresenter.requestAutoFill(keyword);
                }
                imDelete.setVisibility(View.VISIBLE);
            }
        });
        etSearch.setOnEditorActionListener(this::onEditorAction);
        
    }
    
    private void setupRecycler() {
        
        // Two-column grid: KeywordItem cells take one column so two sit side by side, and every
        // other item takes the full width. Binders are chosen by item class, so the plain String
        // labels go to LabelBinder.
        adapterHelper = MultiAdapterHelper.create(rv)
                                          .setEnableLoadMore(false)
                                          .setExceptionIconRes(R.mipmap.ic_search_empty)
                                          .setEmptyText("暂无推荐数据")
                                          .setLayoutSpan(2, new GridLayoutManager.SpanSizeLookup() {
                                              @Override
                                              public int getSpanSize(int position) {
                                                  return adapterHelper.getItems()
                                                                      .get(position) instanceof KeywordItem ? 1 : 2;
                                              }
                                          })
                                          .buildAdapter()
                                          .register(SearchHistoryItem.class,
                                                  new SearchHistoryBinder(
                                                          createHistoryListener()))
                                          .register(HotWordItem.class, new HotWordBinder(new Function1<String, Unit>() {
                                              @Override
                                              public Unit invoke(String s) {
                                                  // Same pattern as a history tap: suppress one
                                                  // watcher round, put the word in the box with the
                                                  // cursor at its end, then search.
                                                  suppressSearch = true;
                                                  etSearch.setText(s);
                                                  etSearch.setSelection(s.length());
                                                  if (mPresenter != null) {
                                                      mPresenter.search(s, true);
                                                  }
                                                  return null;
                                              }
                                          }))
                                          .register(KeywordItem.class, new KeywordBinder(new Function1<String, Unit>() {
                                              @Override
                                              public Unit invoke(String s) {
                                                  suppressSearch = true;
                                                  etSearch.setText(s);
                                                  etSearch.setSelection(s.length());
                                                  if (mPresenter != null) {
                                                      mPresenter.search(s, true);
                                                  }
                                                  return null;
                                              }
                                          }))
                                          .register(String.class, new LabelBinder())
                                          .register(RankBook.class, new RankBookBinder());
        
        // Any vertical scroll movement, dy not zero, hides the keyboard.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    hideInputMethod(etSearch);
                }
            }
        });
    }
    
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed; returning false for other actions leaves them to
        // the system.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(etSearch.getText().toString());
            return true;
        }
        return false;
    }
    
    private void performSearch(String keyword) {
        // Empty keywords are ignored, which lets showRecommend call this unconditionally.
        if (!TextUtils.isEmpty(keyword)) {
            if (mPresenter != null) {
                mPresenter.search(keyword, true);
            }
        }
    }
    
    @Override
    public void showHistory(List<History> historyList) {
        // With no history, the cached item is dropped and, when the list holds a history row,
        // index 0 is removed, since history is always placed at index 0.
        if (historyList == null || historyList.isEmpty()) {
            historyItem = null;
            if (adapterHelper.getItems()
                             .contains(new SearchHistoryItem())) {
                adapterHelper.getItems()
                             .remove(0);
                adapterHelper.notifyItemRemoved(0);
            }
            return;
        }
        
        historyItem = new SearchHistoryItem(historyList);
        
        // When an equal history row exists it is replaced in place at index 0; otherwise the new
        // row is inserted at the top and the list scrolls up so it is visible.
        if (adapterHelper.getItems()
                         .contains(historyItem)) {
            adapterHelper.getItems()
                         .set(0, historyItem);
            adapterHelper.notifyItemChanged(0);
        } else {
            adapterHelper.getItems()
                         .add(0, historyItem);
            adapterHelper.notifyItemInserted(0);
            rv.scrollToPosition(0);
        }
    }
    
    @Override
    public void showAutoFill(List<AutoFill> data, String upKeyword) {
        ensureResultDelegate().showAutoFill(data, upKeyword);
    }
    
    @Override
    public void showSearchResult(String keyword, SearchBookResult.TagBean tagBean,
            List<SearchBookResult.SearchResultBook> books, boolean isFirstPage, boolean hasMore) {
        // The keyboard is closed before the delegate shows results.
        hideInputMethod(this.etSearch);
        ensureResultDelegate().showSearchResult(keyword, tagBean, books, isFirstPage, hasMore);
    }
    
    @Override
    public void showRecommend(List<RankBook> books, List<String> hotWords) {
        // The list is rebuilt each time: cached history first, the hot-word label and chips only
        // when hot words exist, then the rank label and every book. Example: no history, two hot
        // words and ten books give "label_hot_word", one HotWordItem, "label_hot_rank" and ten
        // RankBook rows, thirteen items.
        List items = new ArrayList();
        if (historyItem != null) {
            items.add(historyItem);
        }
        if (hotWords != null && !hotWords.isEmpty()) {
            
            items.add("label_hot_word");
            items.add(new HotWordItem(hotWords));
        }
        items.add("label_hot_rank");
        items.addAll(books);
        adapterHelper.updateItemsWithNotify(items, true, true);
        // Runs the keyword pre-filled from the launch intent once recommendations are in; an empty
        // box does nothing.
        performSearch(etSearch.getText()
                              .toString());
    }
    
    @Override
    public void showMessage(@NonNull String message) {
    
    }
    
    @Override
    public void launchActivity(Intent intent) {
        ViewDefaults.launchActivity(this, intent);
    }
    
    @Override
    public void killMyself() {
        ViewDefaults.killMyself(this);
    }
    
    
    @OnClick({R.id.iv_back, R.id.btn_search, R.id.im_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // 在自定义返回键上按“是否已在结果页”做条件返回
                if (resultDelegate != null && resultDelegate.isResultShowing()) {
                    ensureResultDelegate().hideResult();
                } else {
                    finish();
                }
                break;
            
            case R.id.btn_search:
                // The track event is sent only for non-empty text, before the search, with the
                // current text as search_keywords.
                String keyword = etSearch.getText()
                                         .toString();
                if (!TextUtils.isEmpty(keyword)) {
                    try {
                        AppLogger.INSTANCE.track("AppSearch", getTrackProperties());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    performSearch(keyword);
                }
                break;
            case R.id.im_delete:
                // Clearing goes through the watcher without suppressSearch, so its empty-text
                // branch closes results and hides this icon.
                etSearch.setText("");
        }
    }
    
    @Override
    protected void onDestroy() {
        // Unregisters the delegates built for this activity before the base class tears down.
        ViewDelegateHelper.getInstance()
                          .unregister(this);
        super.onDestroy();
    }
    
    @Override
    public String getScreenUrl() {
        try {
            // While results are showing the screen reports the result page; otherwise the URL is
            // looked up by class name, and any exception falls back to the class name itself.
            if (resultDelegate != null && resultDelegate.isResultShowing()) {
                return "search_result_page";
            }
            return ScreenUrlRegistry.getScreenUrls()
                                             .get(SearchBookActivity.this.getClass()
                                                                         .getName());
        } catch (Exception e) {
            e.printStackTrace();
            return SearchBookActivity.this.getClass()
                                          .getName();
        }
        
    }
    
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Only search_keywords is set; an exception while reading the box is printed and the
        // object is returned without it.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("search_keywords", etSearch.getText()
                                                      .toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    
}
