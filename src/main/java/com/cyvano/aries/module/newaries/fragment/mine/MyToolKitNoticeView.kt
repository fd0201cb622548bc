package com.cyvano.aries.module.newaries.fragment.mine

import com.cyvano.aries.module.fragment.main.myself.mvp.AbstractNoticeView

/**
 * The notice replies of MyToolKitFragment. The page shows no notice count of its own (its message
 * button follows the customer service flag), so every reply keeps the default: nothing to do.
 */
class MyToolKitNoticeView : AbstractNoticeView()
