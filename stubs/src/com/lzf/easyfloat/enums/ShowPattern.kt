// Stand-in for EasyFloat 1.3.x (com.lzf.easyfloat.enums.ShowPattern).
package com.lzf.easyfloat.enums

/** CURRENT_ACTIVITY: the float stays in the activity given to EasyFloat.with; FOREGROUND: it moves to whichever activity of the app comes to the front. */
enum class ShowPattern { CURRENT_ACTIVITY, FOREGROUND }
