package com.cyvano.aries.edupage.fragment

import com.aries.common.service.HttpExplorer

/**
 * Each invoke() builds a new HttpExplorer; no instance is shared or cached.
 */
object HttpExplorerFactory : () -> HttpExplorer {
    override operator fun invoke(): HttpExplorer {
        return HttpExplorer()
    }
}
