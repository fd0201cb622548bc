/*
 * Carries one EditIdeaInfo, fixed at construction; receivers read it back through getData.
 */
package com.aries.common.event;

import com.lantalio.audio.bean.EditIdeaInfo;

/** An edited idea to publish. */
public class EditIdeaInfoEvent {
    private final EditIdeaInfo data;

    public EditIdeaInfoEvent(EditIdeaInfo data) {
        this.data = data;
    }

    public EditIdeaInfo getData() {
        return data;
    }
}
