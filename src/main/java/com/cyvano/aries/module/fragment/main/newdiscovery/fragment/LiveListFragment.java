package com.cyvano.aries.module.fragment.main.newdiscovery.fragment;

import androidx.fragment.app.Fragment;

/** The live list page, hosted by AssembleFragmentActivity from the lab home header. */
public class LiveListFragment extends Fragment {
}
