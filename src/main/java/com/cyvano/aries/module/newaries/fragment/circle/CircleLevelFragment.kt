/*
 * Shows two tabs, each a CircleMeetFragment that differs only in its busiType argument, paged by a
 * ViewPager and linked to a TabLayout. doGetLayoutResId supplies the layout, then onViewCreated
 * builds the pages, packing each argument with the local bundleOf.
 */
package com.cyvano.aries.module.newaries.fragment.circle

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.google.android.material.tabs.TabLayout
import com.cyvano.aries.R
import java.io.Serializable

class CircleLevelFragment  : BaseFragment() {
    override fun doGetLayoutResId(): Int {
        return R.layout.layout_tab_viewpager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vp = requireView().findViewById<ViewPager>(R.id.viewpager)

        // Titles match fragments by position, so both lists must keep the same length and order.
        val mTitles =  arrayOf("全部","本企业")
        val fragments = listOf(
            CircleMeetFragment().apply { arguments= bundleOf("busiType" to 1) },
            CircleMeetFragment().apply { arguments= bundleOf("busiType" to 3) },
        )
        // childFragmentManager is used because the pages are nested inside this fragment.
        vp.adapter = CommonFragmentPagerAdapterPro(childFragmentManager, mTitles, fragments)

        // This runs after the adapter is set, so the tabs are built from the adapter's pages.
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById(R.id.viewpager))
    }

    // Builds a Bundle from key/value pairs; values must be a base type, Parcelable or Serializable
    private inline fun bundleOf(vararg pairs: Pair<String, Any>): Bundle {
        val bundle = Bundle()
        for (pair in pairs) {
            // Branch order matters: boxed numbers and String are also Serializable, so their own
            // checks must come first; for example 1 reaches putInt, not putSerializable.
            when (val second = pair.second) {
                is Short -> bundle.putShort(pair.first, second)
                is Float -> bundle.putFloat(pair.first, second)
                is Double -> bundle.putDouble(pair.first, second)
                is Int -> bundle.putInt(pair.first, second)
                is Long -> bundle.putLong(pair.first, second)
                is Char -> bundle.putChar(pair.first, second)
                is String -> bundle.putString(pair.first, second)
                is Boolean -> bundle.putBoolean(pair.first, second)
                is Parcelable -> bundle.putParcelable(pair.first, second)
                is Serializable -> bundle.putSerializable(pair.first, second)
                else -> throw IllegalArgumentException("the second value of pair must be one of eight base data type or parcelable or serializable")
            }
        }
        return bundle
    }
}
