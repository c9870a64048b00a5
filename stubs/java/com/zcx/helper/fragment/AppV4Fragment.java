// Replacement for the unavailable com.zcx.helper library: fragment base that inflates layoutId(),
// binds its @BoundView fields and offers startVerifyActivity.
package com.zcx.helper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zcx.helper.bound.BoundViewBinder;

public abstract class AppV4Fragment extends Fragment {
    protected abstract int layoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        BoundViewBinder.bind(this, view);
        return view;
    }

    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
