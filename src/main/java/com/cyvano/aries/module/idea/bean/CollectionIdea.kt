package com.cyvano.aries.module.idea.bean

/** Reply of idea/collectIdea: its payload is rt. */
class CollectionIdea {
    class RT
}
