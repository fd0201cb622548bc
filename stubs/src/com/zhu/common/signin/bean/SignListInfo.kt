// Stand-in for the private sign-in module (com.zhu.common.signin.bean.SignListInfo).
package com.zhu.common.signin.bean

import com.google.gson.JsonElement

/** The rt of a sign-in detail reply: data is the sign-in as the server sends it (kept as JSON). */
class SignListInfo {
    var data: JsonElement? = null
}
