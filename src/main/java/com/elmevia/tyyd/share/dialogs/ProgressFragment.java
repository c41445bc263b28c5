/*
 * DialogFragment whose dialog is a LoadingDialog built for the host activity, so the fragment
 * manager handles showing it.
 */
package com.elmevia.tyyd.share.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressFragment extends DialogFragment
{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new LoadingDialog(getActivity());
    }

}
