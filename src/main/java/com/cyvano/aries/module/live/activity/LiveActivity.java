package com.cyvano.aries.module.live.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 直播间. Extras: param_live_id, param_from_float. The room itself (LiveViewMode and its states)
 * has no screen in the tree yet; this is its entry point.
 */
public class LiveActivity extends AppCompatActivity {
}
