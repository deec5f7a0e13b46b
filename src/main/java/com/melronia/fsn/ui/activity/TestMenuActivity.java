package com.melronia.fsn.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 测试菜单: the debug builds' entry from the settings page; it holds no tools of its own.
 */
public class TestMenuActivity extends AppCompatActivity {
}
