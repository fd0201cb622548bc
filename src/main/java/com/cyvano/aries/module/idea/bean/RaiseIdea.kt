package com.cyvano.aries.module.idea.bean

/** Reply of idea/raiseIdeaOnly: its payload is rt. */
class RaiseIdea {
    class RT
}
