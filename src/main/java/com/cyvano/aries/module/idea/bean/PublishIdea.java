package com.cyvano.aries.module.idea.bean;

import com.lantalio.net.netr.bean.BaseEntity;

/** Answer of publishing an idea: the saved idea's id. */
public class PublishIdea extends BaseEntity<PublishIdea.Rt> {

    public static class Rt {
        public int ideaId;
    }
}
