package com.cyvano.aries.module.download.video.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The user's course downloads (offline videos), opened from the menus of the main screens. */
public class CourseDownloadActivity extends AppCompatActivity {
}
