/*
 * Lists reading fonts and makes a tapped one the reading font. A font counts as selected when its
 * path equals the font path in ReadSettings. Local fonts use an empty path; downloaded ones use a
 * file under the app's files directory named by a hash of the URL. select applies a local or
 * already downloaded font at once. Otherwise it downloads on an io thread, writes a temporary
 * file, renames it into place and applies it on the main thread. use stores the path, redraws all
 * rows and notifies the listener.
 */
package com.melronia.fsn.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.R;
import com.melronia.fsn.ReadSettings;
import com.melronia.fsn.mvp.model.entity.FontModel;
import com.melronia.fsn.utils.HashUtils;
import com.melronia.fsn.utils.RequestClient;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.widget.page.ReadTheme;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 字体列表: a tap on a font downloads it (once) and makes it the reading font.
 */
public class FontTaskItemAdapter extends RecyclerView.Adapter<FontTaskItemAdapter.Holder> {
    private final Activity activity;
    private final FontSelectListener listener;
    private List<FontModel> fonts = new ArrayList<>();
    private ReadTheme theme = ReadTheme.THEME_DEFAULT;

    public FontTaskItemAdapter(Activity activity, FontSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setData(List<FontModel> fonts) {
        this.fonts = fonts;
        notifyDataSetChanged();
    }

    public void setTheme(ReadTheme theme) {
        this.theme = theme;
        notifyDataSetChanged();
    }

    /** The file a font is kept in. */
    static File fontFile(Activity activity, FontModel font) {
        // The file name depends only on the font's URL, so the same URL always finds the same
        // cached file.
        return new File(activity.getFilesDir(), "fonts/" + HashUtils.hash(String.valueOf(font.getUrl())) + ".ttf");
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_reader_chapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FontModel font = fonts.get(position);
        TextView view = (TextView) holder.itemView;
        // With an empty stored font path, a local font shows as selected. A remote font matches
        // only when the stored path is its cached file.
        String path = font.isLocal() ? "" : fontFile(activity, font).getPath();
        boolean selected = path.equals(ReadSettings.getInstance().getFontPath());
        view.setText(font.getName());
        // Unselected rows use the current theme's menu text colour, which setTheme changes.
        view.setTextColor(ContextCompat.getColor(activity, selected ? R.color.colorPrimary : theme.getMenuTextColor()));
        view.setOnClickListener(v -> select(font));
    }

    private void select(FontModel font) {
        if (font.isLocal()) {
            use(font, "");
            return;
        }
        File file = fontFile(activity, font);
        // An existing file means an earlier download finished, because a download takes this name
        // only when it is renamed from the temp file.
        if (file.exists()) {
            use(font, file.getPath());
            return;
        }
        // Failures in the request or the write reach the subscribe error handler, which only shows
        // a toast.
        RequestClient.getApiService().downloadFile(font.getUrl())
                .flatMap(body -> {
                    File dir = file.getParentFile();
                    if (dir != null) {
                        // mkdirs creates the fonts folder on the first download.
                        dir.mkdirs();
                    }
                    // Writing to a .tmp sibling keeps a half-finished download from passing the
                    // exists check as a cached font.
                    File temp = new File(file.getPath() + ".tmp");
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // Copies in 8 KB chunks until read returns no more bytes.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    return Observable.just(temp.renameTo(file));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> use(font, file.getPath()), e -> ToastUtils.show("字体下载失败"));
    }

    private void use(FontModel font, String path) {
        ReadSettings.getInstance().setFontPath(path);
        // Redraws every row so that both the old and the new selected font recolour.
        notifyDataSetChanged();
        listener.onFontSelected(font);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public interface FontSelectListener {
        void onFontSelected(FontModel font);
    }
}
