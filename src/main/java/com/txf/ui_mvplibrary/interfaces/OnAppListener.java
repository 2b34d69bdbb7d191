package com.txf.ui_mvplibrary.interfaces;

import android.os.Bundle;

/**
 * Callbacks by which adapters, views, windows and dialog fragments report events (an action code
 * plus a Bundle) to their host.
 */
public interface OnAppListener {
    interface OnAdapterListener {
        void onInteractionAdapter(int action, Bundle bundle);
    }

    interface OnViewListener {
        void onInteractionView(int action, Bundle bundle);
    }

    interface OnWindowListener {
        void onInteractionWindow(int action, int tag, Bundle bundle);
    }

    /** Used by BaseDialogFragment. */
    interface OnFragmentListener {
        void onInteractionFragment(int action, Object data, Bundle bundle);
    }
}
