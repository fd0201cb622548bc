package com.aries.common.event;

/** Posted when the "my" page's label section should be shown again. */
public class MainMyFragmentLabelShow {
}
