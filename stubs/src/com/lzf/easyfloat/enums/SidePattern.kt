// Stand-in for EasyFloat 1.3.x (com.lzf.easyfloat.enums.SidePattern).
package com.lzf.easyfloat.enums

/** DEFAULT: a dragged float stays where it is dropped; RESULT_BOTTOM: it then goes back down to the bottom edge. */
enum class SidePattern { DEFAULT, RESULT_BOTTOM }
