package com.txf.ui_mvplibrary.interfaces;

import androidx.fragment.app.Fragment;

/**
 * A page of a LjzFragmentAdapter.
 */
public interface IFragment {
    Fragment getFragment();
}
