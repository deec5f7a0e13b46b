package com.melronia.fsn.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.melronia.fsn.R;

/**
 * The "loading" spinner shown over a screen while it waits for the server.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
