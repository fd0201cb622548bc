package com.cyvano.aries.module.fragment.main.myself;

import androidx.appcompat.app.AppCompatActivity;

/** The profile editing screen (avatar, name), opened from the lab home header and the drawer. */
public class UpdateUserInfoActivity extends AppCompatActivity {
}
