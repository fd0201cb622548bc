package com.cyvano.aries.module.live.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 直播回放. Extra: param_live_id.
 * Only the entry point of this screen is in the tree (the splash screen's ad routing opens it).
 */
public class PlaybackActivity extends AppCompatActivity {
}
