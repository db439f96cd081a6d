/*
 * Inflates the subclass's layout, binds its ButterKnife fields once the view exists, and then runs
 * initView followed by initData from onActivityCreated, so subclasses find bound views ready; the
 * binding is released again in onDestroyView.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment that inflates getLayoutId(), binds its views and then runs initView() and initData(),
 * once the subclass's onViewCreated (where the presenter is attached) has returned.
 */
public abstract class SimpleFragment extends Fragment {

    public View mView;
    public Unbinder mUnBinder;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment framework adds it to the container.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnBinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first so that initData can use views it prepared.
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnBinder stays null until onViewCreated has bound the views.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }
}
