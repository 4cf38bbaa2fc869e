/*
 * A DialogFragment that shows the dialog_net_loading layout without a title. Callers take a fresh
 * instance from getInstance and close it with dismissAllowingStateLoss.
 */
package com.melvevo.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvevo.employee.R;

/**
 * Spinner shown while a request runs.
 */
public class LoadingDialog extends DialogFragment {

    public static LoadingDialog getInstance() {
        return new LoadingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_net_loading, container, false);
    }

    /**
     * support-v4 r7's DialogFragment has no dismissAllowingStateLoss; removing the fragment
     * dismisses its dialog (DialogFragment.onDestroyView).
     */
    public void dismissAllowingStateLoss() {
        // commitAllowingStateLoss lets this run after the activity has saved its state, where
        // commit would throw IllegalStateException. The fragment must still be attached for
        // getFragmentManager to return a manager.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
