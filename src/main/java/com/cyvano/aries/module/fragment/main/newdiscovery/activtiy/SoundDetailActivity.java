package com.cyvano.aries.module.fragment.main.newdiscovery.activtiy;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 音频详情. Extras: audioId, position (a string).
 * Only the entry point of this screen is in the tree (the splash screen's ad routing opens it).
 */
public class SoundDetailActivity extends AppCompatActivity {
}
