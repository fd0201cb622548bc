package com.aries.chat.model

import io.rong.imlib.model.MessageContent

/** An IM system message about a live (e.g. a LiveRefreshMessage), posted on the EventBus. */
class LiveSystemEvent(val message: MessageContent?)
