/*
 * A base fragment that runs the shared view-configuration helper on its root view each time it
 * starts.
 */
package com.valdeto.jaftradetool.fragments;

import android.app.Fragment;

import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;

public class BaseFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        ViewsConfigurationHelper.configViewGroup(getView());
    }
}
