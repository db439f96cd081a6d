package cn.zalmevex.ocr.scanner.mvp.ui.main.fragment;

import android.os.Bundle;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.zalmevex.ocr.scanner.R;

/** A plain BaseActivity holding the Files tab, as MainActivity does. */
public class FileHostActivity extends BaseActivity {
    public FileFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_service;
    }

    @Override
    public void inject() {
    }

    @Override
    public void initToolbar() {
    }

    @Override
    public void initEventAndData() {
        fragment = FileFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.rl_base, fragment).commitNow();
    }
}
