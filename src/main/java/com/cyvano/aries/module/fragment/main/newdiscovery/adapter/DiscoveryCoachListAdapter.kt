/*
 * Declares a list adapter over items of any type, and each row is inflated from
 * item_discovery_coach.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class DiscoveryCoachListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_discovery_coach)  {
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        TODO("not implemented")
    }

}
