/*
 * Holds the list of content menu entries, each carrying a mutable num that defaults to 0.
 */
package com.cyvano.aries.module.newaries.databean

class MyContentMenuList(val result: List<MyContentMenu>) {
    class MyContentMenu(val h5Url: String, val code: String, val icon: String, val moduleName: String, var num: Int = 0)
}
